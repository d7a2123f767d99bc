/*
 * Declares OrdersureAdapte, a class with no members and no superclass besides Object.
 */
package com.weldetec.android.shopbuyer.activity;

public class OrdersureAdapte {}
