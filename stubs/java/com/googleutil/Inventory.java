package com.googleutil;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the billing helper's inventory (billing service): owned, unconsumed purchases by sku. */
public class Inventory {

	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
