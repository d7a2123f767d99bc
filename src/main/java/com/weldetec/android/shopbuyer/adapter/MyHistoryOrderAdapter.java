/*
 * Binds a list of order records into rows of the history-order layout, showing image, name, price,
 * quantity, time and a status label, plus a delete button for orders awaiting shipment. The type
 * value passed to the constructor picks the mode: type 1 derives the label from each record's
 * ostatus, type 2 treats every row as awaiting shipment, and types 3 and 4 show fixed shipped or
 * completed labels. getView recycles rows through a tagged ViewHolder and hands each one to
 * display. Deleting asks for confirmation, posts the order's orid to the server, and on a "00"
 * reply posts ORDER_HISTORY_FH on the default EventBus so a subscriber can reload the list.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyHistoryOrderAdapter extends MyBaseAdapter {
	/**
	 * Display mode, set once at construction; for values other than 1 to 4, display never sets the
	 * status label and leaves the delete button hidden.
	 */
	private int mType;
	
	public MyHistoryOrderAdapter(Context context,List<Object> list,int type) {
		mContext = context;
		mList = list;
		mType =type;
	}

	// 0.定义appViewHolder对象，对象中持有相关的view
	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView business;
		TextView telephone;
		TextView typeTV;
		TextView price;
		LinearLayout delete;
		/**
		 * Looks up each child view once per inflated row so later binds skip findViewById; delete
		 * is the container whose visibility and click listener display switches per row.
		 */
		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.shop_list_item_image);
			name = (TextView) view.findViewById(R.id.shop_list_item_name);
			business = (TextView) view.findViewById(R.id.shop_list_item_business);
			telephone = (TextView) view.findViewById(R.id.shop_list_item_telephone);
			typeTV = (TextView) view.findViewById(R.id.the_type);
			price = (TextView) view.findViewById(R.id.shop_list_item_price);
			delete=(LinearLayout) view.findViewById(R.id.delete);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder stored as the tag; otherwise the stored holder is reused, which is why display
		// must reset any view a previous row may have changed.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.myhistory_shop_list_item, parent, false);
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
	 * These fields hold the values of the row most recently bound; each display call overwrites
	 * them, so after scrolling they describe whichever row was bound last.
	 */
	String cmimg;
	String cmname;
	String cmprice;
	String num;
	String createtime;
	private void display(final int position, ViewHolder viewHolder) {
		// The cast requires the constructor's list to hold BaseBean items.
		final BaseBean bean = (BaseBean) getItem(position);
		// The image URL is the API base followed by the record's cmimg value.
		ImageUtil.displayImage(HttpUtil.API + bean.getStr("cmimg"),
				viewHolder.image);
		viewHolder.name.setText(bean.getStr("cmname"));
		viewHolder.price.setText("价格" + bean.getStr("cmprice"));
		viewHolder.business.setText("数量："+ bean.getStr("num"));
		viewHolder.telephone.setText(bean.getStr("createtime"));
		uid = bean.getStr("uid");
		cmimg = bean.getStr("cmimg");
		cmname = bean.getStr("cmname");
		cmprice = bean.getStr("cmprice");
		num = bean.getStr("num");
		createtime = bean.getStr("createtime");
	    // Hide the delete button first, because a recycled row may come from a pending order that
	    // showed it; only the awaiting-shipment branches make it visible again.
	    viewHolder.delete.setVisibility(View.GONE);
        if(mType==1){
        	// In type 1, ostatus "0" is awaiting payment, "1" awaiting shipment with delete, "2"
        	// shipped and "3" completed; any other value sets no text, so a recycled row keeps its
        	// old label.
        	if ("1".equals(bean.getStr("ostatus"))) {
        		viewHolder.typeTV.setText("待发货");
                viewHolder.delete.setVisibility(View.VISIBLE); 
                // The listener captures this row's bean and is replaced on every bind, so the
                // request always uses the orid of the order currently shown in the row.
                viewHolder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					// setCancelable(false) means back presses and outside taps do not dismiss the
					// dialog; the user must pick one of the two buttons.
					builder.setMessage("确定删除?")
					       .setCancelable(false)
					       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
									// The progress dialog opened here is closed at the start of
									// onResponse.
									ProgressDialogUtil.show(mContext, false);
									Map<String, String> params = new HashMap<String, String>();
									String url = "order/interfacedelorder";
									// The server identifies the order by the record's orid field,
									// not by its list position.
									params.put("id", bean.getStr("orid"));
									HttpUtil.getInstance().requestGetJsonByPost2(
											url, params, new Response.Listener<JSONObject>() {
												@Override
												public void onResponse(JSONObject json) {
													ProgressDialogUtil.close();
													BaseBean resp = new BaseBean(json);
													// Only code "00" counts as success; any other code
													// shows the failure toast and posts no event.
													if("00".equals(resp.getStr("code"))){
														ToastUtil.showToast("删除成功");
														// The adapter does not remove the row itself; the
														// list refreshes only if a subscriber reacts to this
														// event.
														EventBus.getDefault().post(
																EventType.ORDER_HISTORY_FH);
													}else{
														ToastUtil.showToast("删除失败");
													}
												}
											});
					              
					           }
					       })
					       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert = builder.create();
					alert.show();
					
				}
			});
			} else if ("2".equals(bean.getStr("ostatus"))) {
				 viewHolder.typeTV.setText("已发货");
			} else if ("3".equals(bean.getStr("ostatus"))) {
				viewHolder.typeTV.setText("完成交易");
			}else if ("0".equals(bean.getStr("ostatus"))) {
				viewHolder.typeTV.setText("待付款");
			}
        }else if(mType==2){
			// Type 2 labels every row as awaiting shipment and offers the same delete flow as
			// ostatus "1" in type 1, without reading ostatus.
			viewHolder.typeTV.setText("待发货");
	        viewHolder.delete.setVisibility(View.VISIBLE); 
	        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("确定删除?")
				       .setCancelable(false)
				       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
								ProgressDialogUtil.show(mContext, false);
								Map<String, String> params = new HashMap<String, String>();
								String url = "order/interfacedelorder";
								params.put("id", bean.getStr("orid"));
								HttpUtil.getInstance().requestGetJsonByPost2(
										url, params, new Response.Listener<JSONObject>() {
											@Override
											public void onResponse(JSONObject json) {
												ProgressDialogUtil.close();
												BaseBean resp = new BaseBean(json);
												if("00".equals(resp.getStr("code"))){
													ToastUtil.showToast("删除成功");
													EventBus.getDefault().post(
															EventType.ORDER_HISTORY_FH);
												}else{
													ToastUtil.showToast("删除失败");
												}
											}
										});
				              
				           }
				       })
				       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
				
			}
		});
        }else if(mType==3){
        	// Types 3 and 4 show a fixed label, and the delete button stays hidden from the reset
        	// above.
        	viewHolder.typeTV.setText("已发货");
        }else if(mType==4){
        	viewHolder.typeTV.setText("完成交易");
        }

	}
	
}
