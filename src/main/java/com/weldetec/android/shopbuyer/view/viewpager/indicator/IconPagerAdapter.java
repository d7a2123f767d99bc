package com.weldetec.android.shopbuyer.view.viewpager.indicator;

/**
 * From PagerAdapter to determine the number of pages and the resource id to the
 * icon for each page.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    String getIconUrl(int index);

    // From PagerAdapter
    int getCount();
}
