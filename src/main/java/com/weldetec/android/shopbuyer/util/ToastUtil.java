/*
 * Shows a short toast through the application context, so it needs no activity.
 */
package com.weldetec.android.shopbuyer.util;

import android.widget.Toast;

import com.weldetec.android.ljcs.MyApplication;

public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(MyApplication.getInstances(), text, Toast.LENGTH_SHORT).show();
    }
}
