/*
 * Keeps fields under short keys and returns them with a caller's prefix, so "&pr1" with price
 * gives "&pr1pr".
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics' product (analytics service): keeps the fields set on it. */
public class Product {

	private final Map<String, String> map = new HashMap<String, String>();

	public Product setId(String id) {
		map.put("id", id);
		return this;
	}

	public Product setName(String name) {
		map.put("nm", name);
		return this;
	}

	public Product setCategory(String category) {
		map.put("ca", category);
		return this;
	}

	public Product setBrand(String brand) {
		map.put("br", brand);
		return this;
	}

	public Product setPrice(double price) {
		map.put("pr", Double.toString(price));
		return this;
	}

	public Product setQuantity(int quantity) {
		map.put("qt", Integer.toString(quantity));
		return this;
	}

	public Map<String, String> fields(String prefix) {
		Map<String, String> out = new HashMap<String, String>();
		for (Map.Entry<String, String> e : map.entrySet()) {
			out.put(prefix + e.getKey(), e.getValue());
		}
		return out;
	}
}
