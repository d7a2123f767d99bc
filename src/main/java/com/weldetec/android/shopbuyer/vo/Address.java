/*
 * A plain Serializable holder for one address, with a getter and a setter for every field and no
 * logic. Being Serializable is what lets a whole Address be put into an Intent extra and read back
 * out. Every field, including isDefualt, is a String rather than a boolean.
 */
package com.weldetec.android.shopbuyer.vo;

import java.io.Serializable;

/**
 * A delivery address; travels between screens as the Intent extra "address".
 * address is the region (server key qid), detailAddress the street (server key address).
 */
public class Address implements Serializable {

	private String ID;
	private String name;
	private String address;
	private String detailAddress;
	private String telephone;
	private String isDefualt;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getIsDefualt() {
		return isDefualt;
	}

	public void setIsDefualt(String isDefualt) {
		this.isDefualt = isDefualt;
	}
}
