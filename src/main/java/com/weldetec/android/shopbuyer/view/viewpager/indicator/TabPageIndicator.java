/*
 * Keeps a row of tab TextViews in step with a ViewPager. setViewPager makes this indicator the
 * pager's page listener and builds the tabs through notifyDataSetChanged. From then on, both a tap
 * on a tab and a page change in the pager go through setCurrentItem, which moves the pager and
 * recolours every tab. Because this view takes the pager's listener slot, other code must register
 * through setOnPageChangeListener to keep receiving page events.
 */
package com.weldetec.android.shopbuyer.view.viewpager.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equally wide tabs titled with the pager adapter's page titles. Tapping a tab shows its
 * page; the current page's tab is drawn in red. Page changes are passed on to the listener given
 * to setOnPageChangeListener.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {

    private static final int COLOR_SELECTED = 0xFFFF4528;
    private static final int COLOR_NORMAL = 0xFF333333;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        view.setOnPageChangeListener(this);
        // Needs the pager's adapter to be set already, since notifyDataSetChanged reads it at
        // once.
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Requires setViewPager to have run first, as mViewPager is used here without a check.
        mViewPager.setCurrentItem(item);
        // Tabs are matched to pages by child index; this holds because notifyDataSetChanged adds
        // exactly one tab per adapter page, in page order.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Drops the old tabs first, so calling this again after the adapter's count or titles
        // change rebuilds the row instead of appending to it.
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so that each click listener keeps its own page number.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row; with four tabs,
            // each takes a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The new tabs start uncoloured, so the current page's highlight is reapplied here; with
        // an empty adapter the loop simply matches no tab.
        setCurrentItem(mViewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Runs before the callback is forwarded, so the outside listener already sees the tabs
        // updated.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
