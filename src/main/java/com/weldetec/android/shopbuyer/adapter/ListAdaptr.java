/*
 * Binds each ListAdaptrBean to a row with an icon, a title and a horizontal strip of image tiles.
 * The tiles are created in code on every bind and loaded through ImageUtil. Rows are recycled, so
 * the strip is emptied first.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.ListAdaptrBean;
import com.weldetec.android.shopbuyer.bean.ListAdaptrBeanimg;
import com.weldetec.android.shopbuyer.util.DensityUtil;
import com.weldetec.android.shopbuyer.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片分组：每行一组的图标、标题和该组的图片
 */
public class ListAdaptr extends MyBaseAdapter {
	public ListAdaptr(Context context, ArrayList<ListAdaptrBean> list) {
		mContext = context;
		mList = (List) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listadapte, parent, false);
		}
		ListAdaptrBean bean = (ListAdaptrBean) getItem(position);
		((ImageView) convertView.findViewById(R.id.listadapte_iv_icon)).setImageResource(bean.getImg());
		((TextView) convertView.findViewById(R.id.listadapte_tv_title)).setText(bean.getTitle());
		LinearLayout llImgs = (LinearLayout) convertView.findViewById(R.id.listadapte_ll_imgs);
		// Clears the tiles left from the item this recycled row showed before.
		llImgs.removeAllViews();
		// 图片地址已带服务器前缀
		int size = DensityUtil.dip2px(mContext, 80.0F);
		int margin = DensityUtil.dip2px(mContext, 4.0F);
		for (ListAdaptrBeanimg img : bean.getImgs()) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = margin;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The view is added before loading starts, so the loader fills a tile already in
			// place.
			llImgs.addView(imageView, params);
			ImageUtil.displayImage(img.getImg(), imageView);
		}
		return convertView;
	}
}
