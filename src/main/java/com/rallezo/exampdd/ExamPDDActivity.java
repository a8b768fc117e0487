/*
 * Runs an Android driving-exam quiz app from a single activity. On create it loads preferences and
 * question data, sets up in-app billing to decide whether ads are shown, and then swaps the
 * content view between menu, selection, question, statistics, error and help pages. Each quiz mode
 * fills the shared questions list with {bilet, question} pairs, numbered from 1, with 40 bilets of
 * 20 questions each, and question pages walk that list by position through GetQuestion and
 * NextQuestion. Answer states read through PrefLoader (0 unanswered, 1 counted as correct, 2
 * wrong) filter the modes when onlyNewOrError is set. Billing callbacks update the Preferences
 * flags that BuyApp checks in order, and they refresh the current page.
 */
package com.rallezo.exampdd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.rallezo.exampdd.pages.ErrorsPage;
import com.rallezo.exampdd.pages.HelpPage;
import com.rallezo.exampdd.pages.LoaderPage;
import com.rallezo.exampdd.pages.MainMenuPage;
import com.rallezo.exampdd.pages.MyPage;
import com.rallezo.exampdd.pages.PreferencesPage;
import com.rallezo.exampdd.pages.QuestionPage;
import com.rallezo.exampdd.pages.SelectBiletPage;
import com.rallezo.exampdd.pages.SelectThemePage;
import com.rallezo.exampdd.pages.StatisticsPage;
import com.rallezo.exampdd.util.IabHelper;
import com.rallezo.exampdd.util.IabResult;
import com.rallezo.exampdd.util.Inventory;
import com.rallezo.exampdd.util.Purchase;
import com.rallezo.exampdd.views.MyAdView;

import java.util.ArrayList;
import java.util.List;

public class ExamPDDActivity extends Activity {
	/**
	 * Screen states; appState is read by onKeyDown, BackButtonPressed and onConfigurationChanged
	 * to choose where back leads and whether the preferences page is rebuilt.
	 */
	public enum AppState {
		MAIN_MENU, SELECT_BILET, ALL_ERRORS_PAGE, BILET_ERRORS_PAGE, QUESTIONS_END_PAGE, PREFERENCES_PAGE, QUESTION_PAGE, SELECT_THEME_PAGE, TRY_NEXT_PAGE, HELP_PAGE
	}

	/**
	 * Quiz mode of the current questions list; BackButtonPressed uses BILET and THEME to return to
	 * the matching selection page.
	 */
	public enum Modes {
		EXAMEN, BILET, THEME, MARAPHON
	}

	public enum ArrowType {
		LEFT, RIGHT, EMPTY
	}

	private static final String TAG = "ExamPDD";
	/**
	 * Ordered {biletNumber, questionNumber} pairs, both 1-based, for the current quiz;
	 * ShuffleQuestions replaces the list object with a new one rather than reordering it in place.
	 */
	public ArrayList<int[]> questions = new ArrayList<int[]>();

	/**
	 * Index used when a quiz starts and by ShowNext; question pages advance through the position
	 * stored on each Question instead.
	 */
	public int currentQuestionPosition = 0;
	public AppState appState;
	public Modes testMode;

	private MyAdView adView;

	public Preferences.Categories currentCategory;
	/**
	 * Loaded from Preferences in onCreate; when true, bilet, theme and marathon modes keep only
	 * questions whose stored state is 0 or 2.
	 */
	public boolean onlyNewOrError;
	public boolean randomThemes;

	/**
	 * Page registered through SetCurrentPage; RefreshCurrentPage and onConfigurationChanged act on
	 * it only when it is non-null.
	 */
	private MyPage currentPage;

	public IabHelper mHelper;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	
	static final String DB_INITIALIZED = "db_initialized";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request to hide title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Preferences is initialised before PrefLoader and question loading, and before the
		// Preferences getters read further down.
		Preferences.Init(this);
		new PrefLoader(this);

