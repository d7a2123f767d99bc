package com.weldetec.android.shopbuyer.vo;

/**
 * One product of a search result (Gson, result.productList of
 * search/product_category_level_seach); the keys are those of the product records the grid reads.
 */
public class Product {

	private String sid;
	private String cmid;
	private String cmname;
	private String cmprice;
	private String cmimg;
	private String cmnum;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCmid() {
		return cmid;
	}

	public void setCmid(String cmid) {
		this.cmid = cmid;
	}

	public String getCmname() {
		return cmname;
	}

	public void setCmname(String cmname) {
		this.cmname = cmname;
	}

	public String getCmprice() {
		return cmprice;
	}

	public void setCmprice(String cmprice) {
		this.cmprice = cmprice;
	}

	public String getCmimg() {
		return cmimg;
	}

	public void setCmimg(String cmimg) {
		this.cmimg = cmimg;
	}

	public String getCmnum() {
		return cmnum;
	}

	public void setCmnum(String cmnum) {
		this.cmnum = cmnum;
	}
}
