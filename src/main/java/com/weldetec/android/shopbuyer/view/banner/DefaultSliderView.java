/*
 * Adds no behaviour; it only makes the abstract slider class constructible.
 */
package com.weldetec.android.shopbuyer.view.banner;

import android.content.Context;

/**
 * A slider that shows just its image.
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }
}
