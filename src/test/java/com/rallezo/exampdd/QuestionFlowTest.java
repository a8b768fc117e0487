/*
 * Runs whole question sessions (bilets, themes, exam and marathon) and the results page after
 * them. Answers go through App.answer and are read back with PrefLoader.GetInt(category, bilet,
 * question, default), where 1 is right, 2 is wrong and 0 is unanswered. Stored answers are also
 * planted with SetInt to drive the only-new-or-error filter. Preferences.RND is replaced by a
 * seeded Random so that shuffled orders repeat from run to run.
 */
package com.rallezo.exampdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.rallezo.exampdd.ExamPDDActivity.Modes;
import com.rallezo.exampdd.pages.PreferencesPage;
import com.rallezo.exampdd.pages.QuestionPage;
import com.rallezo.exampdd.pages.SelectBiletPage;
import com.rallezo.exampdd.pages.SelectThemePage;
import com.rallezo.exampdd.pages.StatisticsPage;
import com.rallezo.exampdd.views.PercentsByBiletView;
import com.rallezo.exampdd.views.PercentsView;
import com.rallezo.exampdd.views.ProgressView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QuestionFlowTest {
	private static final Preferences.Categories AB = Preferences.Categories.AB;

	@Test
	public void biletRunMarksAnswersExplainsErrorsAndShowsResults() {
		App app = App.start();
		app.tap("Билеты");
		assertTrue(app.page() instanceof SelectBiletPage);
		assertEquals(40, app.all(PercentsByBiletView.class).size());

		app.all(PercentsByBiletView.class).get(0).performClick();
		assertEquals(1, app.question().questionNumber);
		app.answer(true);
		// A right answer stores 1 and moves straight on; the wrong one below stores 2 and waits.
		assertEquals(1, PrefLoader.GetInt(AB, 1, 1, 0));
		assertEquals(2, app.question().questionNumber);

		app.answer(false);
		assertEquals(2, PrefLoader.GetInt(AB, 1, 2, 0));
		// The wrong answer stays on screen with the chosen answer and the explanation until the
		// next-question button is tapped.
		assertTrue(app.texts().contains("Ответ 2"));
		assertTrue(app.texts().contains("Верно: 2."));
		app.text("Следующий вопрос").performClick();
		App.idle();
		assertEquals(3, app.question().questionNumber);

		// Questions 3 to 19 are right and question 20 is wrong: 2 mistakes in 20 gives 18 / 20 =
		// 90 percent, which passes.
		for (int q = 3; q < 20; q++) {
			app.answer(true);
		}
		app.answer(false);
		app.text("Показать результаты").performClick();
		App.idle();

		assertTrue(app.page() instanceof StatisticsPage);
		assertTrue(app.texts().contains("Вы сделали 2 ошибки в 20 вопросах"));
		assertTrue(app.texts().contains("ЗАЧЕТ"));
		assertEquals(90, app.all(PercentsView.class).get(0).percent);
		// After a bilet run the tiles are errors, bilets and the next bilet, here bilet 2.
		assertEquals(java.util.Arrays.asList("Ошибки", "Билеты", "Билет 2"), app.tiles());

		app.tap("Билеты");
		PercentsByBiletView first = app.all(PercentsByBiletView.class).get(0);
		assertEquals(18, (int) ReflectionHelpers.callInstanceMethod(first, "GetCorrectAnswersCount"));
	}

	@Test
	public void biletSettingsFilterShuffleAndOfferSettingsWhenNothingIsLeft() {
		App app = App.start();
		for (int q = 1; q <= 20; q++) {
			// Bilet 1 has only questions 7 and 9 wrong and bilet 2 is all right, so the filter
			// leaves 2 questions, starting at 7.
			PrefLoader.SetInt(AB, 1, q, q == 7 || q == 9 ? 2 : 1);
			PrefLoader.SetInt(AB, 2, q, 1);
		}
		Preferences.SetOnlyNewOrError(true);
		app.activity.LoadQuestionsByBilet(1);
		assertEquals(2, app.activity.questions.size());
		assertEquals(7, app.question().questionNumber);

		Preferences.SetOnlyNewOrError(false);
		Preferences.SetRandomBilets(true);
		// Seeding the shared RND makes the shuffle repeat; the check is that all 20 numbers remain
		// but not in the order 1 to 20.
		Preferences.RND = new Random(3);
		app.activity.LoadQuestionsByBilet(3);
		Set<Integer> numbers = new HashSet<Integer>();
		StringBuilder order = new StringBuilder();
		for (int[] bq : app.activity.questions) {
			numbers.add(bq[1]);
			order.append(bq[1]).append(',');
		}
		assertEquals(20, numbers.size());
		assertNotEquals("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,", order.toString());

		Preferences.SetOnlyNewOrError(true);
		app.activity.ShowSelectBiletPage();
		// Index 1 is bilet 2, which is all right, so with the filter on nothing is left and the
		// dialog offers the settings page.
		app.all(PercentsByBiletView.class).get(1).performClick();
		assertTrue(App.message().startsWith("Вы ответили правильно на все вопросы данного билета."));
		App.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.page() instanceof PreferencesPage);
	}

	@Test
	public void themeRunAsksQuestionNOfEveryBiletAndListsPercents() {
		App app = App.start();
		app.tap("Темы");
		assertTrue(app.page() instanceof SelectThemePage);
		assertEquals(20, app.all(PercentsView.class).size());
		assertTrue(app.texts().contains("Дорожная разметка"));

		themeRow(app, 3).performClick();
		// The theme's run opens after a delay, so later() is needed before the question page
		// exists.
		App.later();
		assertTrue(app.page() instanceof QuestionPage);
		assertEquals(Modes.THEME, app.activity.testMode);
		// A theme run asks question 3 of each bilet, 1 to 40 in order.
		assertEquals(40, app.activity.questions.size());
		for (int b = 1; b <= 40; b++) {
			assertEquals(b, app.question().biletNumber);
			assertEquals(3, app.question().questionNumber);
			app.answer(true);
		}
		assertTrue(app.page() instanceof StatisticsPage);
		assertEquals(java.util.Arrays.asList("Темы"), app.tiles());

		app.tap("Темы");
		// Views are in theme order, with index = theme - 1: theme 3, answered in full, shows 100,
		// and theme 4, untouched, shows 0.
		assertEquals(100, app.all(PercentsView.class).get(2).percent);
		assertEquals(0, app.all(PercentsView.class).get(3).percent);
	}

	private static LinearLayout themeRow(App app, int theme) {
		for (LinearLayout row : app.all(LinearLayout.class)) {
			// Comparing from the Integer side also handles rows without a tag.
			if (Integer.valueOf(theme).equals(row.getTag())) {
				return row;
			}
		}
		throw new AssertionError("no theme " + theme);
	}

	@Test
	public void examAsksTwentyQuestionsFromRandomBiletsWithoutMarksThenOffersAnotherRun() {
		App app = App.start();
		Preferences.RND = new Random(5);
		app.tap("Экзамен");
		assertEquals("Информация", org.robolectric.Shadows.shadowOf(App.dialog()).getTitle().toString());
		// The exam's information dialog must pass the contrast check.
		App.assertReadable(App.dialog());
		App.press(DialogInterface.BUTTON_POSITIVE);

		assertEquals(Modes.EXAMEN, app.activity.testMode);
		Set<Integer> bilets = new HashSet<Integer>();
		for (int q = 1; q <= 20; q++) {
			assertEquals(q + " из 20", app.all(ProgressView.class).get(0).getText().toString());
			// Exam position q takes question q of some bilet. Answering only the even positions
			// gives 10 mistakes, which is a fail, and no next-question button appears after a
			// wrong answer.
			assertEquals(q, app.question().questionNumber);
			bilets.add(app.question().biletNumber);
			app.answer(q % 2 == 0);
			assertFalse(app.texts().contains("Следующий вопрос"));
		}
		assertTrue(bilets.size() > 1);
		assertTrue(app.page() instanceof StatisticsPage);
		assertTrue(app.texts().contains("НЕЗАЧЕТ"));
		assertEquals(java.util.Arrays.asList("Ошибки", "Еще раз"), app.tiles());

		android.app.AlertDialog help = App.dialog();
		app.tap("Еще раз");
		assertTrue(app.page() instanceof QuestionPage);
		// The same dialog is still the latest, so a second exam run opens no new information
		// dialog.
		assertEquals(help, App.dialog());
	}

	@Test
	public void marathonAsksAllQuestionsShuffledOrOnlyNewAndWrongOnes() {
		App app = App.start();
		Preferences.RND = new Random(9);
		app.tap("Марафон");
		assertEquals(Modes.MARAPHON, app.activity.testMode);
		Set<Integer> keys = new HashSet<Integer>();
		int inOrder = 0;
		for (int[] bq : app.activity.questions) {
			// bilet * 20 + question is unique for questions 1 to 20. Entry i counts as in order
			// when its key is 21 + i, the key of the i-th question in bilet order; e.g. entry 0 in
			// order is bilet 1 question 1, key 21.
			keys.add(bq[0] * 20 + bq[1]);
			inOrder += bq[0] * 20 + bq[1] == 21 + keys.size() - 1 ? 1 : 0;
		}
		assertEquals(800, keys.size());
		assertTrue("shuffled", inOrder < 10);

		for (int b = 1; b <= 40; b++) {
			for (int q = 1; q <= 20; q++) {
				// Everything is right except bilet 12 question 4, which is left unanswered, so the
				// filter leaves one question.
				PrefLoader.SetInt(AB, b, q, b == 12 && q == 4 ? 0 : 1);
			}
		}
		Preferences.SetOnlyNewOrError(true);
		app.activity.ShowMainPage();
		app.tap("Марафон");
		assertEquals(1, app.activity.questions.size());
		assertEquals(12, app.question().biletNumber);
		app.answer(true);
		assertTrue(app.page() instanceof StatisticsPage);
		assertEquals(java.util.Arrays.asList("Еще раз"), app.tiles());
	}

	@Test
	public void resultsTruncateThePercentAndPassFromNinety() {
		App app = App.start();
		app.activity.testMode = Modes.MARAPHON;
		ArrayList<int[]> questions = new ArrayList<int[]>();
		for (int q = 1; q <= 29; q++) {
			int b = q <= 20 ? 1 : 2;
			questions.add(new int[] { b, q <= 20 ? q : q - 20 });
			// Questions 27 to 29 (bilet 2, questions 7 to 9) are wrong: 26 / 29 = 89.66, truncated
			// to 89, which is below 90.
			PrefLoader.SetInt(AB, b, q <= 20 ? q : q - 20, q <= 26 ? 1 : 2);
		}
		new StatisticsPage(app.activity, questions).ShowView();
		assertEquals(89, app.all(PercentsView.class).get(0).percent);
		assertTrue(app.texts().contains("НЕЗАЧЕТ"));
		assertTrue(app.texts().contains("Вы сделали 3 ошибки в 29 вопросах"));
	}

	@Test
	public void nextBiletWrapsAndSkipsBiletsWithNothingLeft() {
		App app = App.start();
		// Bilet 40 wraps to 1; any other bilet gives the next number.
		assertEquals(1, app.activity.GetNextBiletNumber(40));
		assertEquals(6, app.activity.GetNextBiletNumber(5));

		app.activity.onlyNewOrError = true;
		for (int b = 1; b <= 40; b++) {
			for (int q = 1; q <= 20; q++) {
				PrefLoader.SetInt(AB, b, q, b == 2 && q == 20 ? 2 : 1);
			}
		}
		// Only bilet 2 has a question left. From 39, bilets 40 and 1 are skipped across the wrap;
		// from 2 the search comes back round to 2 itself; with none left the result is 0.
		assertEquals(2, app.activity.GetNextBiletNumber(39));
		assertEquals(2, app.activity.GetNextBiletNumber(2));
		PrefLoader.SetInt(AB, 2, 20, 1);
		assertEquals(0, app.activity.GetNextBiletNumber(39));
	}
}
