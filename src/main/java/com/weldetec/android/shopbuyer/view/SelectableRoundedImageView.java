/*
 * Adds only the XML constructor, so it behaves exactly like ImageView and can be declared in
 * layouts under this class name.
 */
package com.weldetec.android.shopbuyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The avatar and shop image view. A plain ImageView: the corners are not rounded.
 */
public class SelectableRoundedImageView extends ImageView {

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
