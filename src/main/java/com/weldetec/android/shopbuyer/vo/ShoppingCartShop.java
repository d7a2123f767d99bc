/*
 * A read-only holder for a seller's id, name, phone and image plus its products. The list is typed
 * List<Object>, so callers must cast each element themselves.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

/**
 * One seller in the shopping cart; its products are ShoppingCartProduct2 items.
 */
public class ShoppingCartShop {

	private String sellerID;
	private String sellerName;
	private String phone;
	private String image;
	private List<Object> shoppingCartProducts;

	public String getSellerID() {
		return sellerID;
	}

	public String getSellerName() {
		return sellerName;
	}

	public String getPhone() {
		return phone;
	}

	public String getImage() {
		return image;
	}

	public List<Object> getShoppingCartProducts() {
		return shoppingCartProducts;
	}
}
