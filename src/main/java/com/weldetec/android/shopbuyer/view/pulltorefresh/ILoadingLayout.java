package com.weldetec.android.shopbuyer.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the text, typeface and drawable of a pull-to-refresh header or footer. There is one
 * label for each pull state: pulling, releasing and refreshing.
 */
public interface ILoadingLayout {

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface mTextTypeface);

    /**
     * Set the Drawable to be used in the ListView Header/Footer
     * 
     * @param drawable - Drawable to display
     */
    public void setLoadingDrawable(Drawable drawable);

    /**
     * Set the last update time to the given string
     * 
     * @param label - Label to set
     */
    public void setLastUpdatedLabel(CharSequence label);

}
