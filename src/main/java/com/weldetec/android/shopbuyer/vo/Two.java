package com.weldetec.android.shopbuyer.vo;

/**
 * Second level of a two-level category tree (Gson, First.levelTwo).
 */
public class Two {

	private String ID;
	private String name;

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
}
