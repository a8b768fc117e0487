/*
 * Builds landscape pages for a ViewPager, one per [ticket, question] pair in mErrors. Each page is
 * a row of two half-width columns. The left column holds an optional image above the question
 * text, whose size SetQuestionTextSize shrinks until it fits. The right column is a scroll view
 * holding the correct answer and the comment. All sizes come from the static screen fields in
 * Preferences, so those must be set before pages are built, and mAdHeight adds bottom padding to
 * leave room for an ad band.
 */
package com.rallezo.exampdd;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class SamplePagerAdapterLand extends PagerAdapter {
	/**
	 * Holds the last position built, which can be a neighbouring page, because ViewPager builds
	 * pages next to the visible one ahead of time.
	 */
	int currentErrorPosition = 0;
	int mAdHeight = 0;

	ArrayList<int[]> mErrors;
	ExamPDDActivity mMainActivity;
	float questiontextSize;

	public SamplePagerAdapterLand(ExamPDDActivity mainActivity,
			ArrayList<int[]> errors, int adHeight) {
		this.mMainActivity = mainActivity;
		this.mErrors = errors;
		mAdHeight = adHeight;
	}

	@Override
	public int getCount() {
		return mErrors.size();
	}

	@Override
	public Object instantiateItem(View collection, int errorPosition) {
		// Each entry holds the ticket number at [0] and the question number at [1].
		int biletNumber = mErrors.get(errorPosition)[0];
		int questionNumber = mErrors.get(errorPosition)[1];

		Question currentQuestion = Questions.GetQuestion(mMainActivity.currentCategory, biletNumber, questionNumber);
		currentErrorPosition = errorPosition;

		// The page height leaves out two caption strips. With screenHeight 480 and captionHeight
		// 48, the page is 384 tall.
		float mainHeight = Preferences.screenHeight - 2 * Preferences.captionHeight;
		float colWidth = Preferences.screenWidth / 2;

		ViewPager.LayoutParams lpRow = new ViewPager.LayoutParams();
		lpRow.width = (int)Preferences.screenWidth;
		lpRow.height = (int)mainHeight;

		LinearLayout llRow = new LinearLayout(mMainActivity);
		llRow.setLayoutParams(lpRow);
		llRow.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout llCol1 = new LinearLayout(mMainActivity);
		Helper.FormatLinearLayout(llCol1, colWidth, mainHeight, LinearLayout.VERTICAL);
		llCol1.setGravity(Gravity.TOP);
		llRow.addView(llCol1);

		ImageView iv = new ImageView(mMainActivity);
		float imageHeight = 0;

		if (currentQuestion.hasImage) {
			// The image is 3/8 of the column width tall: a 400-wide column gives a height of 150.
			imageHeight = (colWidth / 8 * 3);
			int resid = mMainActivity.getResources().getIdentifier(
					currentQuestion.ImageResourceString, null, null);
			iv.setImageResource(resid);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams((int)colWidth, (int)imageHeight);
			iv.setLayoutParams(ilp);

			llCol1.addView(iv);
		}

		// The question text gets whatever height the image leaves, or the whole page height when
		// there is no image.
		float questionHeight = mainHeight - imageHeight;
		LinearLayout.LayoutParams lpQuestion = new LinearLayout.LayoutParams((int)colWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpQuestion.weight = 1;

		SetQuestionTextSize(questionHeight, currentQuestion.questionString);

		TextView twQuestion = new TextView(mMainActivity);
		twQuestion.setBackgroundColor(Color.rgb(0, 50, 50));
		twQuestion.setPadding(Preferences.padding, Preferences.padding * 2, Preferences.padding, Preferences.padding * 2 + mAdHeight);
		twQuestion.setTextColor(Color.WHITE);
		twQuestion.setGravity(Gravity.CENTER);
		twQuestion.setTextSize(questiontextSize);
		twQuestion.setLayoutParams(lpQuestion);
		twQuestion.setText(currentQuestion.questionString);
		llCol1.addView(twQuestion);

		ScrollView sv = new ScrollView(mMainActivity);
		LinearLayout.LayoutParams svlp = new LinearLayout.LayoutParams((int)colWidth, (int)mainHeight);
		svlp.weight = 1;
		sv.setLayoutParams(svlp);

		llRow.addView(sv);

		LinearLayout bodyLayout = new LinearLayout(mMainActivity);
		bodyLayout.setLayoutParams(svlp);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);

		sv.addView(bodyLayout);

		TextView twAnswer = new TextView(mMainActivity);
		twAnswer.setBackgroundColor(Color.rgb(128, 255, 128));
		twAnswer.setPadding(Preferences.padding, Preferences.padding, Preferences.padding, Preferences.padding);
		twAnswer.setTextColor(Color.BLACK);
		twAnswer.setGravity(Gravity.CENTER);
		twAnswer.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
		twAnswer.setWidth((int)colWidth);
		// correctAnswerNumber is 1-based, so answer 2 is at list index 1.
		twAnswer.setText(currentQuestion.answers.get(currentQuestion.correctAnswerNumber - 1));
		// A height spec of 0 means UNSPECIFIED, so the measured height is the text's natural
		// height at the width fixed by setWidth.
		twAnswer.measure((int)(colWidth), 0);
		float answerHeight = twAnswer.getMeasuredHeight();

		TextView twComment = new TextView(mMainActivity);
		twComment.setPadding(Preferences.padding, Preferences.padding, Preferences.padding, Preferences.padding + mAdHeight);
		twComment.setWidth((int)colWidth);
		twComment.setMovementMethod(LinkMovementMethod.getInstance());
		twComment.setText(Helper.GetUrlStringBuilder(mMainActivity, currentQuestion));
		twComment.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
		twComment.setTextColor(Color.BLACK);
		twComment.setGravity(Gravity.CENTER);
		twComment.measure((int)(colWidth), 0);
		float commentHeight = twComment.getMeasuredHeight();

		// When both views fit, their heights are scaled in proportion to fill the page. Answer 100
		// and comment 200 on a 600 page become 200 and 400. Otherwise both keep their natural
		// heights and the scroll view scrolls.
		if (answerHeight + commentHeight < mainHeight) {
			twComment.setHeight((int) ((commentHeight / (commentHeight + answerHeight)) * mainHeight));
			twAnswer.setHeight((int) ((answerHeight / (commentHeight + answerHeight)) * mainHeight));
		}

		bodyLayout.addView(twAnswer);
		bodyLayout.addView(twComment);

		((ViewPager) collection).addView(llRow, 0);
		return llRow;
	}

	// Shrinks the question text until it fits into the given height
	private void SetQuestionTextSize(float restHeight, String questionString) {
		// Starts again from DEFAULT_TEXT_SIZE on every call, so no size carries over between
		// pages. Each pass that does not fit lowers it by 0.25, down to 0.25 at the least: where
		// the padding alone is taller than restHeight, no size fits.
		questiontextSize = Preferences.DEFAULT_TEXT_SIZE;
		boolean next;
		do {
			// Each pass measures a throwaway TextView styled and padded like twQuestion in
			// instantiateItem, so the measured height matches the view that is actually shown.
			TextView twQuestion = new TextView(mMainActivity);
			twQuestion.setBackgroundColor(Color.rgb(0, 50, 50));
			twQuestion
			.setPadding(Preferences.padding, Preferences.padding * 2, Preferences.padding, Preferences.padding * 2 + mAdHeight);
			twQuestion.setTextColor(Color.WHITE);
			twQuestion.setGravity(Gravity.CENTER);
			twQuestion.setTextSize(questiontextSize);
			// Half the screen width, the same as colWidth in instantiateItem, so lines wrap as
			// they will on the page.
			twQuestion.setWidth((int) (Preferences.screenWidth / 2));
			twQuestion.setText(questionString);
			twQuestion.measure((int) (Preferences.screenWidth), 0);
			next = twQuestion.getMeasuredHeight() > restHeight && questiontextSize > 0.25f;
			if (next)
				questiontextSize -= 0.25f;
		} while (next);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned for each page is its own root view, so identity of the two is
		// enough.
		return view.equals(object);
	}

	/**
	 * Removes the row view that instantiateItem added and returned for this position.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
