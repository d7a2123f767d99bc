/*
 * Turns a distance string in meters into kilometers with one decimal and the 公里 suffix; for
 * example "1234" becomes 1.2公里.
 */
package com.weldetec.android.shopbuyer.util;

public class DistanceUtil {

	public static String formatDistance(String distance) {
		float dis= Float.parseFloat(distance);
		dis=Math.round(dis/100)/10.0f;
		return dis+"公里";
	}
}
