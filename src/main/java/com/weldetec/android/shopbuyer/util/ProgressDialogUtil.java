/*
 * Keeps one app-wide progress dialog in a static field; show replaces any dialog already showing,
 * and close dismisses it.
 */
package com.weldetec.android.shopbuyer.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.weldetec.android.ljcs.R;

public class ProgressDialogUtil {
	private static ProgressDialog mProgressDialog;

	public static void show(Context context, boolean cancelable) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.show();
		// The custom layout is set after the first show because ProgressDialog builds its own
		// content while being shown, which would replace a layout set earlier.
		mProgressDialog.setContentView(R.layout.common_progress_dialog);
		mProgressDialog.show();
	}

	public static void close() {
		// The reference is cleared also when the user has already cancelled the dialog.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}
