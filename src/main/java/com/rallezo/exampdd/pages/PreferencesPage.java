/*
 * Builds the settings screen as a vertically scrolling column of four checkboxes and two reset
 * buttons, each in its own padded row. The constructor marks the activity as being on the
 * preferences page, creates every row and wires each control straight to Preferences or
 * PrefLoader, so a change is written as soon as it happens and there is no separate save step. Two
 * format helpers give every control the same width, margins and text size. The page appears only
 * once ShowView installs it as the activity's content, and a confirmed reset leaves it by
 * switching to the main page.
 */
package com.rallezo.exampdd.pages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Helper;
import com.rallezo.exampdd.PrefLoader;
import com.rallezo.exampdd.Preferences;
import com.rallezo.exampdd.R;

public class PreferencesPage extends ScrollView
{
    /**
     * Owning activity, used for its state flags and to swap content views; only the activity
     * constructor assigns it, so after the Context constructor it stays null.
     */
    private ExamPDDActivity m_examPDD;

    /**
     * Builds only an empty scroll view, with none of the rows, listeners or background the other
     * constructor adds.
     */
    public PreferencesPage(Context context)
    {
        super(context);
    }
    public PreferencesPage(ExamPDDActivity examPDD)
    {
        super(examPDD);
        m_examPDD = examPDD;

        // Records on the activity that the preferences page is now the current screen, before any
        // of its views exist.
        m_examPDD.appState = ExamPDDActivity.AppState.PREFERENCES_PAGE;

        LinearLayout llMain = new LinearLayout(examPDD);
        // A ScrollView takes a single direct child, so every row goes into this one vertical
        // column, which fills the scroll view.
        Helper.FormatLinearLayout(llMain, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, LinearLayout.VERTICAL);
        llMain.setGravity(Gravity.CENTER);

        addView(llMain);

        setBackgroundResource(R.drawable.gradient);

        //cbNewOrError
        LinearLayout llcbNewOrError = new LinearLayout(examPDD);
        // Each control sits in its own row padded by BUTTON_PREF_MARGIN on all sides, and the
        // format helpers give the control the same margins again, so the gap from row edge to
        // control is twice that value.
        llcbNewOrError.setPadding(Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN);
        llMain.addView(llcbNewOrError);

        CheckBox cbNewOrError = new CheckBox(m_examPDD);
        FormatCheckBox(cbNewOrError);

        cbNewOrError.setText("Показывать только новые вопросы и вопросы с неправильными ответами.");
        // The initial state is read from the activity's onlyNewOrError field, while changes are
        // written through Preferences.SetOnlyNewOrError; the random-themes box below follows the
        // same split.
        cbNewOrError.setChecked(m_examPDD.onlyNewOrError);

        cbNewOrError.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                Preferences.SetOnlyNewOrError(isChecked);
            }
        });
        llcbNewOrError.addView(cbNewOrError);

        //cbRandomBilets
        LinearLayout llcbRandomBilets = new LinearLayout(examPDD);
        llcbRandomBilets.setPadding(Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN);
        llMain.addView(llcbRandomBilets);

        CheckBox cbRandomBilets = new CheckBox(m_examPDD);
        FormatCheckBox(cbRandomBilets);

        cbRandomBilets.setText("Выводить вопросы в билетах случайным образом");
        // Unlike the boxes around it, this one takes its initial state from Preferences itself
        // rather than from a field on the activity.
        cbRandomBilets.setChecked(Preferences.GetRandomBilets());

        cbRandomBilets.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Stored at once on every toggle; nothing else on this page keeps the value.
                Preferences.SetRandomBilets(isChecked);
            }
        });

        llcbRandomBilets.addView(cbRandomBilets);

        //cbRandomThemes
        LinearLayout llcbRandomThemes = new LinearLayout(examPDD);
        llcbRandomThemes.setPadding(Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN);
        llMain.addView(llcbRandomThemes);

        CheckBox cbRandomThemes = new CheckBox(m_examPDD);
        FormatCheckBox(cbRandomThemes);

        cbRandomThemes.setText("Выводить вопросы в темах случайным образом");
        // Initial state comes from the activity's randomThemes field, but the listener writes only
        // through Preferences.SetRandomThemes.
        cbRandomThemes.setChecked(m_examPDD.randomThemes);

        cbRandomThemes.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                Preferences.SetRandomThemes(isChecked);
            }
        });

        llcbRandomThemes.addView(cbRandomThemes);

        //cbShowExamenHelp
        LinearLayout llcbShowExamenHelp = new LinearLayout(examPDD);
        llcbShowExamenHelp.setPadding(Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN);
        llMain.addView(llcbShowExamenHelp);

        CheckBox cbShowExamenHelp = new CheckBox(m_examPDD);
        FormatCheckBox(cbShowExamenHelp);

        cbShowExamenHelp.setText("Показывать справку в режиме экзамена.");
        // The stored ShowExamenHelp flag means "don't show", so the box shows and stores its negation.
        cbShowExamenHelp.setChecked(!Preferences.GetShowExamenHelp());

        cbShowExamenHelp.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                Preferences.SetShowExamenHelp(!isChecked);
            }
        });

        llcbShowExamenHelp.addView(cbShowExamenHelp);

        //btReset_AB
        LinearLayout llbtAb = new LinearLayout(examPDD);
        llbtAb.setPadding(Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN);
        llMain.addView(llbtAb);

        Button btAB = new Button(m_examPDD);
        FormatButton(btAB);

        btAB.setText("Сбросить статистику ответов по всем билетам в категориях AB.");
        // Resetting takes two steps: the click only opens a confirmation dialog, and nothing is
        // cleared unless its OK button is pressed.
        btAB.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(PreferencesPage.this.getContext());
                builder.setTitle("Внимание");

                builder.setPositiveButton("ОК", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Clears the stored statistics for category AB only, then replaces this
                        // page with the main page, so the user does not come back to the settings
                        // after a reset.
                        PrefLoader.ClearStatistics(Preferences.Categories.AB);
                        m_examPDD.ShowMainPage();
                    }
                });

                builder.setNegativeButton("Отменить", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });

                builder.setMessage("Вся статистика по категориям AB будет сброшена!\n\nПодтвердить?");

                AlertDialog ad = builder.create();
                ad.show();
            }
        });

        llbtAb.addView(btAB);

        //btReset_CD
        LinearLayout llbtCD = new LinearLayout(examPDD);
        llbtCD.setPadding(Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN);
        llMain.addView(llbtCD);
        Button btCD = new Button(m_examPDD);
        FormatButton(btCD);

        btCD.setText("Сбросить статистику ответов по всем билетам в категориях CD.");
        btCD.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Here getContext() resolves to the enclosing PreferencesPage's method, which
                // gives the same context as PreferencesPage.this.getContext() in the AB handler;
                // apart from the category and message text the two handlers match.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Внимание");

                builder.setPositiveButton("ОК", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Clears the statistics for category CD only, then switches to the main
                        // page just as the AB reset does.
                        PrefLoader.ClearStatistics(Preferences.Categories.CD);
                        m_examPDD.ShowMainPage();
                    }
                });

                builder.setNegativeButton("Отменить", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });

                builder.setMessage("Вся статистика по категориям CD будет сброшена!\n\nПодтвердить?");

                AlertDialog ad = builder.create();
                ad.show();
            }
        });

        llbtCD.addView(btCD);
    }

    private void FormatCheckBox(CheckBox checkBox)
    {
        // Width is the screen width minus both side margins, so that together with the margins the
        // control spans the screen; for a screenWidth of 480 and a margin of 10 it is 460 wide.
        // The int cast truncates any fraction in screenWidth.
        FrameLayout.LayoutParams cbLayoutParams = new FrameLayout.LayoutParams((int) (Preferences.screenWidth - (Preferences.BUTTON_PREF_MARGIN * 2)), FrameLayout.LayoutParams.WRAP_CONTENT);
        cbLayoutParams.setMargins(Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN);
        checkBox.setLayoutParams(cbLayoutParams);
        checkBox.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
        // Vertical centring keeps long, wrapped labels level with the checkbox mark.
        checkBox.setGravity(Gravity.CENTER_VERTICAL);
        checkBox.setTextColor(Color.BLACK);
    }

    private void FormatButton(Button button)
    {
        FrameLayout.LayoutParams btLayoutParams = new FrameLayout.LayoutParams((int)(Preferences.screenWidth - (Preferences.BUTTON_PREF_MARGIN * 2)), FrameLayout.LayoutParams.WRAP_CONTENT);
        btLayoutParams.setMargins(Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN, Preferences.BUTTON_PREF_MARGIN);
        button.setLayoutParams(btLayoutParams);
        button.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
        // Inner padding comes from BUTTON_PREF_PADDING, which is separate from the outer margin,
        // so the label's space inside the button can be changed without moving the button.
        button.setPadding(Preferences.BUTTON_PREF_PADDING, Preferences.BUTTON_PREF_PADDING, Preferences.BUTTON_PREF_PADDING, Preferences.BUTTON_PREF_PADDING);
    }

    public void ShowView()
    {
        // Building the page does not display it; this call replaces whatever the activity was
        // showing with this scroll view.
        m_examPDD.setContentView(this);
    }
}
