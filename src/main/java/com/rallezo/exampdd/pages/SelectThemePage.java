/*
 * Lists the 20 exam themes in a scrolling column. Each row pairs the theme's text with a
 * PercentsView showing how many of the 40 bilets have that question answered correctly. Refresh
 * rebuilds every row, along with a parallel borders list indexed by theme number minus one, which
 * the rows' tags point into. A row tap goes to SelectTheme, which highlights the row's BorderView
 * and waits Preferences.BUTTON_DELAY. It then restores the highlight, sends an analytics event and
 * asks the activity to load that theme's questions.
 */
package com.rallezo.exampdd.pages;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Helper;
import com.rallezo.exampdd.PrefLoader;
import com.rallezo.exampdd.Preferences;
import com.rallezo.exampdd.R;
import com.rallezo.exampdd.views.BorderView;
import com.rallezo.exampdd.views.PercentsView;

import java.util.ArrayList;
import java.util.List;

public class SelectThemePage extends MyPage {

	private ExamPDDActivity examPDD = null;
	private View selectedView = null;
	private List<BorderView> borders = null;
	private boolean themeSelected = false;

	/**
	 * Holds one theme's text, its percent and whether it is drawn grayed.
	 */
	public class MyTheme {
		public String themeString = "";
		public int percent = 0;
		public boolean gray = false;

		public MyTheme(String text, int percent, boolean gray) {
			this.themeString = text;
			this.percent = percent;
			this.gray = gray;
		}
	}

	/**
	 * Turns a list of MyTheme into rows of text plus a PercentsView. getItem returns null for a
	 * position outside the list, and each item's id is its position.
	 */
	public class ListAdapter extends BaseAdapter {
		private List<MyTheme> list = null;
		private Context context = null;
		String namespace = "com.rallezo.exampdd";

		public ListAdapter(Context context, List<MyTheme> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			if (position >= 0 && position < list.size()) {
				return list.get(position);
			}

			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is built on every call, with the percent view sized to 15% of the screen
		 * width.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			MyTheme theme = list.get(position);

			LinearLayout llRow = new LinearLayout(context);
			LinearLayout.LayoutParams rowlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llRow.setLayoutParams(rowlp);
			llRow.setOrientation(LinearLayout.HORIZONTAL);

			float percentWidth = Preferences.screenWidth * 0.15f;

			TextView cb = new TextView(context);
			cb.setTextColor(Color.BLACK);
			cb.setPadding(cb.getPaddingLeft(), cb.getPaddingTop(), cb.getPaddingRight(), cb.getPaddingBottom());
			cb.setText(theme.themeString);
			llRow.addView(cb);

			PercentsView bcev = new PercentsView(examPDD, theme.percent, theme.gray, percentWidth, percentWidth, false);
			LinearLayout.LayoutParams bcevlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bcevlp.gravity = Gravity.CENTER;
			bcev.setLayoutParams(bcevlp);
			llRow.addView(bcev);

			return llRow;
		}
	}

	public SelectThemePage(ExamPDDActivity context) {
		super(context);
		examPDD = context;
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setBackgroundResource(R.drawable.gradient);
		examPDD.appState = ExamPDDActivity.AppState.SELECT_THEME_PAGE;
		Refresh();
	}

	public void SetLayout() {
	}

