/*
 * Holds an order confirmation: a market ID, a freight value and a delivery ID as strings, plus a
 * list of Seller entries that each carry their own Product2 lines. Fields are set either through
 * the four-argument constructor or through the no-argument constructor and setters, and toString
 * prints all four fields.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

public class ConfirmOrder {

	private String marketID;
	private String freight;
	private String deliveryID;
	/**
	 * The list is stored by reference, so later changes the caller makes to it show through
	 * getSeller.
	 */
	private List<Seller> seller;
	public String getMarketID() {
		return marketID;
	}
	public void setMarketID(String marketID) {
		this.marketID = marketID;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getDeliveryID() {
		return deliveryID;
	}
	public void setDeliveryID(String deliveryID) {
		this.deliveryID = deliveryID;
	}
	public List<Seller> getSeller() {
		return seller;
	}
	public void setSeller(List<Seller> seller) {
		this.seller = seller;
	}
	
	@Override
	public String toString() {
		return "ConfirmOrder [marketID=" + marketID + ", freight=" + freight + ", deliveryID=" + deliveryID
				+ ", seller=" + seller + "]";
	}
	public ConfirmOrder(String marketID, String freight, String deliveryID, List<Seller> seller) {
		super();
		this.marketID = marketID;
		this.freight = freight;
		this.deliveryID = deliveryID;
		this.seller = seller;
	}
	
	public ConfirmOrder() {
		super();
	}
	
	
}
