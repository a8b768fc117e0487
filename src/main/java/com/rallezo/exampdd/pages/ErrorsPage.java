/*
 * Shows a swipeable review of wrongly answered questions, with one pager item per ticket/question
 * pair, a caption above naming the current pair and a navigation bar below. Refresh tears the view
 * tree down and rebuilds it for the current orientation, then returns the pager to the last
 * selected position, so the pager listeners must keep that position up to date. While the page is
 * built, an inventory query may run in the background and update the ad-free flag in Preferences.
 */
package com.rallezo.exampdd.pages;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Preferences;
import com.rallezo.exampdd.Question;
import com.rallezo.exampdd.SamplePagerAdapterLand;
import com.rallezo.exampdd.SamplePagerAdapterPort;
import com.rallezo.exampdd.util.IabHelper;
import com.rallezo.exampdd.util.IabResult;
import com.rallezo.exampdd.util.Inventory;
import com.rallezo.exampdd.util.Purchase;
import com.rallezo.exampdd.views.CaptionErrorsView;
import com.rallezo.exampdd.views.ProgressView;

import java.util.ArrayList;

public class ErrorsPage extends MyPage {
	protected static final String TAG = "ErrorsPage";
	int adHeight = 0;
    Question currentQuestion;
    ProgressView captionView;
    CaptionErrorsView bottomView;
    ViewPager viewPager;  
    /**
     * Each entry holds the ticket number at index 0 and the question number at index 1, and the
     * bottom bar's count is the size of this list.
     */
    private ArrayList<int[]> errors;
    /**
     * Last page selected in the pager, starting at 0, so that Refresh can put the rebuilt pager
     * back on the same error.
     */
    private int currentErrorPosition;   
    boolean showAllErrors;
    ExamPDDActivity mMainActivity;  
    
    public ErrorsPage(ExamPDDActivity examPDD, boolean showAllErrors, ArrayList<int[]> errors) {
		super(examPDD);
		mMainActivity = examPDD;
		if(showAllErrors)
			examPDD.appState = ExamPDDActivity.AppState.ALL_ERRORS_PAGE;
		else
			examPDD.appState = ExamPDDActivity.AppState.BILET_ERRORS_PAGE;
		
		this.errors = errors;
		this.showAllErrors = showAllErrors;
		try{
			// The query starts only when a billing helper exists and billing is supported, and any
			// exception is swallowed so a billing problem cannot stop the page from being built.
			if(mMainActivity.mHelper != null && Preferences.mIsBillingSupported)
				mMainActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
		}catch(Exception e1){}
		
		this.setKeepScreenOn(true); 	
	    LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    this.setLayoutParams(lllp);

	    this.setBackgroundColor(Color.WHITE);
	    this.setOrientation(LinearLayout.VERTICAL);
        
	    Refresh();
	}	  
	  
	/**
	 * Builds text such as "Билет 3 -  Вопрос 7" from the entry at position, so position must be a
	 * valid index into errors.
	 */
	private void SetCaption(int position){	       	      
		int biletNumber = errors.get(position)[0];
		int questionNumber = errors.get(position)[1];        
	    String captionText = "Билет "+String.valueOf(biletNumber)+" -  Вопрос "+ String.valueOf(questionNumber);	       
	    captionView.UpdateView(captionText);
	}
	
	private void UpdateBottomView(int position){		
		bottomView.UpdateView(position);
	}
	
	/**
	 * flagEndAsync is called first to mark the helper's async operation as finished. On success,
	 * the ad-free flag is set from whether the inventory holds a purchase of the full-version
	 * product; on failure the flag is left as it was.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener
    = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {
        	if(mMainActivity.mHelper != null){          
	            if (mMainActivity.mHelper != null) mMainActivity.mHelper.flagEndAsync();	
	            
	            if (result.isFailure()) {   	
	            }
	            else{              
	                Purchase premiumPurchase = inventory.getPurchase("com.rallezo.exampdd.fullversion");	                
	                boolean isPremium = (premiumPurchase != null);
	                Preferences.SetAdFree(isPremium);	               
	            }
        }
    }};	
	
	/**
	 * Steps back from the given entry, so the given number must be at least 1, because SetCaption
	 * reads errors at that index minus one.
	 */
	public void ShowPreviousError(int currentErrorNumber){
		viewPager.setCurrentItem(currentErrorNumber-1, true);
		SetCaption(currentErrorNumber-1);
		bottomView.UpdateView(currentErrorNumber-1);
	}
	
	/**
	 * One step forward, so the given number must be below errors.size() minus 1.
	 */
	public void ShowNextError(int currentErrorNumber){
		viewPager.setCurrentItem(currentErrorNumber+1, true);
		SetCaption(currentErrorNumber+1);
		bottomView.UpdateView(currentErrorNumber+1);
	}	
	
