/*
 * Pairs a generic list of items with a total_debt string.
 */
package com.weldetec.android.shopbuyer.vo;

import java.util.List;

public class ResultList<T> {

	private List<T> list;
	private String total_debt;

	public ResultList() {
		
	}

	/**
	 * The list is stored by reference. The parameter is named result but fills the list field.
	 */
	public ResultList(List<T> result,String total_debt) {
		this.list = result;
		this.total_debt = total_debt;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> result) {
		this.list = result;
	}

	public String getTotal_debt() {
		return total_debt;
	}

	public void setTotal_debt(String total_debt) {
		this.total_debt = total_debt;
	}
	
	
	
}
