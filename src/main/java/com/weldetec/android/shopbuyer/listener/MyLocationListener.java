/*
 * Copies each location fix from the Baidu location SDK into the static longitude and latitude
 * fields of MyApplication, overwriting the previous values.
 */
package com.weldetec.android.shopbuyer.listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.weldetec.android.ljcs.MyApplication;

/**
 * 定位监听
 */
public class MyLocationListener implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		MyApplication.longitude = bdLocation.getLongitude();
		MyApplication.latitude = bdLocation.getLatitude();
	}
}
