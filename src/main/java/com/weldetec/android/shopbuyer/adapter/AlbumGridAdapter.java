/*
 * Shows each album as a grid cell with its cover image, name and item count, and opens that
 * album's photo picker when the cell is tapped. getView inflates a cell or reuses one through the
 * ViewHolder kept in its tag, then display binds the Album at that position. The mode and limit
 * given to the constructor go unchanged to every picker launch.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.PhotoActivity;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.vo.Album;

import java.util.List;

/**
 * 相册格子适配器
 */
public class AlbumGridAdapter extends MyBaseAdapter {
	/**
	 * 模式
	 */
	private int mMode;
	/**
	 * 限制数量
	 */
	private int mLimitCount;

	/**
	 * mode and limitCount are only stored here and passed along to PhotoActivity on each click.
	 */
	public AlbumGridAdapter(Context context, List<Object> list, int mode, int limitCount) {
		mContext = context;
		mList = list;
		mMode = mode;
		mLimitCount = limitCount;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.album_grid_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		display(convertView, holder, position);
		return convertView;
	}
	
	/**
	 * The click listener is replaced on every bind, so a recycled cell always opens the album it
	 * now shows, not the one it held before.
	 */
	private void display(View view, ViewHolder holder, int position) {
		final Album album = (Album) getItem(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1001 is passed through as the request code for the picker's result.
				PhotoActivity.startPhotoActivityForResult(mContext, mMode, mLimitCount, album.getId(), album.getName(), 1001);
			}
		});
		if (!TextUtils.isEmpty(album.getCover().getThumbnailPath())) {
			ImageUtil.displayImage("file://" + album.getCover().getThumbnailPath(), holder.image);
		} else {
			ImageUtil.displayImage("file://" + album.getCover().getPath(), holder.image);
		}
		holder.name.setText(album.getName());
		// Appending an empty string hands setText a piece of text built from the count.
		holder.count.setText(album.getCount() + "");
	}

	static class ViewHolder {
		/**
		 * 图片
		 */
		ImageView image;
		/**
		 * 名称
		 */
		TextView name;
		/**
		 * 数量
		 */
		TextView count;

		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.album_grid_item_image);
			name = (TextView) view.findViewById(R.id.album_grid_item_name);
			count = (TextView) view.findViewById(R.id.album_grid_item_count);
		}
	}
}
