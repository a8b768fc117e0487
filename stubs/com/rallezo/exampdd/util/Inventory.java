/* Stand-in for the in-app billing helper's inventory: the purchases the store reports, by SKU. */
package com.rallezo.exampdd.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds purchases only, while the library's Inventory also holds SKU details.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
