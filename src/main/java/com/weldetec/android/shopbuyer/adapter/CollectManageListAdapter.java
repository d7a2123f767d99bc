/*
 * Lists the user's saved shops or saved products, as chosen by the type given to the constructor.
 * Each row shows an image and three lines of text. getView reuses rows through a ViewHolder kept
 * in the view's tag and passes the bean at that position to display. display fills the texts from
 * named string fields of the bean and wires the select icon to the delete helper.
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
import com.weldetec.android.shopbuyer.fragment.CollectFragment;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.PriceUtil;
import com.weldetec.android.shopbuyer.utils.CollectDeleteUtils;

import java.util.List;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

/**
 * 收藏管理列表适配器
 */
public class CollectManageListAdapter extends MyBaseAdapter {
	/**
	 * 类型 1店铺 -1商品
	 */
	private int mType;
	
	/**
	 * 是否是编辑状态
	 */
	private int mEdit;

	/**
	 * type should equal CollectFragment.TYPE_SHOP or TYPE_PRODUCT. It decides which bean fields
	 * are read and is also passed to the delete helper on every tap.
	 */
	public CollectManageListAdapter(Context context, int type, int edit, List<Object> list) {
		mContext = context;
		mType = type;
		mList = list;
		mEdit = edit;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_manage_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BaseBean bean = (BaseBean) getItem(position);
		display(convertView, bean, holder, position);
		return convertView;
	}
	
	private void display(View convertView, final BaseBean bean, ViewHolder holder, int position) {
		// The listener is set on every bind and captures this row's bean, so a recycled row
		// deletes the item it currently shows.
		holder.select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CollectDeleteUtils.deleteShop(mContext, bean, mType);
			}
		});
		// Shop rows show name, business scope and phone. Product rows show name, quantity and a
		// price formatted by PriceUtil.
		if(mType == CollectFragment.TYPE_SHOP) {
			holder.tv1.setText("店名：" + bean.getStr("sname"));
			holder.tv2.setText("经营范围：" + bean.getStr("sjyfw"));
			holder.tv3.setText(bean.getStr("smobile"));
			// Image fields are joined to HttpUtil.API to form the address that ImageUtil loads,
			// for both shop and product rows.
			ImageUtil.displayImage(HttpUtil.API + bean.getStr("simg"), holder.img);
		} else if(mType == CollectFragment.TYPE_PRODUCT) {
			holder.tv1.setText("商品名：" + bean.getStr("cmname"));
			holder.tv2.setText("商品数量：" + bean.getStr("cmnum"));
			holder.tv3.setText("商品价格：" + PriceUtil.formatPrice(bean.getStr("cmprice")));
			ImageUtil.displayImage(HttpUtil.API + bean.getStr("cmimg"), holder.img);
		}
	}

	static class ViewHolder {
		/**
		 * 编辑状态下选中的图标
		 */
		TextView select;
		/**
		 * 转发图标
		 */
		ImageView forward;
		/**
		 * 图片
		 */
		ImageView img;
		/**
		 * 文字1、2、3
		 */
		TextView tv1,tv2,tv3;

		public ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.collect_manage_iv_img);
			forward = (ImageView) view.findViewById(R.id.collect_manage_iv_forward);
			select = (TextView) view.findViewById(R.id.collect_manage_iv_select);
			tv1 = (TextView) view.findViewById(R.id.collect_manage_tv_tv1);
			tv2 = (TextView) view.findViewById(R.id.collect_manage_tv_tv2);
			tv3 = (TextView) view.findViewById(R.id.collect_manage_tv_tv3);
		}
	}
}
