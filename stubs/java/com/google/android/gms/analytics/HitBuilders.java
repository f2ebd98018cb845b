/*
 * Builds hits as maps keyed by field name, starting with the hit type under "&t"; products are
 * numbered from 1, as "&pr1", "&pr2".
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics' hit builders (analytics service): each builds a map of fields. */
public class HitBuilders {

	public static class EventBuilder {
		private final Map<String, String> map = new HashMap<String, String>();

		public EventBuilder() {
			map.put("&t", "event");
		}

		public EventBuilder setCustomDimension(int index, String dimension) {
			map.put("&cd" + index, dimension);
			return this;
		}

		public EventBuilder setValue(long value) {
			map.put("&ev", Long.toString(value));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(map);
		}
	}

	public static class ScreenViewBuilder {
		private final Map<String, String> map = new HashMap<String, String>();
		private int products;

		public ScreenViewBuilder() {
			map.put("&t", "screenview");
		}

		public ScreenViewBuilder addProduct(Product product) {
			products++;
			map.putAll(product.fields("&pr" + products));
			return this;
		}

		public ScreenViewBuilder setProductAction(ProductAction action) {
			map.putAll(action.fields());
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(map);
		}
	}
}
