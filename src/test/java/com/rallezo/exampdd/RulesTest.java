/*
 * Checks the app's rules under Robolectric: Russian word forms for counts, the progress fraction,
 * reading the question bank from XML with CD falling back to AB, keeping answers in
 * SharedPreferences per category, and comment links that either open a page or show an error
 * toast. Tests that need the activity start it with App.start first, because the bank, the answer
 * cache and the links all work through it.
 */
package com.rallezo.exampdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private static final Preferences.Categories AB = Preferences.Categories.AB;
	private static final Preferences.Categories CD = Preferences.Categories.CD;

	@Test
	public void wordFormsFollowTheLastDigitExceptElevenToNineteen() {
		// Index n holds the expected form for count n, and count 20+n must give the same form, so
		// outside 11 to 19 only the last digit counts: 1 and 21 give ошибку, 2 to 4 give ошибки,
		// and 0, 5 and 25 give ошибок.
		String[] errors = { "ошибок", "ошибку", "ошибки", "ошибки", "ошибки", "ошибок" };
		for (int n = 0; n <= 5; n++) {
			assertEquals(errors[n], Helper.GetOshibokString(n));
			assertEquals(errors[n], Helper.GetOshibokString(20 + n));
		}
		// From 11 to 19 the last digit is ignored: 11 gives ошибок although 1 gives ошибку, and
		// the question word takes the plural вопросах.
		for (int n = 11; n <= 19; n++) {
			assertEquals("ошибок", Helper.GetOshibokString(n));
			assertEquals("вопросах", Helper.GetVoprosovString(n));
		}
		assertEquals("вопросе", Helper.GetVoprosovString(1));
		assertEquals("вопросе", Helper.GetVoprosovString(21));
		assertEquals("вопросах", Helper.GetVoprosovString(2));
		assertEquals("вопросах", Helper.GetVoprosovString(20));
	}

	@Test
	public void progressMapsPositionsOntoZeroToOne() {
		// The values fit position/(count-1): 3 of 5 gives 3/4 = 0.75 and 19 of 20 gives 19/19 = 1.
		// A count of 1 gives 1 rather than 0/0.
		assertEquals(1f, Helper.GetProgress(0, 1), 0f);
		assertEquals(0f, Helper.GetProgress(0, 5), 0f);
		assertEquals(0.75f, Helper.GetProgress(3, 5), 0f);
		assertEquals(1f, Helper.GetProgress(19, 20), 0f);
	}

	@Test
	public void questionBankIsReadByAttributePositionWithPicturesAndCdFallsBackToAb() throws Exception {
		App app = App.start();
		Map<Integer, Map<Integer, Question>> bank = new HashMap<Integer, Map<Integer, Question>>();
		// LoadMap fills the given map from the XML resource, keyed by bilet number and then by
		// question number, so 40 bilets of 20 questions are expected.
		Questions.LoadMap(app.activity, bank, R.xml.rus_ab);
		assertEquals(40, bank.size());
		for (Map<Integer, Question> bilet : bank.values()) {
			assertEquals(20, bilet.size());
		}

		Question withPicture = bank.get(1).get(2);
		assertEquals(1, withPicture.biletNumber);
		assertEquals(2, withPicture.questionNumber);
		assertEquals(2, withPicture.correctAnswerNumber);
		assertTrue(withPicture.hasImage);
		// The image string is a full resource name, which getIdentifier resolves with no default
		// type or package.
		assertEquals(R.raw.drw_01_02, app.activity.getResources().getIdentifier(withPicture.ImageResourceString, null, null));
		assertEquals("Билет 1, вопрос 2, тема 2.", withPicture.questionString);
		assertEquals(2, withPicture.answers.size());

		Question plain = bank.get(2).get(6);
		assertFalse(plain.hasImage);
		assertEquals(4, plain.answers.size());
		assertEquals("Ответ 4", plain.answers.get(3));

		// Question 10 of bilet 1 has its own CD entry. Question 11, and question 10 of bilet 3,
		// give the very same AB object, because CD falls back to AB where it has no entry.
		assertEquals("Билет 1, вопрос 10, тема 10, категория CD.", Questions.GetQuestion(CD, 1, 10).questionString);
		assertSame(Questions.GetQuestionAB(1, 11), Questions.GetQuestion(CD, 1, 11));
		assertSame(Questions.GetQuestionAB(3, 10), Questions.GetQuestion(CD, 3, 10));
		assertSame(Questions.GetQuestionAB(1, 10), Questions.GetQuestion(AB, 1, 10));
	}

	@Test
	public void storedAnswersUseBiletTimesTwentyPlusQuestionAndClearOneCategory() {
		App app = App.start();
		// The key is bilet*20+question: bilet 3, question 5 gives 65, stored in the file named
		// after the category.
		PrefLoader.SetInt(AB, 3, 5, 2);
		PrefLoader.SetInt(CD, 3, 5, 1);
		assertEquals(2, app.activity.getSharedPreferences("ABCorrectAnswers", Context.MODE_PRIVATE).getInt("65", 0));
		assertEquals(1, app.activity.getSharedPreferences("CDCorrectAnswers", Context.MODE_PRIVATE).getInt("65", 0));

		// A value written straight to the file is not seen by GetInt, which reads the values
		// cached at start, so it returns 0.
		app.activity.getSharedPreferences("ABCorrectAnswers", Context.MODE_PRIVATE).edit().putInt("66", 2).commit();
		assertEquals("the cache loaded at start answers", 0, PrefLoader.GetInt(AB, 3, 6, 0));

		// Clearing AB empties both its cache and its file but leaves CD's stored 1.
		PrefLoader.ClearStatistics(AB);
		assertEquals(0, PrefLoader.GetInt(AB, 3, 5, 0));
		assertEquals(0, app.activity.getSharedPreferences("ABCorrectAnswers", Context.MODE_PRIVATE).getInt("65", 9));
		assertEquals(1, PrefLoader.GetInt(CD, 3, 5, 0));
	}

	@Test
	public void commentLinksTakeFourOrThreePartsAndToastOnFewer() {
		App app = App.start();
		TextView widget = new TextView(app.activity);

		// This comment's link has four parts and starts an activity with main 3, sub 1 and link
		// 3.1.3.
		click(Helper.GetUrlStringBuilder(app.activity, Questions.GetQuestion(AB, 2, 3)), widget);
		Intent fourParts = shadowOf(app.activity).getNextStartedActivity();
		assertEquals("3", fourParts.getStringExtra("main"));
		assertEquals("1", fourParts.getStringExtra("sub"));
		assertEquals("3.1.3", fourParts.getStringExtra("link"));

		Question malformed = new Question();
		// A link of only two parts: the braces and the part before the bar are dropped from the
		// text, and a click starts nothing and shows the error toast instead.
		malformed.comment = "См. {pdd_7|п. 7}.";
		SpannableStringBuilder text = Helper.GetUrlStringBuilder(app.activity, malformed);
		assertEquals("См. п. 7.", text.toString());
		click(text, widget);
		assertEquals(null, shadowOf(app.activity).getNextStartedActivity());
		assertEquals("Ошибка в билете! Сообщить разработчику!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Fires the text's single ClickableSpan, and fails unless exactly one is present.
	 */
	private static void click(SpannableStringBuilder text, TextView widget) {
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(widget);
	}
}
