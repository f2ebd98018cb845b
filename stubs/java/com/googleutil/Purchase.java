package com.googleutil;

/** Stand-in for a Google Play purchase (billing service): package, sku and purchase token. */
public class Purchase {

	private final String packageName;
	private final String sku;
	private final String token;

	public Purchase(String packageName, String sku, String token) {
		this.packageName = packageName;
		this.sku = sku;
		this.token = token;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "Purchase " + sku + " " + token;
	}
}
