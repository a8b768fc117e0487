/*
 * Shows a grid of 40 bilet cells, each a PercentsByBiletView, and passes a tapped cell's number to
 * the activity's LoadQuestionsByBilet. The constructor puts the activity in the SELECT_BILET state
 * and then calls Refresh, which rebuilds the whole grid from the current screen size and
 * orientation.
 */
package com.rallezo.exampdd.pages;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Preferences;
import com.rallezo.exampdd.R;
import com.rallezo.exampdd.views.PercentsByBiletView;

public class SelectBiletPage extends MyPage {

	private ExamPDDActivity examPDD = null;

	public SelectBiletPage(ExamPDDActivity examPDDp) {
		super(examPDDp);
		examPDD = examPDDp;
		examPDD.appState = ExamPDDActivity.AppState.SELECT_BILET;
		LayoutParams lllp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lllp);
		setBackgroundResource(R.drawable.gradient);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		Refresh();
	}

	@Override
	public void Refresh() {
		// Clearing first lets Refresh run again without stacking a second grid.
		removeAllViews();

		float cellWidth = Preferences.screenWidth / 5;
		float cellHeight = Preferences.screenHeight / 8;

		int columnsCount = 5;
		int rowsCount = 8;

		// Landscape swaps the grid to 8 columns by 5 rows, so both layouts hold 40 cells.
		if (Preferences.currentOrientation == Preferences.Orient.LAND) {
			cellWidth = Preferences.screenWidth / 8;
			cellHeight = Preferences.screenHeight / 5;

			columnsCount = 8;
			rowsCount = 5;
		}

		int biletNumber = 1;

		for (int i = 0; i < rowsCount; i++) {
			LinearLayout llHorizontal = new LinearLayout(examPDD);
			LayoutParams lllhp = new LayoutParams(LayoutParams.FILL_PARENT,
					(int) (Preferences.screenHeight / rowsCount));
			llHorizontal.setLayoutParams(lllhp);
			llHorizontal.setGravity(Gravity.CENTER);
			llHorizontal.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < columnsCount; j++) {
				// Cells are numbered row by row from 1. In landscape, row 2 column 3 gives 2*8+3+1
				// = 20.
				biletNumber = i * columnsCount + j + 1;
				PercentsByBiletView bcv = new PercentsByBiletView(examPDD, biletNumber, cellWidth, cellHeight);
				bcv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The number is read back from the clicked view because biletNumber is
						// reassigned on each pass and cannot be captured by the listener.
						PercentsByBiletView bcv = (PercentsByBiletView) v;
						examPDD.LoadQuestionsByBilet(bcv.biletNumber);
					}
				});
				llHorizontal.addView(bcv);
			}
			addView(llHorizontal);
		}

	}
}
