/*
 * Binds order records into the newer history-row layout, which adds an order number, a shortened
 * order time and a status label to the image, name, price, quantity and time views. getView
 * recycles rows through a tagged ViewHolder and passes each to display, which reads every value
 * from the BaseBean at that position. Status codes map to labels as in the other history adapters,
 * with "5" shown as cancelled.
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

/**
 * 订单历史
 * 
 */
public class MyHistoryOrderAdapterNew extends MyBaseAdapter {

	public MyHistoryOrderAdapterNew(Context context,List<Object> list) {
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
		/**
		 * Views of the new layout, filled from typeNum, createtime and ostatus.
		 */
		TextView orderNum, orderTime, orderStatus;
		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.shop_list_item_image);
			name = (TextView) view.findViewById(R.id.shop_list_item_name);
			business = (TextView) view.findViewById(R.id.shop_list_item_business);
			telephone = (TextView) view.findViewById(R.id.shop_list_item_telephone);
			price = (TextView) view.findViewById(R.id.shop_list_item_price);
			
			orderNum = (TextView) view.findViewById(R.id.tv_ordernum);
			orderTime = (TextView) view.findViewById(R.id.tv_ordertime);
			orderStatus = (TextView) view.findViewById(R.id.tv_orderstatus);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate only when no recycled row exists; otherwise reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.myhistory_shop_list_item_new, parent, false);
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
	String cmimg;
	String cmname;
	String cmprice;
	String num;
	String createtime;
	private void display(int position, ViewHolder viewHolder) {
		BaseBean bean = (BaseBean) getItem(position);
		// The image URL is the API base followed by the record's cmimg value.
		ImageUtil.displayImage(HttpUtil.API + bean.getStr("cmimg"),
				viewHolder.image);
		viewHolder.name.setText(bean.getStr("cmname"));
		viewHolder.price.setText("价格:" + bean.getStr("cmprice"));
		viewHolder.business.setText("数量:"+ bean.getStr("num"));
		viewHolder.telephone.setText(bean.getStr("createtime"));
		
		// equals is called on the result, so getStr must return a non-null string for typeNum; the
		// literal text "null" is shown as an empty order number.
		String orderNumStr = bean.getStr("typeNum");
		if(orderNumStr.equals("null")){
			orderNumStr = "";
		}
		viewHolder.orderNum.setText(orderNumStr);
		// substring(5) drops the first five characters of createtime, so "abcdefgh" shows as
		// "fgh"; a value shorter than five characters throws StringIndexOutOfBoundsException.
		viewHolder.orderTime.setText(bean.getStr("createtime").substring(5));
		String orderStatusStr = bean.getStr("ostatus");
		// Codes "0", "1", "2", "3" and "5" each set a label; any other code sets nothing, so a
		// recycled row keeps its previous status text.
		if(orderStatusStr.equals("1")){
			viewHolder.orderStatus.setText("待发货");
		}else if(orderStatusStr.equals("2")){
			viewHolder.orderStatus.setText("已发货");
		}else if(orderStatusStr.equals("3")){
			viewHolder.orderStatus.setText("已完成交易");
		}else if(orderStatusStr.equals("5")){
			viewHolder.orderStatus.setText("取消订单");
		}else if(orderStatusStr.equals("0")){
			viewHolder.orderStatus.setText("待付款");
		}
		
		// Overwritten by every display call with the values of the last bound row.
		uid = bean.getStr("uid");
		cmimg = bean.getStr("cmimg");
		cmname = bean.getStr("cmname");
		cmprice = bean.getStr("cmprice");
		num = bean.getStr("num");
		createtime = bean.getStr("createtime");
	}
	
}
