/*
 * Draws a fixed-size, tappable-looking tile for one category pair: two icons on either side of a
 * centred label ("AB" or "CD"), with a glass highlight on top. Select stores the tile's category
 * in the activity's currentCategory and repaints with a blue gradient. Unselect only repaints it
 * grey. Size comes only from the constructor's width and height, because onMeasure ignores the
 * parent's specs.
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
import com.rallezo.exampdd.Preferences;
import com.rallezo.exampdd.R;

public class SelectCategoryView extends View
{
	Preferences.Categories category;
	private float width;
	private float height;
	private boolean selected;

	public SelectCategoryView(Context context)
	{
		super(context);
	}

	public SelectCategoryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private ExamPDDActivity examPDD;

	public SelectCategoryView(ExamPDDActivity examPDD, float width, float height, Preferences.Categories category, boolean selected)
	{
		super(examPDD);
		this.examPDD = examPDD;
		this.width = width;
		this.height = height;
		this.category = category;
		this.selected = selected;
	}
	
	public void Select()
	{
        examPDD.currentCategory = category;  
        selected = true;
		invalidate();
	}

	public void Unselect()
	{
		selected = false;
		invalidate();
	}

	protected void onDraw(Canvas canvas)
	{
		Paint paintBlack = new Paint();
		paintBlack.setColor(Color.BLACK);
		paintBlack.setTextSize(Preferences.DEFAULT_TEXT_SIZE*1.25f);
		paintBlack.setTypeface(Typeface.DEFAULT_BOLD);
		paintBlack.setTextAlign(Paint.Align.CENTER);
		paintBlack.setAntiAlias(true);

		Rect bounds = new Rect(0, 0, 0, 0);
		String text = "AB";
		// The label is always measured as "AB", so both categories get the same icon layout.
		paintBlack.getTextBounds(text, 0, text.length(), bounds);

		float widthText = bounds.width();
		float restWidth = width-widthText;

		float widthIm;
		float heightIm;
		float marginLeftIm;
		float marginTopIm;
		float cellWidthIm;

		// compare the height with half of the width left beside the text
		if(height/(restWidth/2) > 0.47142857f)
		{
			// width limited
			marginLeftIm = (restWidth*0.05f);
			// Icons keep a 77:33 aspect. At height 80: marginLeft is 13, the cell is 130, the icon
			// is 104 wide, its height is 104 × 33/77 ≈ 44.6, and the top margin is (80 − 44.6)/2 ≈
			// 17.7.
			cellWidthIm = restWidth/2;
			widthIm = cellWidthIm-(marginLeftIm * 2);
			marginTopIm = (height-(widthIm*33.0f/77.0f))/2.0f;
			heightIm = height - (marginTopIm * 2);
		}
		else
		{
			// height limited
			marginTopIm = height*0.1f;
			heightIm = height-(marginTopIm * 2);
			// At height 40: the top margin is 4, the icon is 32 high and 32 × 77/33 ≈ 74.7 wide,
			// and marginLeft is (260 − 149.3)/4 ≈ 27.7. The cell is again 130, because both
			// branches make it restWidth/2.
			widthIm = heightIm*77.0f/33.0f;
			marginLeftIm = (restWidth-(widthIm*2))/4.0f;
			cellWidthIm = widthIm+(marginLeftIm * 2);
		}

		Paint selectedPaint = new Paint();
		selectedPaint.setAntiAlias(true);
        
        int[] colors = {0xDD017AFF, 0xDD0152FF};
        float[] positions = {0.0f, 1.0f};
		
		// The gradient spans exactly 0..height, so the MIRROR tiling never repeats inside the
		// tile.
		LinearGradient shader = new LinearGradient(0, 0, 0, height,
        					colors, positions,
        					Shader.TileMode.MIRROR);
		
		selectedPaint.setShader(shader);
		
		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(0x998C8A8C);
		backgroundPaint.setAntiAlias(true);

		RectF rectInner = new RectF(0, 0, width, height);  

		if(selected)
		{
			canvas.drawRect(rectInner, selectedPaint);
		}
		else
		{
			canvas.drawRect(rectInner, backgroundPaint);
		}

		float pointX = (width / 2.0f);
		float pointY = (height / 2.0f);

		if(category==Preferences.Categories.AB)
		{
			Drawable drawMoto = examPDD.getResources().getDrawable(R.drawable.ic_moto);
			drawMoto.setBounds((int)marginLeftIm, (int)marginTopIm, (int)(marginLeftIm+ widthIm), (int)(marginTopIm + heightIm));
			drawMoto.draw(canvas); 

			text = "AB";
			paintBlack.getTextBounds(text, 0, text.length(), bounds);
			// Adding half the text height to the centre baseline places the glyphs around the
			// tile's vertical middle. bounds.height()/2 is integer division.
			canvas.drawText(text, pointX, bounds.height()/2+pointY, paintBlack);

			Drawable drawAuto = examPDD.getResources().getDrawable(R.drawable.ic_car);
			// The right icon starts after the left cell and the label, and ends marginLeft before
			// the right edge, mirroring the left icon.
			drawAuto.setBounds((int)(cellWidthIm+widthText+marginLeftIm), (int)marginTopIm, (int)(width-marginLeftIm), (int)(marginTopIm + heightIm));
			drawAuto.draw(canvas);
    	}
		else
		{
			Drawable drawGruz = examPDD.getResources().getDrawable(R.drawable.ic_gruz);
			drawGruz.setBounds((int)marginLeftIm, (int)marginTopIm, (int)(marginLeftIm+ widthIm), (int)(marginTopIm + heightIm));
			drawGruz.draw(canvas); 

			text = "CD";
			paintBlack.getTextBounds(text, 0, text.length(), bounds);
			canvas.drawText(text, pointX, bounds.height()/2+pointY, paintBlack);

			Drawable drawAvtobus = examPDD.getResources().getDrawable(R.drawable.ic_avtobus);
			drawAvtobus.setBounds((int)(cellWidthIm+widthText+marginLeftIm), (int)marginTopIm, (int)(width-marginLeftIm), (int)(marginTopIm + heightIm));
			drawAvtobus.draw(canvas);
		}
		
		//glass effect
		{
			RectF rectGlass = new RectF(0, 0, width,height);

			Paint paintGlass = new Paint();
			paintGlass.setAntiAlias(true);
	        
	        // Semi-transparent white at the top and bottom fades to fully transparent at the
	        // middle, drawn over the icons and label.
	        int[] colorsGlass = {0x48FFFFFF, 0x00FFFFFF, 0x48FFFFFF};
	        float[] positionsGlass = {0.0f, 0.5f, 1.0f};
			
			LinearGradient shaderGlass = new LinearGradient(0, 0, 0, height,
									colorsGlass, positionsGlass,
									Shader.TileMode.MIRROR);
			
			paintGlass.setShader(shaderGlass);
			canvas.drawRect(rectGlass, paintGlass);
		}

		super.onDraw(canvas);
	} 

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	    // The parent's measure specs are ignored. The view always takes the size given to its
	    // constructor.
	    setMeasuredDimension((int)width, (int)height);
	}
}
