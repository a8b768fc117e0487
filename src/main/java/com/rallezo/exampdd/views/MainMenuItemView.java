/*
 * Draws a fixed-size main-menu tile: a rounded blue gradient body, a translucent highlight over
 * the top half, a white panel in the upper area holding a square icon from a drawable resource,
 * and a bold white caption centered in the bottom strip. Every position is a fraction of the
 * constructor's width and height, so the same layout scales with the tile size.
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
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.rallezo.exampdd.ExamPDDActivity;

public class MainMenuItemView extends View {

	private float mWidth;
	private float mHeight;
	private String captionText;
	private float captionTextSize;

	private int mResourceId;
	
	/**
	 * The top inset is 9.3% of the height, and the bottom 30% of the height is the caption strip.
	 * leftMargin is 10% of the width and is used for the right side too.
	 */
	private float topMargin = 0.093f;
	private float bottomMargin = 0.300f;
	private float leftMargin = 0.100f;
	
	private ExamPDDActivity examPDD;
	
	public MainMenuItemView(Context context) {
		super(context);
	}
	
	public MainMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainMenuItemView(	ExamPDDActivity examPDD,
								float width, float height,
								String text, float textSize, int resourceId) {
		super(examPDD);
		
		this.examPDD=examPDD;
		
		mWidth = width;
		mHeight = height;

		captionText = text;
		captionTextSize = textSize;
		
		mResourceId = resourceId;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {		
		RectF rectInner = new RectF (0, 0, mWidth, mHeight);
	
		Paint paintBlack = new Paint();		
		paintBlack.setColor(Color.BLACK);
		
		Paint paintInner = new Paint();
		paintInner.setAntiAlias(true);		
	    int[] colors = { 0xFF017AFF, 0xFF0152FF };
		float[] positions = { 0, 1 }; 
	    LinearGradient shader = new LinearGradient(0, 0, 0, mHeight, colors,positions, Shader.TileMode.MIRROR);
		paintInner.setShader(shader);

	    // The corner radius is 5% of the width on both axes, 10 px for a 200 px tile.
	    canvas.drawRoundRect(rectInner, 0.05f *mWidth, 0.05f *mWidth,  paintInner);
		
		// The highlight is inset 2 px on the left, top and right and stops at half the height.
		float glassMargin=2f;
		RectF rectGlass=new RectF(glassMargin, glassMargin, mWidth - glassMargin, mHeight/2);
	    Paint paintGlass = new Paint();
	    paintGlass.setAntiAlias(true);		
	    int[] colorsGlass = { 0x48FFFFFF, 0x00FFFFFF };
		float[] positionsGlass = { 0, 1 }; 
	    LinearGradient shaderGlass = new LinearGradient(0, glassMargin, 0, mHeight/2, colorsGlass,positionsGlass, Shader.TileMode.MIRROR);
		paintGlass.setShader(shaderGlass);
	   
		canvas.drawRoundRect(rectGlass, 0.05f *mWidth, 0.05f *mWidth,  paintGlass);

		Paint paintWhite = new Paint();
		paintWhite.setColor(Color.WHITE);
		paintWhite.setTextSize(captionTextSize);
		paintWhite.setTypeface(Typeface.DEFAULT_BOLD);
		paintWhite.setTextAlign(Paint.Align.CENTER);
		paintWhite.setAntiAlias(true);
				
		// For a 200 by 200 tile the white panel spans (20, 18.6) to (180, 140).
		RectF captionRect = new RectF(	leftMargin*mWidth,
										topMargin * mHeight,
										mWidth * (1-leftMargin),
										mHeight * (1-bottomMargin));
		
		canvas.drawRect(captionRect, paintWhite);
		
		float xCenter=mWidth/2;
		// Middle of the bottom strip: with a height of 200, that is 140 + 60 / 2 = 170. Adding
		// half the text bounds' height moves the baseline down so the glyphs sit near that line.
		float yCenter=mHeight * (1-bottomMargin) + (bottomMargin*mHeight)/2 ;
		Rect bounds = new Rect();	
		// String.valueOf turns a null caption into the text "null" instead of throwing.
		String text = String.valueOf(captionText);
		paintWhite.getTextBounds(text, 0, text.length(), bounds);		
		canvas.drawText(text, xCenter, yCenter+bounds.height() / 2, paintWhite);	
		
		// The drawable is looked up from resources on every draw.
		Drawable draw=examPDD.getResources().getDrawable(mResourceId);
						
		// The icon side is 80% of the panel width. For 200 by 200: the side is 128, x = 36, panel
		// height 121.4, y = 18.6 + (121.4 - 128) / 2 ≈ 15.3.
		float dwWidth=mWidth * (1-2 * leftMargin);
		dwWidth*=0.8f;		
				
		float x=(mWidth-dwWidth)/2;
		
		float inrHeight=mHeight*(1-topMargin-bottomMargin);
		
		float y=mHeight*topMargin+(inrHeight-dwWidth)/2;
		
		// The bounds use the same side for width and height, so the icon is drawn square whatever
		// the tile's proportions.
		draw.setBounds((int) x, (int) y, (int) (x + dwWidth), (int) (y + dwWidth));
		draw.draw(canvas);

		super.onDraw(canvas);
		
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's measure specs and always reports the constructor's size.
            setMeasuredDimension((int)mWidth, (int)mHeight);
    }
}
