/*
 * Static helpers for the exam screens: layout sizing, Russian word forms chosen by a number, a
 * gradient paint, and the scrollable panel that explains a wrongly answered question.
 * GetErrorScrollView builds that panel and takes its comment text from GetUrlStringBuilder, whose
 * links open a screen in another package. The rate and tell-a-friend dialogs log events through
 * EasyTracker before they show. ShowTellFriendsDialog lists the installed share targets through
 * ShareIntentListAdapter and then starts the chosen one.
 */
package com.rallezo.exampdd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public class Helper {

	public static float dpiDiffY = 1;
	public static float dpiDiffX = 1;

	/**
	 * Fractional sizes are cut down to whole pixels by the int casts, so 120.9f becomes 120.
	 */
	public static void FormatLinearLayout(LinearLayout ll, float sizex, float sizey, int orientation) {
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams((int) sizex, (int) sizey);
		ll.setLayoutParams(lllp);
		ll.setOrientation(orientation);
	}

	/**
	 * Pads numbers up to 9 with a leading zero so numbers line up as two digits, e.g. 7 gives "07"
	 * and 12 stays "12".
	 */
	public static String GetStringFromNumber(int biletNumber) {
		String numS = String.valueOf(biletNumber);
		if (biletNumber <= 9) {
			numS = "0" + numS;
		}
		return numS;
	}

	/**
	 * Converts density-independent units to pixels using the display metrics of the given
	 * context's resources.
	 */
	public static float DpToPixel(Context context, float dp) {
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return px;
	}

	/*
	 * GetVoprosovString и GetOshibokString правильно берут слово в зависимости от окончания числа 0 - 99
	 */
	public static String GetVoprosovString(int errorsCount) {
		// Numbers 11 to 19 are handled before the last-digit check, because 11 ends in 1 but still
		// takes the same form as 5 to 9.
		String s;
		if ((errorsCount > 10) && (errorsCount < 20)) {
			s = "вопросах";
		} else {
			String errorsCountString = String.valueOf(errorsCount);
			// Only the final decimal digit picks the form, e.g. 21 gives 1 and 34 gives 4.
			int last = Integer.valueOf(errorsCountString.substring(errorsCountString.length() - 1));
			switch (last) {
				case 1:
					s = "вопросе";
					break;
				case 2:
				case 3:
				case 4:
					s = "вопросах";
					break;
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 0:
					s = "вопросах";
					break;
				default:
					s = "вопросах";
					break;
			}
		}
		return s;
	}

	/**
	 * Picks the noun form that agrees with the number: a last digit of 1 gives one form, 2 to 4
	 * another, and 0 or 5 to 9 a third, e.g. 22 gives "ошибки" and 25 gives "ошибок".
	 */
	public static String GetOshibokString(int errorsCount) {
		String s;
		if ((errorsCount > 10) && (errorsCount < 20)) {
			s = "ошибок";
		} else {
			String errorsCountString = String.valueOf(errorsCount);
			int last = Integer.valueOf(errorsCountString.substring(errorsCountString.length() - 1));
			switch (last) {
				case 1:
					s = "ошибку";
					break;
				case 2:
				case 3:
				case 4:
					s = "ошибки";
					break;
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 0:
					s = "ошибок";
					break;
				default:
					s = "ошибок";
					break;
			}
		}
		return s;
	}

	/**
	 * Maps a zero-based position to a fraction from 0 to 1 across count items. For example,
	 * position 3 of 5 gives 3 / 4 = 0.75, and a single item always reports 1.
	 */
	public static float GetProgress(int position, int count) {
		if (count == 1) {
			return 1;
		}
		if (position == 0) {
			return 0;
		}
		return ((float) position) / (count - 1);
	}

	/**
	 * Builds a vertical gradient over sizey pixels: gray at the top edge, white from 8% to 92%,
	 * and gray again at the bottom. Under MIRROR the pattern is reflected beyond that height.
	 */
	public static Paint GetGrayGradientPaint(float sizey) {
		Paint paintG = new Paint();
		paintG.setAntiAlias(true);
		int[] colorsBackGround = new int[] { Color.GRAY, Color.WHITE, Color.WHITE, Color.GRAY };
		float[] positionsBackGround = new float[] { 0, 0.08f, 0.92f, 1 };
		Shader shaderGrey = new LinearGradient(0, 0, 0, sizey, colorsBackGround, positionsBackGround, Shader.TileMode.MIRROR);
		paintG.setShader(shaderGrey);
		return paintG;
	}

	/**
	 * Stacks the question image (if any), the question text, the correct answer and the linked
	 * comment inside a scroll view of the given size. When everything fits, the text blocks are
	 * stretched to fill the leftover height.
	 */
	public static ScrollView GetErrorScrollView(final ExamPDDActivity examPDD, Question currentQuestion, float width, float scrollHeight) {
		ScrollView sv = new ScrollView(examPDD);
		LayoutParams svlp = new LinearLayout.LayoutParams((int) width, (int) scrollHeight);
		svlp.weight = 1;
		sv.setLayoutParams(svlp);

		LinearLayout bodyLayout = new LinearLayout(examPDD);
		// bodyLayout is given the same LayoutParams object as the scroll view.
		bodyLayout.setLayoutParams(svlp);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		sv.addView(bodyLayout);

		ImageView iv = new ImageView(examPDD);
		float imageHeight = 0;
		if (currentQuestion.hasImage) {
			// The image keeps an 8:3 aspect ratio over the full width, e.g. a width of 800 gives a
			// height of 300.
			imageHeight = width / 8 * 3;
			// With null type and package, getIdentifier needs the fully qualified resource name,
			// so ImageResourceString must be stored in that form.
			int resid = examPDD.getResources().getIdentifier(currentQuestion.ImageResourceString, null, null);
			iv.setImageResource(resid);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			LayoutParams ilp = new LinearLayout.LayoutParams((int) width, (int) imageHeight);
			iv.setLayoutParams(ilp);
			bodyLayout.addView(iv);
		}
		float restHeight = scrollHeight - imageHeight;
		TextView twQuestion = new TextView(examPDD);
		twQuestion.setBackgroundColor(Color.rgb(0, 50, 50));
		twQuestion.setPadding(Preferences.padding, Preferences.padding * 2, Preferences.padding, Preferences.padding * 2);
		twQuestion.setTextColor(Color.WHITE);
		twQuestion.setGravity(Gravity.CENTER);
		twQuestion.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
		twQuestion.setWidth((int) width);
		twQuestion.setText(currentQuestion.questionString);
		// Each text view is measured before being added so that its natural height can feed the
		// fitting step below.
		twQuestion.measure((int) width, 0);
		float questionHeight = twQuestion.getMeasuredHeight();

		TextView twAnswer = new TextView(examPDD);
		twAnswer.setBackgroundColor(Color.rgb(128, 255, 128));
		twAnswer.setPadding(Preferences.padding, Preferences.padding, Preferences.padding, Preferences.padding);
		twAnswer.setTextColor(Color.BLACK);
		twAnswer.setGravity(Gravity.CENTER);
		twAnswer.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
		twAnswer.setWidth((int) width);
		// correctAnswerNumber is 1-based, so 1 is subtracted to index the answers list.
		twAnswer.setText(currentQuestion.answers.get(currentQuestion.correctAnswerNumber - 1));
		twAnswer.measure((int) width, 0);
		float answerHeight = twAnswer.getMeasuredHeight();

		TextView twComment = new TextView(examPDD);
		twComment.setPadding(Preferences.padding, Preferences.padding, Preferences.padding, Preferences.padding);
		twComment.setWidth((int) width);
		
		SpannableStringBuilder strBuilder = GetUrlStringBuilder(examPDD, currentQuestion);

		// LinkMovementMethod is required for the ClickableSpans in the comment to receive taps.
		twComment.setMovementMethod(LinkMovementMethod.getInstance());
		twComment.setText(strBuilder);
		twComment.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
		twComment.setTextColor(Color.BLACK);
		twComment.setGravity(Gravity.CENTER);
		twComment.measure((int) width, 0);
		float commentHeight = twComment.getMeasuredHeight();

		// Only when the natural heights fit is the space left below the image shared in proportion
		// to them. For example, with restHeight 600 and heights 100, 50 and 150 (sum 300), the
		// question gets 200, the answer 100 and the comment 300. Otherwise the natural heights
		// stay and the panel scrolls.
		if ((imageHeight + questionHeight + answerHeight + commentHeight) < scrollHeight) {
			twQuestion.setHeight((int) (questionHeight / (questionHeight + commentHeight + answerHeight) * restHeight));
			twComment.setHeight((int) (commentHeight / (questionHeight + commentHeight + answerHeight) * restHeight));
			twAnswer.setHeight((int) (answerHeight / (questionHeight + commentHeight + answerHeight) * restHeight));
		}

		bodyLayout.addView(twQuestion);
		bodyLayout.addView(twAnswer);
		bodyLayout.addView(twComment);

		return sv;
	}
	
	/**
	 * Turns the question comment's {target|label} markup into links. Each target is split on "_"
	 * into type, main, sub and an optional fourth part. It is then opened in UnitActivity of the
	 * com.rallezo.pdd package rather than as a URL.
	 */
	public static SpannableStringBuilder GetUrlStringBuilder(final ExamPDDActivity examPDD, Question currentQuestion){
		// Converts markup such as {a_1_2|text} into <a href="a_1_2">text</a>. Every "{", "|" and
		// "}" in the comment is replaced, not only those inside links.
		String htmlComment = currentQuestion.comment.replace("{",
				"<a href=\"").replace("|", "\">").replace("}", "</a>");
		SpannableStringBuilder strBuilder = new SpannableStringBuilder( Html.fromHtml( htmlComment ) );
		// Html.fromHtml turns each anchor into a URLSpan, and each one is swapped below for a
		// ClickableSpan over the same range.
		URLSpan[] urlSpans = strBuilder.getSpans(0, strBuilder.length(), URLSpan.class);
		for (final URLSpan span : urlSpans) {
			int start = strBuilder.getSpanStart(span);
			int end = strBuilder.getSpanEnd(span);
			strBuilder.removeSpan(span);
			strBuilder.setSpan(new ClickableSpan() {
				
				@Override
				public void onClick(View widget) {
					try {
						// For a target with four or more parts such as "p_2_3_1", the extras are
						// type "p", main "2", sub "3" and link "2.3.1". With exactly three parts
						// the link becomes "m2.3".
						String[] path = span.getURL().split("_");
						if(path.length>3){
							Intent i = new Intent("android.intent.action.MAIN");
							i.setComponent(new ComponentName("com.rallezo.pdd", "com.rallezo.pdd.UnitActivity"));
							i.putExtra("type", path[0]);
							i.putExtra("main", path[1]);
							i.putExtra("sub", path[2]);
							i.putExtra("link", path[1]+"."+path[2]+"."+path[3]);
							examPDD.startActivity(i);
						} else {
							Intent i = new Intent("android.intent.action.MAIN");
							i.setComponent(new ComponentName("com.rallezo.pdd", "com.rallezo.pdd.UnitActivity"));
							i.putExtra("type", path[0]);
							i.putExtra("main", path[1]);
							i.putExtra("sub", path[2]);
							i.putExtra("link", "m"+path[1]+"."+path[2]);
							examPDD.startActivity(i);
						}
						
					} catch (ActivityNotFoundException e) {
						Toast.makeText(examPDD, "Приложение \"ПДД Россия\" не установлено!", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(examPDD, "Ошибка в билете! Сообщить разработчику!", Toast.LENGTH_SHORT).show();
					}
				}
				
			}, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		} 
		return strBuilder;
	}

	/**
	 * Each item must be a ResolveInfo, and the row layout must contain views with ids text and
	 * icon.
	 */
	public static class ShareIntentListAdapter extends ArrayAdapter {
		Activity context;
		Object[] items;
		int layoutId;
		boolean[] arrows;

		public ShareIntentListAdapter(Activity context, int layoutResourceId, Object[] items) {
			super(context, layoutResourceId, items);
			this.context = context;
			this.items = items;
			this.layoutId = layoutResourceId;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			LayoutInflater li = context.getLayoutInflater();
			// A fresh row is inflated on every call, and convertView is not reused.
			View row = li.inflate(layoutId, null);

			TextView label = (TextView) row.findViewById(R.id.text);
			// The row shows the application label and icon of the activity, loaded through the
			// package manager.
			label.setText(((ResolveInfo) items[pos]).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());

			ImageView image = (ImageView) row.findViewById(R.id.icon);
			image.setImageDrawable(((ResolveInfo) items[pos]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));

			return row;
		}
	}

	public static void ShowRateDialog(final Activity activity) {
		// One event is sent each time the dialog is shown, and a second one only when the rate
		// button is pressed.
		EasyTracker.getTracker().sendEvent("Rate", "All", null, 1L);
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle("Уважаемый пользователь!");
		b.setMessage("\nЕсли программа \"Экзамен ПДД\" помогла Вам в изучении правил дорожного движения, пожалуйста, оцените приложение в Google Play.\n\nСпасибо за Вашу поддержку!\n");
		b.setPositiveButton("Оценить", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					EasyTracker.getTracker().sendEvent("Rate", "True", null, 1L);
					// Any failure to open the store link is ignored, and the dialog is still
					// dismissed.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rallezo.exampdd")));
				} catch (Exception e) {
				}
				dialog.dismiss();
			}
		});
		b.setNeutralButton("Позже", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		b.show();
	}

	public static void ShowTellFriendsDialog(final Activity context) {
		EasyTracker.getTracker().sendEvent("Tell friend", "All", null, 1L);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		PackageManager pManager = context.getPackageManager();
		// Collects every installed activity that accepts plain-text ACTION_SEND, and they become
		// the dialog's list entries in the same order.
		final List<ResolveInfo> activities = pManager.queryIntentActivities(sendIntent, 0);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.tellAfriend);
		final ShareIntentListAdapter adapter = new ShareIntentListAdapter(context, R.layout.basiclistview, activities.toArray());
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row's position, so getItem returns the matching ResolveInfo
				// from the adapter.
				ResolveInfo info = (ResolveInfo) adapter.getItem(which);

				EasyTracker.getTracker().sendEvent("Tell friend", info.activityInfo.packageName, null, 1L);
				// The zxing app is asked to encode the store link through its ENCODE action
				// instead of receiving the share text.
				if (info.activityInfo.packageName.contains("com.google.zxing.client.android")) {
					Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
					intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
					intent.putExtra("ENCODE_DATA", "market://details?id=com.rallezo.exampdd");
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_SEND);
					// setClassName makes the intent explicit, so it goes straight to the chosen
					// activity without another chooser.
					intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.tellAfriendSubj));
					intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.tellAfriendBody));
					context.startActivity(intent);
				}

			}
		});

		AlertDialog d = builder.create();
		d.show();
	}
}
