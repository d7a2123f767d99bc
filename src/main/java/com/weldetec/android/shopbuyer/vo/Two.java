/*
 * Holds a single read-only category name.
 */
package com.weldetec.android.shopbuyer.vo;

/**
 * Second level of a two-level category tree (Gson, First.levelTwo).
 */
public class Two {

	private String name;

	public String getName() {
		return name;
	}
}
