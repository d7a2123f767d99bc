/*
 * Wraps InputMethodManager to hide, show and query the soft keyboard for a given context.
 */
package com.weldetec.android.shopbuyer.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
	/**
	 * 隐藏键盘
	 */
	public static void hide(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 */
	public static void show(Context context, View view) {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly. hideForce's
		// HIDE_NOT_ALWAYS flag does not close a keyboard opened this way, while hide's flag 0
		// does.
		inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 判断键盘是否可见
	 */
	public static boolean isShow(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}

	/**
	 * 强制隐藏键盘
	 * @param context Activity
	 */
	public static void hideForce(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs an Activity context with a focused view, because the window token comes from
		// getCurrentFocus.
		imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
