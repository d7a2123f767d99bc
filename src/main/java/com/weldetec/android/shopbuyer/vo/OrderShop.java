/*
 * A read-only holder that pairs a shop's name with its OrderProduct lines; the list is null unless
 * it has been filled.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

/**
 * One shop of an order's detail (Gson, result.shop of order/buyer_order_detail).
 */
public class OrderShop {

	private String name;
	private List<OrderProduct> product;

	public String getName() {
		return name;
	}

	public List<OrderProduct> getProduct() {
		return product;
	}
}
