/*
 * Collects shared constants: message attribute names, single and multiple selection modes,
 * SharedPreferences keys, and a folder tree under the external storage root. The folder paths
 * nest: PRODUCT_IMAGE and DATA sit under HOMEFOLDER, and DATA_PRODUCT_IMAGE and DATA_DATA_IMAGE
 * sit under DATA.
 */
package com.weldetec.android.shopbuyer.util;

import android.os.Environment;

public class Constant {
	//消息attr常量
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL="is_video_call";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL="is_voice_call";

	//获取本地相册图片
	public static final int MODE_SINGLE_SELECT = 1;
	public static final int MODE_MULTIPLE_SELECT = 2;

	//存在本地文件的主目录
	public final static String HOMEFOLDER = Environment
			.getExternalStorageDirectory().getPath() + "/com.linqi.kzwj.buyer";
	//商品图片存储文件夹
	public final static String PRODUCT_IMAGE = HOMEFOLDER + "/productImage";
	//本地数据主导向文件夹
	public final static String DATA = HOMEFOLDER + "/data";
	//本地数据商品Image文件夹
	public final static String DATA_PRODUCT_IMAGE = DATA + "/productImage";
	/**
	 * Like the other folder paths, this is fixed when the class loads, from the external storage
	 * path at that moment; FileUtil creates each folder when it is first requested.
	 */
	public final static String DATA_DATA_IMAGE = DATA + "/dataImage";

	//是否已添加唯一标识
	public static final String SP_KEY_IS_ADDED_ALIAS = "is_added_alias";


	// SharedPreferences storage for login users
	public static final String SP_KEY_LOGIN_ID = "login_id";
	public static final String SP_KEY_LOGIN_NAME = "login_name";
	public static final String SP_KEY_LOGIN_IMAGE = "login_image";
	public static final String SP_KEY_LOGIN_TOKEN = "login_token";
	public static final String SP_KEY_LOGIN_PSD = "login_psd";
	public static final String SP_KEY_LOGIN_COLLECT_PRODUCT = "collectProduct";
	public static final String SP_KEY_LOGIN_COLLECT_SHOP = "collectShop";




	public static final String SP_KEY_KEYBOARD_HEIGHT = "keyboard_height";

	public static final String CALLER="1";
}
