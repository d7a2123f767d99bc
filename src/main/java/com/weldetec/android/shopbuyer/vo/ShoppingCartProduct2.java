/*
 * A holder for one cart line whose only writable field is number, so a quantity change can be kept
 * on the object; name, product_name, image and price are read-only.
 */
package com.weldetec.android.shopbuyer.vo;

/**
 * One product line in the shopping cart.
 */
public class ShoppingCartProduct2 {

	private String name;
	private String product_name;
	private String image;
	private String price;
	private String number;

	public String getName() {
		return name;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getImage() {
		return image;
	}

	public String getPrice() {
		return price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
