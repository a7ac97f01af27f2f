/*
 * Sets up the app-wide ImageLoader once when the application starts, before screens such as the
 * cover flow call ImageLoader.getInstance to display images. Images are cached in memory and on
 * disk, and a failed load shows the fundo_livro drawable.
 */
package br.com.qualatix.livros;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SesiApplication extends Application{

    public SesiApplication(){

    }

    @Override
    public void onCreate(){
        super.onCreate();
        Context context = getApplicationContext();

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(getResources().getDrawable(R.drawable.fundo_livro))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // The disk cache keeps at most 100 files within 50 * 1024 * 1024 = 52,428,800 bytes. It
        // stores images scaled to at most 480 by 800 as JPEG at quality 75.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
}
