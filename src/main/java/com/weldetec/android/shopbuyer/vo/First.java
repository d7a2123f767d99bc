/*
 * Holds an ID, a name and a list of Two entries, with getters, setters, an all-fields constructor
 * and a toString that prints all three.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

public class First {

	private String ID;
	private String name;
	private List<Two> levelTwo;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * The list is kept by reference, so the caller's later edits to it show through getLevelTwo.
	 */
	public First(String iD, String name, List<Two> levelTwo) {
		ID = iD;
		this.name = name;
		this.levelTwo = levelTwo;
	}

	public First() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Two> getLevelTwo() {
		return levelTwo;
	}

	public void setLevelTwo(List<Two> levelTwo) {
		this.levelTwo = levelTwo;
	}

	@Override
	public String toString() {
		return "First [ID=" + ID + ", name=" + name + ", levelTwo=" + levelTwo + "]";
	}
	

	
	
}
