/*
 * Covers the errors tile. It shows a dialog when nothing is wrong, otherwise a pager of every
 * stored wrong answer, or only the last run's mistakes when opened from results. Answers are
 * planted with PrefLoader.SetInt(category, bilet, question, value), where 1 is right and 2 is
 * wrong. swipeLeft feeds the pager a synthetic drag, and two tests check the pages in landscape.
 */
package com.rallezo.exampdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.rallezo.exampdd.pages.ErrorsPage;
import com.rallezo.exampdd.pages.MainMenuPage;
import com.rallezo.exampdd.pages.StatisticsPage;
import com.rallezo.exampdd.views.CaptionErrorsView;
import com.rallezo.exampdd.views.NextErrorView;
import com.rallezo.exampdd.views.PercentsByBiletView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ErrorsTest {
	private static final Preferences.Categories AB = Preferences.Categories.AB;

	@Test
	public void errorsTileDialogsWhenThereAreNoMistakes() {
		App app = App.start();
		app.tap("Ошибки");
		assertEquals("Ошибок нет!", shadowOf(App.dialog()).getTitle().toString());

		// One right answer out of the 800 questions (40 bilets of 20) gives the counts 1 and 799
		// below.
		PrefLoader.SetInt(AB, 4, 4, 1);
		app.tap("Ошибки");
		assertEquals("Поздравляю!", shadowOf(App.dialog()).getTitle().toString());
		assertEquals("Вы не сделали ни одной ошибки!\n\nКоличество правильных ответов: 1"
				+ "\n\nКоличество неотвеченных вопросов: 799", App.message());
	}

	@Test
	public void errorsPagePagesThroughEveryWrongAnswer() {
		App app = App.start();
		// With two wrong answers and one right one, the pager shows only the two wrong ones, as
		// 3/12 and then 5/1.
		PrefLoader.SetInt(AB, 3, 12, 2);
		PrefLoader.SetInt(AB, 5, 1, 2);
		PrefLoader.SetInt(AB, 1, 1, 1);
		app.tap("Ошибки");

		assertTrue(app.page() instanceof ErrorsPage);
		assertEquals(ExamPDDActivity.AppState.ALL_ERRORS_PAGE, app.activity.appState);
		assertTrue(app.texts().toString(), app.texts().contains("Билет 3 -  Вопрос 12"));
		assertTrue(app.texts().contains("1 из 2"));

		swipeLeft(app, app.all(ViewPager.class).get(0));
		assertTrue(app.texts().contains("Билет 5 -  Вопрос 1"));
		assertTrue(app.texts().contains("2 из 2"));

		// The first NextErrorView in tree order brings back error 1. The second steps forward, and
		// stepping past the last error returns to the main menu.
		app.all(NextErrorView.class).get(0).performClick();
		assertTrue(app.texts().contains("Билет 3 -  Вопрос 12"));
		assertTrue(app.texts().contains("1 из 2"));
		NextErrorView next = app.all(NextErrorView.class).get(1);
		next.performClick();
		assertTrue(app.texts().contains("2 из 2"));
		next.performClick();
		assertTrue(app.page() instanceof MainMenuPage);
	}

	private static void swipeLeft(App app, ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		// The drag runs from 90% to 10% of the width in eight moves of x/10, each 10 ms apart. For
		// x = 432 it goes from 432 to 86.4, then lifts at 43.2 at 90 ms, which is fast enough for
		// the pager to fling to the next page.
		float x = pager.getWidth() * 0.9f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x / 10, y, 0));
		// One second of looper time runs the fling's scroll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A frame drawn after the fling lets the pager finish its scroll.
		app.frame();
	}

	@Test
	public void landscapeErrorsShowTheCommentWithItsLink() {
		App app = App.start();
		PrefLoader.SetInt(AB, 1, 3, 2);
		// Appends the landscape qualifier; configurationChange then hands the new configuration to
		// the running activity.
		RuntimeEnvironment.setQualifiers("+land");
		app.controller.configurationChange();
		app.tap("Ошибки");
		TextView comment = app.text("Верно: 2. См. п. 3.2.");
		assertEquals(1, ((Spanned) comment.getText()).getSpans(0, comment.length(), ClickableSpan.class).length);
	}

	@Test
	@Config(qualifiers = "w800dp-h280dp-land-mdpi")
	public void shortLandscapeScreenStillShowsPicturedErrorsAndQuestions() {
		App app = App.start();
		// Question 2 of bilet 1 is reached after one right answer, and question().hasImage
		// confirms it has an image.
		PrefLoader.SetInt(AB, 1, 3, 2);
		app.tap("Ошибки");
		assertTrue(app.texts().contains("Билет 1 -  Вопрос 3"));

		app.activity.ShowMainPage();
		app.tap("Билеты");
		app.all(PercentsByBiletView.class).get(0).performClick();
		app.answer(true);
		assertTrue(app.question().hasImage);
		assertTrue(app.texts().contains("Билет 1, вопрос 2, тема 2."));
	}

	@Test
	public void resultsErrorsShowThatRunsMistakesAndBackReturnsToResults() {
		App app = App.start();
		// An older mistake in bilet 9 must not show: from results, only this run's wrong answer,
		// question 4, is listed.
		PrefLoader.SetInt(AB, 9, 9, 2);
		app.tap("Билеты");
		app.all(PercentsByBiletView.class).get(0).performClick();
		for (int q = 1; q <= 20; q++) {
			app.answer(q != 4);
			if (q == 4) {
				// A wrong answer waits on its explanation until the next-question button is
				// tapped.
				app.text("Следующий вопрос").performClick();
				App.idle();
			}
		}
		app.tap("Ошибки");
		assertEquals(ExamPDDActivity.AppState.BILET_ERRORS_PAGE, app.activity.appState);
		assertEquals(1, app.all(CaptionErrorsView.class).size());
		assertTrue(app.texts().contains("Билет 1 -  Вопрос 4"));
		assertTrue(app.texts().contains("1 из 1"));

		// onKeyDown returns true when it handles back, and here that means going back to the
		// results page.
		assertTrue(app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(app.page() instanceof StatisticsPage);
	}
}
