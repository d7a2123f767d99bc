package com.weldetec.android.shopbuyer.vo;

/**
 * One product line of an OrderShop (Gson): the same fields as a line of an IntentShop.
 */
public class OrderProduct extends IntentProduct {
}
