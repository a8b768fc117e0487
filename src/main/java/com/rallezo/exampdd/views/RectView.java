/*
 * Draws a fixed-size box: a 1 px frame of four lines in borderPaint, then an interior rectangle in
 * fillPaint. The caller supplies both paints, and onMeasure reports the size given to the
 * constructor.
 */
package com.rallezo.exampdd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rallezo.exampdd.ExamPDDActivity;

public class RectView  extends  View
{
	private float mWidth;
	private float mHeight;
	private Paint borderPaint;
	private Paint fillPaint;
	
	public RectView(Context context) 
	{
		super(context);
    }
	
	public RectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RectView(ExamPDDActivity examPDD, float _width, float _height, Paint _borderPaint, Paint _fillPaint)
	{
		super(examPDD);
		mWidth = _width;
		mHeight = _height;
		borderPaint = _borderPaint;
		fillPaint = _fillPaint;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
	
		canvas.drawLine(0, 0, mWidth, 0, borderPaint);
		// The right and bottom edges are at mWidth - 1 and mHeight - 1, keeping them inside the
		// measured size.
		canvas.drawLine(mWidth - 1, 0, mWidth - 1, mHeight - 1, borderPaint);
		canvas.drawLine(mWidth - 1, mHeight - 1, 0, mHeight - 1, borderPaint);
		canvas.drawLine(0, mHeight - 1, 0, 0, borderPaint);
	   	   
	    // The fill stops at mHeight - 2, so it does not paint over the bottom line at mHeight - 1.
	    RectF rectInner = new RectF(1, 1, mWidth - 1, mHeight - 2); 
	    canvas.drawRect(rectInner, fillPaint);
	    
	    super.onDraw(canvas);
	}
	
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) 
	{
		// The measure specs are ignored; the float size is truncated to int.
		setMeasuredDimension((int)mWidth, (int)mHeight);
	}
}
