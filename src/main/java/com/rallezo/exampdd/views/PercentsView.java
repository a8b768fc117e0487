/*
 * Draws a fixed-size tile showing percent followed by %, in bold white text at a quarter of the
 * height, optionally with a shadow. The fill is gray when the gray flag is set, red at 0, the
 * green resource color at 100, and otherwise a vertical red-to-green gradient whose blend point
 * moves up as percent grows. A translucent highlight covers the upper half. onMeasure always
 * reports the cell size passed to the constructor.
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

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.R;

public class PercentsView extends  View
{
	private float cellWidth;
	private float cellHeight;
	/**
	 * A whole percent, read on every draw for both the fill choice and the label.
	 */
	public int percent;
	private ExamPDDActivity examPDD;
	/**
	 * When true, the gray fill wins over any percent value.
	 */
	private boolean gray;
	private boolean mWithShadow = false;
	
	
	public PercentsView(Context context) 
	{
		super(context);
    }
	
	public PercentsView(ExamPDDActivity _examPDD, int _percent, boolean _gray, float _cellWidth, float _cellHeight, boolean _mWithShadow)
	{
		super(_examPDD);
		this.examPDD = _examPDD;
		this.cellWidth = _cellWidth;
		this.cellHeight = _cellHeight;
		this.percent = _percent;
		this.gray = _gray;
		mWithShadow = _mWithShadow;
	}
	
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
	
	   RectF rectBorder = new RectF(0, 0, cellWidth, cellHeight);
	   RectF rectFill = new RectF(1, 1, cellWidth - 1, cellHeight - 1); 
	   
	   Paint paintBorder = new Paint();
	   paintBorder.setColor(Color.BLACK);
	   paintBorder.setAntiAlias(true);
	   
	   Paint paintFill = new Paint();
	  
	   if(gray)
		   paintFill.setColor(Color.GRAY);   
       else if(percent == 0)
	   {
    	   paintFill.setColor(Color.RED); 
	   }
       else if(percent == 100)
	   {
    	   paintFill.setColor(examPDD.getResources().getColor(R.color.color_green_select)); 
	   }
       else
       {    	   
    	   int[] colors = new int[] {Color.RED, examPDD.getResources().getColor(R.color.color_green_select), examPDD.getResources().getColor(R.color.color_green_select)};
    	   // For percent 40 the stops are {0, 0.6, 1}: red at the top blends to green by 60% of
    	   // the height, with green below. Percents of 0 and 100 take the single-color branches
    	   // above instead.
    	   float[] positions = new float[] {0f, 1f - percent / 100.0f , 1.0f};
           // The gradient spans exactly the height of rectFill.
           LinearGradient shader = new LinearGradient(0, 1, 0, cellHeight - 1, colors, positions, Shader.TileMode.MIRROR);
           paintFill.setShader(shader);
       }
	   paintFill.setAntiAlias(true);
	   	   
	   // The black rectangle is drawn first. rectFill, inset by 1 px, leaves a 1 px black rim.
	   canvas.drawRoundRect(rectBorder, 5, 5, paintBorder);
	   canvas.drawRoundRect(rectFill, 5, 5, paintFill); 
	   
	   //glass
		float glassMargin = 2;
		// The highlight is inset 3 px from the left, top and right edges and reaches half the
		// height. It matches the gradient span, so it fades out at its lower edge.
		RectF rectGlass = new RectF(1 + glassMargin, 1 + glassMargin, cellWidth - glassMargin - 1, cellHeight / 2f);

		Paint paintGlass = new Paint();
		paintGlass.setAntiAlias(true);
		int[] colorsGlass = { 0x48FFFFFF, 0x00FFFFFF };
		float[] positionsGlass = { 0f, 1f };
		LinearGradient shaderGlass = new LinearGradient(0f, glassMargin + 1, 0f, cellHeight / 2f,
				colorsGlass, positionsGlass, Shader.TileMode.MIRROR);
		paintGlass.setShader(shaderGlass);
		
		canvas.drawRoundRect(rectGlass, 5, 5, paintGlass);
	   	   
       Paint mNumberTextPaint = new Paint();
 	   mNumberTextPaint.setColor(Color.WHITE);
 	   mNumberTextPaint.setAntiAlias(true);
 	   mNumberTextPaint.setTextSize(cellHeight / 4f);
 	   mNumberTextPaint.setTypeface(Typeface.DEFAULT_BOLD);	 
       mNumberTextPaint.setTextAlign(Paint.Align.CENTER);
       
       // When mWithShadow is set, the text gets a black shadow with radius 2, offset 2 px right
       // and down.
       if(mWithShadow)
      	   mNumberTextPaint.setShadowLayer(2, 2, 2, Color.BLACK);
       
       String numberText = String.valueOf(percent) + "%";
       Rect numberBounds = new Rect();
       mNumberTextPaint.getTextBounds(numberText, 0, numberText.length(), numberBounds);
               
       float textXCenter = cellWidth / 2f;    
       // The baseline is half the height plus half the glyph height, which centers the label
       // vertically; numberBounds.height() / 2 is integer division.
       float textYCenter = (cellHeight / 2f) +  numberBounds.height() / 2;
    
       canvas.drawText(numberText, textXCenter, textYCenter, mNumberTextPaint);
	}
	
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) 
	{	  
	  setMeasuredDimension((int)cellWidth, (int)cellHeight);
	}
}
