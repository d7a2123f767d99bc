/*
 * Holds one product line as four strings: product ID, product detail ID, price and number. Seller
 * keeps a list of these.
 */
package com.weldetec.android.shopbuyer.vo;

public class Product2 {

	private String productID;
	private String productDetailID;
	/**
	 * Price and number are kept as strings, so any arithmetic on them needs the caller to parse
	 * them first.
	 */
	private String price;
	private String number;
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getProductDetailID() {
		return productDetailID;
	}
	public void setProductDetailID(String productDetailID) {
		this.productDetailID = productDetailID;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	@Override
	public String toString() {
		return "Product2 [productID=" + productID + ", productDetailID=" + productDetailID + ", price=" + price
				+ ", number=" + number + "]";
	}
	/**
	 * Parameters follow field order. Because all four are Strings, a swapped pair still compiles.
	 */
	public Product2(String productID, String productDetailID, String price, String number) {
		this.productID = productID;
		this.productDetailID = productDetailID;
		this.price = price;
		this.number = number;
	}
	public Product2() {
		
	}
	
}
