/*
 * Binds address beans (BaseBean) to rows showing name, phone, combined address and a
 * default-address mark. A delete tap reports the row's bean to the registered
 * OnAddressDeleteListener. The screen does the actual removal and supplies a new list through
 * setDate.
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

import java.util.List;

/**
 * 收货地址列表适配器：收货人、电话、地址、默认标记和删除按钮
 */
public class AddressListAdapter extends MyBaseAdapter {

	/**
	 * 删除地址监听
	 */
	public interface OnAddressDeleteListener {
		void onAddressDelete(BaseBean address);
	}

	/**
	 * Set through setListener before rows can be tapped.
	 */
	private OnAddressDeleteListener mListener;

	/**
	 * @param type 1：地址管理 ｜2：确认订单时选择地址，两者显示相同
	 */
	public AddressListAdapter(Context context, List<Object> list, int type) {
		mContext = context;
		mList = list;
	}

	public void setListener(OnAddressDeleteListener listener) {
		mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A ViewHolder is built once per inflated row and kept as the view's tag, so recycled rows
		// skip the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.address_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click handler below captures this row's bean.
		final BaseBean address = (BaseBean) getItem(position);
		holder.name.setText(address.getStr("name"));
		holder.phone.setText(address.getStr("phone"));
		// qid and address are joined with a comma into one line.
		holder.address.setText(address.getStr("qid") + "," + address.getStr("address"));
		// isdefault 不是 "0" 即为默认地址
		holder.selected.setVisibility("0".equals(address.getStr("isdefault")) ? View.INVISIBLE : View.VISIBLE);
		// The handler is replaced on every bind, so a recycled row reports the bean it currently
		// shows.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onAddressDelete(address);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views.
	 */
	static class ViewHolder {
		TextView name;
		TextView phone;
		TextView address;
		ImageView selected;
		TextView delete;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.address_list_item_name);
			phone = (TextView) view.findViewById(R.id.address_list_item_phone);
			address = (TextView) view.findViewById(R.id.address_list_item_tv_address);
			selected = (ImageView) view.findViewById(R.id.address_list_item_iv_selected);
			delete = (TextView) view.findViewById(R.id.address_list_item_tv_delete);
		}
	}
}
