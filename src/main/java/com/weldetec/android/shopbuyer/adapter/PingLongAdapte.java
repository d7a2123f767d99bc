/*
 * Binds comment entries (PingLongBean) to rows of the pllistadapte layout, showing creation time,
 * nickname, content text and the user's avatar image. It works straight from the list it is given,
 * with positions used as item IDs.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.PingLongBean;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.view.SelectableRoundedImageView;

import java.util.ArrayList;

public class PingLongAdapte extends BaseAdapter {
	ArrayList<PingLongBean> list = new ArrayList<PingLongBean>();
	Context context;
	private LayoutInflater inflater;

	public PingLongAdapte(Context context, ArrayList<PingLongBean> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConvertView conview;
		if (convertView == null) {

			// A null root is passed, so the inflated row gets no layout params from the parent.
			convertView = inflater.inflate(R.layout.pllistadapte, null);

		} else {

			conview = (ConvertView) convertView.getTag();
		}
		// A fresh ConvertView holder is built on every call, so all four child views are looked up
		// with findViewById on each bind, whether or not the row was recycled.
		conview = new ConvertView();
		conview.image = (SelectableRoundedImageView) convertView
				.findViewById(R.id.home_market_list_item_image);
		conview.name = (TextView) convertView
				.findViewById(R.id.name);

		conview.text = (TextView) convertView
				.findViewById(R.id.text);
		conview.time = (TextView) convertView.findViewById(R.id.time);

		PingLongBean bean = list.get(position);

		conview.time.setText(bean.getCreatetime());
		conview.name.setText(bean.getUnickname());
		conview.text.setText(bean.getContent());
		// The avatar URL from the bean is passed to ImageUtil unchanged, with no HttpUtil.API
		// prefix, unlike the other adapters here.
		ImageUtil.displayImage(bean.getUimg(), conview.image);
		return convertView;
	}

	class ConvertView {
		SelectableRoundedImageView image;
		TextView name;
		TextView time;

		TextView text;
	}
}
