/*
 * Converts between price strings and numbers in a ￥-prefixed two-decimal format; for example "3.5"
 * becomes ￥3.50 and an empty price becomes ￥0.00.
 */
package com.weldetec.android.shopbuyer.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class PriceUtil {

	public static String formatPrice(String strPrice) {
		if(TextUtils.isEmpty(strPrice))
			strPrice = "0";
		DecimalFormat decimalFormat = new DecimalFormat("￥#0.00");
		return decimalFormat.format(Float.valueOf(strPrice));//format 返回的是字符串
	}

	public static String formatPrice(Float fPrice) {
		DecimalFormat decimalFormat = new DecimalFormat("￥#0.00");
		return decimalFormat.format(fPrice);//format 返回的是字符串
	}

	public static float priceText2Float(String strPrice){
		if(TextUtils.isEmpty(strPrice))
			strPrice = "￥0";
		// Assumes the first character is the ￥ sign, so "￥12.50" parses to 12.5.
		strPrice = strPrice.substring(1);//截取字符串去掉前面的￥标识
		return Float.parseFloat(strPrice);
	}
}
