/*
 * Builds the main menu screen as a vertical LinearLayout with three parts. At the top is a caption
 * strip with four icon buttons (buy, rate, share, settings). In the middle is a grid of six menu
 * tiles: two rows of three in landscape, otherwise three rows of two. At the bottom are two
 * category selectors. The constructor sets the activity's state to MAIN_MENU and calls Refresh,
 * which discards all children and rebuilds everything from the current static values in
 * Preferences. Each click is handed to the activity or Helper, and each tile first sends an
 * analytics event. ShowView is what actually puts the page on screen.
 */
package com.rallezo.exampdd.pages;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Helper;
import com.rallezo.exampdd.Preferences;
import com.rallezo.exampdd.R;
import com.rallezo.exampdd.views.CaptionBackView;
import com.rallezo.exampdd.views.MainMenuItemView;
import com.rallezo.exampdd.views.SelectCategoryView;

public class MainMenuPage extends MyPage {

	private static final String TAG = "MainMenuPage";

	/**
	 * These are kept as fields so each selector's click handler can reach the other one to
	 * unselect it. Refresh replaces both with new instances on every call.
	 */
	SelectCategoryView scvAB;
	SelectCategoryView scvCD;

	/**
	 * This is the same object passed to the superclass. It serves as the Context for every child
	 * view and as the target of all navigation calls.
	 */
	private ExamPDDActivity mMainActivity;

	/**
	 * The MyPage constructor has already registered this page through SetCurrentPage before this
	 * body runs. The page is then sized to the full screen in pixels taken from Preferences.
	 */
	public MainMenuPage(ExamPDDActivity activity) {
		super(activity);

		mMainActivity = activity;
		mMainActivity.appState = ExamPDDActivity.AppState.MAIN_MENU;
		this.setBackgroundResource(R.drawable.bac_curved_road);
		LayoutParams lpMainLinear = new LayoutParams((int) Preferences.screenWidth, (int) Preferences.screenHeight);
		this.setLayoutParams(lpMainLinear);
		this.setOrientation(LinearLayout.VERTICAL);

		// Refresh has to run after mMainActivity is assigned, because it uses that field as the
		// Context for every view it creates.
		Refresh();

	}

	/**
	 * Constructing the page does not display it; this call swaps it in as the activity's whole
	 * content view.
	 */
	public void ShowView() {
		mMainActivity.setContentView(this);
	}

