/*
 * Stand-in for the analytics library's EasyTracker. No analytics server can be had here: each hit
 * is written to the Android log under the tag "EasyTracker" and nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
	static final String TAG = "EasyTracker";

	private static EasyTracker instance;
	private static Tracker tracker;

	public static EasyTracker getInstance() {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public static Tracker getTracker() {
		if (tracker == null) {
			tracker = new Tracker();
		}
		return tracker;
	}

	public void setContext(Context context) {
		Log.i(TAG, "context " + context.getPackageName());
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activity start " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activity stop " + activity.getClass().getName());
	}
}
