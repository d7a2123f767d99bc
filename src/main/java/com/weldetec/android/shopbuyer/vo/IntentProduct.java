/*
 * A read-only holder for one product line: name, category, price, number and image, all Strings,
 * so price and quantity must be parsed before any arithmetic.
 */
package com.weldetec.android.shopbuyer.vo;

/**
 * One product line of an IntentShop (Gson).
 */
public class IntentProduct {

	private String name;
	private String category;
	private String price;
	private String number;
	private String image;

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public String getPrice() {
		return price;
	}

	public String getNumber() {
		return number;
	}

	public String getImage() {
		return image;
	}
}
