/*
 * Navigation bar for stepping through errors: a previous arrow, a ProgressView with "position+1 из
 * total" text and a progress value, and a next arrow, splitting the width 1:2:1. Arrow clicks pass
 * the current position to ErrorsPage.ShowPreviousError or ShowNextError. On the last error the
 * next arrow calls the activity's BackButtonPressed instead. The clicks never change
 * currentErrorPosition; UpdateView must be called with the new position so the caption and
 * previous-arrow state follow.
 */
package com.rallezo.exampdd.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.ExamPDDActivity.ArrowType;
import com.rallezo.exampdd.Helper;
import com.rallezo.exampdd.Preferences;
import com.rallezo.exampdd.R;
import com.rallezo.exampdd.pages.ErrorsPage;

public class CaptionErrorsView extends LinearLayout {
	
	private ErrorsPage errorsPage;	
	private int currentErrorPosition;
	private int totalErrorsCount;
	private ExamPDDActivity examPDD;
	
	float captionHeight;
	float captionWidth;
	
	ArrowType avPreviousArrowType;
	NextErrorView avPrevious;
	ProgressView twCaption;
	ArrowType avNextArrowType;
	NextErrorView avNext;
	private boolean blockTread=false;

	public CaptionErrorsView(Context context) {
		super(context);
	}

	public CaptionErrorsView(ExamPDDActivity examPDD, ErrorsPage errorsPage, float captionWidth, float captionHeight, int currentErrorNumber, int totalErrorsCount){		
		
		super(examPDD);
		this.errorsPage = errorsPage;
		this.currentErrorPosition = currentErrorNumber;
		
		this.examPDD = examPDD;
		this.totalErrorsCount = totalErrorsCount;
		this.captionHeight = captionHeight;
		this.captionWidth = captionWidth;
		
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams((int) captionWidth, (int) captionHeight);
		this.setLayoutParams(lllp);

		this.setOrientation(LinearLayout.HORIZONTAL);
		
		// For a 480 px bar each arrow cell is 120 px wide and the caption gets the 240 px between
		// them.
		float cellWidth = captionWidth/4;
		
		final float captionTextSize = Preferences.DEFAULT_TEXT_SIZE;

		// The first error shows an EMPTY previous arrow, which the click listener ignores.
		if (currentErrorNumber == 0)
			avPreviousArrowType = ArrowType.EMPTY;
		else
			avPreviousArrowType = ArrowType.LEFT;

		avPrevious = new NextErrorView(this.examPDD, cellWidth, captionHeight, avPreviousArrowType,this.examPDD.getResources().getColor(R.color.color_selectedBackground));		
		
		avPrevious.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reads the field, not the constructor value, so arrow changes made in UpdateView
				// also change what a tap does.
				if (avPreviousArrowType!=ArrowType.EMPTY)
						PreviousSelected();			
			}
		});

		this.addView(avPrevious);
		

		// The position is zero-based and shown one-based: position 2 of 10 reads "3 из 10".
		String captionText=(currentErrorNumber+1) + " из " + totalErrorsCount;
		float progress=Helper.GetProgress(currentErrorNumber, totalErrorsCount);
		twCaption=new ProgressView(this.examPDD,false,cellWidth*2,captionHeight,captionText, progress, captionTextSize,Typeface.DEFAULT_BOLD);
		this.addView(twCaption);	
		
		// The next arrow stays RIGHT on every error, including the last, where a tap leaves the
		// page.
		avNextArrowType=ArrowType.RIGHT;
		avNext = new NextErrorView(this.examPDD, cellWidth, captionHeight, avNextArrowType,this.examPDD.getResources().getColor(R.color.color_selectedBackground));
				
		avNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				NextSelected();				
			}
		});
		
		this.addView(avNext);		
	}
	
	/**
	 * The flag is set only for the duration of the call. Java monitors are reentrant, so a nested
	 * call from inside ShowPreviousError on the same thread sees the flag and returns without
	 * acting.
	 */
	private synchronized void PreviousSelected() {
		if (!blockTread) {
			blockTread=true;
			
			avPrevious.SetAnswer();
			
			avPrevious.SetNormalBackground();			
			errorsPage.ShowPreviousError(currentErrorPosition);
			blockTread=false;
		}
	}
	
	/**
	 * The same reentrancy guard as PreviousSelected. The flag is cleared after either branch, so
	 * the next tap is handled normally.
	 */
	private synchronized void NextSelected() {
		if (!blockTread) {
			blockTread=true;
			avNext.SetAnswer();
			// on the last error the "next" arrow leaves the errors page
			if (currentErrorPosition==totalErrorsCount-1)			
				examPDD.BackButtonPressed();
			else
			{
				avNext.SetNormalBackground();
				errorsPage.ShowNextError(currentErrorPosition);
			}
			blockTread=false;
		}
	}

	/**
	 * Must follow each ShowPreviousError or ShowNextError so clicks report the new position. Only
	 * the caption text and the previous arrow are refreshed; the next arrow is left as it is.
	 */
	public void UpdateView(int position) {
		
		currentErrorPosition=position;
		
		String captionText=(currentErrorPosition+1)+ " из " +totalErrorsCount ;
		twCaption.UpdateView(captionText);		
		
		if (currentErrorPosition==0)
			avPreviousArrowType=ArrowType.EMPTY;
		else
			avPreviousArrowType=ArrowType.LEFT;
		
		avPrevious.SetArrowType(avPreviousArrowType);
		
		invalidate();
	}
	
}
