/*
 * Shortens counts longer than five characters to 万 units by truncating, so "129999" becomes 12万.
 */
package com.weldetec.android.shopbuyer.util;

public class NumUtil {

	public static String formatNum(String num) {
		if(num == null)
			num = "0";
		if (num.length() > 5) {
			num = num.substring(0, num.length() - 4);
			num = num + "万";
		}
		return num;
	}
}
