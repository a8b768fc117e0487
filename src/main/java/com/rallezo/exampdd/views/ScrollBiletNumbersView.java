/*
 * Shows a horizontal strip of question numbers, one square NumberView per entry in the activity's
 * question list, each y pixels wide and high. Each number's colour comes from its stored answer
 * and its place relative to currentPosition. When the squares are narrower than the screen, a
 * blank spacer centres them. Every layout pass scrolls the strip so that the current number sits
 * at the right edge of the screen.
 */
package com.rallezo.exampdd.views;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Helper;
import com.rallezo.exampdd.PrefLoader;
import com.rallezo.exampdd.Preferences;

public class ScrollBiletNumbersView extends HorizontalScrollView
{
	private ExamPDDActivity m_examPDD;
	private float diff;
	private float m_height;
	private int m_currentPosition;
	private float m_totalWidth;

	@SuppressWarnings("deprecation")
	public ScrollBiletNumbersView(ExamPDDActivity examPDD, float x, float y,int currentPosition)
	{
		super(examPDD);
		m_examPDD = examPDD;
		m_height = y;
		m_currentPosition = currentPosition;
		FrameLayout.LayoutParams svlp = new FrameLayout.LayoutParams((int)x,(int)y);
		this.setLayoutParams(svlp);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalFadingEdgeEnabled(false);

		diff = (int)(x/y-1)*y;
		// Each number is a y-by-y square, so the strip is count × y wide. For example, 10
		// questions at y = 40 give 400.
		m_totalWidth = examPDD.questions.size()*y;

		LinearLayout llMain = new LinearLayout(examPDD);
		Helper.FormatLinearLayout(llMain,m_totalWidth, y, LinearLayout.HORIZONTAL);
		llMain.setGravity(Gravity.CENTER);
		addView(llMain);
		
		// left spacer centers the numbers when they don't fill the screen
		if(m_totalWidth<Preferences.screenWidth)
		{
			TextView tv = new TextView(examPDD);
			tv.setText("");
			// The spacer takes half of the unused screen width. With screenWidth 480 and a total
			// width of 400, it is 40 wide.
			tv.setWidth((int)((Preferences.screenWidth-m_totalWidth)/2));
			llMain.addView(tv);
		}

		for(int i=0;i<examPDD.questions.size();i++)
		{
			int numberColor = Color.WHITE;
			// The stored answer is looked up by category and the question's first two ints, and
			// defaults to 0.
			int answer = PrefLoader.GetInt(examPDD.currentCategory, examPDD.questions.get(i)[0], examPDD.questions.get(i)[1], 0);
			// Numbers before the current one show their result: answer 1 gives dark green, 2 gives
			// dark red, and any other value stays white. The current number is yellow, and later
			// numbers are white.
			if(currentPosition>i)
			{
				if(answer==1)
					numberColor = Color.rgb(0, 88, 37);
				else
				if(answer==2)
					numberColor = Color.rgb(157, 8, 13);
			}
			else
				if(currentPosition==i)
					numberColor = Color.rgb(255, 216, 0);
			
			String numberTitle = String.valueOf((i+1));
			NumberView nv = new NumberView(examPDD,(int)y,(int)y,numberTitle,numberColor);
			llMain.addView(nv);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
	    super.onLayout(changed, l, t, r, b);
	    // This aligns the right edge of the current square with the screen's right edge. For
	    // position 14, height 40 and screen 480, it gives 15 × 40 − 480 = 120. It runs on every
	    // layout, so it resets any manual scroll.
	    this.scrollTo((int)(((m_currentPosition+1)*(int)m_height)-Preferences.screenWidth), 0);
	}
}
