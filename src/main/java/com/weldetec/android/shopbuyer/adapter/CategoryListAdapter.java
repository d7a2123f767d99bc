package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;

import java.util.HashMap;
import java.util.List;

/**
 * 商品类别下拉列表：每行一个类别名（spname）
 */
public class CategoryListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, String>> mList;

	public CategoryListAdapter(Context context, List<HashMap<String, String>> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.category_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.category_item_name)).setText(mList.get(position).get("spname"));
		return convertView;
	}
}
