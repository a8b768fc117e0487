/*
 * Draws one tile for a ticket number, colored by its stored results. onDraw first calls
 * GetCorrectAnswersCount, which reads the 20 saved answers of biletNumber in the activity's
 * current category through PrefLoader and refreshes the three counters, and then picks a fill from
 * those counts. The tile is inset 5% on each side, framed by 1 px of black and topped by a
 * translucent highlight. It shows the number in the upper part and the correct percentage in the
 * lower part. onMeasure fixes the size to the cell dimensions.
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
import com.rallezo.exampdd.PrefLoader;
import com.rallezo.exampdd.R;

public class PercentsByBiletView  extends  View
{
	private float cellWidth;
	private float cellHeight;
	private ExamPDDActivity examPDD;
	
	public int biletNumber;
	
	/**
	 * Each GetCorrectAnswersCount call overwrites these counters, so they hold the results from
	 * the last draw.
	 */
	int correctAnswersCount = 0;
	int incorrectAnswersCount = 0;
	int newAnswersCount = 0;
		
	public PercentsByBiletView(Context context) 
	{
		super(context);
    }
	
	
	public PercentsByBiletView(ExamPDDActivity _examPDD, int _biletNumber, float _cellWidth, float _cellHeight)
	{
		super(_examPDD);
		this.examPDD = _examPDD;
		this.cellWidth = _cellWidth;
		this.cellHeight = _cellHeight;
		this.biletNumber = _biletNumber;
	}
	
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		float mWidthMargin = cellWidth * 0.05f;
		float mHeightMargin = cellHeight * 0.05f;
		
	   RectF rectBorder = new RectF(mWidthMargin, mHeightMargin, cellWidth - mWidthMargin, cellHeight - mHeightMargin);
	   RectF rectFill = new RectF(1 + mWidthMargin, 1 + mHeightMargin, cellWidth - mWidthMargin - 1, cellHeight - mHeightMargin - 1); 
	   
	   // Must run before the fill choice below, which reads incorrectAnswersCount as set by this
	   // call; the local variable shadows the field and holds the same value.
	   int correctAnswersCount = GetCorrectAnswersCount();
	   
	 
	   Paint paintBorder = new Paint();
	   paintBorder.setColor(Color.BLACK);
	   paintBorder.setAntiAlias(true);
	   
	   Paint paintFill = new Paint();
	 	   	
	   int[] colors = new int[] {Color.RED, examPDD.getResources().getColor(R.color.color_green_select), examPDD.getResources().getColor(R.color.color_green_select)};
	   // Fraction of the 20 questions answered correctly. For example, 15 correct gives 0.75 and
	   // gradient stops {0, 0.25, 1}: red at the top blends to green by a quarter of the height,
	   // with solid green below.
	   float percent = correctAnswersCount / 20.0f;
	   float[] positions = new float[] {0f, 1f - percent , 1f};
	   // Gray while any question is unanswered or holds another stored value. Red if all 20 are
	   // answered and none correctly, the gradient for a mix, and plain green only when all 20 are
	   // correct.
	   if(incorrectAnswersCount + correctAnswersCount < 20)
	   {
		   paintFill.setColor(Color.GRAY);
	   }
	   else if(incorrectAnswersCount > 0)
       {       	   
    	   if(correctAnswersCount == 0)
    		   paintFill.setColor(Color.RED); 
    	   else
	    	{
	           // The gradient spans exactly the height of rectFill.
	           LinearGradient shader = new LinearGradient(0, 1 + mHeightMargin, 0, cellHeight-mHeightMargin - 1, colors, positions, Shader.TileMode.MIRROR);
	           paintFill.setShader(shader);
    	   }
       }
	   else
	   {
    	   paintFill.setColor(examPDD.getResources().getColor(R.color.color_green_select));
	   }
	   paintFill.setAntiAlias(true);
	   	   
	   canvas.drawRoundRect(rectBorder, 5, 5, paintBorder);
	   canvas.drawRoundRect(rectFill, 5, 5, paintFill); 
	   
	   
	   //glass
		float glassMargin = 2;
		RectF rectGlass = new RectF(mWidthMargin + glassMargin + 1, mHeightMargin + glassMargin + 1, cellWidth - mWidthMargin - glassMargin - 1, cellHeight / 2f  - mHeightMargin);

		Paint paintGlass = new Paint();
		paintGlass.setAntiAlias(true);
		int[] colorsGlass = { 0x48FFFFFF, 0x00FFFFFF };
		float[] positionsGlass = { 0f, 1f };
		LinearGradient shaderGlass = new LinearGradient(0f, mHeightMargin + glassMargin + 1, 0f, cellHeight / 2f - mHeightMargin,
				colorsGlass, positionsGlass, Shader.TileMode.MIRROR);
		paintGlass.setShader(shaderGlass);
		
		canvas.drawRoundRect(rectGlass, 5, 5, paintGlass);
	   	   
       //number
	   Paint mNumberTextPaint = new Paint();
 	   mNumberTextPaint.setColor(Color.WHITE);
 	   mNumberTextPaint.setAntiAlias(true);
 	   mNumberTextPaint.setTextSize(cellHeight / 3f); 	    
 	   mNumberTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
       mNumberTextPaint.setTextAlign(Paint.Align.CENTER);
      
       
       String numberText = String.valueOf(biletNumber);
       Rect numberBounds = new Rect();
       mNumberTextPaint.getTextBounds(numberText, 0, numberText.length(), numberBounds);
               
       float textXCenter = cellWidth / 2f;    
       // The number's baseline sits at a third of the height plus half its glyph height; the
       // integer halving drops an odd pixel.
       float textYCenter = (cellHeight * 1 / 3f) +  numberBounds.height() / 2;
    
       canvas.drawText(numberText, textXCenter, textYCenter, mNumberTextPaint);
       
  
	 
	   //percents
	   Paint mTextPaint = new Paint();
	 	mTextPaint.setColor(Color.WHITE);
	 	mTextPaint.setAntiAlias(true);
	 	mTextPaint.setTextSize(cellHeight / 4f);
	   mTextPaint.setTextAlign(Paint.Align.CENTER);
	   // Truncates to a whole percent, so 15 correct shows 75%.
	   String text = String.valueOf((int)(percent * 100)) + "%";
	   
	   Rect bounds = new Rect();
       mTextPaint.getTextBounds(text, 0, text.length(), bounds);
         
       textXCenter = cellWidth / 2f;    
       textYCenter = (cellHeight * 3f / 4f) +  bounds.height() / 2;
    
       canvas.drawText(text, textXCenter, textYCenter, mTextPaint);
       
	}
	
	private int GetCorrectAnswersCount()
    {
    	correctAnswersCount = 0;
    	incorrectAnswersCount = 0;
    	newAnswersCount = 0;
		// Questions are numbered 1 to 20, and a missing entry reads as 0. A value of 2 counts as
		// incorrect, 1 as correct and 0 as new; any other value is counted nowhere.
		for(int questionNumber = 1; questionNumber <= 20; ++questionNumber)
		{
			int answer = PrefLoader.GetInt(examPDD.currentCategory, biletNumber, questionNumber, 0);
			if(answer == 2)
				incorrectAnswersCount++;
			else if(answer == 1)
				correctAnswersCount++;
			else if(answer == 0)
				newAnswersCount++;
		}
		return correctAnswersCount;
    }
	
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) 
	{	  
	  setMeasuredDimension((int)cellWidth, (int)cellHeight);
	}
}
