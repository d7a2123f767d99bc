/*
 * Wraps Universal Image Loader. initImageLoader sets up the shared ImageLoader, and the display
 * methods load a URI into an ImageView with placeholders chosen for each use. Each display call
 * builds options with memory and disk caching and EXIF orientation. initImageLoader must run
 * before any display call, because ImageLoader refuses to work until it is initialized.
 */
package com.weldetec.android.shopbuyer.util;

import android.content.Context;
import android.widget.ImageView;

import com.weldetec.android.ljcs.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageUtil {

	@SuppressWarnings("deprecation")
	public static void initImageLoader(Context context) {
		// Loads run below normal thread priority and keep only one decoded size per image in
		// memory. Disk cache files are named by the MD5 of the URI, within a 50 MB limit. LIFO
		// means the newest request is served first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static void displayImage(String uri, ImageView imageView){
		displayImage(uri, imageView, android.R.drawable.progress_horizontal, R.drawable.common_dialog_bg, R.drawable.common_dialog_bg);
	}

	public static void displayImageShopImage(String uri, ImageView imageView){
		displayImage(uri, imageView, R.drawable.goods_img_example, R.drawable.goods_img_example, R.drawable.goods_img_example);
	}

	/**
	 * Unlike the other overloads, this one passes a listener for load callbacks and uses the
	 * product sample image for empty and failed loads.
	 */
	public static void displayImage(String uri, ImageView imageView, ImageLoadingListener listener){
		ImageLoader.getInstance().displayImage(uri, imageView, getDisplayImageOptions(
				android.R.drawable.progress_horizontal, R.drawable.goods_img_example, R.drawable.goods_img_example), listener);
	}

	public static void displayHeadImage(String uri, ImageView imageView){
		displayImage(uri, imageView, android.R.drawable.progress_horizontal, R.drawable.user_head_default, R.drawable.user_head_default);
	}

	public static void displayImage(String uri, ImageView imageView, int stateLoading, int stateEmpty, int stateFail) {
		if(uri != null && uri.startsWith("file://")) {
			ImageLoader.getInstance().displayImage(uri, imageView, getDisplayImageOptions(stateLoading, stateEmpty, stateFail));
		} else {
			ImageLoader.getInstance().displayImage(uri, imageView, getDisplayImageOptions(stateLoading, stateEmpty, stateFail));
		}
	}

	/**
	 * A resource id of 0 or less leaves that placeholder unset, so nothing special is shown in
	 * that state.
	 */
	private static DisplayImageOptions getDisplayImageOptions(int stateLoading, int stateEmpty, int stateFail) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);

		if(stateLoading > 0){
			builder.showImageOnLoading(stateLoading);
		}
		if(stateEmpty > 0) {
			builder.showImageForEmptyUri(stateEmpty);
		}
		if(stateFail > 0) {
			builder.showImageOnFail(stateFail);
		}

		return builder.build();
	}

}
