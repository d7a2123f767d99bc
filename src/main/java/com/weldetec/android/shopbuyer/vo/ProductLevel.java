/*
 * A read-only holder for one product line: its product detail id, name, image, quantity and price,
 * all Strings and all without setters.
 */
package com.weldetec.android.shopbuyer.vo;

/**
 * One product line of a ConfirmOrderShop.
 */
public class ProductLevel {

	private String productDetailID;
	private String name;
	private String image;
	private String number;
	private String price;

	public String getProductDetailID() {
		return productDetailID;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getNumber() {
		return number;
	}

	public String getPrice() {
		return price;
	}
}
