/*
 * Holds the app's shared static state: layout sizes, text sizes, billing flags, one shared Random,
 * and read/write helpers for the private "Preferences" settings file. Most settings helpers reach
 * that file through mMainActivity, so Init must run before they are called; the two what's-new
 * helpers take a Context instead. SetOnlyNewOrError and SetRandomThemes also copy the value into a
 * field of the activity, so its in-memory copy matches the stored one. The two paint factories
 * build vertical gradient shaders for drawing buttons. SetCaptionSize derives captionHeight from
 * screenHeight, so screenHeight must be set first.
 */
package com.rallezo.exampdd;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Random;

public class Preferences {
	public enum Orient {LAND, PORT};
	public static Orient currentOrientation;
	
	public static float DEFAULT_TEXT_SIZE = 16;
	public static float MENU_ITEM_TEXT_SIZE = 12;
	public static float MENU_TITLE_TEXT_SIZE = 16;	
	public static float THEME_TEXT_SIZE = 16;
	public static float titleSize;

	public static int BUTTON_DELAY = 200;
	public static int BUTTON_PREF_MARGIN = 20;
	public static int BUTTON_PREF_PADDING = 20;
	public static float captionHeight = 0;
	public static int padding;
	public static float menuItemWidth = 0;
	public static float menuItemHeight = 0;
	public static float dpiX = 0;
	public static float dpiY = 0;	
	/**
	 * Seeded with the current time, so each launch gets a different random sequence.
	 */
	public static Random RND = new Random(System.currentTimeMillis());

	public static int answerTextColor = Color.BLACK;
	public static float AnswerMargin = 3;
	public static float AnswerRounding = 5;
	
	public static float minSize;
	public static float maxSize;
	
	public enum Categories { AB , CD };
	
	//Settings
	public static final String appNamespace ="com.rallezo.exampdd";
	public static boolean examenHelpShoved = false;
	public static boolean whatsNewShoved = false;
	
	public static boolean mIsBillingInitialized = false;
	public static boolean mIsBillingInitializedWithError = false;
	public static boolean mIsBillingSupported = true;	
	public static boolean mIsAdFree = false;
	public static final String SKU_ADFREE = "com.rallezo.exampdd.fullversion";
	public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";	
	static ExamPDDActivity mMainActivity;
	
	
	/**
	 * Stores the activity that SetAdFree and every settings helper except the what's-new pair go
	 * through; calling them before Init dereferences null.
	 */
	public static void Init(ExamPDDActivity main)
	{
		mMainActivity = main;
	}
	
	/**
	 * Synchronized so that two callers cannot interleave the flag write with the ad switch: true
	 * leads to DisableAd, false to InitAd, and the flag always matches the last call to finish.
	 */
	public static synchronized void SetAdFree(boolean value) {
		mIsAdFree = value;
		if(mIsAdFree)
			mMainActivity.DisableAd();
		else
			mMainActivity.InitAd();
	}
		
	/**
	 * The gradient runs along y only (x is 0 at both ends), from light grey at TextY to dark grey
	 * at bottom; MIRROR reflects it past that range instead of clamping. For TextY 10 and bottom
	 * 50: light at y=10, dark at y=50, light again at y=90.
	 */
	public static Paint GetButtonBorderPaint(float TextY, float bottom)
	{
		Paint ret = new Paint();
		int[] colorsBackGround = new int [] {Color.rgb(165, 166, 165), Color.rgb(57, 60, 57)};
		float[] positionsBackGround = new float[] {0, 1};
		LinearGradient shader = new LinearGradient(0, TextY, 0, bottom,
				colorsBackGround, positionsBackGround, Shader.TileMode.MIRROR);
		ret.setAntiAlias(true);
		ret.setShader(shader);
		return ret;
	}
	
	/**
	 * White holds until 85% of the span and then shades into two greys. For TextY 0 and bottom
	 * 100: white at y=0, rgb(181,182,181) at y=85, and a lighter grey at y=100.
	 */
	public static Paint GetButtonBackgroundPaint(float TextY, float bottom)
	{
		Paint ret = new Paint();
		int[] colorsBackGround = new int [] {Color.WHITE, Color.rgb(181, 182, 181), Color.rgb(198, 199, 198)};
		float[] positionsBackGround = new float[] {0, .85f, 1};
		LinearGradient shader = new LinearGradient(0, TextY, 0, bottom,
				colorsBackGround, positionsBackGround, Shader.TileMode.MIRROR);
		ret.setShader(shader);
		ret.setAntiAlias(true);
		return ret;
	}
	
	/**
	 * Stores the enum constant's name; commit writes synchronously and returns a success flag that
	 * is not checked here.
	 */
	public static void SetCurrentCategory(Categories category)
	{
		SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("Category", category.toString());
		editor.commit();
	}
	
	static Categories GetCurrentCategory()
	{
		SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		// AB is used only when no "Category" key exists; a stored string that does not name a
		// constant makes valueOf throw IllegalArgumentException.
		return Categories.valueOf(settings.getString("Category", Categories.AB.toString()));
	}
	
	/**
	 * Updates the activity field before persisting, so code that reads either one sees the new
	 * value.
	 */
	public static void SetOnlyNewOrError(boolean onlyNewOrError)
	{
		mMainActivity.onlyNewOrError = onlyNewOrError;
		SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("OnlyNewOrError", onlyNewOrError);
		editor.commit();
	}
	
	public static boolean GetOnlyNewOrError()
	{
		SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		// Defaults to false when the key has never been written.
		return settings.getBoolean("OnlyNewOrError", false);
	}
	
	/**
	 * Unlike SetOnlyNewOrError, this leaves the activity's fields untouched and only persists the
	 * value.
	 */
	public static void SetShowExamenHelp(boolean showExamenHelp)
	{
		SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ShowExamenHelp", showExamenHelp);
		editor.commit();
	}
	
	public static boolean GetShowExamenHelp()
	{
		return mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getBoolean(
				"ShowExamenHelp", false);
	}
	
	public static void SetRandomThemes(boolean randomThemes)
	{
		mMainActivity.randomThemes = randomThemes;
		SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("RandomThemes", randomThemes);
		editor.commit();
	}
	
	public static boolean GetRandomThemes()
	{
		return mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getBoolean(
				"RandomThemes", false);
	}
	
	/**
	 * Only persists the value; no activity field is updated.
	 */
	public static void SetRandomBilets(boolean randomBilets)
	{
		SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("RandomBilets", randomBilets);
		editor.commit();
	}
	
	public static boolean GetRandomBilets()
	{
		return mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getBoolean(
				"RandomBilets", false);
	}
	
	/**
	 * Returns 0 when the key has never been written.
	 */
	public static int GetLaunchesCount()
	{
		return mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getInt(
				"LaunchesCount", 0);
	}
	
	/**
	 * Takes a Context rather than using mMainActivity, so it also works before Init has run.
	 */
	public static boolean GetDontShowWhatsNew(Context cnt)
	{
		return cnt.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getBoolean("DontShowWhatsNew_2_0", false);
	}
	
	public static void SetDontShowWhatsNew(Context cnt, boolean value)
	{		
		SharedPreferences settings = cnt.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("DontShowWhatsNew_2_0", value);
		editor.commit();
	}    

	public static float screenHeight;
	public static float screenWidth;

	public static void SetCaptionSize() {
		// The cast truncates before the value is stored in the float: a screenHeight of 805 gives
		// 80.5 and stores 80.
		captionHeight = (int) (0.1f * screenHeight);
	}
}
