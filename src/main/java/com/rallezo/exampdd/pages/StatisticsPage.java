/*
 * Builds the results screen shown after a test run. The constructor reads a stored answer value
 * for each question, counts correct and incorrect ones, collects the wrong ones, and works out how
 * many navigation items the bottom row will hold. Refresh then rebuilds every child view through
 * ShowLand or ShowPort, chosen by the current orientation; both methods read the same counts, so
 * those counts must be set before Refresh runs. The constructor also starts an asynchronous
 * billing inventory query, and its listener updates the ad-free flag in Preferences when the query
 * finishes.
 */
package com.rallezo.exampdd.pages;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Helper;
import com.rallezo.exampdd.PrefLoader;
import com.rallezo.exampdd.Preferences;
import com.rallezo.exampdd.R;
import com.rallezo.exampdd.util.IabHelper;
import com.rallezo.exampdd.util.IabResult;
import com.rallezo.exampdd.util.Inventory;
import com.rallezo.exampdd.util.Purchase;
import com.rallezo.exampdd.views.MainMenuItemView;
import com.rallezo.exampdd.views.PercentsView;

import java.util.ArrayList;

public class StatisticsPage extends MyPage {

	private ExamPDDActivity examPDD;
	protected static final String TAG = "StatisticsPage";
	/**
	 * Each entry's first two elements are the ticket number and the question key used to look up
	 * the stored answer. The list must not be empty, because the constructor reads the first entry
	 * to get biletNumber.
	 */
	ArrayList<int[]> questions;
	ArrayList<int[]> errors;
	/**
	 * Number of menu items placed in the bottom row. Both layouts divide the screen width by this
	 * value and use it to spread the margins evenly.
	 */
	int linksCount = 1;
	int correctAnswersCount = 0;
	int incorrectAnswersCount = 0;
	private int nextBiletNumber;
	private int biletNumber;

