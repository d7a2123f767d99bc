/*
 * Follows the same string get and set pattern as the config helper, but on a separate preferences
 * file. This keeps user data apart from app settings.
 */
package com.weldetec.android.shopbuyer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldetec.android.ljcs.MyApplication;

/**
 * The logged-in user's data (uid, unickname, umobile, uimg, ...) kept in the SharedPreferences
 * file "userinfo".
 */
public class UserInfoPreferenceUtil {

    private static SharedPreferences getPreferences() {
        return MyApplication.getInstances().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    public static String getValue(String key, String def) {
        // Returns def when the key is absent.
        return getPreferences().getString(key, def);
    }

    public static void setValue(String key, String value) {
        // commit writes synchronously before the method returns.
        getPreferences().edit().putString(key, value).commit();
    }
}
