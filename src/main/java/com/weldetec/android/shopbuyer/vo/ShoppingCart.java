/*
 * Holds one cart group: the market's ID and name, the seller's ID, name and phone, an image
 * string, and a list of ShoppingCartProduct2 items. It is filled either through the seven-argument
 * constructor or created empty and filled with setters. It has no toString override, so printing
 * it shows only the default object text.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

public class ShoppingCart {

	private String marketID;
	
	private String market_name;
	
	private String sellerID;
	
	private String seller_name;
	
	private String phone;

	private String image;

	private List<ShoppingCartProduct2> product;
	
	/**
	 * Leaves every field null, including the product list, until setters fill them.
	 */
	public ShoppingCart() {
	}

	/**
	 * Six String parameters come before the list, in field order. Swapping two of them compiles
	 * and stores the wrong values.
	 */
	public ShoppingCart(String marketID, String market_name, String sellerID, String seller_name, String phone,
			String image, List<ShoppingCartProduct2> product) {
		super();
		this.marketID = marketID;
		this.market_name = market_name;
		this.sellerID = sellerID;
		this.seller_name = seller_name;
		this.phone = phone;
		this.image = image;
		this.product = product;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<ShoppingCartProduct2> getProduct() {
		return product;
	}

	public void setProduct(List<ShoppingCartProduct2> product) {
		this.product = product;
	}

	public String getMarketID() {
		return marketID;
	}

	public void setMarketID(String marketID) {
		this.marketID = marketID;
	}

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}

	public String getSellerID() {
		return sellerID;
	}

	public void setSellerID(String sellerID) {
		this.sellerID = sellerID;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	
	
}
