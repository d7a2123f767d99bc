/*
 * Shows local photos in a grid, each with a thumbnail and a selected mark. Photo files are loaded
 * through ImageUtil as file URIs, and each cell's selected state mirrors photo.isSelected().
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.vo.Photo;

import java.util.List;

/**
 * 照片格子适配器：缩略图和选中标记
 */
public class PhotoGridAdapter extends MyBaseAdapter {

	public PhotoGridAdapter(Context context, List<Object> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_grid_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Photo photo = (Photo) getItem(position);
		if (!TextUtils.isEmpty(photo.getThumbnailPath())) {
			ImageUtil.displayImage("file://" + photo.getThumbnailPath(), holder.image);
		} else {
			ImageUtil.displayImage("file://" + photo.getPath(), holder.image);
		}
		// Sets the mark view's selected state on every bind, so recycled cells do not keep an old
		// mark.
		holder.isSelected.setSelected(photo.isSelected());
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		ImageView isSelected;

		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.photo_grid_item_image);
			isSelected = (ImageView) view.findViewById(R.id.photo_grid_item_isSelected);
		}
	}
}
