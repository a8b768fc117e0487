/*
 * Fills the given size with a semi-transparent vertical blue gradient, then lays a white highlight
 * over the top half that fades from faint to fully transparent.
 */
package com.rallezo.exampdd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

public class CaptionBackView extends View {

	Context mContext;
	private float mWidth;
	private float mHeight;
	private float mRound;

	public CaptionBackView(Context context, float width, float height) {
		super(context);
		mContext = context;

		mWidth = width;
		mHeight = height;

		// The radius is 5% of the height, for a 60 px caption 3 px.
		mRound = 0.05f * mHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		RectF rectBorder = new RectF(0, 0, mWidth, mHeight);

		float xCenter = mWidth / 2;
		float yCenter = mHeight / 2;

		Paint paintInner = new Paint();
		paintInner.setAntiAlias(true);
		// Alpha 0xDD leaves the background slightly see-through. The gradient spans exactly 0 to
		// mHeight, so the MIRROR mode never repeats inside the drawn area.
		int[] colors = { 0xDD017AFF, 0xDD0152FF };
		float[] positions = { 0, 1 };
		LinearGradient shader = new LinearGradient(0, 0, 0, mHeight, colors,
				positions, Shader.TileMode.MIRROR);
		paintInner.setShader(shader);
		canvas.drawRect(rectBorder, paintInner);

		float glassMargin = 0;
		// A glassMargin of 0 makes the highlight span the full width, from the top to the vertical
		// center.
		RectF rectGlass = new RectF(glassMargin, glassMargin, mWidth
				- glassMargin, yCenter);
		Paint paintGlass = new Paint();
		paintGlass.setAntiAlias(true);
		int[] colorsGlass = { 0x48FFFFFF, 0x00FFFFFF };
		float[] positionsGlass = { 0, 1 };
		LinearGradient shaderGlass = new LinearGradient(0, glassMargin, 0,
				yCenter, colorsGlass, positionsGlass, Shader.TileMode.MIRROR);
		paintGlass.setShader(shaderGlass);
		canvas.drawRect(rectGlass, paintGlass);
	}

}
