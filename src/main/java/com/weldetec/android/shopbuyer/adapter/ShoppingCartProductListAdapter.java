/*
 * Row adapter that reports a fixed four rows whatever the list size. Each row is inflated from the
 * shop list item layout, and a ViewHolder is cached in the view's tag so reused rows skip the
 * findViewById lookups.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.vo.Market;

import java.util.List;

public class ShoppingCartProductListAdapter extends MyBaseAdapter {

	public ShoppingCartProductListAdapter(Context context, List<Object> data) {
		mContext = context;
		mList = data;
	}

	@Override
	public int getCount() {
		// The count is the constant 4, not the list size.
		return 4;
	}

	static class ViewHolder {
		CheckBox select;
		ImageView image;
		TextView name;
		TextView category;
		TextView price;
		TextView number;

		public ViewHolder(View view) {
			select = (CheckBox) view
					.findViewById(R.id.shopping_cart_product_list_item_select);
			image = (ImageView) view
					.findViewById(R.id.shopping_cart_product_list_item_image);
			name = (TextView) view
					.findViewById(R.id.shopping_cart_product_list_item_name);
			category = (TextView) view
					.findViewById(R.id.shopping_cart_product_list_item_category);
			price = (TextView) view
					.findViewById(R.id.shopping_cart_product_list_item_price);
			number = (TextView) view
					.findViewById(R.id.shopping_cart_product_list_item_number);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and looks up views only for a new row; a reused row gets its holder back from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shopping_cart_shop_list_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Casts the item at this position to Market and shows its name.
	 */
	private void display(int position, ViewHolder viewHolder) {
		final Market market = (Market) getItem(position);
		viewHolder.name.setText(market.getName());
	}
}
