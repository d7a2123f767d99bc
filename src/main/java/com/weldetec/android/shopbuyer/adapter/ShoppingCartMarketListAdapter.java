/*
 * Lists markets, each as a checkbox labelled with the market name above a nested expandable list
 * of that market's shops. Row views are reused through the ViewHolder kept in the view tag. Each
 * bind gives the nested list a new ShoppingCartShopListAdapter that receives the same fragment and
 * type, then expands every shop group.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.fragment.ShoppingCartFragment;
import com.weldetec.android.shopbuyer.view.CustomExpandableListView;
import com.weldetec.android.shopbuyer.vo.ShoppingCartMarket;

import java.util.List;

public class ShoppingCartMarketListAdapter extends MyBaseAdapter {

	private ShoppingCartFragment shoppingCartFragment;
	/**
	 * Passed through unchanged to each shop adapter, which shows quantity editors when it is above
	 * zero.
	 */
	private int type;

	public ShoppingCartMarketListAdapter(Context context, List<Object> data,
			ShoppingCartFragment mShoppingCartFragment, int type) {
		mContext = context;
		mList = data;
		shoppingCartFragment = mShoppingCartFragment;
		this.type = type;
	}

	static class ViewHolder {
		CheckBox name;
		CustomExpandableListView shop;

		public ViewHolder(View view) {
			name = (CheckBox) view
					.findViewById(R.id.shopping_cart_market_list_item_name);// 所属市场
			shop = (CustomExpandableListView) view
					.findViewById(R.id.shopping_cart_market_list_item_shop);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shopping_cart_market_list_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		display(position, viewHolder);
		return convertView;
	}

	private void display(int position, ViewHolder viewHolder) {
		final ShoppingCartMarket mShoppingCartMarket = (ShoppingCartMarket) getItem(position);
		viewHolder.name.setText(mShoppingCartMarket.getMarketName());
		// A new adapter is built on every bind, so the nested list keeps no state across rebinds.
		final ShoppingCartShopListAdapter adapter = new ShoppingCartShopListAdapter(
				mContext, mShoppingCartMarket.getShoppingCartShops(),
				shoppingCartFragment, type);
		viewHolder.shop.setAdapter(adapter);
		// Expands every shop group so its products show without a tap.
		for (int i = 0; i < mShoppingCartMarket.getShoppingCartShops().size(); i++) {
			viewHolder.shop.expandGroup(i);
		}
	}
}