	public StatisticsPage(ExamPDDActivity parent, ArrayList<int[]> questions) {
		super(parent);
		this.examPDD = parent;
		this.questions = questions;

		examPDD.appState = ExamPDDActivity.AppState.QUESTIONS_END_PAGE;

		// The query is wrapped so that any exception from the billing helper is swallowed. The
		// results page is still built when billing fails.
		try {
			if (examPDD.mHelper != null && Preferences.mIsBillingSupported) {
				examPDD.mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		} catch (Exception ignored) {
		}

		correctAnswersCount = 0;
		incorrectAnswersCount = 0;
		// This throws if questions is empty. It also means the whole run is treated as belonging
		// to the first question's ticket, which matters only in BILET mode.
		biletNumber = questions.get(0)[0];

		errors = new ArrayList<int[]>();
		for (int i = 0; i < questions.size(); i++) {
			int[] bilQ = questions.get(i);
			// The default is 0, so a question with no stored value counts as incorrect. Only a
			// stored value of exactly 1 counts as correct.
			int answer = PrefLoader.GetInt(examPDD.currentCategory, bilQ[0], bilQ[1], 0);

			if (answer == 1) {
				correctAnswersCount++;
			} else {
				incorrectAnswersCount++;
				// Only the ticket and question keys are copied. This list is what the Errors item
				// later hands to ErrorsPage.
				errors.add(new int[] { bilQ[0], bilQ[1] });
			}
		}

		// linksCount must match the items that ShowLand and ShowPort actually add. For example,
		// BILET mode with a next ticket and three errors gives 2 + 1 = 3 items (Tickets, next
		// ticket, Errors). EXAMEN mode with no errors gives 1 item.
		linksCount = 1;
		if (examPDD.testMode == ExamPDDActivity.Modes.BILET) {
          // A return value of 0 is treated as "no next ticket". The same value suppresses the
          // extra item and disables its click action.
          nextBiletNumber = examPDD.GetNextBiletNumber(biletNumber);
          if(nextBiletNumber != 0)
             linksCount = 2;
        }
        if(incorrectAnswersCount != 0)
          linksCount++;
        
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(lllp);
		
		setBackgroundResource(R.drawable.gradient);
		setOrientation(LinearLayout.VERTICAL);

		// The views are built here, so the page is complete before ShowView puts it on screen.
		Refresh();
	}

	/**
	 * Creates a menu item at the size taken from Preferences and wraps it in a slot llWidth by
	 * llHeight. The slot has only a left margin of wMargin, so the gaps between items come from
	 * these margins. Bottom gravity keeps items aligned to the bottom of the row.
	 */
	private MainMenuItemView GetMenuItem(float llWidth, float llHeight, float wMargin, String text, int resourceId) {
		MainMenuItemView ret = new MainMenuItemView(examPDD, Preferences.menuItemWidth, Preferences.menuItemHeight, text, Preferences.MENU_ITEM_TEXT_SIZE, resourceId);
		LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams((int) llWidth, (int) llHeight);
		lpItem.setMargins((int) wMargin, 0, 0, 0);
		lpItem.gravity = Gravity.BOTTOM;
		ret.setLayoutParams(lpItem);

		return ret;
	}

	public void ShowView() {
		// Makes this page the activity's whole content view. It does not rebuild the children;
		// Refresh does that.
		examPDD.setContentView(this);
	}

	@Override
	public void Refresh() {
		// Clearing first lets Refresh be called again, for example after the orientation changes,
		// without stacking a second copy of the rows.
		this.removeAllViews();

		if (Preferences.currentOrientation == Preferences.Orient.LAND) {
			ShowLand();
		} else {
			ShowPort();
		}
	}

	/**
	 * Landscape uses three vertical rows: the caption, then the result text, percentage view and
	 * pass label side by side, then the menu row.
	 */
	private void ShowLand() {
		float defaultTextSize = Preferences.DEFAULT_TEXT_SIZE;
		
		// Первая строка
		TextView twCaption = new TextView(examPDD);  
		twCaption.setTypeface(Typeface.DEFAULT_BOLD);
		twCaption.setTextColor(Color.WHITE);
		twCaption.setGravity(Gravity.CENTER);
		twCaption.setTextSize(defaultTextSize * 2.0f);
		twCaption.setWidth((int) Preferences.screenWidth);
		twCaption.setText("РЕЗУЛЬТАТЫ");
		twCaption.setShadowLayer(2, 2, 2, Color.BLACK);
		// Measuring now lets getMeasuredHeight supply row1height for the margin calculation before
		// any layout pass has happened.
		twCaption.measure((int) Preferences.screenWidth, 0);
		
		// Integer truncation applies. For example, 18 of 20 correct gives 90 (a pass), while 17 of
		// 20 gives 85 (a fail).
		int percent = (int) (correctAnswersCount * 100.f / questions.size());
		
		TextView twZachot = new TextView(examPDD);
		twZachot.setTypeface(Typeface.DEFAULT_BOLD);
		twZachot.setShadowLayer(2, 2, 2, Color.BLACK);
		
		// Pass is 90 percent or more. The same flag colours both the label and the result text,
		// green for pass and red for fail.
		boolean isZachot = percent >= 90;
		if(isZachot)
		   twZachot.setTextColor(examPDD.getResources().getColor(R.color.color_green_select));
		else
		   twZachot.setTextColor(Color.RED);
		
		twZachot.setGravity(Gravity.CENTER);
		twZachot.setTextSize(defaultTextSize * 2.0f);
		
		if(percent >= 90)
		   twZachot.setText("ЗАЧЕТ");
		else
	       twZachot.setText("НЕЗАЧЕТ");
	    twZachot.setWidth((int) Preferences.screenWidth);
	    twZachot.measure((int) Preferences.screenWidth, 0);
		
		float row1height = twCaption.getMeasuredHeight();
		// The middle row is a quarter of minSize high. The percentage view is drawn as a square of
		// this side.
		float row2height = (Preferences.minSize / 2.0f) * 0.5f;		
		float row4height = Preferences.menuItemHeight * 1.2f;
		
		// The leftover height is split into three equal gaps above the caption, the middle row and
		// the menu row. For example, 720 - 60 - 90 - 120 = 450 gives gaps of 150.
		float hMargin = (Preferences.screenHeight - row1height - row2height - row4height) / 3.0f;
		// The free width is split into linksCount + 1 gaps. For example, a width of 1280 with 2
		// items of 300 gives (1280 - 600) / 3 = 226 per gap. The value is negative if the items do
		// not fit.
		float wMargin = (Preferences.screenWidth - linksCount * Preferences.menuItemWidth) / (linksCount + 1);
		
		LinearLayout.LayoutParams lpTW = new LinearLayout.LayoutParams((int) Preferences.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpTW.setMargins(0, (int)(hMargin), 0, 0);
		twCaption.setLayoutParams(lpTW);
		this.addView(twCaption);
		
		int row2margin = (int) (Preferences.screenWidth * 0.05f);
		// After the square percentage view and four margins are removed, the remaining width is
		// shared equally by the result text and the pass label. For example, (1280 - 90 - 256) / 2
		// = 467.
		int resultWidth = (int) ((Preferences.screenWidth - row2height - row2margin * 4) / 2.0f);
		
		LinearLayout row2Layout = new LinearLayout(examPDD);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams((int)Preferences.screenWidth, (int)row2height);
		lllp.setMargins(0, (int)(hMargin), 0, 0);
		row2Layout.setLayoutParams(lllp);
		row2Layout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(row2Layout);
		
		// Результаты в row2Layout
		TextView twResult = new TextView(examPDD);
		twResult.setPadding(row2margin, 0, 0, 0);
		twResult.setTypeface(Typeface.DEFAULT_BOLD);
		
		if(isZachot)
		   twResult.setTextColor(examPDD.getResources().getColor(R.color.color_green_select));
		else
		   twResult.setTextColor(Color.RED);
		
		twResult.setShadowLayer(2, 1, 1, Color.BLACK);
		twResult.setGravity(Gravity.CENTER);
		twResult.setTextSize(defaultTextSize * 1.3f);
        // The extra row2margin covers the left padding, so the text area itself stays resultWidth
        // wide.
        twResult.setWidth(resultWidth + row2margin);
		twResult.setHeight((int)row2height);
		
		if(incorrectAnswersCount == 0)
	       twResult.setText("Вы не сделали ни одной ошибки в " + questions.size() + " " + Helper.GetVoprosovString(questions.size()));
        else
	       twResult.setText("Вы сделали "+ incorrectAnswersCount + " " + Helper.GetOshibokString(incorrectAnswersCount) + " в " + questions.size() + " " + Helper.GetVoprosovString(questions.size()));
		
        row2Layout.addView(twResult);
        
        LinearLayout.LayoutParams lpbcev = new LinearLayout.LayoutParams((int)row2height, (int)row2height);
        lpbcev.setMargins(row2margin, 0, 0, 0);
		lpbcev.gravity = Gravity.CENTER;
        // The percentage view is square, row2height on each side, matching the layout params set
        // just below.
        PercentsView bcev = new PercentsView(examPDD, percent, false, row2height, row2height, true);
        bcev.setLayoutParams(lpbcev);
        row2Layout.addView(bcev);
        
        LinearLayout.LayoutParams lp3row = new LinearLayout.LayoutParams(resultWidth, (int)row2height);
        lp3row.setMargins(row2margin, 0, row2margin, 0);
        lp3row.gravity = Gravity.CENTER;
        twZachot.setLayoutParams(lp3row);
        row2Layout.addView(twZachot);
    
        LinearLayout ll4Row = new LinearLayout(examPDD);
		LinearLayout.LayoutParams lpRow4 = new LinearLayout.LayoutParams((int)Preferences.screenWidth, (int)Preferences.menuItemHeight);
		// The bottom margin of 0.2 menu heights plus the row's height gives the 1.2 menu heights
		// reserved as row4height.
		lpRow4.setMargins(0, (int)(hMargin), 0, (int)(Preferences.menuItemHeight * 0.2f));
		ll4Row.setLayoutParams(lpRow4);
		ll4Row.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(ll4Row);
		
		// The Errors item is added first, so it sits on the left, and only when at least one
		// answer was wrong. This matches the extra count added to linksCount in the constructor.
		if(incorrectAnswersCount != 0) {
           // The slot width is the screen width divided by linksCount; the visible spacing comes
           // from wMargin.
           MainMenuItemView mmErrors = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Ошибки", R.drawable.ic_main_errors);
           mmErrors.setOnClickListener(new Button.OnClickListener() {
              @Override
              public void onClick(View v) {
                 // The collected errors are handed to a new ErrorsPage, which replaces this page
                 // as the content view.
                 ErrorsPage ev = new ErrorsPage(examPDD, false, errors);
                 examPDD.setContentView(ev);
              }
            });
           ll4Row.addView(mmErrors);
        }

  		// Only one of these mode blocks applies for a given testMode. A mode not listed here adds
  		// no item besides Errors.
  		if (examPDD.testMode == ExamPDDActivity.Modes.EXAMEN){
          MainMenuItemView mmExamNext = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Еще раз", R.drawable.ic_refresh);
		  mmExamNext.setOnClickListener(new Button.OnClickListener() {
           @Override
           public void onClick(View v) {
             examPDD.ShowExamenPage();
           }
		  });
          ll4Row.addView(mmExamNext);
  		}
        if (examPDD.testMode == ExamPDDActivity.Modes.MARAPHON){
          MainMenuItemView mmExamNext = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Еще раз", R.drawable.ic_refresh);
          mmExamNext.setOnClickListener(new Button.OnClickListener() {
           @Override
           public void onClick(View v) {
             examPDD.StartMaraphon();
           }
          });
          ll4Row.addView(mmExamNext);
        }
		if (examPDD.testMode == ExamPDDActivity.Modes.BILET) {
          MainMenuItemView mmBilets = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Билеты", R.drawable.ic_main_bilets);
          mmBilets.setOnClickListener(new Button.OnClickListener() {
           @Override
           public void onClick(View v) {
             examPDD.ShowSelectBiletPage();
           }
          });
          ll4Row.addView(mmBilets);
          
          // This must stay consistent with the constructor, which added one to linksCount under
          // the same condition.
          if(nextBiletNumber != 0) {
             MainMenuItemView mmNext1 = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Билет "+nextBiletNumber, R.drawable.ic_next);
             mmNext1.setOnClickListener(new Button.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The click handler checks again before loading, so a zero ticket number is never
                // passed to LoadQuestionsByBilet.
                if(nextBiletNumber != 0)
                   examPDD.LoadQuestionsByBilet(nextBiletNumber);
              }
             });
             ll4Row.addView(mmNext1);
          }
        }
  		
        if (examPDD.testMode == ExamPDDActivity.Modes.THEME) {
           MainMenuItemView mmTems = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Темы", R.drawable.ic_main_tems);
           mmTems.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
              examPDD.ShowSelectThemePage();
            }
           });
           ll4Row.addView(mmTems);
        }
	}

	/**
	 * Portrait uses four vertical rows. The pass label gets its own row below the result text and
	 * percentage view instead of sharing the middle row.
	 */
	private void ShowPort() {
		float defaultTextSize = Preferences.DEFAULT_TEXT_SIZE;
              
		// Первая строка
		TextView twCaption = new TextView(examPDD);  
		twCaption.setTypeface(Typeface.DEFAULT_BOLD);
		twCaption.setTextColor(Color.WHITE);
		twCaption.setGravity(Gravity.CENTER);
		twCaption.setTextSize(defaultTextSize * 2.0f);
		twCaption.setWidth((int) Preferences.screenWidth);
		twCaption.setText("РЕЗУЛЬТАТЫ");
		twCaption.setShadowLayer(2, 2, 2, Color.BLACK);
		twCaption.measure((int) Preferences.screenWidth, 0);
		
		int percent = (int) (correctAnswersCount * 100.f / questions.size());
		
		// Последняя строка
		TextView twZachot = new TextView(examPDD);
		twZachot.setTypeface(Typeface.DEFAULT_BOLD);
		twZachot.setShadowLayer(2, 2, 2, Color.BLACK);
		
		boolean isZachot = percent >= 90;
		if(isZachot)
		   twZachot.setTextColor(examPDD.getResources().getColor(R.color.color_green_select));
		else
		   twZachot.setTextColor(Color.RED);
		
		twZachot.setGravity(Gravity.CENTER);
		twZachot.setTextSize(defaultTextSize * 2.0f);
		
		if(percent >= 90)
		   twZachot.setText("ЗАЧЕТ");
		else
	       twZachot.setText("НЕЗАЧЕТ");
	    twZachot.setWidth((int) Preferences.screenWidth);
	    twZachot.measure((int) Preferences.screenWidth, 0);
		
		float row1height = twCaption.getMeasuredHeight();
		// The middle row is taller here than in landscape: 0.34 of minSize instead of 0.25.
		float row2height = (Preferences.minSize / 2.0f) * 0.68f;
		
		// This depends on the measure call above; without it the measured height would still be 0.
		float row3height = twZachot.getMeasuredHeight();
		float row4height = Preferences.menuItemHeight * 1.2f;
		
		// Four rows leave four equal gaps, one above each row, instead of three as in landscape.
		float hMargin = (Preferences.screenHeight - row1height - row2height - row3height - row4height) / 4.0f;
		float wMargin = (Preferences.screenWidth - linksCount * Preferences.menuItemWidth) / (linksCount + 1);
		
		LinearLayout.LayoutParams lpTW = new LinearLayout.LayoutParams((int) Preferences.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpTW.setMargins(0, (int)(hMargin), 0, 0);
		twCaption.setLayoutParams(lpTW);
		this.addView(twCaption);
		
		int row2margin = (int) (Preferences.screenWidth * 0.05f);
		
		LinearLayout row2Layout = new LinearLayout(examPDD);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams((int)Preferences.screenWidth, (int)row2height);
		lllp.setMargins(0, (int)(hMargin), 0, 0);
		row2Layout.setLayoutParams(lllp);
		row2Layout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(row2Layout);
		
		// Результаты в row2Layout
		TextView twResult = new TextView(examPDD);
		// Padding on both sides keeps the text clear of the screen edge and of the percentage
		// view.
		twResult.setPadding(row2margin, 0, row2margin, 0);
		twResult.setTypeface(Typeface.DEFAULT_BOLD);
		
		if(isZachot)
		   twResult.setTextColor(examPDD.getResources().getColor(R.color.color_green_select));
		else
		   twResult.setTextColor(Color.RED);
		
		twResult.setShadowLayer(2, 1, 1, Color.BLACK);
		twResult.setGravity(Gravity.CENTER);
		twResult.setTextSize(defaultTextSize * 1.3f);
        // The result text takes the full width minus the square percentage view and its right
        // margin, so the two fill the row exactly.
        twResult.setWidth((int) (Preferences.screenWidth - row2height - row2margin));
		twResult.setHeight((int)row2height);
		
		if(incorrectAnswersCount == 0)
	       twResult.setText("Вы не сделали ни одной ошибки в " + questions.size() + " " + Helper.GetVoprosovString(questions.size()));
        else
	       twResult.setText("Вы сделали "+ incorrectAnswersCount + " " + Helper.GetOshibokString(incorrectAnswersCount) + " в " + questions.size() + " " + Helper.GetVoprosovString(questions.size()));
		
        row2Layout.addView(twResult);
        
        LinearLayout.LayoutParams lpbcev = new LinearLayout.LayoutParams((int)row2height, (int)row2height);
        lpbcev.setMargins(0, 0, row2margin, 0);
		lpbcev.gravity = Gravity.CENTER;
        PercentsView bcev = new PercentsView(examPDD, percent, false, row2height, row2height, true);
        bcev.setLayoutParams(lpbcev);
        row2Layout.addView(bcev);
        
        LinearLayout row3Layout = new LinearLayout(examPDD);
        LinearLayout.LayoutParams lp3row = new LinearLayout.LayoutParams((int)Preferences.screenWidth, (int)row3height);
        lp3row.setMargins(0, (int)(hMargin), 0, 0);
        // The pass label is centred by its own gravity and full screen width; the row just holds
        // it.
        lp3row.gravity = Gravity.CENTER_VERTICAL;
        row3Layout.setLayoutParams(lp3row);
        row3Layout.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(row3Layout);
        
        row3Layout.addView(twZachot);

        LinearLayout ll4Row = new LinearLayout(examPDD);
		LinearLayout.LayoutParams lpRow4 = new LinearLayout.LayoutParams((int)Preferences.screenWidth, (int)Preferences.menuItemHeight);
		lpRow4.setMargins(0, (int)(hMargin), 0, (int)(Preferences.menuItemHeight * 0.2f));
		ll4Row.setLayoutParams(lpRow4);
		ll4Row.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(ll4Row);
		
		if(incorrectAnswersCount != 0) {
	       MainMenuItemView mmErrors = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Ошибки", R.drawable.ic_main_errors);
	       mmErrors.setOnClickListener(new Button.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	        	  ErrorsPage ev = new ErrorsPage(examPDD, false, errors);
				  examPDD.setContentView(ev);
	          }
	        });
	       ll4Row.addView(mmErrors);
		}
	    
  		if (examPDD.testMode == ExamPDDActivity.Modes.EXAMEN){
	       MainMenuItemView mmExamNext = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Еще раз", R.drawable.ic_refresh);
		   mmExamNext.setOnClickListener(new Button.OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  examPDD.ShowExamenPage();
		      }
		   });
	       ll4Row.addView(mmExamNext);
  		}
        if (examPDD.testMode == ExamPDDActivity.Modes.MARAPHON){
	       MainMenuItemView mmExamNext = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Еще раз", R.drawable.ic_refresh);
	       mmExamNext.setOnClickListener(new Button.OnClickListener() {
	          @Override
	          public void onClick(View v) {
		    	 examPDD.StartMaraphon();
	          }
	        });
		    ll4Row.addView(mmExamNext);
        }
        if (examPDD.testMode == ExamPDDActivity.Modes.BILET) {
           MainMenuItemView mmBilets = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Билеты", R.drawable.ic_main_bilets);
           mmBilets.setOnClickListener(new Button.OnClickListener() {
              @Override
              public void onClick(View v) {
        	      examPDD.ShowSelectBiletPage();
              }
           });
           ll4Row.addView(mmBilets);
           
           if(nextBiletNumber != 0) {
        	   MainMenuItemView mmNext1 = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Билет "+nextBiletNumber, R.drawable.ic_next);
               mmNext1.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if(nextBiletNumber != 0)
                	  examPDD.LoadQuestionsByBilet(nextBiletNumber);
                }
               });
               ll4Row.addView(mmNext1);
           }
        }
  		
        if (examPDD.testMode == ExamPDDActivity.Modes.THEME) {
           MainMenuItemView mmTems = GetMenuItem(Preferences.screenWidth / linksCount, Preferences.menuItemHeight, wMargin, "Темы", R.drawable.ic_main_tems);
           mmTems.setOnClickListener(new Button.OnClickListener() {
              @Override
              public void onClick(View v) {
            	  examPDD.ShowSelectThemePage();
              }
           });
           ll4Row.addView(mmTems);
        }
	}

	/**
	 * Runs when the inventory query started in the constructor finishes. It may arrive after the
	 * page is already built or replaced.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// If the helper was cleared while the query was running, the result is dropped without
			// releasing the async flag.
			if (examPDD.mHelper == null) return;

			// The async flag is cleared before the failure check, so the helper can accept another
			// operation even when this query failed.
			if (examPDD.mHelper != null) examPDD.mHelper.flagEndAsync();
			// Is it a failure?
			if (result.isFailure()) {
				// On failure the ad-free setting keeps whatever value it already had.
				return;
			}

			Purchase premiumPurchase = inventory.getPurchase("com.rallezo.exampdd.fullversion");
			// The ad-free flag is true only when the inventory holds a purchase for this product
			// ID. A successful query without the purchase resets the flag to false.
			Preferences.SetAdFree(premiumPurchase != null);
		}
	};
}