	/**
	 * The themeSelected flag blocks further taps until the delayed runnable clears it, so a quick
	 * double tap starts only one load.
	 */
	private synchronized void SelectTheme(View v) {
		if (themeSelected == false) {
			themeSelected = true;
			selectedView = v;

			// The tag is the 1-based theme number set in Refresh, so theme 1 maps to borders index
			// 0.
			int questionNumber = (Integer) selectedView.getTag();

			BorderView bw = borders.get(questionNumber - 1);

			bw.SetAnswer();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Clearing the flag here allows selection again once the delay has passed.
					themeSelected = false;

					int themeNumber = (Integer) selectedView.getTag();

					BorderView bw = borders.get(themeNumber - 1);

					bw.SetNormalBackground();

					EasyTracker.getTracker().sendEvent("Theme", String.valueOf(themeNumber), null, 1L);

					examPDD.LoadQuestionsByTheme(themeNumber);

				}
			}, Preferences.BUTTON_DELAY);
		}
	}

	int correctAnswersCount = 0;
	int incorrectAnswersCount = 0;

	/**
	 * Counts, over bilets 1 to 40, the stored answer for this question number into the two count
	 * fields, which Refresh reads straight after the call. A stored 1 counts as correct, 2 counts
	 * as incorrect, and any other value, including the default 0, counts as unanswered.
	 */
	private void SetCorrectAnswersCount(int questionNumber) {

		correctAnswersCount = 0;
		incorrectAnswersCount = 0;

		for (int biletNumber = 1; biletNumber <= 40; biletNumber++) {
			int answer = PrefLoader.GetInt(examPDD.currentCategory, biletNumber, questionNumber, 0);

			if (answer == 2) {
				incorrectAnswersCount++;
			} else if (answer == 1) {
				correctAnswersCount++;
			}
		}
	}

	@Override
	public void Refresh() {
		removeAllViews();

		borders = new ArrayList<BorderView>();

		ScrollView scView = new ScrollView(examPDD);

		LinearLayout.LayoutParams lpsc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		scView.setLayoutParams(lpsc);
		scView.setPadding(0, 5, 0, 5);
		addView(scView);

		LinearLayout llMain = new LinearLayout(examPDD);
		Helper.FormatLinearLayout(llMain, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.VERTICAL);
		scView.addView(llMain);

		// Theme N is question N of each bilet, and its text comes from the string resource named
		// t_N.
		for (int questionNumber = 1; questionNumber <= 20; questionNumber++) {
			int themeStringId = examPDD.getResources().getIdentifier("com.rallezo.exampdd:string/t_" + questionNumber,
					null, null);
			String themeString = (String) examPDD.getResources().getText(themeStringId);

			SetCorrectAnswersCount(questionNumber);
			// Integer percent out of all 40 bilets: 30 correct gives 30*100/40 = 75, and 1 correct
			// gives 2.
			int percent = correctAnswersCount * 100 / 40;
			boolean gray = false;
			// Gray marks a theme where some bilet is still unanswered.
			if (correctAnswersCount + incorrectAnswersCount < 40) {
				gray = true;
			}

			float percentWidth = Preferences.minSize * 0.15f;
			float cbWidth = Preferences.screenWidth - percentWidth - 20;

			TextView cb = new TextView(examPDD);
			cb.setPadding(15, 5, 5, 5);
			cb.setTextColor(Color.BLACK);
			cb.setTextSize(Preferences.THEME_TEXT_SIZE);
			cb.setText(themeString);

			cb.setWidth((int) cbWidth);
			// The width is fixed first so the text wraps at cbWidth. The height spec of 0 sets no
			// limit, so the measured height covers every wrapped line.
			cb.measure((int) cbWidth, 0);

			int cbHeight = cb.getMeasuredHeight();

			// Rows are at least as tall as the percent view plus 10. With percentWidth 72, a 50 px
			// text gives 82 and a 100 px text gives 110.
			if (cbHeight < percentWidth) {
				cbHeight = (int) (10 + percentWidth);
			} else {
				cbHeight += 10;
			}

			FrameLayout fl = new FrameLayout(examPDD);
			LinearLayout.LayoutParams lpfl = new LinearLayout.LayoutParams((int) Preferences.screenWidth, cbHeight);
			fl.setLayoutParams(lpfl);

			// The BorderView sits under the row in the same FrameLayout and is stored in borders
			// so SelectTheme can highlight it.
			BorderView bw = new BorderView(examPDD, Preferences.screenWidth, cbHeight, 5.0f, 3.0f, 12.0f, 3.0f,
					5, examPDD.getResources().getColor(R.color.color_selectedBackground));
			fl.addView(bw);
			borders.add(bw);

			LinearLayout llRow = new LinearLayout(examPDD);
			// The tag carries the theme number that SelectTheme reads back.
			llRow.setTag(questionNumber);
			LinearLayout.LayoutParams rowlp = new LinearLayout.LayoutParams((int) Preferences.screenWidth, cbHeight);
			llRow.setLayoutParams(rowlp);
			llRow.setOrientation(LinearLayout.HORIZONTAL);

			fl.addView(llRow);

			LinearLayout.LayoutParams lpTW = new LinearLayout.LayoutParams((int) cbWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			lpTW.gravity = Gravity.CENTER;

			cb.setLayoutParams(lpTW);

			llRow.addView(cb);

			// The percent view takes 80% of its cell, with a 10% margin on each side: percentWidth
			// 72 gives margins of 7.2 and a 57.6 view.
			float bcevMargin = percentWidth * 0.1f;
			float bcewWidth = percentWidth - bcevMargin * 2;

			LinearLayout.LayoutParams lpbcev = new LinearLayout.LayoutParams((int) percentWidth, (int) percentWidth);
			lpbcev.setMargins((int) bcevMargin, (int) bcevMargin, (int) bcevMargin, (int) bcevMargin);
			lpbcev.gravity = Gravity.CENTER;

			PercentsView bcev = new PercentsView(examPDD, percent, gray, bcewWidth, bcewWidth, false);
			bcev.setLayoutParams(lpbcev);

			llRow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SelectTheme(v);
				}
			});

			llRow.addView(bcev);

			llMain.addView(fl);

		}
	}

}
