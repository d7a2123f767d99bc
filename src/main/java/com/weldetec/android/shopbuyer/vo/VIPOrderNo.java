package com.weldetec.android.shopbuyer.vo;

/**
 * One order of a VIPOrder (Gson, VIPOrder.indent).
 */
public class VIPOrderNo {

	private String ID;
	private String name;
	private String money;
	private String number;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
