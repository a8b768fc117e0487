/* Stand-in for the ad library's AdRequest: a request carries nothing here. */
package com.google.ads;

public class AdRequest {
	/**
	 * Only NO_FILL exists here, while the library's ErrorCode also has INVALID_REQUEST,
	 * NETWORK_ERROR and INTERNAL_ERROR.
	 */
	public enum ErrorCode {
		NO_FILL
	}
}
