/*
 * Declares two methods, each taking a View to install as the empty view.
 */
package com.weldetec.android.shopbuyer.view.pulltorefresh;

import android.view.View;

public  interface EmptyViewMethodAccessor {


    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);

}
