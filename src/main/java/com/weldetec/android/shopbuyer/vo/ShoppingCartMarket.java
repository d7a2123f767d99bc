/*
 * Groups cart shops by market: a market ID and name plus a list of ShoppingCartShop entries, with
 * a toString that prints all three fields.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

public class ShoppingCartMarket {

	private String marketID;
	
	private String marketName;
	
	private List<ShoppingCartShop> shoppingCartShops;

	
	public ShoppingCartMarket() {
	}
	
	
	/**
	 * Leaves shoppingCartShops null, so callers must set the list through setShoppingCartShops
	 * before reading it, or check for null.
	 */
	public ShoppingCartMarket(String marketID, String marketName) {
		super();
		this.marketID = marketID;
		this.marketName = marketName;
	}

	/**
	 * The list is stored by reference, so the caller's later edits show through
	 * getShoppingCartShops.
	 */
	public ShoppingCartMarket(String marketID, String marketName, List<ShoppingCartShop> shoppingCartShops) {
		super();
		this.marketID = marketID;
		this.marketName = marketName;
		this.shoppingCartShops = shoppingCartShops;
	}

	public String getMarketID() {
		return marketID;
	}

	public void setMarketID(String marketID) {
		this.marketID = marketID;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public List<ShoppingCartShop> getShoppingCartShops() {
		return shoppingCartShops;
	}

	public void setShoppingCartShops(List<ShoppingCartShop> shoppingCartShops) {
		this.shoppingCartShops = shoppingCartShops;
	}


	/**
	 * The list is printed through its own toString, so the output for each shop depends on
	 * ShoppingCartShop's toString.
	 */
	@Override
	public String toString() {
		return "ShoppingCartMarket [marketID=" + marketID + ", marketName=" + marketName + ", shoppingCartShops="
				+ shoppingCartShops + "]";
	}
	
	
	
}
