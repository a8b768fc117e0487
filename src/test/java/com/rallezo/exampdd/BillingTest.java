/*
 * Checks the purchase path through the buy icon, which is the first ImageView of the main page,
 * and through the help page's link, with the purchase set by App.buy. A bought app thanks the user
 * instead of buying, hides the banner under questions and swaps the icon. BuyApp refuses in a
 * fixed order driven by the Preferences billing flags. The @After step clears the purchase so that
 * no test inherits it.
 */
package com.rallezo.exampdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.google.ads.AdView;
import com.rallezo.exampdd.util.IabHelper;
import com.rallezo.exampdd.views.PercentsByBiletView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * The help page's purchase shows this text followed by one more newline.
	 */
	private static final String THANKS = "\nВы приобрели полную версию без рекламы!\n\nСпасибо за Вашу поддержку!";

	@After
	public void unpaid() {
		IabHelper.SetPurchaseForTests(null);
	}

	@Test
	public void buyRunsThePurchaseFlowAndABoughtAppThanksAndRefreshes() {
		App app = App.start();
		// With no purchase, the first tap shows no dialog at once, while a second tap reports that
		// internet is needed.
		app.all(ImageView.class).get(0).performClick();
		App.idle();
		assertNull("a refused purchase says nothing at once", ShadowAlertDialog.getLatestAlertDialog());
		app.all(ImageView.class).get(0).performClick();
		assertTrue(App.message().contains("Необходимо включить интернет"));

		app = App.start();
		App.buy();
		app.activity.ShowHelpPage();
		app.text("Убрать рекламу").performClick();
		App.idle();
		assertEquals(THANKS + "\n", App.message());
		assertTrue(Preferences.mIsAdFree);
		assertTrue(app.texts().contains("Полная версия"));
		assertFalse(app.texts().contains("Убрать рекламу"));
	}

	@Test
	public void bannerShowsUnderQuestionsUntilTheAppIsBought() {
		App app = App.start();
		app.tap("Билеты");
		app.all(PercentsByBiletView.class).get(0).performClick();
		assertEquals(1, app.all(AdView.class).size());
		assertEquals("Реклама", app.all(AdView.class).get(0).getText().toString());
		app.answer(false);
		assertEquals(1, app.all(AdView.class).size());

		// Buying before start lets the new run read the purchase as it starts.
		App.buy();
		app = App.start();
		assertTrue(Preferences.mIsAdFree);
		assertEquals(R.drawable.action_buyed, shadowOf(app.all(ImageView.class).get(0).getDrawable()).getCreatedFromResId());
		app.tap("Билеты");
		app.all(PercentsByBiletView.class).get(0).performClick();
		assertEquals(0, app.all(AdView.class).size());

		app.activity.ShowMainPage();
		app.all(ImageView.class).get(0).performClick();
		assertEquals(THANKS, App.message());
	}

	@Test
	public void buyRefusesInOrderBoughtNotReadyUnsupportedThenFailed() {
		App app = App.start();
		// The flags are set after start, which resets them. Each later step flips one flag to
		// reach the next refusal: ad-free, not ready, unsupported, then failed.
		Preferences.mIsBillingInitialized = false;
		Preferences.mIsBillingSupported = false;
		Preferences.mIsBillingInitializedWithError = true;
		Preferences.mIsAdFree = true;
		app.activity.BuyApp();
		assertEquals(THANKS, App.message());

		Preferences.mIsAdFree = false;
		app.activity.BuyApp();
		assertEquals("Модуль совершения покупок не готов!\n\nПодождите...", App.message());

		Preferences.mIsBillingInitialized = true;
		app.activity.BuyApp();
		assertTrue(App.message().contains("требуется Android версии 2.2"));

		Preferences.mIsBillingSupported = true;
		app.activity.BuyApp();
		assertTrue(App.message().contains("Необходимо включить интернет и снова зайти в программу!"));
	}
}
