/*
 * Listens to the ScrollView's touch events without consuming them, so scrolling behaves as usual.
 * Each gesture's start Y is taken from the first down or move event. On release, the vertical
 * travel is compared with 60 dp. The matching flag is set before the listener is called, so no
 * further release can fire that side again until the caller clears the flag.
 */
package com.weldetec.android.shopbuyer.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Pull to refresh for a ScrollView whose content is the given LinearLayout. Releasing a pull down
 * while at the top calls onHeaderUpdating; releasing a pull up while at the bottom calls
 * onFooterUpdating (only in mode PULL_BOTH). Each stays off until its setXxxUpdatingComplete.
 */
public class PullDownUtil {

    /** 只有下拉刷新（默认） */
    public static final int PULL_HEADER = 0;
    /** 下拉刷新和上拉加载 */
    public static final int PULL_BOTH = -1;

    private ScrollView mScrollView;
    private LinearLayout mContent;
    /**
     * This is 60 dp in pixels; a release must travel further than this to count as a pull.
     */
    private int mPullDistance;
    private int mPullModle = PULL_HEADER;
    private OnUpdatingListener mListener;
    private boolean mHeaderUpdating;
    private boolean mFooterUpdating;
    private boolean mTracking;
    private float mStartY;

    public PullDownUtil(ScrollView scrollView, LinearLayout content, Context context) {
        mScrollView = scrollView;
        mContent = content;
        mPullDistance = DensityUtil.dip2px(context, 60);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onScrollTouch(event);
                // Returning false leaves the event for the ScrollView to handle.
                return false;
            }
        });
    }

    private void onScrollTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The ScrollView may only see a gesture from its first drag move on.
                if (!mTracking) {
                    mTracking = true;
                    mStartY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The value is positive when the finger moved down. Starting at 100 and releasing
                // at 300 gives 200, which is over the threshold of 60 dp × density 2 = 120.
                float distance = event.getY() - mStartY;
                mTracking = false;
                // The header case is tested first, and the footer case needs an upward travel of
                // the same size. mListener must be set before the first long enough pull reaches
                // either call.
                if (distance > mPullDistance && mScrollView.getScrollY() == 0 && !mHeaderUpdating) {
                    mHeaderUpdating = true;
                    mListener.onHeaderUpdating(this);
                } else if (mPullModle == PULL_BOTH && -distance > mPullDistance && isAtBottom() && !mFooterUpdating) {
                    mFooterUpdating = true;
                    mListener.onFooterUpdating(this);
                }
                break;
        }
    }

    private boolean isAtBottom() {
        // The view counts as at the bottom once the visible bottom edge reaches the content's
        // height.
        return mScrollView.getScrollY() + mScrollView.getHeight() >= mContent.getHeight();
    }

    public void setPullModle(int pullModle) {
        mPullModle = pullModle;
    }

    public void setOnHeaderUpdatingListener(OnUpdatingListener listener) {
        mListener = listener;
    }

    public void setHeaderUpdatingComplete() {
        mHeaderUpdating = false;
    }

    public void setFooterUpdatingComplete() {
        mFooterUpdating = false;
    }

    public interface OnUpdatingListener {
        void onHeaderUpdating(PullDownUtil puller);

        void onFooterUpdating(PullDownUtil puller);
    }
}
