/*
 * Draws one answer choice as centered text over a bordered rounded rectangle. The full constructor
 * fixes the size, text and three state colors, and starts with a gradient background paint from
 * Preferences. SetCorrectAnswer, SetIncorrectAnswer and SetAnswer each swap in a flat anti-aliased
 * paint of the matching color and call invalidate, so the next onDraw repaints the background
 * while TextView draws the text on top.
 */
package com.rallezo.exampdd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.rallezo.exampdd.Preferences;

public class AnswerView extends TextView
{
	/**
	 * Drawing size, set only by the full constructor and used by onDraw for both rectangles.
	 */
	private float m_width;
	private float m_height;
	private int m_answerNumber;
	
	private int m_correctAnswerBackgroundColor;
	private int m_incorrectAnswerBackgroundColor;
	private int m_selectedAnswerBackgroundColor;
	
	private Paint m_backgroundPaint;
	
	public AnswerView(Context context)
	{
		super(context);
	}
	
	public AnswerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public AnswerView(Context context,
						float width, float height,
						CharSequence text, float textSize, 
						int answerNumber, int correctAnswerBackgroundColor, int incorrectAnswerBackgroundColor, int selectedAnswerBackgroundColor,
						int padding)
	{
		super(context);
		
		m_width = width;
		m_height = height;
		
		m_answerNumber = answerNumber;
		
		m_correctAnswerBackgroundColor = correctAnswerBackgroundColor;
		m_incorrectAnswerBackgroundColor = incorrectAnswerBackgroundColor;
		m_selectedAnswerBackgroundColor = selectedAnswerBackgroundColor;
		
		// The same padding on all sides keeps the centered text clear of the rounded border.
		setPadding(padding, padding, padding, padding);
		
		setWidth((int)width);
		setHeight((int)height);
		
		setText(text);
		setTextSize(textSize);

		setTextColor(Preferences.answerTextColor);

		setGravity(Gravity.CENTER);
		
		// The gradient's vertical span runs from AnswerMargin + 1 down to height - AnswerMargin -
		// 1, near the inner background rectangle's top and bottom.
		m_backgroundPaint = Preferences.GetButtonBackgroundPaint(Preferences.AnswerMargin + 1, height - Preferences.AnswerMargin - 1);
	}
	
	public int GetAnswerNumber()
	{
		return m_answerNumber;
	}
	
	public void SetCorrectAnswer()
	{
		m_backgroundPaint = new Paint();
		m_backgroundPaint.setColor(m_correctAnswerBackgroundColor);
		m_backgroundPaint.setAntiAlias(true);

		invalidate();
	}
	
	public void SetIncorrectAnswer()
	{
		m_backgroundPaint = new Paint();
		m_backgroundPaint.setColor(m_incorrectAnswerBackgroundColor);
		m_backgroundPaint.setAntiAlias(true);

		invalidate();
	}
	
	public void SetAnswer()
	{
		m_backgroundPaint = new Paint();
		m_backgroundPaint.setColor(m_selectedAnswerBackgroundColor);
		m_backgroundPaint.setAntiAlias(true);

		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The border rectangle is inset by AnswerMargin on the left, top and right and ends 1 px
		// above the bottom. The background below is one pixel smaller on each side, so the border
		// shows as a 1 px outline. With width 200 and margin 4, the border spans x 4 to 196 and
		// the background spans x 5 to 195.
		RectF rectBorder = new RectF(Preferences.AnswerMargin,
													Preferences.AnswerMargin,
													m_width - Preferences.AnswerMargin,
													m_height - 1);
		Paint buttonBorderPaint = Preferences.GetButtonBorderPaint(Preferences.AnswerMargin, m_height - 2);
		canvas.drawRoundRect(rectBorder,
										Preferences.AnswerRounding,
										Preferences.AnswerRounding,
										buttonBorderPaint);
		
		RectF rectBackground = new RectF(Preferences.AnswerMargin + 1,
													Preferences.AnswerMargin + 1,
													m_width - Preferences.AnswerMargin - 1,
													m_height - 2);
		
		canvas.drawRoundRect(rectBackground,
										Preferences.AnswerRounding,
										Preferences.AnswerRounding,
										m_backgroundPaint);
		
		// Called last so the TextView's text is painted over both rectangles.
		super.onDraw(canvas);
	}
}
