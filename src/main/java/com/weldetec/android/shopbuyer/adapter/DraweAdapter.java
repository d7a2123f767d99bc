/*
 * Lists cart goods in a drawer; each row shows the name, price and count, with minus and plus
 * buttons. A tap sends a POST with the user's uid, the bean's shopid and cmid, and a count of one.
 * A progress dialog stays up until the reply, then a toast reports success or failure. On success,
 * SHOP_DEATIL_SHOP_CAR_UPDATE is posted over EventBus. The adapter never changes a row's count
 * itself; it only posts that event. removeItem and addItems change the backing list and then
 * refresh the view.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DraweAdapter extends BaseAdapter {

	protected Context mContext;
	
	/**
	 * Holds the caller's list by reference. It may be null, in which case getCount returns 0 and
	 * getItem returns null.
	 */
	protected ArrayList<BaseBean> mList;
	
	public DraweAdapter(Context context, ArrayList<BaseBean> list) {
		mContext = context;
		mList = list;
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}
	
	@Override
	public BaseBean getItem(int position) {
		return mList == null ? null : mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}	
	
	/**
	 * Positions outside the list are ignored without error, and so is any position when the list
	 * is null or empty. With 3 items, removeItem(3) does nothing and removeItem(2) removes the
	 * last row.
	 */
	public void removeItem(int position) {
		if(position < 0 || position >= getCount()) {
			return;
		}
		mList.remove(position);
		notifyDataSetChanged();
	}
	
	public void addItems(List<BaseBean> list) {
		// A null list is replaced by a new one, so items can still be added after constructing
		// with null.
		if(mList == null) {
			mList = new ArrayList<BaseBean>();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_drawer_layout_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BaseBean bean = getItem(position);
		if(bean != null) {
			holder.name.setText(bean.getStr("cmname"));
			holder.price.setText(bean.getStr("cmprice"));
			holder.num.setText(bean.getStr("num"));
			holder.minusNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The uid comes from saved user preferences and is an empty string when none
					// is stored.
					String uid = UserInfoPreferenceUtil.getValue("uid", "");
					Map<String, String> params = new HashMap<String, String>();
					params.put("uid", uid);
					params.put("shopid", bean.getStr("shopid"));
					params.put("cmid", bean.getStr("cmid"));
					// Each tap is always a step of one unit. The two buttons differ only in
					// endpoint: order/interfacejsgwc for minus and order/interfacejrgwc for plus.
					params.put("num", "1");
					ProgressDialogUtil.show(mContext, false);
					HttpUtil.getInstance().requestGetJsonByPost2("order/interfacejsgwc", params, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject arg0) {
							// The dialog is closed first so it goes away whatever the response
							// contains.
							ProgressDialogUtil.close();
							BaseBean bean = new BaseBean(arg0);
							// Success means only a code field equal to "00". Any other value leads
							// to the failure toast and no event.
							if(bean != null && "00".equals(bean.getStr("code"))) {
								ToastUtil.showToast("商品减1成功");
								EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_UPDATE);
							} else {
								ToastUtil.showToast("商品减1失败");
							}
						}
					});
				}
			});
			holder.addNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String uid = UserInfoPreferenceUtil.getValue("uid", "");
					Map<String, String> params = new HashMap<String, String>();
					params.put("uid", uid);
					params.put("shopid", bean.getStr("shopid"));
					params.put("cmid", bean.getStr("cmid"));
					params.put("num", "1");
					ProgressDialogUtil.show(mContext, false);
					HttpUtil.getInstance().requestGetJsonByPost2("order/interfacejrgwc", params, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject arg0) {
							ProgressDialogUtil.close();
							BaseBean bean = new BaseBean(arg0);
							if(bean != null && "00".equals(bean.getStr("code"))) {
								ToastUtil.showToast("加入购物车成功");
								EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_UPDATE);
							} else {
								ToastUtil.showToast("加入购物车失败");
							}
						}
					});
				}
			});
		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView name;
		TextView price;
		TextView num;
		ImageView minusNum;
		ImageView addNum;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.fragment_drawer_name);
			price = (TextView) view.findViewById(R.id.fragment_drawer_price);
			num = (TextView) view.findViewById(R.id.fragment_drawer_num);
			minusNum = (ImageView) view.findViewById(R.id.fragment_drawer_num_minus);
			addNum = (ImageView) view.findViewById(R.id.fragment_drawer_num_add);
		}
	}
}
