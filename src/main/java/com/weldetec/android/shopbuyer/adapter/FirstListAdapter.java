/*
 * Renders each First as a row with its name and a vertical run of its second-level (Two) names.
 * The child views are rebuilt on every bind from first.getLevelTwo().
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.vo.First;
import com.weldetec.android.shopbuyer.vo.Two;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级列表适配器：每行一个一级项（First），其下列出二级项（levelTwo）
 */
public class FirstListAdapter extends MyBaseAdapter {

	/**
	 * @param type 1：位置（LocationActivity） ｜2：商品分类（ProductTypeActivity），两者显示相同
	 */
	public FirstListAdapter(Context context, ArrayList<First> list, int type) {
		mContext = context;
		// The raw cast keeps the same list object the caller passed.
		mList = (List) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.first_list_item, parent, false);
		}
		First first = (First) getItem(position);
		((TextView) convertView.findViewById(R.id.first_list_item_name)).setText(first.getName());
		LinearLayout llTwo = (LinearLayout) convertView.findViewById(R.id.first_list_item_ll_two);
		// A recycled row still holds the previous item's children; clearing them stops names from
		// piling up.
		llTwo.removeAllViews();
		// A First with no second-level list shows only its own name.
		if (first.getLevelTwo() != null) {
			for (Two two : first.getLevelTwo()) {
				// Inflated with llTwo as parent but not attached, so it gets that container's
				// layout params before addView adds it.
				TextView tvTwo = (TextView) inflater.inflate(R.layout.two_list_child_item, llTwo, false);
				tvTwo.setText(two.getName());
				llTwo.addView(tvTwo);
			}
		}
		return convertView;
	}
}
