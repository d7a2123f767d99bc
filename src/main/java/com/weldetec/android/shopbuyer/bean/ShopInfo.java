/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.weldetec.android.shopbuyer.bean;

public class ShopInfo {
}
