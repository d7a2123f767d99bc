/*
 * Supplies four order-status fragment pages and their tab titles to a fragment pager. Each
 * fragment is created once in the constructor and returned by index, and titles come from a
 * parallel array in the same order.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldetec.android.shopbuyer.fragment.OrderVIPFragment;
import com.weldetec.android.shopbuyer.fragment.OrderWaitAcceptFragment;
import com.weldetec.android.shopbuyer.fragment.OrderWaitPayFragment;
import com.weldetec.android.shopbuyer.fragment.OrderWaitSendFragment;

/**
 * OrderActivity的adapter
 * 
 */
public class OrderActivityAdapter extends FragmentPagerAdapter {
	private final String[] FRAGMENT_TITLE = { "待付款", "待发货", "待收货", "VIP" };
	/**
	 * Index i holds the page whose tab title is FRAGMENT_TITLE[i].
	 */
	private Fragment[] mFragments = new Fragment[4];

	public OrderActivityAdapter(FragmentManager fm) {
		super(fm);
		mFragments[0] = OrderWaitPayFragment.newInstance();
		mFragments[1] = OrderWaitSendFragment.newInstance();
		mFragments[2] = OrderWaitAcceptFragment.newInstance();
		mFragments[3] = OrderVIPFragment.newInstance();
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo wraps positions past the end, so position 5 returns the fragment at index 1;
		// getCount still reports only four pages.
		return mFragments[position % FRAGMENT_TITLE.length];
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return FRAGMENT_TITLE[position % FRAGMENT_TITLE.length];
	}

}
