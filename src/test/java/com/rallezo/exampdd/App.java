/*
 * Drives the app for the tests: start resets Preferences' static flags, then the constructor
 * builds ExamPDDActivity through its lifecycle, focuses its window and drains the main looper.
 * Lookups walk the current page's view tree depth-first, so list indexes follow layout order. Taps
 * idle the looper before returning, so the next assertion sees their result. Tile captions and the
 * shown question are read from private fields by reflection, and dialogs are read through
 * Robolectric's shadows.
 */
package com.rallezo.exampdd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallezo.exampdd.util.IabHelper;
import com.rallezo.exampdd.views.AnswerView;
import com.rallezo.exampdd.views.MainMenuItemView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: starts the app as Android would and finds, taps and reads its views. */
class App {
	final ActivityController<ExamPDDActivity> controller;
	final ExamPDDActivity activity;

	private App(Intent intent) {
		// setup() runs create, start, post-create, resume and visible; window focus is given
		// separately after it.
		controller = Robolectric.buildActivity(ExamPDDActivity.class, intent).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
		idle();
	}

	/** A fresh run: the static state of the last run is reset, the what's new dialog passed. */
	static App start() {
		return start(null, true);
	}

	/**
	 * These flags are set before the activity is built so that its creation already sees them;
	 * whatsNewSeen false leaves the what's-new step as on a first launch.
	 */
	static App start(Intent intent, boolean whatsNewSeen) {
		Preferences.whatsNewShoved = whatsNewSeen;
		Preferences.examenHelpShoved = false;
		Preferences.mIsAdFree = false;
		Preferences.mIsBillingInitialized = false;
		Preferences.mIsBillingInitializedWithError = false;
		Preferences.mIsBillingSupported = true;
		return new App(intent);
	}

	/**
	 * Call this before start for the new run to come up ad-free; BillingTest clears it again with
	 * null after each test.
	 */
	static void buy() {
		IabHelper.SetPurchaseForTests(Preferences.SKU_ADFREE);
	}

	/** Draws the window as the screen's next frame would, and returns the picture. */
	Bitmap frame() {
		return draw(activity.getWindow().getDecorView());
	}

	static Bitmap draw(View window) {
		// The view must already be laid out, because createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void idle() {
		// Runs only the tasks already due, without moving the clock, so delayed steps stay queued
		// until later.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the page's delayed step (an answer's or a theme's) run. */
	static void later() {
		// Advancing the clock by twice BUTTON_DELAY runs a step posted with that delay, and also
		// one that it posts in turn with the same delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Preferences.BUTTON_DELAY * 2));
	}

	View page() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	<T extends View> List<T> all(Class<T> type) {
		return in(page(), type);
	}

	static <T extends View> List<T> in(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	/**
	 * Pre-order walk: a view is added before its children and the root itself counts, so get(0) is
	 * the outermost or first-laid-out match.
	 */
	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), type, found);
			}
		}
	}

	List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (TextView tv : all(TextView.class)) {
			texts.add(tv.getText().toString());
		}
		return texts;
	}

	TextView text(String text) {
		for (TextView tv : all(TextView.class)) {
			if (tv.getText().toString().equals(text)) {
				return tv;
			}
		}
		throw new AssertionError("no text " + text + " in " + texts());
	}

	List<String> tiles() {
		List<String> captions = new ArrayList<String>();
		for (MainMenuItemView tile : all(MainMenuItemView.class)) {
			// Renaming captionText breaks both tiles and tap, which read it by reflection.
			captions.add((String) ReflectionHelpers.getField(tile, "captionText"));
		}
		return captions;
	}

	void tap(String tileCaption) {
		for (MainMenuItemView tile : all(MainMenuItemView.class)) {
			if (tileCaption.equals(ReflectionHelpers.getField(tile, "captionText"))) {
				tile.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no tile " + tileCaption + " in " + tiles());
	}

	Question question() {
		// Throws unless the current page has a currentQuestion field.
		return ReflectionHelpers.getField(page(), "currentQuestion");
	}

	/** Taps the right answer of the question shown, or a wrong one, and lets the page go on. */
	void answer(boolean right) {
		Question q = question();
		for (AnswerView av : all(AnswerView.class)) {
			// With right true this picks the view numbered correctAnswerNumber; with right false
			// it picks the first other one, e.g. answer 1 when 2 is correct. If no view matches,
			// nothing is tapped.
			if ((av.GetAnswerNumber() == q.correctAnswerNumber) == right) {
				av.performClick();
				later();
				return;
			}
		}
	}

	static AlertDialog dialog() {
		// Returns the latest dialog even after it has been dismissed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a dialog", dialog);
		return dialog;
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Asserts that each text of the dialog's own view stands out from its panel (contrast 3 or more). */
	static void assertReadable(AlertDialog dialog) {
		Bitmap shot = draw(dialog.getWindow().getDecorView());
		for (TextView tv : in(dialog.findViewById(android.R.id.custom), TextView.class)) {
			int[] at = new int[2];
			((View) tv.getParent()).getLocationInWindow(at);
			float text = Color.luminance(tv.getCurrentTextColor());
			// The panel colour is sampled one pixel inside the top-left corner of the text's
			// parent.
			float panel = Color.luminance(shot.getPixel(at[0] + 1, at[1] + 1));
			// Each luminance is taken plus 0.05: white on black gives 1.05 / 0.05 = 21, and equal
			// colours give 1.
			float contrast = (Math.max(text, panel) + 0.05f) / (Math.min(text, panel) + 0.05f);
			assertTrue(tv.getText() + ": contrast " + contrast, contrast >= 3);
		}
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}
}
