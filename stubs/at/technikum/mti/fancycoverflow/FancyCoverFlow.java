/*
 * Stand-in for the FancyCoverFlow library, which no package registry serves: a plain Gallery that
 * layouts can declare, with the LayoutParams its covers use. The app's OnChangeCoverListener stays
 * in the app's own sources.
 */
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Covers show as in a plain Gallery, with none of the library's rotation or scaling of side
 * covers.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
