/*
 * Paints a fixed-size label bar. onDraw lays down the Helper.GetGrayGradientPaint background,
 * optionally a two-color gradient bar from the left edge covering m_percent of the width, and gray
 * lines on both side edges. It then calls super.onDraw so the TextView draws its centered text on
 * top. UpdateView changes only the text; the percent and size stay as constructed.
 */
package com.rallezo.exampdd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Helper;

public class ProgressView extends TextView {
	private float m_width;
	private float m_height;
	/**
	 * A fraction of the width, not a whole percent: 0.25 on a 200 px bar fills 50 px.
	 */
	private float m_percent;
	private boolean m_withProgress;

	public ProgressView(Context context) {
		super(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressView(ExamPDDActivity examPDD, boolean withProgress,
			float width, float height, CharSequence text, float percent,
			float textSize, Typeface typeface) {
		super(examPDD);
		m_width = width;
		m_height = height;
		m_percent = percent;
		m_withProgress = withProgress;
		setWidth((int) width);
		setHeight((int) height);
		setText(text);
		// TextView.setTextSize(float) takes the value in scaled pixels.
		setTextSize(textSize);
		setTextColor(Color.BLACK);
		setTypeface(typeface);
		setGravity(Gravity.CENTER);
	}

	public void UpdateView(String text) {
		setText(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF rectInner = new RectF(0, 0, m_width, m_height);
		Paint paintInner = Helper.GetGrayGradientPaint(m_height);

		canvas.drawRect(rectInner, paintInner);

		if (m_withProgress) {
			RectF rectProgress = new RectF(0, 0, m_width * m_percent, m_height);
			Paint selectedPaint = new Paint();
			selectedPaint.setAntiAlias(true);
			int colorsS[] = { 0xDD017AFF, 0xDD0152FF };
			float positionsS[] = { 0f, 1f };
			LinearGradient shaderS = new LinearGradient(0f, 0f, 0f, m_height,
					colorsS, positionsS, Shader.TileMode.MIRROR);
			selectedPaint.setShader(shaderS);
			canvas.drawRect(rectProgress, selectedPaint);
		}

		Paint paintLine = new Paint();
		paintLine.setColor(Color.GRAY);
		paintLine.setAntiAlias(true);
		canvas.drawLine(0, 0, 0, m_height, paintLine);
		canvas.drawLine(m_width, 0, m_width, m_height, paintLine);

		// Called last, so the background and bar do not cover the text.
		super.onDraw(canvas);
	}
}
