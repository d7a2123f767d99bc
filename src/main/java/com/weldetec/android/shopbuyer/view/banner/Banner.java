/*
 * Keeps the sliders in a list that backs an inner PagerAdapter; every add or clear notifies the
 * adapter and redraws the dots. getItemPosition always returns POSITION_NONE, so each change makes
 * the ViewPager drop its pages and ask the sliders for new views. Auto scroll runs on a
 * main-thread Handler whose runnable reposts itself. startAutoScroll removes any pending run
 * first, and detaching from the window stops the loop.
 */
package com.weldetec.android.shopbuyer.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Shows its sliders one at a time in a ViewPager, with a row of dots marking the current one.
 * startAutoScroll() moves to the next slider every few seconds while the banner is on screen.
 */
public class Banner extends FrameLayout {

    /**
     * There is only one position; its gravity is applied to the dots row in the constructor and in
     * setIndicatorPosition.
     */
    public enum IndicatorPosition {
        Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        final int gravity;

        IndicatorPosition(int gravity) {
            this.gravity = gravity;
        }
    }

    /**
     * Milliseconds between automatic moves.
     */
    private static final long AUTO_SCROLL_DELAY = 4000;

    private final ArrayList<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler();

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            if (mSliders.size() > 1) {
                // Wraps from the last slider to the first: with 3 sliders, item 2 moves to (2 + 1)
                // % 3 = 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mSliders.size());
            }
            // Reposts even with one slider or none, so the loop keeps running and starts moving
            // pages once more sliders are added.
            mHandler.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call builds a fresh view from the slider, so a page recreated after a change
            // loads its image again.
            View view = mSliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // The slider list is replaced as a whole, so every page is rebuilt.
            return POSITION_NONE;
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        // The dots row gets 8 dp of padding on all sides, truncated to whole pixels.
        int pad = dp(8);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                IndicatorPosition.Center_Bottom.gravity));
    }

    public void removeAllSlider() {
        mSliders.clear();
        mAdapter.notifyDataSetChanged();
        showIndicator();
    }

    public void addSlider(BaseSliderView slider) {
        mSliders.add(slider);
        mAdapter.notifyDataSetChanged();
        showIndicator();
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        // The cast holds because the constructor adds mIndicator with FrameLayout params.
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.gravity = position.gravity;
        mIndicator.setLayoutParams(lp);
    }

    public void startAutoScroll() {
        // Removing the pending run first keeps a single run in the queue however often this is
        // called.
        mHandler.removeCallbacks(mAutoScroll);
        mHandler.postDelayed(mAutoScroll, AUTO_SCROLL_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting loop, so the Handler no longer runs the pager once the view has left
        // the window.
        mHandler.removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    /** One dot per slider; the current one is white, the others translucent. */
    private void showIndicator() {
        // The dots are rebuilt from scratch on every page change, add and clear, so their count
        // always matches the slider count.
        mIndicator.removeAllViews();
        int size = dp(8);
        for (int i = 0; i < mSliders.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == mPager.getCurrentItem() ? 0xFFFFFFFF : 0x80FFFFFF);
            View view = new View(getContext());
            view.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Each dot gets half its size as margin on each side, so two 8 dp dots sit 8 dp apart.
            lp.setMargins(size / 2, 0, size / 2, 0);
            mIndicator.addView(view, lp);
        }
    }

    private int dp(int value) {
        // Truncates rather than rounds: at density 1.5, 8 dp gives 12 px and 5 dp gives 7.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
