/*
 * Holds a seller ID, an isVip flag kept as a string, and that seller's Product2 lines.
 * ConfirmOrder holds a list of these.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

public class Seller {

	private String sellerID;
	
	private String isVip;
	
	/**
	 * Stored by reference, so edits to the caller's list are visible through getProduct.
	 */
	private List<Product2> product;

	public Seller(String sellerID, String isVip, List<Product2> product) {
		super();
		this.sellerID = sellerID;
		this.isVip = isVip;
		this.product = product;
	}

	public Seller() {
	}

	public String getSellerID() {
		return sellerID;
	}

	public void setSellerID(String sellerID) {
		this.sellerID = sellerID;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public List<Product2> getProduct() {
		return product;
	}

	public void setProduct(List<Product2> product) {
		this.product = product;
	}

	@Override
	public String toString() {
		return "Seller [sellerID=" + sellerID + ", isVip=" + isVip + ", product=" + product + "]";
	}
	
	
	
	
}
