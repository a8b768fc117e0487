/*
 * Stand-in for the ad library's AdView. No ad server can be had: the banner is a plain box of the
 * banner's size with the word "Реклама", and loadAd tells its listener onReceiveAd on the main
 * thread.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams((int) (size.width * density), (int) (size.height * density)));
		setBackgroundColor(Color.rgb(255, 236, 139));
		setTextColor(Color.BLACK);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		setGravity(Gravity.CENTER);
		setText("Реклама");
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * The request and ad unit id are ignored and onFailedToReceiveAd is never called, while the
	 * library's AdView can report a failure.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}
}