	@Override
	public void Refresh() {
		// Clearing first means a repeated call rebuilds the layout instead of appending a second
		// copy below the first.
		this.removeAllViews();

		float captionTextSize = Preferences.MENU_ITEM_TEXT_SIZE;

		// A FrameLayout stacks its children in the same captionHeight strip. The drawn caption
		// background goes in first, and the button row is added after it, so the buttons draw on
		// top.
		FrameLayout flButtons = new FrameLayout(mMainActivity);
		LinearLayout.LayoutParams llpFlButtons = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) Preferences.captionHeight);
		flButtons.setLayoutParams(llpFlButtons);
		CaptionBackView bbvCaption = new CaptionBackView(mMainActivity,
				Preferences.screenWidth, Preferences.captionHeight);
		flButtons.addView(bbvCaption);
		this.addView(flButtons);

		LinearLayout llButtons = new LinearLayout(mMainActivity);

		LinearLayout.LayoutParams llpButtons = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) Preferences.captionHeight);
		llButtons.setLayoutParams(llpButtons);
		flButtons.addView(llButtons);

		// Это размер иконки
		int actionButtonHeight = (int) (0.7f * Preferences.captionHeight);
		// Некий паддинг
		int actionButtonPadding = (int) ((Preferences.captionHeight - actionButtonHeight) / 2.f);

		// Теперь вся ширина экрана минус 4 кнопки. Это считаем остаток.
		int buttonMarginLeft = (int) ((Preferences.screenWidth - 4 * Preferences.captionHeight) / 5.0f);

		// All four buttons share this one LayoutParams object, so each is a captionHeight square
		// with only a left margin. The free width is split into five gaps, but only four are used
		// as left margins, so the fifth stays on the right. For example, width 720 and caption 100
		// give (720-400)/5 = 64 per gap, and the four buttons end at 4*164 = 656. The padding is
		// 15% of captionHeight per side, leaving the icon at 70% of the square.
		LinearLayout.LayoutParams lpActionButton = new LinearLayout.LayoutParams(
				(int) Preferences.captionHeight, (int) Preferences.captionHeight);
		lpActionButton.setMargins(buttonMarginLeft, 0, 0, 0);

		// Кнопка покупки
		if (Preferences.mIsAdFree) {
			// Both branches build the same button and both call BuyApp. Only the icon differs: the
			// purchased icon is shown when mIsAdFree is set.
			ImageView ivBuy = new ImageView(mMainActivity);
			ivBuy.setLayoutParams(lpActionButton);
			ivBuy.setPadding(actionButtonPadding, actionButtonPadding,
					actionButtonPadding, actionButtonPadding);
			ivBuy.setScaleType(ImageView.ScaleType.FIT_XY);
			ivBuy.setImageResource(R.drawable.action_buyed);
			llButtons.addView(ivBuy);
			ivBuy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mMainActivity.BuyApp();

				}
			});
		} else {
			ImageView ivBuy = new ImageView(mMainActivity);
			ivBuy.setLayoutParams(lpActionButton);
			ivBuy.setPadding(actionButtonPadding, actionButtonPadding,
					actionButtonPadding, actionButtonPadding);
			ivBuy.setScaleType(ImageView.ScaleType.FIT_XY);
			ivBuy.setImageResource(R.drawable.action_buy);
			llButtons.addView(ivBuy);
			ivBuy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mMainActivity.BuyApp();

				}
			});
		}

		// Кнопка рейтинга
		ImageView ivRate = new ImageView(mMainActivity);
		// The rate, share and settings buttons reuse the same size, padding and margin as the buy
		// button. Their left-to-right order comes from the order of the addView calls.
		ivRate.setLayoutParams(lpActionButton);
		ivRate.setPadding(actionButtonPadding, actionButtonPadding,
				actionButtonPadding, actionButtonPadding);
		ivRate.setScaleType(ImageView.ScaleType.FIT_XY);
		ivRate.setImageResource(R.drawable.action_rating);
		ivRate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Helper.ShowRateDialog(mMainActivity);

			}
		});
		llButtons.addView(ivRate);

		// Поделиться
		ImageView ivShare = new ImageView(mMainActivity);
		ivShare.setLayoutParams(lpActionButton);
		ivShare.setPadding(actionButtonPadding, actionButtonPadding,
				actionButtonPadding, actionButtonPadding);
		ivShare.setScaleType(ImageView.ScaleType.FIT_XY);
		ivShare.setImageResource(R.drawable.action_share);
		ivShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Helper.ShowTellFriendsDialog(mMainActivity);

			}
		});
		llButtons.addView(ivShare);

		// Настройки
		ImageView ivPref = new ImageView(mMainActivity);
		ivPref.setLayoutParams(lpActionButton);
		ivPref.setPadding(actionButtonPadding, actionButtonPadding,
				actionButtonPadding, actionButtonPadding);
		ivPref.setScaleType(ImageView.ScaleType.FIT_XY);
		ivPref.setImageResource(R.drawable.action_settings);
		ivPref.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMainActivity.ShowPreferencesPage();
			}
		});
		llButtons.addView(ivPref);

		// Билеты
		MainMenuItemView mmBileti = new MainMenuItemView(mMainActivity,
				Preferences.menuItemWidth, Preferences.menuItemHeight,
				"Билеты", captionTextSize, R.drawable.ic_main_bilets);
		// Every tile handler sends a "Start click" event with its own label before calling the
		// activity's navigation method. All six tiles are created here once, and only their
		// placement differs by orientation below.
		mmBileti.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				EasyTracker.getTracker().sendEvent("Start click", "Bilet",
						null, 1L);
				mMainActivity.ShowSelectBiletPage();
			}
		});

		// Темы
		MainMenuItemView mmTemi = new MainMenuItemView(mMainActivity,
				Preferences.menuItemWidth, Preferences.menuItemHeight,
				"Темы", captionTextSize, R.drawable.ic_main_tems);
		mmTemi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				EasyTracker.getTracker().sendEvent("Start click", "Theme",
						null, 1L);

				mMainActivity.ShowSelectThemePage();
			}
		});

		// Ошибки
		MainMenuItemView mmOshibki = new MainMenuItemView(mMainActivity,
				Preferences.menuItemWidth, Preferences.menuItemHeight,
				"Ошибки", captionTextSize, R.drawable.ic_main_errors);
		mmOshibki.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				EasyTracker.getTracker().sendEvent("Start click", "Error",
						null, 1L);
				mMainActivity.ShowAllErrors();
			}
		});

		// Экзамен
		MainMenuItemView mmExam = new MainMenuItemView(mMainActivity,
				Preferences.menuItemWidth, Preferences.menuItemHeight,
				"Экзамен", captionTextSize, R.drawable.ic_main_examen);
		mmExam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				EasyTracker.getTracker().sendEvent("Start click", "Examen",
						null, 1L);
				mMainActivity.ShowExamenPage();
			}
		});

		// Марафон
		MainMenuItemView mmMaraphon = new MainMenuItemView(mMainActivity,
				Preferences.menuItemWidth, Preferences.menuItemHeight,
				"Марафон", captionTextSize, R.drawable.ic_mar);
		mmMaraphon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				EasyTracker.getTracker().sendEvent("Start click", "Maraphon",
						null, 1L);
				mMainActivity.StartMaraphon();
			}
		});

		// Правила дорожного движения
		MainMenuItemView mmPDD = new MainMenuItemView(mMainActivity,
				Preferences.menuItemWidth, Preferences.menuItemHeight, "ПДД",
				captionTextSize, R.drawable.ic_pdd1);
		// The ПДД tile is the only one that does not open a page of this app; StartPDD handles
		// both the launch and the tracking.
		mmPDD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StartPDD();

			}
		});

		// Landscape uses two rows of three. mainHeight leaves out two captionHeight strips: the
		// top caption and the bottom selector row.
		if (Preferences.currentOrientation == Preferences.Orient.LAND) {

			// Общая высота экрана минус две шапки
			float mainHeight = Preferences.screenHeight - 2*Preferences.captionHeight;

			// Ширина всех строк
			// Должно быть, по четыре отступа - между меню и справа/слева (3 указанно + 1 - не указанны)
			float widthMargin = (Preferences.screenWidth - 3f * Preferences.menuItemWidth) / 4f;
			// Each tile carries one left and one top margin, so a fourth horizontal gap and a
			// third vertical gap remain at the right and bottom. For example, a 1280x720 screen
			// with caption 80 and tile 300x200 gives mainHeight 560, widthMargin (1280-900)/4 =
			// 95, and heightMargin (560-400)/3 ≈ 53, truncated to 53 px.
			float heightMargin = (mainHeight - 2*Preferences.menuItemHeight) / 3f;

			LayoutParams lpBileti = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpBileti.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmBileti.setLayoutParams(lpBileti);

			LayoutParams lpTemi = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpTemi.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmTemi.setLayoutParams(lpTemi);

			LayoutParams lpOshibki = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpOshibki.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmOshibki.setLayoutParams(lpOshibki);

			LayoutParams lpExam = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpExam.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmExam.setLayoutParams(lpExam);

			LayoutParams lpMaraphon = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpMaraphon.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmMaraphon.setLayoutParams(lpMaraphon);

			LayoutParams lpPDD = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpPDD.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmPDD.setLayoutParams(lpPDD);

			// Первая строка
			LinearLayout llRow1 = new LinearLayout(mMainActivity);
			// The row height is exactly one tile plus its top margin, so the tiles are not
			// clipped.
			LayoutParams lpRow1 = new LayoutParams(
					(int) Preferences.screenWidth,
					(int) (Preferences.menuItemHeight + heightMargin));
			llRow1.setLayoutParams(lpRow1);
			llRow1.setOrientation(LinearLayout.HORIZONTAL);
			llRow1.setGravity(Gravity.LEFT | Gravity.TOP);

			this.addView(llRow1);

			llRow1.addView(mmBileti);
			llRow1.addView(mmTemi);
			llRow1.addView(mmOshibki);

			// Вторая строка
			LayoutParams lpRow2 = new LayoutParams(
					(int) Preferences.screenWidth,
					(int) (Preferences.menuItemHeight + 2 * heightMargin));
			// Weight 1 lets the last row take any vertical space left over in the page, which
			// pushes the selector row to the bottom. Its nominal height also includes the leftover
			// bottom gap.
			lpRow2.weight = 1;

			LinearLayout llRow2 = new LinearLayout(mMainActivity);
			llRow2.setLayoutParams(lpRow2);
			llRow2.setOrientation(LinearLayout.HORIZONTAL);
			llRow2.setGravity(Gravity.LEFT | Gravity.TOP);
			this.addView(llRow2);

			llRow2.addView(mmExam);
			llRow2.addView(mmMaraphon);
			llRow2.addView(mmPDD);
		} else {

			// Общая высота плоча минус две шапки
			float mainHeight = Preferences.screenHeight - 2*Preferences.captionHeight;

			// Ширина всех строк
			// Должно быть, по три отступа: слева от каждого из двух меню и один справа (2 указанно + 1 - не указан)
			float widthMargin = (Preferences.screenWidth - 2f * Preferences.menuItemWidth) / 3f;
			// Portrait uses three rows of two, with three horizontal gaps and four vertical gaps.
			// For example, 720x1280 with caption 100 and tile 300x300 gives mainHeight 1080,
			// widthMargin (720-600)/3 = 40, and heightMargin (1080-900)/4 = 45.
			float heightMargin = (mainHeight - 3*Preferences.menuItemHeight) / 4f;

			LayoutParams lpBileti = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpBileti.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmBileti.setLayoutParams(lpBileti);

			LayoutParams lpTemi = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpTemi.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmTemi.setLayoutParams(lpTemi);

			LayoutParams lpOshibki = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpOshibki.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmOshibki.setLayoutParams(lpOshibki);

			LayoutParams lpExam = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpExam.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmExam.setLayoutParams(lpExam);

			LayoutParams lpMaraphon = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpMaraphon.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmMaraphon.setLayoutParams(lpMaraphon);

			LayoutParams lpPDD = new LayoutParams(
					(int) Preferences.menuItemWidth,
					(int) Preferences.menuItemHeight);
			lpPDD.setMargins((int) widthMargin, (int) heightMargin, 0, 0);
			mmPDD.setLayoutParams(lpPDD);

			// Первая строка
			LinearLayout llRow1 = new LinearLayout(mMainActivity);
			LayoutParams lpRow1 = new LayoutParams(
					(int) Preferences.screenWidth,
					(int) (Preferences.menuItemHeight + heightMargin));
			llRow1.setLayoutParams(lpRow1);
			llRow1.setOrientation(LinearLayout.HORIZONTAL);
			llRow1.setGravity(Gravity.LEFT | Gravity.TOP);

			this.addView(llRow1);

			llRow1.addView(mmBileti);
			llRow1.addView(mmTemi);

			// Вторая строка
			LayoutParams lpRow2 = new LayoutParams(
					(int) Preferences.screenWidth,
					(int) (Preferences.menuItemHeight + heightMargin));

			LinearLayout llRow2 = new LinearLayout(mMainActivity);
			llRow2.setLayoutParams(lpRow2);
			llRow2.setOrientation(LinearLayout.HORIZONTAL);
			llRow2.setGravity(Gravity.LEFT | Gravity.TOP);
			this.addView(llRow2);

			llRow2.addView(mmOshibki);
			llRow2.addView(mmExam);

			// Третья строка
			LayoutParams lpRow3 = new LayoutParams(
					(int) Preferences.screenWidth,
					(int) (Preferences.menuItemHeight + 2 * heightMargin));
			// As in landscape, only the last row gets weight 1, so it absorbs the remaining height
			// above the selector row.
			lpRow3.weight = 1;

			LinearLayout llRow3 = new LinearLayout(mMainActivity);
			llRow3.setLayoutParams(lpRow3);
			llRow3.setOrientation(LinearLayout.HORIZONTAL);
			llRow3.setGravity(Gravity.LEFT | Gravity.TOP);
			this.addView(llRow3);

			llRow3.addView(mmMaraphon);
			llRow3.addView(mmPDD);
		}

		// This row is added last, below the tile rows. Its two selectors are each half the screen
		// width and captionHeight tall.
		LinearLayout ll3row = new LinearLayout(mMainActivity);
		LayoutParams lp3row = new LayoutParams((int) Preferences.screenWidth,
				LayoutParams.WRAP_CONTENT);
		lp3row.gravity = Gravity.BOTTOM;
		ll3row.setLayoutParams(lp3row);
		ll3row.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(ll3row);

		// Exactly one selector starts selected. Any category other than AB leaves CD selected.
		Boolean selectedAB = mMainActivity.currentCategory == Preferences.Categories.AB;
		scvAB = new SelectCategoryView(mMainActivity,
				Preferences.screenWidth / 2f,
				Preferences.captionHeight, Preferences.Categories.AB, selectedAB);
		scvAB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is stored through Preferences first. Then both views are toggled so
				// exactly one shows as selected, without rebuilding the page.
				Preferences.SetCurrentCategory(Preferences.Categories.AB);
				scvAB.Select();
				scvCD.Unselect();
			}
		});
		ll3row.addView(scvAB);

		scvCD = new SelectCategoryView(mMainActivity,
				Preferences.screenWidth / 2f,
				Preferences.captionHeight, Preferences.Categories.CD, !selectedAB);
		scvCD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Preferences.SetCurrentCategory(Preferences.Categories.CD);
				scvCD.Select();
				scvAB.Unselect();
			}
		});
		ll3row.addView(scvCD);

	}

	/**
	 * The main activity of a separate package is launched explicitly by component name. If
	 * startActivity throws, for instance because that package is not installed, the catch shows a
	 * dialog instead. The "installed" event is sent only when startActivity returns normally.
	 */
	private void StartPDD() {
		EasyTracker.getTracker().sendEvent("PDD", "all", null, 1L);
		try {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setComponent(new ComponentName("com.rallezo.pdd",
					"com.rallezo.pdd.MainActivity"));
			// If the target activity is already in the task, the activities above it are finished
			// instead of a new copy being stacked on them.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mMainActivity.startActivity(i);
			EasyTracker.getTracker().sendEvent("PDD", "installed", null, 1L);
		} catch (Exception e) {
			EasyTracker.getTracker().sendEvent("PDD", "not installed", null,
					1L);
			AlertDialog.Builder bld = new AlertDialog.Builder(mMainActivity);
			bld.setMessage("\nЖелаете быстрее изучить правила дорожного движения?\n\n В этом Вам поможет приложение \"ПДД Россия\".\n\nУстановить?\n");
			bld.setNeutralButton("ОК", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						EasyTracker.getTracker().sendEvent("PDD",
								"try to install", null, 1L);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id="
										+ "com.rallezo.pdd"));
						mMainActivity.startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(mMainActivity,
								"Ошибка при переходе на Google Play!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// A null listener means Отмена only dismisses the dialog.
			bld.setNegativeButton("Отмена", null);
			bld.create().show();
		}
	}

}
