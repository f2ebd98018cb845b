/*
 * Keeps the action and transaction fields under their keys; amounts are stored as Double.toString
 * text, so 2 gives "2.0".
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics' product action (analytics service): keeps the fields set on it. */
public class ProductAction {

	public static final String ACTION_PURCHASE = "purchase";

	private final Map<String, String> map = new HashMap<String, String>();

	public ProductAction(String action) {
		map.put("&pa", action);
	}

	public ProductAction setTransactionId(String id) {
		map.put("&ti", id);
		return this;
	}

	public ProductAction setTransactionAffiliation(String affiliation) {
		map.put("&ta", affiliation);
		return this;
	}

	public ProductAction setTransactionRevenue(double revenue) {
		map.put("&tr", Double.toString(revenue));
		return this;
	}

	public ProductAction setTransactionTax(double tax) {
		map.put("&tt", Double.toString(tax));
		return this;
	}

	public ProductAction setTransactionShipping(double shipping) {
		map.put("&ts", Double.toString(shipping));
		return this;
	}

	public Map<String, String> fields() {
		return new HashMap<String, String>(map);
	}
}
