/*
 * Builds portrait pages for a ViewPager, one per [ticket, question] pair in mErrors. Each page is
 * a grey, full-width container as tall as the screen minus two caption strips. It holds a white
 * scroll view built by Helper.GetErrorScrollView for the looked-up question. Sizes come from the
 * Preferences screen fields, so those must be set first.
 */
package com.rallezo.exampdd;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class SamplePagerAdapterPort extends PagerAdapter {

	public SamplePagerAdapterPort(ExamPDDActivity mainActivity, ArrayList<int[]> errors) {
		this.examPDD = mainActivity;
		this.mErrors = errors;
	}
	
	/**
	 * Holds the last position built, which can be a neighbouring page that the pager prepares
	 * ahead of the visible one.
	 */
	int currentErrorPosition = 0;
	ArrayList<int[]> mErrors;
	ExamPDDActivity examPDD;

	@Override
	public int getCount() {
		return mErrors.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View collection, int displayingPosition) {
		LinearLayout llMain = new LinearLayout(examPDD);
		float mainHeight = Preferences.screenHeight - 2 * Preferences.captionHeight;
		float colWidth = Preferences.screenWidth / 2;
		ViewPager.LayoutParams lllp = new ViewPager.LayoutParams();
		lllp.width = (int)Preferences.screenWidth;
		lllp.height = (int)mainHeight;
		llMain.setLayoutParams(lllp);
		llMain.setBackgroundColor(Color.GRAY);
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.setGravity(Gravity.CENTER_HORIZONTAL);

		// Each entry holds the ticket number at [0] and the question number at [1].
		int biletNumber = mErrors.get(displayingPosition)[0];
		int questionNumber = mErrors.get(displayingPosition)[1];

		Question currentQuestion = Questions.GetQuestion(examPDD.currentCategory, biletNumber, questionNumber);
		currentErrorPosition = displayingPosition;
		// The scroll view is 2 pixels narrower than the screen and centred, which leaves a 1-pixel
		// grey edge on each side.
		ScrollView sv = Helper.GetErrorScrollView(examPDD, currentQuestion, Preferences.screenWidth - 2, Preferences.screenHeight - 2 * Preferences.captionHeight);
		sv.setBackgroundColor(Color.WHITE);
		llMain.addView(sv);

		((ViewPager) collection).addView(llMain, 0);
		return llMain;
	}

	/**
	 * Removes the container view that instantiateItem added and returned.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
