/*
 * Wraps a scrolling view built by a subclass and turns completed drags into refresh callbacks. On
 * ACTION_DOWN, dispatchTouchEvent records where the finger started and whether the view was then
 * at its top or bottom. On ACTION_UP it compares the distance travelled with mPullDistance and
 * calls pullDown or pullUp. Both paths share mRefreshing: it is set before a listener is called,
 * and only onRefreshComplete clears it, so the owner must call that method after every refresh or
 * no later pull does anything.
 */
package com.weldetec.android.shopbuyer.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds a scrolling view and watches the user's drags on it. A drag down that starts at the top
 * ("pull down") or a drag up that starts at the bottom ("pull up") of at least PULL_DISTANCE_DP
 * calls the refresh listener. Until onRefreshComplete() no further refresh is started. The
 * attributes given in the layout (divider, numColumns, ...) also go to the inner view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh: both, the only mode the app uses. */
    public enum Mode {
        BOTH
    }

    /** Called on a pull down. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called on a pull down and on a pull up. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 60;

    protected final T mRefreshableView;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private final float mPullDistance;
    private float mDownY;
    private boolean mDownAtStart;
    private boolean mDownAtEnd;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the dp threshold to pixels once; at density 2.0, 60 dp becomes 120 px of finger
        // travel.
        mPullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
        // Calls the subclass factory from inside this constructor, before the subclass's own field
        // initializers have run, so createRefreshableView may rely only on its arguments.
        mRefreshableView = createRefreshableView(context, attrs);
        // The inner view was built from the same attributes; it must not share this view's id.
        mRefreshableView.setId(View.NO_ID);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /** Both pulls always start a refresh. */
    public void setMode(Mode mode) {
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        // Setting one listener kind clears the other, so whichever setter was called last decides
        // which callbacks fire.
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    /** Sees every touch on the inner view, also those its rows' buttons take. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The edge state is taken when the finger lands, so only drags that begin at the
                // top or at the bottom can count, however far the view scrolls during the drag.
                mDownY = event.getY();
                mDownAtStart = !mRefreshableView.canScrollVertically(-1);
                mDownAtEnd = !mRefreshableView.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                // A positive dy means the finger moved down. With a 120 px threshold, releasing
                // 150 px below a touch-down made at the top calls pullDown, and releasing 150 px
                // above a touch-down made at the bottom calls pullUp.
                float dy = event.getY() - mDownY;
                if (mDownAtStart && dy >= mPullDistance) {
                    pullDown();
                } else if (mDownAtEnd && dy <= -mPullDistance) {
                    pullUp();
                }
                break;
            default:
                break;
        }
        // Every event is passed on after inspection, so the inner view and its rows still scroll
        // and take clicks; this view never consumes a touch itself.
        return super.dispatchTouchEvent(event);
    }

    protected void pullDown() {
        if (mRefreshing) {
            return;
        }
        if (mOnRefreshListener2 != null) {
            // The flag is set before the listener runs, so a listener that finishes synchronously
            // and calls onRefreshComplete leaves the flag cleared.
            mRefreshing = true;
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else if (mOnRefreshListener != null) {
            mRefreshing = true;
            mOnRefreshListener.onRefresh(this);
        }
    }

    protected void pullUp() {
        if (mRefreshing) {
            return;
        }
        // A pull up only ever reaches an OnRefreshListener2; with a plain OnRefreshListener it
        // does nothing and leaves mRefreshing false.
        if (mOnRefreshListener2 != null) {
            mRefreshing = true;
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }
}
