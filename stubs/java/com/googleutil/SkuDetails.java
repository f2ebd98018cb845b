package com.googleutil;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Google Play's sku details (billing service), read from their JSON. */
public class SkuDetails {

	private final JSONObject json;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		json = new JSONObject(jsonSkuDetails);
	}

	public String getCurrency() {
		return json.optString("price_currency_code");
	}

	public String getPrice() {
		return json.optString("price");
	}
}
