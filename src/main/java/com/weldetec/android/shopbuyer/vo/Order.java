/*
 * A read-only holder for an order's id, name, money and number, all kept as Strings; VIPOrderNo
 * reuses these fields by extending this class.
 */
package com.weldetec.android.shopbuyer.vo;

/**
 * One past order (Gson, result.personOrder of order/person_order).
 */
public class Order {

	private String ID;
	private String name;
	private String money;
	private String number;

	public String getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getNumber() {
		return number;
	}
}
