package com.weldetec.android.shopbuyer.vo;

/**
 * One order of a VIPOrder (Gson, VIPOrder.indent): the same fields as an Order.
 */
public class VIPOrderNo extends Order {
}
