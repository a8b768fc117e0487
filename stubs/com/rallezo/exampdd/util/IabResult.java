/* Stand-in for the in-app billing helper's result of one billing call. */
package com.rallezo.exampdd.util;

public class IabResult {
	private final boolean success;

	/**
	 * Holds only success, without the library's response code and message.
	 */
	IabResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
