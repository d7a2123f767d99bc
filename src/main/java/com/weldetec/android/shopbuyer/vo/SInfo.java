/*
 * Pairs a login name with a SellerInfo object held in the userinfo field, and toString prints
 * both.
 */
package com.weldetec.android.shopbuyer.vo;

public class SInfo {

	private String login_name;
	private SellerInfo userinfo;
	
	

	public SInfo() {
	}

	/**
	 * The loginName argument fills login_name, and the SellerInfo is stored by reference.
	 */
	public SInfo(String loginName, SellerInfo userinfo) {
		login_name = loginName;
		this.userinfo = userinfo;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String loginName) {
		login_name = loginName;
	}

	public SellerInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(SellerInfo userinfo) {
		this.userinfo = userinfo;
	}

	@Override
	public String toString() {
		return "SInfo [login_name=" + login_name + ", userinfo=" + userinfo + "]";
	}
	
	
}
