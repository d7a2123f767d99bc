/*
 * Reads and writes string values in private preferences through the application instance, so
 * callers need no Context of their own.
 */
package com.weldetec.android.shopbuyer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldetec.android.ljcs.MyApplication;

/**
 * App settings (login token, login id, ...) kept in the SharedPreferences file "config".
 */
public class SharedPreferencesUtil {

    private static SharedPreferences getPreferences() {
        return MyApplication.getInstances().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String get(String key, String def) {
        // Returns def when the key is absent.
        return getPreferences().getString(key, def);
    }

    public static void set(String key, String value) {
        // commit writes synchronously, so the value is stored by the time set returns.
        getPreferences().edit().putString(key, value).commit();
    }
}
