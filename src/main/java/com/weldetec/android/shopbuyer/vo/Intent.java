/*
 * A read-only holder for one order's id, name, money, freight and express info, all kept as
 * Strings, plus its list of IntentShop entries. It shares its simple name with
 * android.content.Intent, so each import must pick the right one.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

/**
 * One order of the buyer (Gson, result.indent of order/buyer_order_wait*): its shops and
 * their products. Not android.content.Intent.
 */
public class Intent {

	private String ID;
	private String name;
	private String money;
	private String freight;
	private String expressInfo;
	private List<IntentShop> shop;

	public String getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getFreight() {
		return freight;
	}

	public String getExpressInfo() {
		return expressInfo;
	}

	public List<IntentShop> getShop() {
		return shop;
	}
}
