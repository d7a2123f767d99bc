/*
 * Holds one seller's order summary as plain mutable fields: seller and shop details, a phone,
 * three amounts and a list of VIPOrderNo entries. Fields are set through the full constructor or
 * through the no-arg constructor plus setters, and nothing is validated.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

public class VIPOrder {
	private String sellerID;
	private String shopName;
	private String phone;
	/**
	 * didPay, waitPay and money are raw strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String didPay;
	private String waitPay;
	private String money;
	/**
	 * The list reference is stored as passed, not copied, so later changes to the caller's list
	 * show here.
	 */
	private List<VIPOrderNo> indent;
	
	
	public VIPOrder(String sellerID, String shopName, String phone,
			String didPay, String waitPay, String money,
			List<VIPOrderNo> indent) {
		super();
		this.sellerID = sellerID;
		this.shopName = shopName;
		this.phone = phone;
		this.didPay = didPay;
		this.waitPay = waitPay;
		this.money = money;
		this.indent = indent;
	}
	
	
	/**
	 * Every field stays null until a setter runs, and toString then prints "null" for each one.
	 */
	public VIPOrder() {
		super();
	}

	
	@Override
	public String toString() {
		return "VIPOrder [sellerID=" + sellerID + ", shopName=" + shopName
				+ ", phone=" + phone + ", didPay=" + didPay + ", waitPay="
				+ waitPay + ", money=" + money + ", indent=" + indent + "]";
	}


	public String getSellerID() {
		return sellerID;
	}
	public void setSellerID(String sellerID) {
		this.sellerID = sellerID;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getDidPay() {
		return didPay;
	}
	public void setDidPay(String didPay) {
		this.didPay = didPay;
	}
	public String getWaitPay() {
		return waitPay;
	}
	public void setWaitPay(String waitPay) {
		this.waitPay = waitPay;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	/**
	 * Returns the stored list itself, so edits made through it change this object.
	 */
	public List<VIPOrderNo> getIndent() {
		return indent;
	}
	public void setIndent(List<VIPOrderNo> indent) {
		this.indent = indent;
	}
}
