/* Stand-in for the ad library's Ad: what an AdListener is told about. */
package com.google.ads;

public interface Ad {
}
