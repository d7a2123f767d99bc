/*
 * Holds a URL and a scale type set through chainable setters, and turns them into an ImageView
 * when asked. The download and display are left to the Universal Image Loader singleton, which
 * must be initialised before getView runs.
 */
package com.weldetec.android.shopbuyer.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of a Banner: an image loaded from a URL.
 */
public abstract class BaseSliderView {

    public enum ScaleType {
        Fit(ImageView.ScaleType.FIT_XY);

        final ImageView.ScaleType imageScaleType;

        ScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
        }
    }

    protected final Context mContext;
    private String mUrl;
    /**
     * Fit, which maps to FIT_XY, is the only type, so the image is stretched to the view's size
     * regardless of aspect ratio.
     */
    private ScaleType mScaleType = ScaleType.Fit;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    /** Builds the page's view and starts loading the image into it. */
    public View getView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(mScaleType.imageScaleType);
        // Returns before the image arrives; the loader fills the view later.
        ImageLoader.getInstance().displayImage(mUrl, imageView);
        return imageView;
    }
}
