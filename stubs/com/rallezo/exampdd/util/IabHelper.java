/*
 * Stand-in for the in-app billing helper. No store can be had here, so it answers unpaid: setup
 * succeeds, the inventory holds no purchase and a purchase flow ends in a failure. Only a test's own
 * call to SetPurchaseForTests puts a purchase in the inventory and lets the purchase flow succeed.
 * Every answer comes on the main thread, after the call returns, as the store's would.
 */
package com.rallezo.exampdd.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	private static String purchasedSku;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** For tests alone: the SKU the store then reports as bought, or null for none. */
	public static void SetPurchaseForTests(String sku) {
		purchasedSku = sku;
	}

	/**
	 * The context and key are ignored, while the library's helper keeps the key to verify purchase
	 * signatures.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(true));
			}
		});
	}

	/** Nothing stays in progress in this stand-in, so there is nothing to end. */
	public void flagEndAsync() {
	}

	/**
	 * No check is made that setup finished, while the library's helper throws
	 * IllegalStateException when called before setup succeeds.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		if (purchasedSku != null) {
			inventory.addPurchase(new Purchase(purchasedSku));
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(true), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		final boolean bought = sku.equals(purchasedSku);
		handler.post(new Runnable() {
			public void run() {
				if (bought) {
					listener.onIabPurchaseFinished(new IabResult(true), new Purchase(sku));
				} else {
					listener.onIabPurchaseFinished(new IabResult(false), null);
				}
			}
		});
	}
}
