/* Stand-in for the in-app billing helper's record of one bought item. */
package com.rallezo.exampdd.util;

public class Purchase {
	private final String sku;

	/**
	 * Carries only the SKU, while the library's Purchase also has a token and signature.
	 */
	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
