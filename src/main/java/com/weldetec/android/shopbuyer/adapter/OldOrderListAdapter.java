/*
 * Shows a list of Order objects as rows with order number, formatted total and item count, and
 * opens the order detail screen when a row is tapped. getView inflates or reuses a row, fetches
 * the Order at the position, attaches a click listener that captures it, and then display fills
 * the three text views through PriceUtil and NumUtil.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.OrderDetailActivity;
import com.weldetec.android.shopbuyer.util.NumUtil;
import com.weldetec.android.shopbuyer.util.PriceUtil;
import com.weldetec.android.shopbuyer.vo.Order;

import java.util.List;

public class OldOrderListAdapter extends MyBaseAdapter {

	public OldOrderListAdapter(Context context,
			List<Object> orderList) {
		mContext = context;
		mList = orderList;
	}

	static class ViewHolder {
		TextView orderNo;
		TextView price;
		TextView num;

		public ViewHolder(View view) {
			orderNo = (TextView) view.findViewById(R.id.old_order_item_orderNo);
			price = (TextView) view.findViewById(R.id.old_order_item_price);
			num = (TextView) view.findViewById(R.id.old_order_item_num);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate only when no recycled row exists; otherwise reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.old_order_list_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The cast requires the list to hold Order items.
		final Order order = (Order) getItem(position);
		// The listener is set on every bind so a recycled row opens the order it currently shows,
		// not the one it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the order's ID, name and money, with null as the third argument.
				OrderDetailActivity.startOrderDetailActivity(mContext,
						order.getID(), order.getName(), null, order.getMoney());
			}
		});
		display(order, viewHolder, position);
		return convertView;
	}

	private void display(Order order, ViewHolder viewHolder, int position) {
		viewHolder.orderNo.setText("订单号：" + order.getName());
		viewHolder.price.setText(PriceUtil.formatPrice(order.getMoney()));
		// The item count passes through NumUtil before being wrapped in the count text.
		viewHolder.num.setText("共" + NumUtil.formatNum(order.getNumber()) + "件商品");
	}

}
