/*
 * Checks the intents the app sends to other apps: the rules app, the store, mail and share
 * targets. Robolectric's package manager stands in for the device. installed registers a resolving
 * activity for an intent, and rulesAppMissing turns on activity checks so that a start nothing
 * resolves throws, which the app reports with a dialog or a toast. Started intents are read back
 * in order with getNextStartedActivity.
 */
package com.rallezo.exampdd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallezo.exampdd.pages.HelpPage;
import com.rallezo.exampdd.views.PercentsByBiletView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExternalTest {

	private static void rulesAppMissing() {
		// With checks on, startActivity throws ActivityNotFoundException for any intent that no
		// registered activity resolves, so every app not set up through installed counts as
		// absent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	/**
	 * The activity name is the package plus ".Main", and the label is what the share list shows
	 * for the entry.
	 */
	private static void installed(Intent intent, String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		info.activityInfo.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	@Test
	public void rulesTileStartsTheRulesAppOrOffersToInstallIt() {
		App app = App.start();
		app.tap("ПДД");
		// Activity checks are off here, so the start succeeds and is only recorded.
		Intent started = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(new ComponentName("com.rallezo.pdd", "com.rallezo.pdd.MainActivity"), started.getComponent());

		rulesAppMissing();
		app.tap("ПДД");
		assertTrue(App.message().contains("\"ПДД Россия\""));
		// The neutral button goes to the store page; nothing resolves it yet, so a toast reports
		// the failure.
		App.press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Ошибка при переходе на Google Play!", ShadowToast.getTextOfLatestToast());

		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rallezo.pdd"));
		// Once a store app resolves the market link, the same button starts it.
		installed(store, "com.android.vending", "Store");
		app.tap("ПДД");
		App.press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(store.getData(), shadowOf(app.activity).getNextStartedActivity().getData());
	}

	@Test
	public void commentLinkOpensTheRuleInTheRulesApp() {
		App app = App.start();
		app.tap("Билеты");
		app.all(PercentsByBiletView.class).get(0).performClick();
		app.answer(true);
		app.answer(true);
		app.answer(false);
		TextView comment = app.text("Верно: 2. См. п. 3.2.");
		// After right, right, wrong, the third question shows this comment with one link, on point
		// 3.2.
		ClickableSpan link = ((Spanned) comment.getText()).getSpans(0, comment.length(), ClickableSpan.class)[0];

		link.onClick(comment);
		Intent started = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(new ComponentName("com.rallezo.pdd", "com.rallezo.pdd.UnitActivity"), started.getComponent());
		assertEquals("pdd", started.getStringExtra("type"));
		// The point 3.2 splits into main "3" and sub "2", and link is "m" plus the point.
		assertEquals("3", started.getStringExtra("main"));
		assertEquals("2", started.getStringExtra("sub"));
		assertEquals("m3.2", started.getStringExtra("link"));

		rulesAppMissing();
		link.onClick(comment);
		assertEquals("Приложение \"ПДД Россия\" не установлено!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpPageShowsTheAppAndMailsTheDeveloper() {
		App app = App.start();
		app.activity.ShowHelpPage();
		assertTrue(app.page() instanceof HelpPage);
		for (String text : new String[] { "Экзамен ПДД", "Версия 2.0", "Sample Studio", "Версия с рекламой", "Убрать рекламу" }) {
			assertTrue(text, app.texts().contains(text));
		}
		// Tapping the address text sends a mail to that address with the app name as its subject.
		app.text("support@sample-studio.example").performClick();
		Intent mail = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@sample-studio.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Экзамен ПДД", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void rateIconAsksToRateInTheStoreOrLater() {
		App app = App.start();
		// In tree order, the ImageViews of the main page are 0 buy, 1 rate and 2 share.
		app.all(ImageView.class).get(1).performClick();
		assertEquals("Уважаемый пользователь!", shadowOf(App.dialog()).getTitle().toString());
		App.press(DialogInterface.BUTTON_POSITIVE);
		Intent rate = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.rallezo.exampdd"), rate.getData());

		app.all(ImageView.class).get(1).performClick();
		App.press(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(App.dialog().isShowing());
		// This is null because getNextStartedActivity already took the rating intent above, and
		// the neutral button starts nothing.
		assertEquals(null, shadowOf(app.activity).getNextStartedActivity());
	}

	@Test
	public void shareIconListsTextAppsAndSendsTheChosenOneTheMessage() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Both targets are registered before start, and the list shows them in this order.
		installed(send, "com.example.mail", "Почта");
		installed(send, "com.google.zxing.client.android", "Штрихкод");
		App app = App.start();

		app.all(ImageView.class).get(2).performClick();
		AlertDialog list = App.dialog();
		assertEquals("Рассказать другу", shadowOf(list).getTitle().toString());
		// getView with no recycled row builds the first row as the dialog would, showing its label
		// and icon.
		View row = list.getListView().getAdapter().getView(0, null, list.getListView());
		assertEquals("Почта", ((TextView) row.findViewById(R.id.text)).getText().toString());
		assertTrue(row.findViewById(R.id.icon) instanceof ImageView);

		shadowOf(list).clickOnItem(0);
		Intent message = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), message.getComponent());
		assertEquals("Экзамен ПДД", message.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(message.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=com.rallezo.exampdd"));

		app.all(ImageView.class).get(2).performClick();
		// The second entry gets its own intent: the ENCODE action with the store link as its data,
		// not a send.
		shadowOf(App.dialog()).clickOnItem(1);
		Intent encode = shadowOf(app.activity).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.ENCODE", encode.getAction());
		assertEquals("market://details?id=com.rallezo.exampdd", encode.getStringExtra("ENCODE_DATA"));
	}
}
