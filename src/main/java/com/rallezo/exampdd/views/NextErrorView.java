/*
 * Draws a fixed-size strip with a background from Helper.GetGrayGradientPaint and gray lines on
 * its left and right edges. Unless the arrow type is EMPTY, it also draws a black-framed rounded
 * box holding a black arrow that points left or right. The box interior uses m_backgroundPaint,
 * which SetNormalBackground makes white and SetAnswer sets to the selected color. Those two
 * methods and SetArrowType each call invalidate, so onDraw repaints with the new state.
 */
package com.rallezo.exampdd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.rallezo.exampdd.ExamPDDActivity.ArrowType;
import com.rallezo.exampdd.Helper;

public class NextErrorView extends View {
	private float m_width;
	private float m_height;
	private Paint m_backgroundPaint;
	/**
	 * EMPTY hides the whole arrow box; LEFT and RIGHT choose which polygon onDraw draws.
	 */
	private ArrowType m_arrowType;
	private int m_selectedBackgroundColor;

	public NextErrorView(Context context) {
		super(context);
	}

	public NextErrorView(Context context, float width, float height,
			ArrowType arrowType, int selectedBackgroundColor) {
		super(context);
		m_width = width;
		m_height = height;
		m_arrowType = arrowType;
		m_selectedBackgroundColor = selectedBackgroundColor;
		// Builds the interior paint before the first onDraw, which needs it whenever the arrow
		// type is not EMPTY.
		SetNormalBackground();
	}

	public void SetNormalBackground() {
		m_backgroundPaint = new Paint();
		m_backgroundPaint.setColor(Color.WHITE);
		m_backgroundPaint.setAntiAlias(true);
		invalidate();
	}

	public void SetAnswer() {
		m_backgroundPaint = new Paint();
		m_backgroundPaint.setColor(m_selectedBackgroundColor);
		m_backgroundPaint.setAntiAlias(true);
		invalidate();
	}

	public void SetArrowType(ArrowType arrowType) {
		m_arrowType = arrowType;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		RectF rectInner = new RectF(0, 0, m_width, m_height);
		Paint paintInner = Helper.GetGrayGradientPaint(m_height);

		canvas.drawRect(rectInner, paintInner);

		Paint paintLine = new Paint();
		paintLine.setColor(Color.GRAY);
		paintLine.setAntiAlias(true);
		canvas.drawLine(0, 0, 0, m_height, paintLine);
		canvas.drawLine(m_width, 0, m_width, m_height, paintLine);

		if (m_arrowType != ArrowType.EMPTY) {
			// The margin scales with height: for a 100 x 50 view it is 5, so the box spans 5..95
			// by 5..45 with 5 px corner radii.
			float margin = 0.10f * m_height;

			Paint paintArrow = new Paint();
			paintArrow.setColor(Color.BLACK);
			paintArrow.setAntiAlias(true);
			RectF rectArrowOuter = new RectF(margin, margin, m_width - margin,
					m_height - margin);
			canvas.drawRoundRect(rectArrowOuter, margin, margin,
					paintArrow);
			// The inset of 2 on every side leaves a 2 px black frame of the outer box around the
			// interior.
			RectF rectArrowInner = new RectF(2 + margin, 2 + margin, m_width
					- margin - 2, m_height - margin - 2);
			canvas.drawRoundRect(rectArrowInner, margin, margin,
					m_backgroundPaint);

			// Arrow points are fractions of the box size offset by margin; a 100 x 50 view gives
			// arrowWidth 90 and arrowHeight 40.
			float arrowWidth = m_width - 2 * margin;
			float arrowHeight = m_height - 2 * margin;
			if (m_arrowType == ArrowType.LEFT) {
				Path pathArrowLeft = new Path();
				// The shaft runs left from the inner right edge for 42% of arrowWidth, between 39%
				// and 61% of arrowHeight. The head widens to 20%..80%, with its tip 87% across at
				// mid-height. For 100 x 50 the shaft spans x 95 to 57.2 and y 20.6 to 29.4, and
				// the tip is at (16.7, 25).
				pathArrowLeft.moveTo(m_width - margin, 0.3900f * arrowHeight
						+ margin);
				pathArrowLeft.lineTo(m_width - margin - 0.4200f * arrowWidth,
						0.3900f * arrowHeight + margin);
				pathArrowLeft.lineTo(m_width - margin - 0.4200f * arrowWidth,
						0.2000f * arrowHeight + margin);
				pathArrowLeft.lineTo(m_width - margin - 0.8700f * arrowWidth,
						0.5000f * arrowHeight + margin);
				pathArrowLeft.lineTo(m_width - margin - 0.4200f * arrowWidth,
						m_height - margin - 0.2000f * arrowHeight);
				pathArrowLeft.lineTo(m_width - margin - 0.4200f * arrowWidth,
						m_height - margin - 0.3900f * arrowHeight);
				pathArrowLeft.lineTo(m_width - margin, m_height - margin
						- 0.3900f * arrowHeight);
				pathArrowLeft.lineTo(m_width - margin, 0.3900f * arrowHeight
						+ margin);
				canvas.drawPath(pathArrowLeft, paintArrow);
			}

			if (m_arrowType == ArrowType.RIGHT) {
				Path pathArrowRight = new Path();
				// Mirrors the LEFT path from the inner left edge, so the tip lands at 0.87 *
				// arrowWidth + margin, 83.3 for a 100 px wide view.
				pathArrowRight.moveTo(margin, 0.3900f * arrowHeight + margin);
				pathArrowRight.lineTo(0.4200f * arrowWidth + margin,
						0.3900f * arrowHeight + margin);
				pathArrowRight.lineTo(0.4200f * arrowWidth + margin,
						0.2000f * arrowHeight + margin);
				pathArrowRight.lineTo(0.8700f * arrowWidth + margin,
						0.5000f * arrowHeight + margin);
				pathArrowRight.lineTo(0.4200f * arrowWidth + margin,
						m_height - margin - 0.2000f * arrowHeight);
				pathArrowRight.lineTo(0.4200f * arrowWidth + margin, m_height
						- margin - 0.3900f * arrowHeight);
				pathArrowRight.lineTo(margin, m_height - margin - 0.3900f
						* arrowHeight);
				pathArrowRight.lineTo(margin, 0.3900f * arrowHeight + margin);
				canvas.drawPath(pathArrowRight, paintArrow);
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, and the float size is truncated to int.
		setMeasuredDimension((int) m_width, (int) m_height);
	}
}
