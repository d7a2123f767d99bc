/*
 * Holds one shop's data as strings (ID, name, phone, VIP, vipPay and shipmentsState) together with
 * a list of IntentProduct entries. It is built either in one step with the seven-argument
 * constructor, whose parameters run in field order, or empty and then filled through setters.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

public class IntentShop {

	private String ID;
	private String name;
	private String phone;
	private String VIP;
	private String vipPay;
	private String shipmentsState;
	private List<IntentProduct> product;
	@Override
	public String toString() {
		return "IntentShop [ID=" + ID + ", name=" + name + ", phone=" + phone + ", VIP=" + VIP + ", vipPay=" + vipPay
				+ ", shipmentsState=" + shipmentsState + ", product=" + product + "]";
	}
	/**
	 * The six leading parameters are all Strings in field order. Swapping two of them still
	 * compiles but silently stores the values in the wrong fields.
	 */
	public IntentShop(String iD, String name, String phone, String vIP, String vipPay, String shipmentsState,
			List<IntentProduct> product) {
		ID = iD;
		this.name = name;
		this.phone = phone;
		VIP = vIP;
		this.vipPay = vipPay;
		this.shipmentsState = shipmentsState;
		this.product = product;
	}
	/**
	 * Leaves every field null until the setters run.
	 */
	public IntentShop() {
		
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getVIP() {
		return VIP;
	}
	public void setVIP(String vIP) {
		VIP = vIP;
	}
	public String getVipPay() {
		return vipPay;
	}
	public void setVipPay(String vipPay) {
		this.vipPay = vipPay;
	}
	public String getShipmentsState() {
		return shipmentsState;
	}
	public void setShipmentsState(String shipmentsState) {
		this.shipmentsState = shipmentsState;
	}
	public List<IntentProduct> getProduct() {
		return product;
	}
	public void setProduct(List<IntentProduct> product) {
		this.product = product;
	}
	
	
}
