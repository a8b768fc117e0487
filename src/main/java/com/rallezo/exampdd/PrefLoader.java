/*
 * Stores one integer per question for each of two categories, AB and CD, in two SharedPreferences
 * files, each mirrored by an in-memory map. The constructor must run first, because it assigns the
 * static preference handles that every other method uses. Reads go to the map first and fill it
 * from the preferences on a miss. Writes update both the map and the file. LoadData fills both
 * maps up front for tickets 1 to 40 and questions 1 to 20.
 */
package com.rallezo.exampdd;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallezo.exampdd.Preferences.Categories;

import java.util.HashMap;

public class PrefLoader {

	/**
	 * Cache maps keyed by the same decimal strings that are used as preference keys.
	 */
	private static HashMap<String, Object> mapAB = new HashMap<String, Object>();
	private static HashMap<String, Object> mapCD = new HashMap<String, Object>();
	private static SharedPreferences settingsAB;
	private static SharedPreferences settingsCD;

	public PrefLoader(ExamPDDActivity examPDD) {
		settingsAB = examPDD.getSharedPreferences("ABCorrectAnswers", Context.MODE_PRIVATE);
		settingsCD = examPDD.getSharedPreferences("CDCorrectAnswers", Context.MODE_PRIVATE);
	}

	public static int GetInt(Categories category, int biletNumber, int questionNumber, int defaultInt) {
		// The key is ticket * 20 + question, e.g. ticket 3 question 5 gives 65. Questions 1 to 20
		// keep the keys unique, covering 21 to 820.
		int keyInt = biletNumber * 20 + questionNumber;
		String keyString = String.valueOf(keyInt);
		int ret;

		if (category == Categories.AB) {
			if (mapAB.containsKey(keyString)){
				ret = (Integer) mapAB.get(keyString);
			} else {
				// On a miss the value, or defaultInt when nothing is stored, is cached, so later
				// reads return it even if a different default is passed.
				ret = settingsAB.getInt(keyString, defaultInt);
				PutABInt(keyString, ret);
			}
		} else {
			if (mapCD.containsKey(keyString)){
				ret = (Integer) mapCD.get(keyString);
			} else {
				ret = settingsCD.getInt(keyString, defaultInt);
				PutCDInt(keyString, ret);
			}
		}
		return ret;
	}

	public static void SetInt(Categories category, int biletNumber, int questionNumber, int value) {
		int keyInt = biletNumber * 20 + questionNumber;
		String keyString = String.valueOf(keyInt);
		if (category == Categories.AB) {
			PutABInt(keyString, value);
			SharedPreferences.Editor editor = settingsAB.edit();
			editor.putInt(keyString, value);
			// commit writes synchronously, so the value is on disk when this method returns.
			editor.commit();
		} else {
			PutCDInt(keyString, value);
			SharedPreferences.Editor editor = settingsCD.edit();
			editor.putInt(keyString, value);
			editor.commit();
		}
	}

	/**
	 * Map updates go through these synchronized methods. The containsKey and get reads in GetInt
	 * are not synchronized.
	 */
	private static synchronized void PutABInt(String keyString, int value) {
		mapAB.put(keyString, value);
	}

	private static synchronized void PutCDInt(String keyString, int value) {
		mapCD.put(keyString, value);
	}

	public static void LoadData() {

		int ret;

		for (int biletNumber = 1; biletNumber <= 40; biletNumber++) {
			for (int questionNumber = 1; questionNumber <= 20; questionNumber++) {
				int keyInt = biletNumber * 20 + questionNumber;
				String keyString = String.valueOf(keyInt);
				
				// Missing entries are cached as 0.
				ret = settingsAB.getInt(keyString, 0);
				PutABInt(keyString, ret);
				
				ret = settingsCD.getInt(keyString, 0);
				PutCDInt(keyString, ret);
			}
		}

	}

	public static void ClearStatistics(Categories category) {
		if (category == Categories.AB) {
			// One editor collects all 800 zeroed entries so that they are saved in a single
			// commit.
			SharedPreferences.Editor editor = settingsAB.edit();
			for (int biletNumber = 1; biletNumber <= 40; biletNumber++) {
				for (int questionNumber = 1; questionNumber <= 20; questionNumber++) {
					int keyInt = biletNumber * 20 + questionNumber;
					String keyString = String.valueOf(keyInt);
					PutABInt(keyString, 0);
					editor.putInt(keyString, 0);
				}
			}
			editor.commit();
		} else {
			SharedPreferences.Editor editor = settingsCD.edit();
			for (int biletNumber = 1; biletNumber <= 40; biletNumber++) {
				for (int questionNumber = 1; questionNumber <= 20; questionNumber++) {
					int keyInt = biletNumber * 20 + questionNumber;
					String keyString = String.valueOf(keyInt);
					PutCDInt(keyString, 0);
					editor.putInt(keyString, 0);
				}
			}
			editor.commit();
		}

	}

	/**
	 * Fills only ticket 1 of category AB with random values for its 20 questions.
	 */
	public static void MakeAllStatistics(ExamPDDActivity examPDD) {
		SharedPreferences.Editor editor = settingsAB.edit();
		for (int biletNumber = 1; biletNumber <= 1; biletNumber++) {
			for (int questionNumber = 1; questionNumber <= 20; questionNumber++) {
				// x is 1 to 100, so values 96 to 100 (5 in 100) store 2 and the rest store 1.
				int x = Preferences.RND.nextInt(100) + 1;
				if (x > 95)
					x = 2;
				else
					x = 1;
				int keyInt = biletNumber * 20 + questionNumber;
				String keyString = String.valueOf(keyInt);

				PutABInt(keyString, x);
				editor.putInt(keyString, x);
			}
		}
		editor.commit();

	}
}
