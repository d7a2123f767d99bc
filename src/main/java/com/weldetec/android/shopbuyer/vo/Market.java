/*
 * Holds one market's data as nine strings: ID, name, address, image, distance, three home_ fields
 * and shanc. It is built either empty and filled with setters, or in one call through the
 * nine-argument constructor. It has no toString override.
 */
package com.weldetec.android.shopbuyer.vo;

public class Market {

	private String ID;
	
	private String name;
	
	private String address;
	
	private String image;
	
	private String distance;
	
	private String home_one;
	
	private String home_two;
	
	private String home_three;
	
	/**
	 * Unlike the other fields, shanc has package-private access, so code in the vo package can
	 * read and write it directly without going through getShanc and setShanc.
	 */
	String shanc;

	/**
	 * Leaves all nine fields null.
	 */
	public Market() {
	}

	/**
	 * All nine parameters are Strings in field order, so a swapped argument still compiles and
	 * lands in the wrong field.
	 */
	public Market(String iD, String name, String address, String image, String distance, String home_one,
			String home_two, String home_three, String shanc) {
		super();
		ID = iD;
		this.name = name;
		this.address = address;
		this.image = image;
		this.distance = distance;
		this.home_one = home_one;
		this.home_two = home_two;
		this.home_three = home_three;
		this.shanc = shanc;
	}

	public String getShanc() {
		return shanc;
	}

	public void setShanc(String shanc) {
		this.shanc = shanc;
	}

	public String getID() {
		return ID;
	}

	public String getHome_one() {
		return home_one;
	}

	public void setHome_one(String home_one) {
		this.home_one = home_one;
	}

	public String getHome_two() {
		return home_two;
	}

	public void setHome_two(String home_two) {
		this.home_two = home_two;
	}

	public String getHome_three() {
		return home_three;
	}

	public void setHome_three(String home_three) {
		this.home_three = home_three;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	
	
}
