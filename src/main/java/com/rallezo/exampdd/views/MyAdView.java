/*
 * A fixed-height banner container. It builds an AdMob banner, starts loading it at construction,
 * and tracks through the listener whether an ad is currently received. Bind moves the container
 * into a given LinearLayout only after an ad has loaded, detaching it from any current parent
 * first. Disable removes the banner from the container.
 */
package com.rallezo.exampdd.views;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Helper;

public class MyAdView extends LinearLayout {

	private final String TAG = "MyAdView";

	/**
	 * Static, so every instance shares it and the last constructor to run sets it; GetHeight
	 * returns this shared value.
	 */
	static int layoutHeight = 0;

	private boolean isLoaded=false;
	
	private AdView adView;
	private AdRequest adRequest;	

	public MyAdView(ExamPDDActivity mainActivity) {		
		super(mainActivity);

		// 52 dp converted to pixels; the container's layout height and minimum height both use it.
		layoutHeight = (int) Helper.DpToPixel(mainActivity, 52.0f);		

		LinearLayout.LayoutParams lpLLAd = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				layoutHeight);
		
		this.setMinimumHeight(layoutHeight);
		
		this.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
		
		this.setLayoutParams(lpLLAd);		

		adView = new AdView(mainActivity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.setVerticalScrollBarEnabled(false);

		adRequest = new AdRequest();

		adView.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad arg0) {
				Loaded();
			}

			@Override
			public void onPresentScreen(Ad arg0) {
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
				// Leaving the app through the ad counts as not loaded, as does a failed request,
				// so Bind does nothing until onReceiveAd fires again.
				UnLoaded();
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				UnLoaded();
			}

			@Override
			public void onDismissScreen(Ad arg0) {
			}
		});

		adView.loadAd(adRequest);
		this.addView(adView);
	}

	public int GetHeight() {
		return layoutHeight;
	}

	public boolean IsLoaded() {
		return isLoaded;
	}

	public void Loaded() {
		isLoaded = true;
	}

	public void UnLoaded() {
		isLoaded = false;
	}

	public void Disable() {
		this.removeAllViews();
	}

	private void UnBind() {
		// A View can have only one parent and addView throws when the child already has one, so
		// the container is first removed from its current layout.
		View parent = (View)this.getParent();
		if (parent != null) {
			((LinearLayout) parent).removeView(this);
		}
	}

	public void Bind(LinearLayout llMain) {
		// Before any ad arrives, and after a failure or after leaving the app through the ad, the
		// call leaves every layout unchanged.
		if (IsLoaded()) {
			UnBind();
			llMain.addView(this);
		}
	}

}
