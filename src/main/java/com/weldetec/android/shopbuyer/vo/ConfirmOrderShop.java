/*
 * Holds one shop's name, phone, image, VIP value and product lines. Only VIP can be changed
 * through a setter; every other field is only ever read here.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

/**
 * One shop of an order being confirmed, with its product lines.
 */
public class ConfirmOrderShop {

	private String name;
	private String phone;
	private String image;
	private String VIP;
	private List<ProductLevel> productLevel;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getImage() {
		return image;
	}

	public String getVIP() {
		return VIP;
	}

	public void setVIP(String vip) {
		this.VIP = vip;
	}

	public List<ProductLevel> getProductLevel() {
		return productLevel;
	}
}