	public void ShowError(int currentErrorNumber){
		viewPager.setCurrentItem(currentErrorNumber, true);
		SetCaption(currentErrorNumber);
		bottomView.UpdateView(currentErrorNumber);
	}	
	
	/**
	 * Rebuilds from scratch, so it can run again without duplicating children. The ad height is
	 * read first because the portrait pager subtracts it and the landscape adapter receives it;
	 * with no ad loaded, adHeight keeps its last value.
	 */
	@Override
	public void Refresh(){
		    	
		this.removeAllViews();

		if(mMainActivity.IsAdLoaded())
			adHeight = mMainActivity.GetAdHeight(); 		
		
		if(Preferences.currentOrientation == Preferences.Orient.LAND)
			ShowLand();
		else
			ShowPort();
		// Both layouts caption entry 0 first, and this call then moves the pager and both bars to
		// the remembered position.
		ShowError(currentErrorPosition);
	}
	
	private void ShowLand(){
		// The pager gets the screen height minus the top caption and the bottom bar, e.g. 720 -
		// 2*60 = 600. The ad is not subtracted because it is overlaid on the pager inside the
		// frame.
		int viewPagerHeight = (int) (Preferences.screenHeight - Preferences.captionHeight*2);			
		captionView = new ProgressView(mMainActivity,false, Preferences.screenWidth, Preferences.captionHeight,"",0, Preferences.DEFAULT_TEXT_SIZE, Typeface.DEFAULT_BOLD);
	    this.addView(captionView);
	    SetCaption(0);

	    LinearLayout.LayoutParams lpFrame = new LinearLayout.LayoutParams((int)Preferences.screenWidth, viewPagerHeight);
	    FrameLayout flMain = new FrameLayout(mMainActivity);
	    flMain.setLayoutParams(lpFrame);
	    this.addView(flMain);
	    
	    SamplePagerAdapterLand pagerAdapter = new SamplePagerAdapterLand(mMainActivity, errors, adHeight);
	    viewPager = new ViewPager(mMainActivity);	    
	    viewPager.setLayoutParams(lpFrame);
	    viewPager.setAdapter(pagerAdapter);
	    flMain.addView(viewPager);
	    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) { }

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The pager's current item is read instead of the scroll arguments, so the caption
				// and bar follow whichever page is current during a swipe.
				int page = viewPager.getCurrentItem();
				SetCaption(page);
				UpdateBottomView(page);
			}

			@Override
			public void onPageSelected(int position) {
				currentErrorPosition = position;
			}});

	    // the ad sits in the bottom right corner over the pager
	    LinearLayout llAd = new LinearLayout(mMainActivity);
	    llAd.setLayoutParams(lpFrame);
	    llAd.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
	    flMain.addView(llAd); 
	    // Ad binding failures are ignored so the page still shows without an ad.
	    try{
	    	mMainActivity.BindAd(llAd);
	    }catch(Exception ex){}
	   	 
		bottomView = new CaptionErrorsView(mMainActivity,this, Preferences.screenWidth, Preferences.captionHeight,0, errors.size());			
	    this.addView(bottomView);	
	    
	}
	
	private void ShowPort(){
		// Here the ad height is also subtracted, e.g. 720 - 2*60 - 50 = 550. The ad is bound to
		// this vertical page itself, after the pager and before the bottom bar, instead of being
		// overlaid.
		int viewPagerHeight =  (int) (Preferences.screenHeight - Preferences.captionHeight*2)-adHeight;
		captionView = new ProgressView(mMainActivity,false, Preferences.screenWidth, Preferences.captionHeight,"",0, Preferences.DEFAULT_TEXT_SIZE, Typeface.DEFAULT_BOLD);
	    this.addView(captionView);
	    SetCaption(0);
	    
	    SamplePagerAdapterPort pagerAdapter = new SamplePagerAdapterPort(mMainActivity, errors);
	    viewPager = new ViewPager(mMainActivity);	    
	    viewPager.setLayoutParams(new LinearLayout.LayoutParams((int)Preferences.screenWidth, viewPagerHeight));
	    viewPager.setAdapter(pagerAdapter);
	    this.addView(viewPager);
	    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) { }

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				int page = viewPager.getCurrentItem();
				SetCaption(page);
				UpdateBottomView(page);
			}

			@Override
			public void onPageSelected(int position) {
				currentErrorPosition = position;
			}});
	      
	    try{
	    	mMainActivity.BindAd(this);
	    }catch(Exception e2){}
	    
		// Added last so the bar sits below the pager. It receives this page and the error count.
		bottomView = new CaptionErrorsView(mMainActivity,this, Preferences.screenWidth, Preferences.captionHeight,0, errors.size());			
	    this.addView(bottomView);
	}
	
}
