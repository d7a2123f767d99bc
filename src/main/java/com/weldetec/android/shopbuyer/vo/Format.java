/*
 * A read-only pair of a format label and a boolean flag; neither field has a setter.
 */
package com.weldetec.android.shopbuyer.vo;

/**
 * One format option of a product; type marks the chosen one.
 */
public class Format {

	private String format;
	private boolean type;

	public String getFormat() {
		return format;
	}

	public boolean isType() {
		return type;
	}
}
