/*
 * Starts the activity under Robolectric and checks what follows: the main menu with its what's-new
 * dialog, the category switch and which SharedPreferences file answers go to, the analytics hits
 * that the tracker writes to the log, and the developer calls that fill in answers and step
 * through every question. App.start builds the activity anew for each check. Reading ShadowLog and
 * idling the main looper let the tests see the work that is posted after a call returns.
 */
package com.rallezo.exampdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.rallezo.exampdd.pages.MainMenuPage;
import com.rallezo.exampdd.pages.QuestionPage;
import com.rallezo.exampdd.views.PercentsByBiletView;
import com.rallezo.exampdd.views.SelectCategoryView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsMainMenuAndWhatsNewUntilDismissedForGood() {
		App app = App.start(null, false);

		assertTrue(app.page() instanceof MainMenuPage);
		assertEquals(ExamPDDActivity.AppState.MAIN_MENU, app.activity.appState);
		assertEquals(4, app.all(ImageView.class).size());
		assertEquals(Arrays.asList("Билеты", "Темы", "Ошибки", "Экзамен", "Марафон", "ПДД"), app.tiles());
		assertEquals(2, app.all(SelectCategoryView.class).size());

		AlertDialog whatsNew = App.dialog();
		assertEquals("Версия 2.0", shadowOf(whatsNew).getTitle().toString());
		App.assertReadable(whatsNew);
		CheckBox dontShow = App.in(whatsNew.getWindow().getDecorView(), CheckBox.class).get(0);
		assertEquals("Не показывать снова", dontShow.getText().toString());
		// Ticking Не показывать снова is stored, so a second start opens no new dialog and the
		// latest dialog is still the first.
		dontShow.performClick();

		App.start(null, false);
		assertSame(whatsNew, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void categoryTapSelectsStoresAndDrivesQuestionsAndCounts() {
		App app = App.start();
		// The second category view selects CD. The choice goes both to the activity and to
		// Preferences, and it survives a new start.
		app.all(SelectCategoryView.class).get(1).performClick();

		assertEquals(Preferences.Categories.CD, app.activity.currentCategory);
		assertEquals(Preferences.Categories.CD, Preferences.GetCurrentCategory());

		app.tap("Билеты");
		app.all(PercentsByBiletView.class).get(0).performClick();
		// Question 1 has no CD entry of its own and comes from AB, while question 3 has one.
		assertEquals("Билет 1, вопрос 1, тема 1.", app.question().questionString);
		// Each right answer moves on to the next question and stores 1 under CD only.
		app.answer(true);
		app.answer(true);
		assertEquals("Билет 1, вопрос 3, тема 3, категория CD.", app.question().questionString);
		assertEquals(1, PrefLoader.GetInt(Preferences.Categories.CD, 1, 1, 0));
		assertEquals(0, PrefLoader.GetInt(Preferences.Categories.AB, 1, 1, 0));

		App again = App.start();
		assertEquals(Preferences.Categories.CD, again.activity.currentCategory);
	}

	@Test
	public void answersAreStoredPerCategoryAndLoadedAtStart() {
		Context context = RuntimeEnvironment.getApplication();
		// Key 25 is bilet 1, question 5 (1*20+5). Writing it before start puts it in the cache
		// that GetInt reads.
		context.getSharedPreferences("CDCorrectAnswers", Context.MODE_PRIVATE).edit().putInt("25", 2).commit();
		App app = App.start();
		assertEquals(2, PrefLoader.GetInt(Preferences.Categories.CD, 1, 5, 0));
		assertEquals(0, PrefLoader.GetInt(Preferences.Categories.AB, 1, 5, 0));

		app.tap("Билеты");
		app.all(PercentsByBiletView.class).get(0).performClick();
		// The category is AB unless changed, so the answer to bilet 1, question 1 goes to key 21
		// of the AB file only.
		app.answer(true);
		assertEquals(1, context.getSharedPreferences("ABCorrectAnswers", Context.MODE_PRIVATE).getInt("21", 0));
		assertEquals(0, context.getSharedPreferences("CDCorrectAnswers", Context.MODE_PRIVATE).getInt("21", 0));
	}

	@Test
	public void analyticsGetsActivityEventsAndLaunchCampaign() {
		// The /spring path of the launch URI is logged as the campaign, and the tracker stubs log
		// each hit under EasyTracker, where the test reads it back.
		App app = App.start(new Intent(Intent.ACTION_VIEW, Uri.parse("exampdd://launch/spring")), true);
		app.tap("Темы");

		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
			hits.add(item.msg);
		}
		assertTrue(hits.toString(), hits.contains("campaign /spring"));
		assertTrue(hits.toString(), hits.contains("activity start " + ExamPDDActivity.class.getName()));
		// The Темы tap sends category Start click, action Theme, no label and value 1.
		assertTrue(hits.toString(), hits.contains("event Start click / Theme / null / 1"));
	}

	@Test
	public void developerCallsFillAnswersAndShowResults() {
		App app = App.start();
		// Only bilet 1 is filled, with answers of 1 or 2, so bilet 2 stays 0.
		PrefLoader.MakeAllStatistics(app.activity);
		for (int q = 1; q <= 20; q++) {
			int answer = PrefLoader.GetInt(Preferences.Categories.AB, 1, q, 0);
			assertTrue(answer == 1 || answer == 2);
		}
		assertEquals(0, PrefLoader.GetInt(Preferences.Categories.AB, 2, 1, 0));

		// Loads all 800 questions (40 bilets × 20) and shows the results page, after which
		// question 20 of every bilet holds an answer.
		app.activity.ShowTestOnQE();
		assertEquals(ExamPDDActivity.AppState.QUESTIONS_END_PAGE, app.activity.appState);
		assertEquals(800, app.activity.questions.size());
		assertTrue(app.texts().contains("РЕЗУЛЬТАТЫ"));
		for (int b = 1; b <= 40; b++) {
			assertTrue(PrefLoader.GetInt(Preferences.Categories.AB, b, 20, 0) != 0);
		}
	}

	@Test
	public void showAllBiletsShowsEveryQuestionPageThenTheMenu() {
		App app = App.start();
		app.activity.ShowAllBilets();
		// Runs the work already posted, so the first question page is up before stepping starts.
		App.idle();
		List<String> seen = new ArrayList<String>();
		// Each step idles the looper for one and a half button delays, and one page is recorded
		// per step. So index 798 holds the 799th question, bilet 40 question 19, and the position
		// ends at 800.
		long step = (long) (Preferences.BUTTON_DELAY * 1.5f);
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			if (app.page() instanceof QuestionPage) {
				Question q = app.question();
				seen.add(q.biletNumber + "-" + q.questionNumber);
			}
		} while (!(app.page() instanceof MainMenuPage));
		assertEquals("1-1", seen.get(0));
		assertEquals("40-19", seen.get(798));
		assertEquals(800, app.activity.currentQuestionPosition);
	}
}
