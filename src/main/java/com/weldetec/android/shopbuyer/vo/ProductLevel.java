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

	public void setProductDetailID(String productDetailID) {
		this.productDetailID = productDetailID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
