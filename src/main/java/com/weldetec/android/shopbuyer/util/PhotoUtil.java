/*
 * Loads a photo file downsampled by a power of two, and deletes photo files through FileUtil.
 */
package com.weldetec.android.shopbuyer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PhotoUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * 按 2 的倍数缩小读取图片，使宽高接近 480x800
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size into options and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // The loop doubles the factor while both sides stay at least 480x800 after halving. A
        // 2000x3000 photo stops at 2 and loads at 1000x1500.
        while (options.outWidth / (inSampleSize * 2) >= MAX_WIDTH
                && options.outHeight / (inSampleSize * 2) >= MAX_HEIGHT) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 删除图片文件
     */
    public static void deleteImageFile(String path) {
        FileUtil.deleteFile(path);
    }
}
