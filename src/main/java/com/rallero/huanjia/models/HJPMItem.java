package com.rallero.huanjia.models;

/**
 * One payment method in the pay screen's list. The setters chain.
 */
public class HJPMItem {

	private int itemId;
	private String PMId;
	private String PMName;
	private String currency;

	public HJPMItem setItemId(int itemId) {
		this.itemId = itemId;
		return this;
	}

	public String getPMId() {
		return PMId;
	}

	public HJPMItem setPMId(String PMId) {
		this.PMId = PMId;
		return this;
	}

	public String getPMName() {
		return PMName;
	}

	public HJPMItem setPMName(String PMName) {
		this.PMName = PMName;
		return this;
	}

	/** Null unless a method has its own currency. */
	public String getCurrency() {
		return currency;
	}
}
