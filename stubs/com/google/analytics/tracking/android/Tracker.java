/*
 * Stand-in for the analytics library's Tracker: the campaign and each event go to the Android log
 * under the tag "EasyTracker"; nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void setCampaign(String campaign) {
		Log.i(EasyTracker.TAG, "campaign " + campaign);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(EasyTracker.TAG, "event " + category + " / " + action + " / " + label + " / " + value);
	}
}
