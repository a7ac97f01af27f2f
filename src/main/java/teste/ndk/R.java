package teste.ndk;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f02001f;
    }
    public static final class layout {
        public static final int main = 0x7f030009;
    }
    public static final class string {
        public static final int app_name = 0x7f07001c;
        public static final int hello = 0x7f07001b;
    }
}
