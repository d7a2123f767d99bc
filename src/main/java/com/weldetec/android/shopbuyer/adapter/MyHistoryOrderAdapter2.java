/*
 * Binds order records into rows of a second history layout showing image, name, price, quantity
 * and creation time, with no status label and no actions. getView inflates a row only when none is
 * recycled, keeps its views in a ViewHolder stored as the tag, and calls display to fill them from
 * the BaseBean at that position.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.ImageUtil;

import java.util.List;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

public class MyHistoryOrderAdapter2 extends MyBaseAdapter {

	public MyHistoryOrderAdapter2(Context context,List<Object> list) {
		mContext = context;
		mList = list;
	}

	// 0.定义appViewHolder对象，对象中持有相关的view
	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView business;
		TextView telephone;
		TextView price;
		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.shop_list_item_image);
			name = (TextView) view.findViewById(R.id.shop_list_item_name);
			business = (TextView) view.findViewById(R.id.shop_list_item_business);
			telephone = (TextView) view.findViewById(R.id.shop_list_item_telephone);
			price = (TextView) view.findViewById(R.id.shop_list_item_price);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate only when there is no recycled row; otherwise reuse the tagged holder so
		// findViewById runs once per row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.myhistory_shop_list_item2, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		display(position, viewHolder);
		return convertView;
	}

	/**
	 * @param position
	 * @param viewHolder
	 *            设置view中的图片和文字
	 */
	String uid ;
	/**
	 * Overwritten by every display call with the values of the last bound row.
	 */
	String cmimg;
	String cmname;
	String cmprice;
	String num;
	String createtime;
	private void display(final int position, ViewHolder viewHolder) {
		// The cast requires the list to hold BaseBean items.
		final BaseBean bean = (BaseBean) getItem(position);
		// The image URL is the API base followed by the record's cmimg value.
		ImageUtil.displayImage(HttpUtil.API + bean.getStr("cmimg"),
				viewHolder.image);
		viewHolder.name.setText(bean.getStr("cmname"));
		// Labels are joined with the raw string values; no number formatting is applied.
		viewHolder.price.setText("价格:" + bean.getStr("cmprice"));
		viewHolder.business.setText("数量:"+ bean.getStr("num"));
		viewHolder.telephone.setText(bean.getStr("createtime"));
		uid = bean.getStr("uid");
		cmimg = bean.getStr("cmimg");
		cmname = bean.getStr("cmname");
		cmprice = bean.getStr("cmprice");
		num = bean.getStr("num");
		createtime = bean.getStr("createtime");
	}
	
}
