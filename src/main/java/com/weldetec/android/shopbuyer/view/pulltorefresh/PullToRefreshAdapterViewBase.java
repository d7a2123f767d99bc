/*
 * Adapts the pull detection of PullToRefreshBase to an AbsListView. The constructor registers this
 * object as the inner list's scroll listener. setAdapter and setOnItemClickListener pass straight
 * through to the inner list. A scroll that settles at the last row takes the same pullUp path as a
 * finger drag, so the shared mRefreshing flag still blocks a second refresh.
 */
package com.weldetec.android.shopbuyer.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A PullToRefreshBase around a list or grid. Besides the pulls, a scroll that comes to rest at
 * the very end of the rows counts as a pull up.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a list that has been scrolled away from its top; a short list is left to the pulls.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.canScrollVertically(-1) && !view.canScrollVertically(1)) {
            // Goes through pullUp, so it is ignored while a refresh is running, and it does
            // nothing when only a plain OnRefreshListener is set.
            pullUp();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
