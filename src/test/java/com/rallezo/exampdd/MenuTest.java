/*
 * Checks navigation: each options-menu item, the back key from each page, and rotation rebuilding
 * the page shown. Items are selected one after another from whatever page the previous item left.
 * Back is sent as a down and an up key event, then the looper is idled.
 */
package com.rallezo.exampdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.rallezo.exampdd.pages.HelpPage;
import com.rallezo.exampdd.pages.MainMenuPage;
import com.rallezo.exampdd.pages.PreferencesPage;
import com.rallezo.exampdd.pages.QuestionPage;
import com.rallezo.exampdd.pages.SelectBiletPage;
import com.rallezo.exampdd.pages.SelectThemePage;
import com.rallezo.exampdd.views.AnswerView;
import com.rallezo.exampdd.views.PercentsByBiletView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void optionsMenuOpensEachPage() {
		App app = App.start();
		// A fake menu given to onCreateOptionsMenu collects the six items in order.
		RoboMenu menu = new RoboMenu(app.activity);
		app.activity.onCreateOptionsMenu(menu);
		assertEquals(6, menu.size());
		String[] titles = { "Билеты", "Темы", "Ошибки", "Экзамен", "Настройки", "Справка" };
		// null marks the errors item, which shows a dialog instead of a page when no mistakes are
		// stored.
		Class<?>[] pages = { SelectBiletPage.class, SelectThemePage.class, null, QuestionPage.class,
				PreferencesPage.class, HelpPage.class };
		for (int i = 0; i < 6; i++) {
			MenuItem item = menu.getItem(i);
			assertEquals(titles[i], item.getTitle().toString());
			app.activity.onOptionsItemSelected(item);
			App.idle();
			if (pages[i] == null) {
				assertEquals("Ошибок нет!", shadowOf(App.dialog()).getTitle().toString());
			} else {
				assertEquals(pages[i], app.page().getClass());
			}
		}
	}

	@Test
	public void backKeyReturnsEachPageToItsParent() {
		App app = App.start();
		app.tap("Билеты");
		app.all(PercentsByBiletView.class).get(0).performClick();
		back(app);
		assertTrue(app.page() instanceof SelectBiletPage);
		back(app);
		assertTrue(app.page() instanceof MainMenuPage);

		// Opened directly from the main menu, a theme run still goes back to the theme list.
		app.activity.LoadQuestionsByTheme(2);
		back(app);
		assertTrue(app.page() instanceof SelectThemePage);

		app.activity.ShowExamenPage();
		back(app);
		assertTrue(app.page() instanceof MainMenuPage);

		app.activity.ShowHelpPage();
		back(app);
		assertTrue(app.page() instanceof MainMenuPage);

		app.activity.ShowPreferencesPage();
		back(app);
		assertTrue(app.page() instanceof MainMenuPage);

		assertFalse(app.activity.isFinishing());
		// On the main menu, back finishes the activity.
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(app.activity.isFinishing());
	}

	private static void back(App app) {
		// Both the down and the up event are sent, since the activity may act on either.
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		App.idle();
	}

	@Test
	public void rotationRebuildsTheCurrentPageForTheNewOrientation() {
		App app = App.start();
		app.tap("Билеты");
		// The bilet page has 8 children in portrait and 5 in landscape, so the changed count shows
		// it was rebuilt.
		assertEquals(8, ((LinearLayout) app.page()).getChildCount());

		RuntimeEnvironment.setQualifiers("+land");
		app.controller.configurationChange();
		// The activity updates Preferences' orientation and screen size on the change.
		assertEquals(Preferences.Orient.LAND, Preferences.currentOrientation);
		assertTrue(Preferences.screenWidth > Preferences.screenHeight);
		assertEquals(5, ((LinearLayout) app.page()).getChildCount());

		app.all(PercentsByBiletView.class).get(0).performClick();
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, app.activity.getResources().getConfiguration().orientation);
		App.idle();
		assertEquals(app.question().answers.size(), app.all(AnswerView.class).size());
		// In landscape each answer view takes half the screen width, truncated to int.
		assertEquals((int) (Preferences.screenWidth / 2), app.all(AnswerView.class).get(0).getWidth());

		app.activity.ShowPreferencesPage();
		// The first box is checked before rotating, to see that the rebuilt page keeps it; each
		// box's right edge must then fit inside the portrait window.
		app.all(CheckBox.class).get(0).performClick();
		RuntimeEnvironment.setQualifiers("+port");
		app.controller.configurationChange();
		App.idle();
		assertEquals(Preferences.Orient.PORT, Preferences.currentOrientation);
		assertTrue(app.page() instanceof PreferencesPage);
		int width = app.activity.getWindow().getDecorView().getWidth();
		int[] at = new int[2];
		for (CheckBox box : app.all(CheckBox.class)) {
			box.getLocationInWindow(at);
			assertTrue(at[0] + box.getWidth() + " > " + width, at[0] + box.getWidth() <= width);
		}
		assertTrue(app.all(CheckBox.class).get(0).isChecked());
	}
}