		Questions.LoadQuestions(this);

		final Handler mHandler = new Handler();
		// Posting defers PrefLoader.LoadData until onCreate has returned and the main thread
		// handles the message, so the loader page below is shown first.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				PrefLoader.LoadData();
			}
		});

		Intent intent = getIntent();
		Uri uri = intent.getData();

		// Set up the tracker; the launch URI path becomes the campaign
		EasyTracker.getInstance().setContext(this);

		// A campaign is set only when the launch intent carries a data URI, and the URI path is
		// used as the campaign name.
		if (intent.getData() != null) {
			EasyTracker.getTracker().setCampaign(uri.getPath());
		}

		// Init variables
		currentCategory = Preferences.GetCurrentCategory();
		randomThemes = Preferences.GetRandomThemes();
		onlyNewOrError = Preferences.GetOnlyNewOrError();

		mHelper = new IabHelper(this, "YOUR_BASE64_PUBLIC_KEY");

		mHelper.enableDebugLogging(false);

		// Setup finishes asynchronously. The billing-initialised flag is set whatever the outcome,
		// so BuyApp stops answering "not ready" once this runs. Ads are created here on failure;
		// otherwise the inventory query decides.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Preferences.mIsBillingInitialized = true;

				if (!result.isSuccess()) {
					Preferences.mIsBillingSupported = false;
					InitAd();
				} else {
					if (mHelper == null) {
						Preferences.mIsBillingSupported = false;
						InitAd();
					} else {
						// The helper's async state is ended before each new billing operation,
						// here and before every later billing call; exceptions from starting the
						// query are caught and ignored.
						mHelper.flagEndAsync();
						try {
							mHelper.queryInventoryAsync(mGotInventoryListener);
						} catch (Exception e) {
						}
					}
				}
			}
		});

		// Load page
		LoaderPage loaderPage = new LoaderPage(this);
		loaderPage.ShowView();
	}

	/**
	 * Creates the ad view at most once, however many of the billing paths call it.
	 */
	public void InitAd() {
		if (adView == null) {
			adView = new MyAdView(this);
		}
	}

	/**
	 * The ad methods do nothing, or return false and 0, until InitAd has created the view, so
	 * pages can call them before billing has finished.
	 */
	public void BindAd(LinearLayout llMain) {
		if (adView != null) {
			adView.Bind(llMain);
		}
	}

	public void DisableAd() {
		if (adView != null) {
			adView.Disable();
		}
	}

	public boolean IsAdLoaded() {
		return adView == null ? false : adView.IsLoaded();
	}

	public int GetAdHeight() {
		return adView == null ? 0 : adView.GetHeight();
	}

	//Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
         // On failure, billing is marked as initialised with error and ads are created. On
         // success, the presence of the full-version purchase decides the ad-free state, which
         // SetAdFree stores, and the current page is refreshed so it can show or drop ads.
         public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			boolean adFree = true;

			if (mHelper == null) {
				InitAd();
			} else {
				mHelper.flagEndAsync();

				if (result.isFailure()) {
					Preferences.mIsBillingInitializedWithError = true;
					InitAd();
				} else {
					// does the user have the premium upgrade?
					Purchase premiumPurchase = inventory
							.getPurchase("com.rallezo.exampdd.fullversion");
					adFree = (premiumPurchase == null) ? false : true;
					Preferences.SetAdFree(adFree);
					
					// Ads are created only when the stored state is not ad-free.
					if (!Preferences.mIsAdFree){
						InitAd();
					}

					RefreshCurrentPage();
				}
			}
            
        }
    };

	public void SetCurrentPage(MyPage myPage) {
		currentPage = myPage;
	}

	public void RefreshCurrentPage() {
		if (currentPage != null) {
			currentPage.Refresh();
		}
	}

	/**
	 * Prefixes the message with "Error: " and shows it through alert.
	 */
	void complain(String message) {
		alert("Error: " + message);
	}

	/**
	 * Modal dialog with a single OK button that only dismisses it.
	 */
	public void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (newConfig == null || currentPage == null){
			return;
		}
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			SetLandscapeOrientation();
			RefreshCurrentPage();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			SetPortraitOrientation();
			RefreshCurrentPage();
		}

		if (appState == AppState.PREFERENCES_PAGE) ShowPreferencesPage();
	}

	private void SetPortraitOrientation() {
		Preferences.currentOrientation = Preferences.Orient.PORT;
		SetDisplaySize();
	}

	private void SetLandscapeOrientation() {
		Preferences.currentOrientation = Preferences.Orient.LAND;
		SetDisplaySize();
	}
	
	/**
	 * Stores the display width, and the height minus the title size, then recomputes the caption
	 * size from them; for example, 480x800 with a titleSize of 50 gives a width of 480 and a
	 * height of 750.
	 */
	private void SetDisplaySize()
	{
		Display display = getWindowManager().getDefaultDisplay();

		Preferences.screenWidth = display.getWidth();
		Preferences.screenHeight = display.getHeight() - Preferences.titleSize;
		Preferences.SetCaptionSize();
	}

	/**
	 * The checks run in order: already ad-free, billing not yet initialised, billing unsupported,
	 * initialised with error. Only when all of them pass is the purchase flow launched, with
	 * request code 12 for the full-version SKU; an exception from the launch is shown as an alert.
	 */
	public void BuyApp() {
		if (Preferences.mIsAdFree) {
			alert("\n" + "Вы приобрели полную версию без рекламы!\n\n" + "Спасибо за Вашу поддержку!");
		} else {
			if (!Preferences.mIsBillingInitialized) {
				alert("Модуль совершения покупок не готов!\n\n" + "Подождите...");
			} else {
				if (!Preferences.mIsBillingSupported) {
					alert("\n" + "Для покупки приложения требуется Android версии 2.2 или выше и приложение Google Play версии 3.9.16 или выше!\n");
				} else {
					if (Preferences.mIsBillingInitializedWithError) {
						alert("\n"
								+ "Модуль совершения покупок не готов!\n"
								+ "Необходимо включить интернет и снова зайти в программу!\n");
					} else {
						if (mHelper != null) {
							mHelper.flagEndAsync();
							try {
								mHelper.launchPurchaseFlow(this, "com.rallezo.exampdd.fullversion", 12,
										mPurchaseFinishedListener, "");
							} catch (Exception e) {
								alert("\n" + "Ошибка модуля покупок!\n\n" + "Попробуйте позже.\n");
							}
						}
					}
				}
			}

		}
	}

	//Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// A failed purchase sets the initialised-with-error flag, so later BuyApp calls show the
		// "turn on internet" message instead of launching the flow. A success for the full-version
		// SKU stores ad-free, thanks the user and refreshes the page.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (mHelper == null) {
				return;
			} else {
				mHelper.flagEndAsync();
				
				if (result.isFailure()) {
					Preferences.mIsBillingInitializedWithError = true;
				} else {
					if (purchase.getSku().equals("com.rallezo.exampdd.fullversion")) {
						alert("\n" + "Вы приобрели полную версию без рекламы!\n\n" + "Спасибо за Вашу поддержку!\n");
						Preferences.SetAdFree(true);
						RefreshCurrentPage();
					}
				}
			}
		}
	};
	

	/**
	 * Collects the 20 questions of one bilet, filtered by stored state when onlyNewOrError is set;
	 * for example, if only questions 3 and 15 have state 0 or 2, the list is {b,3},{b,15}. An
	 * empty list shows a dialog instead of a page, and testMode becomes BILET in both cases.
	 */
	public void LoadQuestionsByBilet(int biletNumber) {
		testMode = Modes.BILET;
		questions.clear();

		for (int i = 1; i <= 20; i++) {
			if (onlyNewOrError) {
				int answer = PrefLoader.GetInt(currentCategory, biletNumber, i, 0);
				// 0 - not answered yet, 2 - answered wrong
				if (answer == 0 || answer == 2) {
					int bilQ[] = { biletNumber, i };
					questions.add(bilQ);
				}
			} else {
				int bilQ[] = { biletNumber, i };
				questions.add(bilQ);
			}
		}
		if (questions.size() > 0) {
			currentQuestionPosition = 0;

			if (Preferences.GetRandomBilets())
				ShuffleQuestions();

			QuestionPage questionPage = new QuestionPage(this, GetQuestion(currentQuestionPosition));
			setContentView(questionPage);
		} else {
			String text = "Вы ответили правильно на все вопросы данного билета. Для повторного прохождения билета, снимите флажок \"Скрывать правильные\" в меню \"Настройки\"!";
			ShowAllAnswersCorrectDialog(text);
		}
	}

	/**
	 * The theme number is used as the question index inside every bilet, so theme 5 collects
	 * question 5 of bilets 1 to 40, up to 40 entries. Unlike the bilet variant, testMode changes
	 * only when there is something to show.
	 */
	public void LoadQuestionsByTheme(int themeNumber) {
		questions.clear();

		for (int bilet = 1; bilet <= 40; bilet++) {
			if (onlyNewOrError) {
				int answer = PrefLoader.GetInt(currentCategory, bilet, themeNumber, 0);
				if (answer == 0 || answer == 2) {
					int bilQ[] = { bilet, themeNumber };
					questions.add(bilQ);
				}
			} else {
				int bilQ[] = { bilet, themeNumber };
				questions.add(bilQ);
			}
		}
		if (questions.size() > 0) {
			testMode = Modes.THEME;
			currentQuestionPosition = 0;

			if (randomThemes)
				ShuffleQuestions();

			QuestionPage questionPage = new QuestionPage(this, GetQuestion(currentQuestionPosition));
			setContentView(questionPage);
		} else {
			String text = "Вы ответили правильно на все вопросы данной темы. Для повторного прохождения темы, снимите флажок \"Показывать только новые вопросы и вопросы с неправильными ответами.\" в меню \"Настройки\"!";
			ShowAllAnswersCorrectDialog(text);
		}
	}

	/**
	 * Each step moves a uniformly chosen remaining element to the new list until the old list is
	 * empty, which gives a random permutation; for example, [a,b,c] with draws 1, 0, 0 gives
	 * [b,a,c]. The field then points at the new list.
	 */
	private void ShuffleQuestions() {
		ArrayList<int[]> newQuestions = new ArrayList<int[]>();

		while (questions.size() != 0) {
			int position = Preferences.RND.nextInt(questions.size());
			newQuestions.add(questions.get(position));
			questions.remove(position);
		}
		questions = newQuestions;
	}

	/**
	 * The positive button opens preferences so the user can clear the filter; Cancel only closes
	 * the dialog.
	 */
	private void ShowAllAnswersCorrectDialog(String text) {
		// Dialog offering to open the preferences
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Setting Dialog Title
		builder.setTitle("Внимание");

		builder.setPositiveButton("В настройки", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ShowPreferencesPage();
			}
		});

		builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		builder.setMessage(text);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Returns true as soon as any of the bilet's 20 questions has state 0 or 2, so the loop stops
	 * at the first match.
	 */
	private boolean HasNewOrErrorQuestions(int bnum) {
		boolean found = false;

		for (int i = 1; i <= 20; i++) {
			int answer = PrefLoader.GetInt(currentCategory, bnum, i, 0);
			if (answer == 0 || answer == 2) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Resolves the pair at that position through Questions in the current category and stores the
	 * position on the Question, so NextQuestion can continue from it; a position outside the list
	 * throws from ArrayList.get.
	 */
	public Question GetQuestion(int currentQuestionPosition) {
		int bilQ[] = questions.get(currentQuestionPosition);
		Question quest = Questions.GetQuestion(currentCategory, bilQ[0], bilQ[1]);
		quest.questionPosition = currentQuestionPosition;
		return quest;
	}

	/**
	 * The last position leads to the statistics page; any other position builds the page for the
	 * following pair.
	 */
	public void NextQuestion(Question q) {
		if (q.questionPosition + 1 == questions.size()) {
			ShowStatisticsPage();
		} else {
			QuestionPage questionPage = new QuestionPage(this, GetQuestion(q.questionPosition + 1));
			setContentView(questionPage);
		}
	}

	/**
	 * For each question number i from 1 to 20, the exam takes question i from an independently
	 * random bilet 1..40, so question numbers never repeat although bilets may. The help dialog is
	 * shown first and stays above the question page set below.
	 */
	public void ShowExamenPage() {
		testMode = Modes.EXAMEN;

		ShowExamenHelp();

		questions.clear();

		for (int i = 1; i <= 20; i++) {
			int biletNumber = Preferences.RND.nextInt(40) + 1;
			int bilQ[] = { biletNumber, i };
			questions.add(bilQ);
		}
		currentQuestionPosition = 0;
		QuestionPage questionPage = new QuestionPage(this, GetQuestion(currentQuestionPosition));
		setContentView(questionPage);
	}
	
	private void ShowExamenHelp() {
		// Skipped when the help has already been shown in this run or when the stored "don't show"
		// value is set; the checkbox stores its checked state as that value.
		if (Preferences.examenHelpShoved || Preferences.GetShowExamenHelp())
			return;

		Preferences.examenHelpShoved = true;

		AlertDialog.Builder b = new AlertDialog.Builder(this);

		// Setting Dialog Title
		b.setTitle("Информация");

		LinearLayout llMain = new LinearLayout(this);
		Helper.FormatLinearLayout(llMain, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.VERTICAL);
		int dpMargin = (int) Helper.DpToPixel(this, 6.0F);
		llMain.setPadding(dpMargin, 0, dpMargin, 0);

		LinearLayout.LayoutParams lpSv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the scroll view take the leftover height, so the checkbox row stays
		// visible under long text.
		lpSv.weight = 1;

		ScrollView sv = new ScrollView(this);
		sv.setLayoutParams(lpSv);
		llMain.addView(sv);

		LinearLayout.LayoutParams lpCb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout llCb = new LinearLayout(this);
		llCb.setLayoutParams(lpCb);
		llCb.setGravity(Gravity.CENTER);
		llMain.addView(llCb);

		CheckBox cbDontShow = new CheckBox(this);
		cbDontShow.setTextSize(16.0F);
		cbDontShow.setText("Не показывать снова");
		cbDontShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Preferences.SetShowExamenHelp(isChecked);
			}
		});
		llCb.addView(cbDontShow);

		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		TextView myMsg = new TextView(this);
		myMsg.setLayoutParams(lpText);
		myMsg.setTextSize(16.0F);

		String text = "В режиме экзамена отсутствуют комментарии.\n\n"
				+ "Также нет возможности определить правильный ли был ответ или нет.\n\n" 
				+ "Окончательный результат Вы увидите, только ответив на все вопросы.";

		myMsg.setText(text);
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		sv.addView(myMsg);

		b.setView(llMain);
		b.setPositiveButton("Готово", null);

		b.show();
	}
	
	/**
	 * The statistics page receives the current questions list object.
	 */
	public void ShowStatisticsPage() {
		StatisticsPage statisticsPage = new StatisticsPage(this, questions);
		statisticsPage.ShowView();
	}

	public void ShowMainPage() {
		MainMenuPage mainMenuPage = new MainMenuPage(this);
		mainMenuPage.ShowView();

		// The what's-new dialog appears at most once per run, because ShowWhatsNew sets the flag,
		// and not at all once its checkbox has been checked.
		if (!Preferences.whatsNewShoved && !Preferences.GetDontShowWhatsNew(this)) {
			ShowWhatsNew();
		}
	}
	
	public void ShowWhatsNew() {
		Preferences.whatsNewShoved = true;

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		LinearLayout llMain = new LinearLayout(this);
		Helper.FormatLinearLayout(llMain, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.VERTICAL);
		int dpMargin = (int) Helper.DpToPixel(this, 6.0F);
		llMain.setPadding(dpMargin, 0, dpMargin, 0);

		LinearLayout.LayoutParams lpSv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpSv.weight = 1;

		ScrollView sv = new ScrollView(this);
		sv.setLayoutParams(lpSv);
		llMain.addView(sv);

		LinearLayout.LayoutParams lpCb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout llCb = new LinearLayout(this);
		llCb.setLayoutParams(lpCb);
		llCb.setGravity(Gravity.CENTER);
		llMain.addView(llCb);

		CheckBox cbDontShow = new CheckBox(this);
		cbDontShow.setText("Не показывать снова");
		cbDontShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Preferences.SetDontShowWhatsNew(ExamPDDActivity.this, isChecked);
			}
		});
		llCb.addView(cbDontShow);

		// The text width is three quarters of the cached screen width; for example, 480 px gives
		// 360 px.
		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams((int) (Preferences.screenWidth * 3.0F / 4.0F), LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView myMsg = new TextView(this);
		myMsg.setLayoutParams(lpText);

		b.setTitle(getResources().getString(R.string.version));

		myMsg.setText(  
				"\n- Добавлены ссылки на ПДД (требуется установка отдельного приложения)\n\n" +
				"- Новый режим: марафон (выводятся все нерешенные вопросы в случайном порядке)\n"
		);
		myMsg.setGravity(Gravity.CENTER);
		sv.addView(myMsg);

		b.setView(llMain);
		b.setPositiveButton("Готово", null);
		b.show();
	}

	public void ShowPreferencesPage() {
		new PreferencesPage(this).ShowView();
	}

	public void ShowSelectBiletPage() {
		SelectBiletPage selectBiletPage = new SelectBiletPage(this);
		setContentView(selectBiletPage);
	}

	/**
	 * Scans all 800 stored states: pairs with state 2 go to the errors page, and states 1 and 0
	 * are counted for the dialog. A newAnswerCount of 800 means nothing has been answered yet, so
	 * an instruction is shown instead of congratulations.
	 */
	public void ShowAllErrors() {
		ArrayList<int[]> errors = new ArrayList<int[]>();
		int newAnswerCount = 0;
		int correctAnswerCount = 0;

		for (int i = 1; i <= 40; i++) {
			for (int j = 1; j <= 20; j++) {
				int answer = PrefLoader.GetInt(currentCategory, i, j, 0);
				if (answer == 2) {
					int[] quest = { i, j };
					errors.add(quest);
				} else if (answer == 1) {
					correctAnswerCount++;
				} else if (answer == 0) {
					newAnswerCount++;
				}
			}
		}
		if (errors.size() > 0) {
			ErrorsPage errorsPage = new ErrorsPage(this, true, errors);
			setContentView(errorsPage);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String text;

			// No question answered at all
			if (newAnswerCount == 800) {
				text = "Отвечайте на вопросы в билетах. Если Вы допустите ошибку, то сможете посмотреть её в этом пункте меню!";
				builder.setTitle("Ошибок нет!");
			} else {
				text = "Вы не сделали ни одной ошибки!";
				text = text + "\n\nКоличество правильных ответов: " + correctAnswerCount;

				if (newAnswerCount > 0) {
					text = text + "\n\nКоличество неотвеченных вопросов: " + newAnswerCount;
				}

				builder.setTitle("Поздравляю!");
			}

			builder.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			builder.setMessage(text);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/**
	 * Queues all 800 pairs, then appends a second copy of each question 17 to 20 that has a
	 * matching "dif_" string resource; getIdentifier returns 0 when no such resource exists.
	 * ShowNext then shows them one after another.
	 */
	public void ShowAllBilets() {
		testMode = Modes.BILET;

		questions.clear();

		for (int i = 1; i <= 40; i++) {
			for (int j = 1; j <= 20; j++) {
				int bilQ[] = { i, j };
				questions.add(bilQ);
			}
		}

		// Questions 17-20 that have a separate variant resource are added once more
		for (int i = 1; i <= 40; i++) {
			for (int j = 17; j <= 20; j++) {
				String questionPositionString = Helper.GetStringFromNumber(i) + "_" + Helper.GetStringFromNumber(j);
				int diffQuestion = getResources().getIdentifier("com.rallezo.exampdd:string/dif_" + questionPositionString,
						null, null);
				if (diffQuestion != 0) {
					int bilQ[] = { i, j };
					questions.add(bilQ);
				}
			}
		}

		currentQuestionPosition = 0;
		ShowNext();
	}

	/**
	 * Holds the page built in ShowNext until its delayed runnable sets it as the content view.
	 */
	QuestionPage nextQuestionPage;

	private void ShowNext() {
		// ShowNext walks the whole list by re-posting itself, one question per BUTTON_DELAY * 1.5
		// ms. From index 800 on, questions are loaded with the CD category, so the extra entries
		// appended after the 800 base ones use it. The stored category is back at the end.
		if (currentQuestionPosition == 800)
			currentCategory = Preferences.Categories.CD;

		if (currentQuestionPosition >= questions.size()) {
			currentCategory = Preferences.GetCurrentCategory();
			ShowMainPage();
		} else {
			nextQuestionPage = new QuestionPage(this, GetQuestion(currentQuestionPosition));
			currentQuestionPosition++;

			// The page is built before the index is advanced, and the runnable shows it after the
			// delay and then schedules the next one.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					setContentView(nextQuestionPage);
					ShowNext();
				}
			}, (long) (Preferences.BUTTON_DELAY * 1.5f));
		}
	}

	public void ShowSelectThemePage() {
		SelectThemePage selectThemePage = new SelectThemePage(this);
		setContentView(selectThemePage);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back on the main menu falls through to the default handling; on any other state
		// BackButtonPressed consumes it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && appState != AppState.MAIN_MENU) {
			return BackButtonPressed();
		} else {
			return super.onKeyDown(keyCode, msg);
		}
	}

	/**
	 * The error list opened from statistics returns to statistics, bilet and theme question pages
	 * return to their selection page, and everything else returns to the main menu; the method
	 * always returns true.
	 */
	public boolean BackButtonPressed() {

		if (appState == AppState.BILET_ERRORS_PAGE) {
			ShowStatisticsPage();
		} else if (appState == AppState.QUESTION_PAGE && testMode == Modes.BILET) {
			ShowSelectBiletPage();
		} else if (appState == AppState.QUESTION_PAGE && testMode == Modes.THEME) {
			ShowSelectThemePage();
		} else {
			ShowMainPage();
		}
		return true;
	}

	/**
	 * With the filter on, searches forward with wrap-around for the next bilet that still has
	 * questions in state 0 or 2, and the 40th step reaches the starting bilet itself; for example,
	 * 39 checks 40, 1, 2 and so on, ending with 39. It returns 0 when none is found. Without the
	 * filter, 40 wraps to 1.
	 */
	public int GetNextBiletNumber(int biletNumber) {
		if (onlyNewOrError) {
			for (int i = 1; i <= 40; i++) {
				int bnum = biletNumber + i;

				if (bnum > 40)
					bnum -= 40;

				boolean hasQuestions = HasNewOrErrorQuestions(bnum);
				if (hasQuestions) {
					return bnum;
				}
			}
			return 0;
		} else {
			int bnum;
			if (biletNumber == 40) {
				bnum = 1;
			} else {
				bnum = biletNumber + 1;
			}
			return bnum;
		}
	}

	/**
	 * Fills the list with all 800 pairs and stores a random state for each in the current
	 * category: state 2 when the 1..100 draw exceeds 98, which is 2 chances in 100, otherwise
	 * state 1. It then shows statistics.
	 */
	public void ShowTestOnQE() {
		testMode = Modes.BILET;

		questions.clear();

		int num;
		int i = Preferences.RND.nextInt(100) + 1;

		for (int bilet = 1; bilet <= 40; bilet++) {
			for (int j = 1; j <= 20; j++) {
				int bilQ[] = { bilet, j };
				questions.add(bilQ);

				num = Preferences.RND.nextInt(100) + 1;
				int answer = 1;

				if (num > 98)
					answer = 2;

				PrefLoader.SetInt(currentCategory, bilet, j, answer);
			}
		}

		ShowStatisticsPage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 1 to 6 match the cases in onOptionsItemSelected.
		menu.add(0, 1, 0, "Билеты").setIcon(R.drawable.ic_menu_bilets);
		menu.add(0, 2, 0, "Темы").setIcon(R.drawable.ic_menu_tems);
		menu.add(0, 3, 0, "Ошибки").setIcon(R.drawable.ic_menu_errors);
		menu.add(0, 4, 0, "Экзамен").setIcon(R.drawable.ic_menu_examen);
		menu.add(0, 5, 0, "Настройки").setIcon(R.drawable.ic_menu_prefs);
		menu.add(0, 6, 0, "Справка").setIcon(R.drawable.ic_menu_help);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each id opens the page of the same name; an unknown id still returns true.
		switch (item.getItemId()) {
		case 1:
			this.ShowSelectBiletPage();
			break;
		case 2:
			this.ShowSelectThemePage();
			break;
		case 3:
			this.ShowAllErrors();
			break;
		case 4:
			this.ShowExamenPage();
			break;
		case 5:
			this.ShowPreferencesPage();
			break;
		case 6:
			this.ShowHelpPage();
			break;
		}
		return true;
	}

	public void ShowHelpPage() {
		HelpPage helpPage = new HelpPage(this);
		setContentView(helpPage);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop are paired with the activity's visible lifecycle.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * Each value is inserted at a random position, the end included, so the list is shuffled as it
	 * is filled. An empty list just receives the value.
	 */
	private void PutRandom(List<int[]> array, int[] value) {
		int len = array.size();

		if (len == 0) {
			array.add(value);
		}else{
			int location = Preferences.RND.nextInt(len + 1);
			array.add(location, value);
		}
	}

	/**
	 * PutRandom shuffles while the list is filled, so there is no ShuffleQuestions call here; the
	 * list holds at most 800 pairs, and an empty result shows the all-correct dialog.
	 */
	public void StartMaraphon() {
		testMode = Modes.MARAPHON;
		
		questions.clear();

		for (int i = 1; i <= 40; i++) {
			for (int j = 1; j <= 20; j++) {

				if (onlyNewOrError) {
					int answer = PrefLoader.GetInt(currentCategory, i, j, 0);
					if (answer == 0 || answer == 2) {
						int bilQ[] = { i, j };
						PutRandom(questions, bilQ);
					}
				} else {
					int bilQ[] = { i, j };
					PutRandom(questions, bilQ);
				}
			}
		}

		if (questions.size() > 0) {
			currentQuestionPosition = 0;

			QuestionPage questionPage = new QuestionPage(this, GetQuestion(currentQuestionPosition));
			setContentView(questionPage);
		} else {

			String text = "Вы ответили правильно на все вопросы. Для повторного прохождения, снимите флажок \"Скрывать правильные\" в меню \"Настройки\"!";
			ShowAllAnswersCorrectDialog(text);
		}
	}
}
