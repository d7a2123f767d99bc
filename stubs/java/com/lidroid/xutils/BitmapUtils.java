// Stand-in for the xUtils 2 image loader (no registry serves it): hands the work on to
// Universal-Image-Loader, which the app sets up at start.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public void display(ImageView imageView, String uri) {
        // Throws unless ImageLoader was initialised beforehand.
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
