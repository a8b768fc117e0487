/*
 * Builds an about screen as a vertical stack of five rows, each sized as a fraction of the screen
 * height: app name, version, a studio name, a tappable mail line, and a framed box showing the
 * licence state. Refresh rebuilds everything from the current Preferences. After the ad-free flag
 * changes, a Refresh shows the full-version text in place of the buy button.
 */
package com.rallezo.exampdd.pages;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Preferences;
import com.rallezo.exampdd.R;
import com.rallezo.exampdd.views.RectView;

public class HelpPage extends MyPage {
	
	private ExamPDDActivity examPDD;
    
    public HelpPage(ExamPDDActivity examPDDp) {
        super(examPDDp);
        examPDD = examPDDp;
        examPDD.appState = ExamPDDActivity.AppState.HELP_PAGE;
        LinearLayout.LayoutParams lpMain = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lpMain);
        this.setBackgroundResource(R.drawable.gradient);
        this.setOrientation(LinearLayout.VERTICAL);
        
        Refresh();
    }

    @Override
    public void Refresh(){
        this.removeAllViews();

        // Row heights are 20%, 10%, 15% and 10% of the screen height, and the last row takes the
        // remaining 45%. For an 800 px screen that gives 160, 80, 120, 80 and 360 px.
        float row1height = Preferences.screenHeight * 0.2f;
        float row2height = Preferences.screenHeight * 0.1f;
        float row3height = Preferences.screenHeight * 0.15f;
        float row4height = Preferences.screenHeight * 0.1f;        
        float row5height = Preferences.screenHeight - row1height - row2height- row3height- row4height;   
        
        TextView twName = new TextView(examPDD);        
        twName.setWidth((int) Preferences.screenWidth);                
        twName.setHeight((int) row1height); 
        twName.setTextSize(Preferences.DEFAULT_TEXT_SIZE*1.25f);
        twName.setTextColor(Color.BLACK);
        twName.setTypeface(Typeface.DEFAULT_BOLD);
        twName.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        twName.setText(R.string.app_name);
        this.addView(twName);
        
        TextView twVersion = new TextView(examPDD);
        twVersion.setWidth((int) Preferences.screenWidth);
        twVersion.setHeight((int) row2height); 
        twVersion.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
        twVersion.setTextColor(Color.BLACK);
        twVersion.setTypeface(Typeface.DEFAULT_BOLD);
        twVersion.setGravity(Gravity.CENTER);
        twVersion.setText(getResources().getString(R.string.version));
        this.addView(twVersion);      
        
        TextView twDev = new TextView(examPDD);
        twDev.setWidth((int) Preferences.screenWidth);
        twDev.setHeight((int) row3height);
        twDev.setTextSize(Preferences.DEFAULT_TEXT_SIZE*1.25f);
        twDev.setTextColor(Color.BLACK);
        twDev.setTypeface(Typeface.DEFAULT_BOLD);
        twDev.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        twDev.setText("Sample Studio");
        this.addView(twDev);
        
        TextView twMail = new TextView(examPDD);
        twMail.setWidth((int) Preferences.screenWidth);
        twMail.setHeight((int) row4height);
        twMail.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
        twMail.setTextColor(Color.BLACK);
        twMail.setTypeface(Typeface.DEFAULT_BOLD);
        twMail.setGravity(Gravity.CENTER);           
        twMail.setText(R.string.mail);
        // Tapping the mail line opens a send intent with the support address and a fixed subject.
        // Any exception, such as no activity being able to handle the intent, is caught, so the
        // tap does nothing instead of crashing.
        twMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0){ 
                try{
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    String[] aEmailList = { "support@sample-studio.example" };
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Экзамен ПДД");
                    emailIntent.setType("plain/text");
                    examPDD.startActivity(emailIntent);
                }catch (Exception ex){}
            }});
        addView(twMail);
        
        FrameLayout fl = new FrameLayout(examPDD);
        LinearLayout.LayoutParams lpfl = new LinearLayout.LayoutParams((int) Preferences.screenWidth, (int) row5height);
        // Each side margin is 5% of the width, the top margin is 25% of the last row and the
        // bottom margin is 5%. With a 360 px row that gives 90 px above and 18 px below.
        lpfl.setMargins((int)(Preferences.screenWidth*0.05f), (int)(row5height*0.25f), (int)(Preferences.screenWidth*0.05f), (int)(row5height*0.05f));        
        fl.setLayoutParams(lpfl);
        addView(fl);
        
        // The box is 90% of the width and 70% of the last row high, e.g. 252 px for a 360 px row,
        // which fills the space between the frame's top and bottom margins.
        int cellWidth = (int)(Preferences.screenWidth*0.9f);
        int cellHeight = (int)(row5height*0.7f);
        
        Paint borderPaint = new Paint();// border paint
        borderPaint.setColor(Color.BLACK);
        borderPaint.setAntiAlias(true); 
        
        Paint fillPaint = new Paint();// fill paint
        // The alpha byte 0x33 makes the fill about 20% opaque, so the text under the rectangle
        // stays readable through the grey tint.
        fillPaint.setColor(0x33777777);
        fillPaint.setAntiAlias(true);
        RectView rv = new RectView(examPDD,cellWidth, cellHeight, borderPaint, fillPaint);
 
        
        // With the ad-free flag set, the box holds a single centred full-version label. Otherwise
        // it holds a label for the ad-supported version and a button to remove ads.
        if(Preferences.mIsAdFree){
            LinearLayout.LayoutParams lptwApp = new LinearLayout.LayoutParams(cellWidth, cellHeight);        
            TextView twAppState = new TextView(examPDD);
            twAppState.setLayoutParams(lptwApp);
            twAppState.setText("Полная версия");
            twAppState.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
            twAppState.setTextColor(Color.BLACK);
            twAppState.setTypeface(Typeface.DEFAULT_BOLD);
            twAppState.setGravity(Gravity.CENTER);
            fl.addView(twAppState);
        }
        else{  
            LinearLayout.LayoutParams lpll = new LinearLayout.LayoutParams(cellWidth, cellHeight); 
            LinearLayout ll = new LinearLayout(examPDD);
            ll.setLayoutParams(lpll);
            ll.setOrientation(LinearLayout.VERTICAL);
            fl.addView(ll);

            // The label takes 40% of the box height and the button 50% plus 5% margins above and
            // below, which adds up to the full box height. The button is 90% wide with 5% side
            // margins.
            LinearLayout.LayoutParams lptwApp = new LinearLayout.LayoutParams(cellWidth, (int)(cellHeight*0.4f));        
            TextView twAppState = new TextView(examPDD);
            twAppState.setLayoutParams(lptwApp);
            twAppState.setText("Версия с рекламой");
            twAppState.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
            twAppState.setTextColor(Color.BLACK);
            twAppState.setTypeface(Typeface.DEFAULT_BOLD);
            twAppState.setGravity(Gravity.CENTER);
            ll.addView(twAppState);
           
            LinearLayout.LayoutParams lpbt = new LinearLayout.LayoutParams((int)(cellWidth*0.9f), (int)(cellHeight*0.5f));
            lpbt.setMargins((int)(cellWidth*0.05f),(int) (cellHeight*0.05f), (int)(cellWidth*0.05f), (int)(cellHeight*0.05f));
            Button btBuy = new Button(examPDD);
            btBuy.setLayoutParams(lpbt);
            btBuy.setText("Убрать рекламу");
            btBuy.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
            btBuy.setGravity(Gravity.CENTER);
            btBuy.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    // The purchase step is left to the activity's BuyApp, and this page does not
                    // call Refresh itself afterwards.
                    examPDD.BuyApp();
                }});
           ll.addView(btBuy);
        }//else
        
        // The rectangle is added after the contents, so it is drawn over them as the box's border
        // and tinted fill.
        fl.addView(rv);        
    }     
}
