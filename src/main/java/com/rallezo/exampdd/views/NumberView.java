/*
 * Draws a fixed-size tile with m_title in bold black: a black rectangle over the whole view, an
 * inner rectangle inset by 1 px in the given background color, and a translucent white gradient
 * over the upper half as a highlight. The text size is a third of the width. onMeasure reports the
 * constructor's size whatever the parent's specs are.
 */
package com.rallezo.exampdd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

public class NumberView extends View {

	private float m_width;
	private float m_height;
	private String m_title;
	private int m_backGroundColor;

	public NumberView(Context context) {
		super(context);
	}

	public NumberView(Context context, int width, int height, String title,
			int backGroundColor) {
		super(context);
		m_width = width;
		m_height = height;
		m_title = title;
		m_backGroundColor = backGroundColor;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int thicness = 1;

		// With the margin at 0, rectOut covers the whole view, and the 1 px inset of rectInner
		// leaves a 1 px black border.
		float numberViewMargin = 0;
		float numberViewWidth = m_width - 2 * numberViewMargin;

		RectF rectOut = new RectF(numberViewMargin, numberViewMargin, m_width
				- numberViewMargin, m_height - numberViewMargin);
		RectF rectInner = new RectF(thicness + numberViewMargin, thicness
				+ numberViewMargin, m_width - numberViewMargin - thicness,
				m_height - numberViewMargin - thicness);
		Paint paintBorder = new Paint();
		paintBorder.setColor(Color.BLACK);
		paintBorder.setAntiAlias(true);
		Paint m_backgroundPaint = new Paint();
		m_backgroundPaint.setColor(m_backGroundColor);
		m_backgroundPaint.setAntiAlias(true);
		canvas.drawRect(rectOut, paintBorder);
		canvas.drawRect(rectInner, m_backgroundPaint);

		// glass
		float glassMargin = 2;
		// The highlight starts 3 px in from the left, top and right edges and ends at half height.
		// The gradient uses the same vertical span, so it fades to fully transparent at the rect's
		// bottom.
		RectF rectGlass = new RectF(glassMargin + numberViewMargin + 1,
				numberViewMargin + glassMargin + 1, m_width
						- numberViewMargin - glassMargin - 1, m_height / 2f);

		Paint paintGlass = new Paint();
		paintGlass.setAntiAlias(true);
		int[] colors = { 0x48FFFFFF, 0x00FFFFFF };
		float[] positions = { 0f, 1f };
		LinearGradient shader = new LinearGradient(0f, numberViewMargin + glassMargin + 1, 0f, m_height / 2f,
				colors, positions, Shader.TileMode.MIRROR);
		paintGlass.setShader(shader);
		
		canvas.drawRoundRect(rectGlass, 5, 5, paintGlass);
	
		// number
		Paint mNumberTextPaint = new Paint();
		mNumberTextPaint.setColor(Color.BLACK);
		mNumberTextPaint.setAntiAlias(true);
		mNumberTextPaint.setTextSize(numberViewWidth / 3f);
		mNumberTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mNumberTextPaint.setTextAlign(Paint.Align.CENTER);

		Rect numberBounds = new Rect();
		mNumberTextPaint.getTextBounds(m_title, 0, m_title.length(),
				numberBounds);

		float textXCenter = m_width / 2f;
		// The baseline is half the width plus half the glyph height, which centers the text
		// vertically only when the view is as tall as it is wide. For a 60 x 60 tile with 15 px
		// tall glyphs it is 30 + 7 = 37, because the halving is integer division.
		float textYCenter = m_width / 2f + numberBounds.height() / 2;
		canvas.drawText(m_title, textXCenter, textYCenter, mNumberTextPaint);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int) m_width, (int) m_height);
	}
}
