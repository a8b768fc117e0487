/*
 * A fixed-size bordered box. The constructor records the view size, inset from each side, a corner
 * radius and a selected color. onDraw paints an outer rectangle with the border paint, then a
 * rectangle one pixel smaller on each side with the current background paint. SetAnswer switches
 * to a flat selected color and SetNormalBackground restores the gradient paint; each forces a
 * redraw.
 */
package com.rallezo.exampdd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.rallezo.exampdd.Preferences;

public class BorderView extends View {

	private float m_width;
	private float m_height;
	
	private float m_left;
	private float m_top;
	private float m_right;
	private float m_bottom;
	
	private int m_round;
	
	private int m_selectedBackgroundColor;
	
	private Paint m_backgroundPaint;
	
	public BorderView(Context context) {
		super(context);
	}

	public BorderView(	Context context,
						float width, float height,
						float left, float top, float right, float bottom,
						int round,
						int selectedBackgroundColor)
	{
		super(context);
		
		m_width = width;
		m_height = height;
		
		m_left = left;
		m_top = top;
		m_right = right;
		m_bottom = bottom;
		m_round = round;
		m_selectedBackgroundColor = selectedBackgroundColor;
		// The gradient spans the inner rectangle's height, from top + 1 to height - bottom - 1.
		// SetNormalBackground rebuilds the same paint.
		m_backgroundPaint = Preferences.GetButtonBackgroundPaint(top + 1, m_height - bottom - 1);
	}
	
	public void SetNormalBackground()
	{
		m_backgroundPaint = Preferences.GetButtonBackgroundPaint(m_top + 1, m_height - m_bottom - 1);
		
		invalidate();
	}
	
	public void SetAnswer()
	{
		m_backgroundPaint = new Paint();
		m_backgroundPaint.setColor(m_selectedBackgroundColor);
		m_backgroundPaint.setAntiAlias(true);

		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {		

		// With a 100 by 40 view and every inset at 2, the outer rectangle is (2,2)-(98,38) and the
		// inner one is (3,3)-(97,37).
		RectF rectOut = new RectF(	m_left,
									m_top,
									m_width - m_right,
									m_height - m_bottom);
		RectF rectInner = new RectF(	m_left + 1,
										m_top + 1,
										m_width - m_right - 1,
										m_height - m_bottom - 1);
		
		Paint paintBorder = Preferences.GetButtonBorderPaint(m_top, m_height - m_bottom);
		
		// A radius of 0 selects square corners; any other value is used as both corner radii.
		if (m_round == 0)
		{
			canvas.drawRect(rectOut, paintBorder);
			canvas.drawRect(rectInner, m_backgroundPaint);
		}
		else
		{
			canvas.drawRoundRect(	rectOut,
						 			m_round, m_round,
						 			paintBorder);
			canvas.drawRoundRect(	rectInner,
									m_round, m_round,
									m_backgroundPaint);
		}

		super.onDraw(canvas);
		
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's measure specs and always reports the constructor's size.
            setMeasuredDimension((int)m_width, (int)m_height);
    }
}
