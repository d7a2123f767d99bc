/*
 * Shows one category name per row, read from the "spname" key of each map. It is used for a
 * drop-down list of product categories.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;

import java.util.HashMap;
import java.util.List;

/**
 * 商品类别下拉列表：每行一个类别名（spname）
 */
public class CategoryListAdapter extends MyBaseAdapter {

	public CategoryListAdapter(Context context, List<HashMap<String, String>> list) {
		mContext = context;
		// The raw cast shares the caller's list of maps as the base class's List<Object>.
		mList = (List) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; the text is set again on every call, so no old name is left
		// showing.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.category_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.category_item_name)).setText(((HashMap<String, String>) getItem(position)).get("spname"));
		return convertView;
	}
}
