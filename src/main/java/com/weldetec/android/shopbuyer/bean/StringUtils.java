/*
 * Treats null, the empty string and the literal text "null" alike as having no value.
 */
package com.weldetec.android.shopbuyer.bean;

public class StringUtils {

    /**
     * @return true for null, "" and the text "null"
     */
    public static boolean isNullOrNullStr(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
