/*
 * Binds order records into a third history-row layout with image, name, price, quantity, creation
 * time and a read-only status label. Recycled rows carry their ViewHolder as the tag, and display
 * fills each view from the BaseBean at the position, mapping the ostatus code to a label. No click
 * handling is attached, so rows only display data.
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

public class MyHistoryOrderAdapter3 extends MyBaseAdapter {

	public MyHistoryOrderAdapter3(Context context,List<Object> list) {
		mContext = context;
		mList = list;
	}

	// 0.定义appViewHolder对象，对象中持有相关的view
	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView business;
		TextView telephone;
		TextView typeTV;
		TextView price;
		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.shop_list_item_image);
			name = (TextView) view.findViewById(R.id.shop_list_item_name);
			business = (TextView) view.findViewById(R.id.shop_list_item_business);
			telephone = (TextView) view.findViewById(R.id.shop_list_item_telephone);
			typeTV = (TextView) view.findViewById(R.id.the_type);
			price = (TextView) view.findViewById(R.id.shop_list_item_price);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate only when no recycled row exists; otherwise reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.myhistory_shop_list_item3, parent, false);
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
	private void display(int position, ViewHolder viewHolder) {
		// The cast requires the list to hold BaseBean items.
		final BaseBean bean = (BaseBean) getItem(position);
		// The image URL is the API base followed by the record's cmimg value.
		ImageUtil.displayImage(HttpUtil.API + bean.getStr("cmimg"),
				viewHolder.image);
		viewHolder.name.setText(bean.getStr("cmname"));
		viewHolder.price.setText("价格:" + bean.getStr("cmprice"));
		viewHolder.business.setText("数量:"+ bean.getStr("num"));
		viewHolder.telephone.setText(bean.getStr("createtime"));
		uid = bean.getStr("uid");
		cmimg = bean.getStr("cmimg");
		cmname = bean.getStr("cmname");
		cmprice = bean.getStr("cmprice");
		num = bean.getStr("num");
		createtime = bean.getStr("createtime");
		// ostatus "0" is awaiting payment, "1" awaiting shipment, "2" shipped, "3" completed and
		// "5" cancelled; any other value, such as "4", sets no text, so a recycled row keeps the
		// label of the order it showed before.
		if ("1".equals(bean.getStr("ostatus"))) {
			viewHolder.typeTV.setText("待发货");
		} else if ("2".equals(bean.getStr("ostatus"))) {
			 viewHolder.typeTV.setText("已发货");
		} else if ("3".equals(bean.getStr("ostatus"))) {
			viewHolder.typeTV.setText("完成交易");
		}else if ("0".equals(bean.getStr("ostatus"))) {
			viewHolder.typeTV.setText("待付款");
		}else if ("5".equals(bean.getStr("ostatus"))) {
			   viewHolder.typeTV.setText("取消订单");
		}
	}
	
}
