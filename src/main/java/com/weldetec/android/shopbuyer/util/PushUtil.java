/*
 * Exposes one static hook whose empty body ignores its Context argument, so callers need no setup.
 */
package com.weldetec.android.shopbuyer.util;

import android.content.Context;

/**
 * Push alias. This project has no push service, so there is no alias to remove: delAlias
 * (called on logout) does nothing.
 */
public class PushUtil {

    public static void delAlias(Context context) {
    }
}
