/*
 * Shows an empty full-screen layout whose measure pass writes the display and view sizes,
 * orientation, density scales, paddings and text sizes into static fields of Preferences and
 * Helper, which other pages size themselves from. When window focus changes, it hands over to the
 * activity's main page. The two static helpers search for the largest text size at which a string
 * fits a given width or height.
 */
package com.rallezo.exampdd.pages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Helper;
import com.rallezo.exampdd.Preferences;

public class LoaderPage extends LinearLayout {
	
	private ExamPDDActivity examPDD;
	
	public LoaderPage(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor sets examPDD, so ShowView and the callbacks need a page built this
	 * way.
	 */
	public LoaderPage(ExamPDDActivity examPDDp){
		super(examPDDp);
		examPDD = examPDDp;
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);   
		this.setLayoutParams(lllp);
	}	
	
	public void ShowView(){
		examPDD.setContentView(this);
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {		
		examPDD.ShowMainPage();
	}	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {	
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		examPDD.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		Preferences.dpiX = displaymetrics.xdpi;
		Preferences.dpiY = displaymetrics.ydpi;
		// Density relative to the 160 dpi baseline, e.g. 2.0 on a 320 dpi screen.
		Helper.dpiDiffX = displaymetrics.xdpi/160;
		Helper.dpiDiffY = displaymetrics.ydpi/160;
		int displayWidth = displaymetrics.widthPixels;
		int displayHeight = displaymetrics.heightPixels;
		
		if(displayWidth > displayHeight){	
			Preferences.minSize = displayHeight;
			Preferences.maxSize = displayWidth;
		}
		else{	
			Preferences.minSize = displayWidth;
			Preferences.maxSize = displayHeight;
		}			
		float dpHeight;
		// These are this view's measured size, which can be smaller than the display. minSize and
		// maxSize, by contrast, are the display's short and long sides.
		Preferences.screenWidth = getMeasuredWidth();		
		Preferences.screenHeight = getMeasuredHeight();					
		Preferences.padding = (int)(Preferences.maxSize*0.02f);
		
		// titleSize is the part of the display this view does not cover. For a 1280x720 display
		// and a 1280x670 landscape view, maxSize is not above the width, so titleSize is 720 - 670
		// = 50.
		if(Preferences.screenWidth > Preferences.screenHeight){
			Preferences.currentOrientation =  Preferences.Orient.LAND;
			if(Preferences.maxSize > Preferences.screenWidth)
				Preferences.titleSize = Preferences.maxSize - Preferences.screenWidth;
			else
				Preferences.titleSize = Preferences.minSize - Preferences.screenHeight;
			// dpHeight is the view's long side in dp: 1280 px at 320 dpi gives 1280*0.5 = 640 dp.
			// The 16 and 18 dp button margin and padding become 32 and 36 px.
			float dpDiff = 160f/Preferences.dpiX;
			dpHeight = Preferences.screenWidth*dpDiff;
			Preferences.BUTTON_PREF_MARGIN = (int)(16/dpDiff);
			Preferences.BUTTON_PREF_PADDING = (int)(18/dpDiff);
		}
		else{
			Preferences.currentOrientation =  Preferences.Orient.PORT;
			
			if(Preferences.minSize > Preferences.screenHeight)
				Preferences.titleSize = Preferences.minSize - Preferences.screenWidth;
			else
				Preferences.titleSize = Preferences.maxSize - Preferences.screenHeight;
			
			float dpDiff = 160f/Preferences.dpiY;
			dpHeight = Preferences.screenHeight*dpDiff;
			Preferences.BUTTON_PREF_MARGIN = (int)(16/dpDiff);
			Preferences.BUTTON_PREF_PADDING = (int)(18/dpDiff);
		}     
		
		Preferences.SetCaptionSize();     
		// Menu items are 30% of the short side high and that height divided by 1.4 wide. Item text
		// must fit 80% of the item width, and the title text 5% of the short side in height.
		float cw = Preferences.minSize*0.6f;
		Preferences.menuItemHeight=cw/2f;
		Preferences.menuItemWidth=Preferences.menuItemHeight/1.4f;
		Preferences.MENU_ITEM_TEXT_SIZE = GetLetterTextSizeByWidth(examPDD, (int)(Preferences.menuItemWidth*0.8f),"Настройки");
		Preferences.MENU_TITLE_TEXT_SIZE = GetLetterTextSizeByHeight(examPDD, (int)(Preferences.minSize*0.1f*0.5f),"ЭКЗАМЕН ПДД");
		
		// text sizes are chosen by the screen's long side in dp
		if (dpHeight>=960){
			Preferences.DEFAULT_TEXT_SIZE=26f;
			Preferences.THEME_TEXT_SIZE=22f;
		}
		else if (dpHeight>=640){
			Preferences.DEFAULT_TEXT_SIZE=20f;
			Preferences.THEME_TEXT_SIZE=19f;
		}
		else if (dpHeight>=470){
			Preferences.DEFAULT_TEXT_SIZE=16f;
			Preferences.THEME_TEXT_SIZE=12f;
		}
		else{
			Preferences.DEFAULT_TEXT_SIZE=14f;
			Preferences.THEME_TEXT_SIZE=12f;
		}
	}
	
	/**
	 * Steps the size up from 1 in 0.1 increments until the text's bounds exceed the limit, then
	 * returns the last size that fit, or 0.9 if even size 1 is too wide. The loop ends only once
	 * the bounds grow past the limit.
	 */
	public static float GetLetterTextSizeByWidth(Context mContext, int maxTextWidth, String text){
		float textSize = 1f;		
		while(true){ 
		    Paint paintWhite = new Paint();
		    paintWhite.setColor(Color.WHITE);
		    paintWhite.setTextSize(textSize);
		    paintWhite.setTypeface(Typeface.DEFAULT_BOLD);
		    paintWhite.setTextAlign(Paint.Align.CENTER);
		    paintWhite.setAntiAlias(true);
		    Rect bounds = new Rect();
		    paintWhite.getTextBounds(text, 0, text.length(), bounds);
		    int wl = bounds.width();		    
		    if(wl > maxTextWidth)
		    	return textSize-0.1f;
		    textSize+=0.1f;
		}  
	}
	
	/**
	 * Same search as GetLetterTextSizeByWidth, but measured against the height of the text's
	 * bounding box.
	 */
	public static float GetLetterTextSizeByHeight(Context mContext, int maxTextHeight, String text){
		float textSize = 1f;		
		while(true){ 
		    Paint paintWhite = new Paint();
		    paintWhite.setColor(Color.WHITE);
		    paintWhite.setTextSize(textSize);
		    paintWhite.setTypeface(Typeface.DEFAULT_BOLD);
		    paintWhite.setTextAlign(Paint.Align.CENTER);
		    paintWhite.setAntiAlias(true);
		    Rect bounds = new Rect();
		    paintWhite.getTextBounds(text, 0, text.length(), bounds);
		    int wl = bounds.height();		    
		    if(wl > maxTextHeight)
		    	return textSize-0.1f;
		    textSize+=0.1f;
		}  
	}
}
