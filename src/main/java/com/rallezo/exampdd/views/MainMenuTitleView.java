/*
 * Draws a fixed-size title bar: a semi-transparent blue vertical gradient over the whole area,
 * then a white highlight fading out across the top half. The caption is drawn last in bold white,
 * centered both ways, at Preferences.MENU_TITLE_TEXT_SIZE. onMeasure reports the constructor size,
 * so the bar keeps those dimensions whatever the parent offers.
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
import android.util.AttributeSet;
import android.view.View;

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Preferences;

public class MainMenuTitleView extends View {

	private float mWidth;
	private float mHeight;
	private String captionText;
	
	public MainMenuTitleView(Context context) {
		super(context);
	}
	
	public MainMenuTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainMenuTitleView(	ExamPDDActivity examPDD,
								float width, float height,
								String text) {
		super(examPDD);
		
		mWidth = width;
		mHeight = height;

		captionText = text;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {		
		RectF rectBorder = new RectF (0, 0, mWidth, mHeight);
	   
		float xCenter=mWidth/2;
		float yCenter=mHeight/2;
		
		Paint paintInner = new Paint();
		paintInner.setAntiAlias(true);		
	    // Alpha 0xDD leaves the bar slightly see-through. The gradient spans exactly the view
	    // height, so MIRROR never repeats.
	    int[] colors = { 0xDD017AFF, 0xDD0152FF };
		float[] positions = { 0, 1 }; 
	    LinearGradient shader = new LinearGradient(0, 0, 0, mHeight, colors,positions, Shader.TileMode.MIRROR);
		paintInner.setShader(shader);
		
		canvas.drawRect(rectBorder, paintInner);
	    
		// With a margin of 0 the highlight covers the full width from the top to mid-height.
		float glassMargin=0;
		RectF rectGlass=new RectF(glassMargin, glassMargin, mWidth - glassMargin, mHeight/2);
	    Paint paintGlass = new Paint();
	    paintGlass.setAntiAlias(true);		
	    int[] colorsGlass = { 0x48FFFFFF, 0x00FFFFFF };
		float[] positionsGlass = { 0, 1 }; 
	    LinearGradient shaderGlass = new LinearGradient(0, glassMargin, 0, mHeight/2, colorsGlass,positionsGlass, Shader.TileMode.MIRROR);
		paintGlass.setShader(shaderGlass);
	    
	    canvas.drawRect(rectGlass, paintGlass);

		Paint paintText = new Paint();
		
		paintText.setAntiAlias(true);
		
		paintText.setTextSize(Preferences.MENU_TITLE_TEXT_SIZE);
		paintText.setTypeface(Typeface.DEFAULT_BOLD);
		// CENTER alignment makes the x passed to drawText the horizontal middle of the text.
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setColor(Color.WHITE);
		
		Rect bounds = new Rect();	
		// A null caption becomes the text "null" here instead of throwing.
		String text = String.valueOf(captionText);
		paintText.getTextBounds(text, 0, text.length(), bounds);		
		// The baseline sits half the text-bounds height below the center. With height 60 and
		// bounds 20 tall, it lands at y 40, so the glyphs span roughly 20 to 40.
		canvas.drawText(text, xCenter, yCenter+bounds.height() / 2, paintText);
		
		super.onDraw(canvas);
		
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension((int)mWidth, (int)mHeight);
    }

}
