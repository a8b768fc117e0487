/*
 * Drives the preferences page through the activity. Its four check boxes must be stored and must
 * change how questions are chosen and whether exam help appears. Each reset button clears the
 * answers of its own category only, and only after its dialog is confirmed. Both tests start with
 * App.start and click views found by their type and index.
 */
package com.rallezo.exampdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.rallezo.exampdd.pages.MainMenuPage;
import com.rallezo.exampdd.pages.PreferencesPage;
import com.rallezo.exampdd.pages.QuestionPage;

import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static final Preferences.Categories AB = Preferences.Categories.AB;
	private static final Preferences.Categories CD = Preferences.Categories.CD;

	@Test
	public void settingsBoxesAreStoredAndObeyed() {
		App app = App.start();
		// The fourth image on the main menu opens the preferences page.
		app.all(ImageView.class).get(3).performClick();
		assertTrue(app.page() instanceof PreferencesPage);
		assertEquals(ExamPDDActivity.AppState.PREFERENCES_PAGE, app.activity.appState);

		List<CheckBox> boxes = app.all(CheckBox.class);
		assertEquals(4, boxes.size());
		assertFalse(boxes.get(0).isChecked());
		assertTrue("exam help is shown by default", boxes.get(3).isChecked());
		// Clicking flips every box. Box 3, exam help, starts ticked, so after its click the stored
		// value means don't show, while the other three getters become true.
		for (CheckBox box : boxes) {
			box.performClick();
		}
		assertTrue(Preferences.GetOnlyNewOrError());
		assertTrue(app.activity.onlyNewOrError);
		assertTrue(Preferences.GetRandomBilets());
		assertTrue(Preferences.GetRandomThemes());
		assertTrue("unticked help is stored as don't show", Preferences.GetShowExamenHelp());

		// Bilet 1, question 5 is stored as answered right (1). With only new or error on, theme 5
		// then loads 39 questions.
		PrefLoader.SetInt(AB, 1, 5, 1);
		// A fixed seed makes the random order repeat, so the check on the first two entries gives
		// the same result on every run.
		Preferences.RND = new Random(4);
		app.activity.LoadQuestionsByTheme(5);
		assertEquals(39, app.activity.questions.size());
		assertFalse(app.activity.questions.get(0)[0] == 2 && app.activity.questions.get(1)[0] == 3);

		app.activity.ShowMainPage();
		app.tap("Экзамен");
		assertTrue(app.page() instanceof QuestionPage);
		// Because help is marked don't show, the exam opens straight to its questions with no
		// dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		app.activity.ShowPreferencesPage();
		assertFalse(app.all(CheckBox.class).get(3).isChecked());
		app.all(CheckBox.class).get(3).performClick();
		assertFalse(Preferences.GetShowExamenHelp());
	}

	@Test
	public void resetClearsOnlyItsCategoryAfterConfirmation() {
		App app = App.start();
		PrefLoader.SetInt(AB, 7, 7, 2);
		PrefLoader.SetInt(CD, 7, 7, 2);
		app.activity.ShowPreferencesPage();

		// Buttons 4 and 5 of the page reset AB and CD respectively.
		List<Button> buttons = app.all(Button.class).subList(4, 6);
		assertEquals("Сбросить статистику ответов по всем билетам в категориях AB.", buttons.get(0).getText().toString());
		buttons.get(0).performClick();
		assertEquals("Вся статистика по категориям AB будет сброшена!\n\nПодтвердить?", App.message());
		// Cancelling leaves AB's stored answer of 2 in place.
		App.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, PrefLoader.GetInt(AB, 7, 7, 0));

		buttons.get(0).performClick();
		App.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, PrefLoader.GetInt(AB, 7, 7, 0));
		assertEquals(2, PrefLoader.GetInt(CD, 7, 7, 0));
		assertTrue(app.page() instanceof MainMenuPage);

		app.activity.ShowPreferencesPage();
		app.all(Button.class).get(5).performClick();
		App.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, PrefLoader.GetInt(CD, 7, 7, 0));
	}
}
