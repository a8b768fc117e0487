/*
 * Slides a view horizontally. setmXY supplies the distance and direction before the run starts.
 * Each frame then builds a translation matrix from a shared Camera: with left set the view moves
 * from 0 to -mX, otherwise from mX back to 0. The run is linear, lasts 400 ms and holds its final
 * position.
 */
package com.rallezo.exampdd.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ViewAnimation extends Animation {
	private float mX = 0;
	int centerX = 0;
	int centerY = 0;
	private boolean left;
	Camera camera = new Camera();

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// initialize runs when the animation starts, so these settings replace any duration, fill
		// or interpolator set on the object before that.
		setDuration(400);
		setFillAfter(true);
		setInterpolator(new LinearInterpolator());
		centerX = width / 2;
		centerY = height / 2;
	}

	public void setmXY(float x, boolean pleft) {
		this.mX = x;
		this.left = pleft;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final Matrix matrix = t.getMatrix();

		// save and restore keep each frame's translate from adding onto the previous frame's, so
		// the offset depends only on interpolatedTime.
		camera.save();
		
		float x;		
		// With mX 300 at interpolatedTime 0.5, left gives -150 (halfway out) and the other branch
		// gives 150 (halfway back to its place). With mX left at 0 the view does not move.
		if (left) {
			x=-mX * interpolatedTime;
		} else {
			x=mX * (1 - interpolatedTime);
		}		
		camera.translate(x, 0.0f, 0.0f);

		camera.getMatrix(matrix);
		camera.restore();

	}

}
