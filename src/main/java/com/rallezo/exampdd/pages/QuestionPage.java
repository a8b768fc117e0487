/*
 * Builds one quiz screen for a single Question: a caption strip, an optional picture, the question
 * text and one tappable view per answer. Portrait uses one column and landscape uses two
 * half-width columns. The constructor and Refresh rebuild everything from scratch. The fitting
 * helpers shrink the text size step by step and leave their results in the shared fields heights,
 * totalHeight, textSize and questiontextSize, which the show methods read straight after calling
 * them. A tap goes to AnswerSelected, which stores the result through PrefLoader and, after a
 * delay, either asks the activity for the next question or replaces the page with the explanation.
 */
package com.rallezo.exampdd.pages;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallezo.exampdd.ExamPDDActivity;
import com.rallezo.exampdd.Helper;
import com.rallezo.exampdd.PrefLoader;
import com.rallezo.exampdd.Preferences;
import com.rallezo.exampdd.Question;
import com.rallezo.exampdd.R;
import com.rallezo.exampdd.views.AnswerView;
import com.rallezo.exampdd.views.ProgressView;
import com.rallezo.exampdd.views.ScrollBiletNumbersView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out vertically; each Refresh clears and rebuilds them, so no child view
 * outlives a refresh.
 */
public class QuestionPage extends MyPage {

	private static final String TAG="QuestionPage";
	/**
	 * Natural heights, as Integer, from the last fitting pass. In portrait index 0 is the question
	 * and index i+1 is answer i; in landscape index i is answer i. They are read back through
	 * Float.valueOf(toString()).
	 */
	private ArrayList heights;
	/**
	 * Text size chosen by the last GetTextSize or GetTextSizeLand run; used for answers in both
	 * orientations and for the question in portrait.
	 */
	private float textSize;
	/**
	 * Sum of heights; each view's height is scaled by restHeight/totalHeight so that the set
	 * exactly fills the space.
	 */
	private int totalHeight;
	/**
	 * Its questionPosition, biletNumber and questionNumber drive the caption, the key of the
	 * stored result and the last-question check.
	 */
	private Question currentQuestion;
	/**
	 * Becomes true on the first answer tap and never goes back. Refresh then shows the explanation
	 * instead of the question (outside the exam), and AnswerSelected ignores any further taps.
	 */
	boolean answerSelected=false;
	ExamPDDActivity mMainActivity;
	
	/**
	 * Height reserved for the ad; stays 0 until Refresh finds an ad loaded, then keeps the last
	 * value GetAdHeight returned.
	 */
	int adHeight=0;
	
	public  QuestionPage(ExamPDDActivity main,Question quest)	{
		super(main);
		mMainActivity=main;
		// Marks the activity as showing a question page before the first layout is built.
		mMainActivity.appState=ExamPDDActivity.AppState.QUESTION_PAGE;
		currentQuestion=quest;
		setKeepScreenOn(true);
		
		answerSelected=false;
				
		// Start value for the landscape question text; SetQuestionTextSize lowers it, and
		// ShowErrorLand reuses whatever it holds.
		questiontextSize=Preferences.DEFAULT_TEXT_SIZE;
		
			
		Helper.FormatLinearLayout(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		setGravity(Gravity.TOP);
		// answerSelected is false here, so the first layout is always the question, not the
		// explanation.
		Refresh();
	}
	
		
	/**
	 * In EXAMEN mode returns a ProgressView captioned with the question number against a fixed 20,
	 * filled from Helper.GetProgress of the position and list size; in other modes returns a
	 * ScrollBiletNumbersView for the current position.
	 */
	private View GetProgressView(float captionHeight)	{
		
		View view;
		
		if(mMainActivity.testMode==ExamPDDActivity.Modes.EXAMEN)	{
			
			String captionText=String.valueOf(currentQuestion.questionNumber)+" из 20";
			float progress=Helper.GetProgress(currentQuestion.questionPosition, mMainActivity.questions.size());
			view=new ProgressView(mMainActivity,true,Preferences.screenWidth, captionHeight, captionText, progress, Preferences.DEFAULT_TEXT_SIZE,Typeface.DEFAULT_BOLD);
			
		}
		else	{
			view=new ScrollBiletNumbersView(mMainActivity,Preferences.screenWidth, captionHeight,currentQuestion.questionPosition);
		}
		
		
		return view;
	}
	
	/**
	 * Only the first tap per page counts. It stores 1 for a right answer or 2 for a wrong one
	 * under the category, bilet number and question number, and sets trueAnswer. It then waits
	 * BUTTON_DELAY so the marked answer stays visible. Outside EXAMEN a right answer is marked and
	 * moves on, while a wrong one is marked and leads to ShowError. In EXAMEN both get the same
	 * SetAnswer marking and go straight to the next question.
	 */
	private synchronized void AnswerSelected(View v)	{
		if(!answerSelected)	{
		
    		answerSelected=true;	
    		// The cast holds because only AnswerView instances are given this listener.
    		AnswerView anv=(AnswerView)v;
    		if(currentQuestion.correctAnswerNumber==anv.GetAnswerNumber())	{
    			//right answer
    			int value=1; //true
    			PrefLoader.SetInt(mMainActivity.currentCategory,currentQuestion.biletNumber,currentQuestion.questionNumber, value);
    			currentQuestion.trueAnswer=true;
    			if(mMainActivity.testMode!=ExamPDDActivity.Modes.EXAMEN)	{
	    			anv.SetCorrectAnswer();
	    			// The Handler is created on the UI thread during the click, so the delayed
	    			// callback runs there too and may touch views.
	    			Handler handler = new Handler(); 
	    			handler.postDelayed(new Runnable() { 
	    			public void run() { 
	    				mMainActivity.NextQuestion(currentQuestion);    
	    			} 
	    			}, Preferences.BUTTON_DELAY);
    			}
    			else	{
    				anv.SetAnswer();
	    			Handler handler = new Handler(); 
	    			handler.postDelayed(new Runnable() { 
	    			public void run() { 
	    				mMainActivity.NextQuestion(currentQuestion);    
	    			} 
	    			}, Preferences.BUTTON_DELAY);
    			}
    			
    			
    		}
    		else	{
    			//wrong answer
    			int value=2; //false
    			PrefLoader.SetInt(mMainActivity.currentCategory,currentQuestion.biletNumber,currentQuestion.questionNumber, value);
    			currentQuestion.trueAnswer=false;
    			if(mMainActivity.testMode!=ExamPDDActivity.Modes.EXAMEN)	{
	    			anv.SetIncorrectAnswer();
	    			
	    			Handler handler = new Handler(); 
	    			handler.postDelayed(new Runnable() { 
	    			public void run() { 
	    				// Replaces the question with the explanation in place; answerSelected
	    				// stays true, so a later Refresh rebuilds the explanation as well.
	    				ShowError();
	    			} 
	    			}, Preferences.BUTTON_DELAY);
	    		}
	    		else	{
	    			anv.SetAnswer();
	    			Handler handler = new Handler(); 
	    			handler.postDelayed(new Runnable() { 
	    			public void run() { 
	    				mMainActivity.NextQuestion(currentQuestion);    
	    			} 
	    			}, Preferences.BUTTON_DELAY);
	    		}

    		}	
		}    	
	}
	
	
	/**
	 * Clears the page and shows the explanation for a wrongly answered question in the current
	 * orientation.
	 */
	private void ShowError()	{
		removeAllViews();
		if(Preferences.currentOrientation==Preferences.Orient.PORT)
			ShowErrorPortr();
		else
			ShowErrorLand();
	}
	
	/**
	 * The left column repeats the picture and the question. The right column holds a scroll view
	 * with the correct answer on green and the comment below it, followed by the next/results
	 * button. An ad strip of adHeight spans the bottom.
	 */
	private void ShowErrorLand()	{
		View pvCaption=GetProgressView(Preferences.captionHeight);
		addView(pvCaption);
		
		
		// Both heights are the screen minus the caption and the ad strip, e.g. 720 - 80 - 50 = 590
		// px.
		float mainHeight=Preferences.screenHeight-Preferences.captionHeight-adHeight;
		float colWidth=Preferences.screenWidth/2;
		float leftHeight=Preferences.screenHeight-Preferences.captionHeight-adHeight;
		
		LinearLayout.LayoutParams lpRow=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lpRow.weight=1;
		LinearLayout llRow=new LinearLayout(mMainActivity);
		llRow.setLayoutParams(lpRow);
		llRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(llRow);
		
		
		LinearLayout llCol1=new LinearLayout(mMainActivity);
		Helper.FormatLinearLayout(llCol1, colWidth, leftHeight, LinearLayout.VERTICAL);
		llCol1.setGravity(Gravity.TOP);
		llRow.addView(llCol1);
		
		LinearLayout llCol2=new LinearLayout(mMainActivity);
		Helper.FormatLinearLayout(llCol2, colWidth, leftHeight, LinearLayout.VERTICAL);
		llRow.addView(llCol2);
		
		ImageView iv = new ImageView(mMainActivity);
		
		//image  load
		if(currentQuestion.hasImage)	{
			// Picture height is 3/8 of the column width, e.g. a 640 px column gives 240 px; FIT_XY
			// stretches the image to exactly that box.
			float imageHeight=(int) (colWidth/8*3);
		    // With null type and package, getIdentifier needs ImageResourceString in the full
		    // package:type/name form.
		    int resid = mMainActivity.getResources().getIdentifier(currentQuestion.ImageResourceString, null, null);
		    iv.setImageResource(resid);
		   
		    iv.setScaleType(ImageView.ScaleType.FIT_XY);
		    LinearLayout.LayoutParams ilp=new LinearLayout.LayoutParams((int)colWidth,(int)imageHeight);
		    iv.setLayoutParams(ilp); 
		    llCol1.addView(iv);
		}
		
		LinearLayout.LayoutParams lpQuestion=new LinearLayout.LayoutParams((int)colWidth,LayoutParams.WRAP_CONTENT);
		lpQuestion.weight=1;
		
		TextView twQuestion=new TextView(mMainActivity);
		
		twQuestion.setBackgroundColor(Color.rgb(0, 50, 50));
		twQuestion.setPadding(Preferences.padding, Preferences.padding*2,Preferences.padding, Preferences.padding*2);
		twQuestion.setTextColor(Color.WHITE);
		twQuestion.setGravity(Gravity.CENTER);
		// questiontextSize is whatever SetQuestionTextSize last left, or the default if the
		// landscape question was never laid out.
		twQuestion.setTextSize(questiontextSize);
		
		twQuestion.setLayoutParams(lpQuestion);
		
		twQuestion.setText(currentQuestion.questionString);
		
		llCol1.addView(twQuestion);

		ScrollView sv=new ScrollView(mMainActivity);
		LinearLayout.LayoutParams svlp=new LinearLayout.LayoutParams((int)colWidth,(int)mainHeight);
		svlp.weight=1;
		sv.setLayoutParams(svlp);
		llCol2.addView(sv);
		
		LinearLayout.LayoutParams lpbt=new LinearLayout.LayoutParams((int)colWidth,
				LayoutParams.WRAP_CONTENT
				);
		
		String btText="Следующий вопрос";
		// On the last question, questions.size() equals questionPosition + 1, so the label
		// switches to results; the click calls NextQuestion either way.
		if(mMainActivity.questions.size()==currentQuestion.questionPosition+1)
			btText="Показать результаты";
		
		Button bt=new Button(mMainActivity);		
		bt.setLayoutParams(lpbt);
		bt.setText(btText);
		bt.setHeight((int) (Preferences.captionHeight));
		bt.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
		
		bt.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v)	{
	        	mMainActivity.NextQuestion(currentQuestion);
	        }
    	});
		
		LinearLayout bodyLayout=new LinearLayout(mMainActivity);
		bodyLayout.setLayoutParams(svlp);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		sv.addView(bodyLayout);
		
		TextView twAnswer=new TextView(mMainActivity);
    	twAnswer.setBackgroundColor(Color.rgb(128, 255, 128));
    	twAnswer.setPadding(Preferences.padding, Preferences.padding, Preferences.padding,Preferences.padding);
    	twAnswer.setTextColor(Color.BLACK);
    	twAnswer.setGravity(Gravity.CENTER );
    	twAnswer.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
    	twAnswer.setWidth((int)colWidth);
    	// correctAnswerNumber is 1-based, matching the i+1 numbers given to each AnswerView, hence
    	// the -1.
    	twAnswer.setText( currentQuestion.answers.get(currentQuestion.correctAnswerNumber-1));
    	
    	// Measured with unconstrained height to get the natural text height used by the stretch
    	// below.
    	twAnswer.measure((int)colWidth, MeasureSpec.UNSPECIFIED );   	
    	float answerHeight=twAnswer.getMeasuredHeight();
    	
		 // The comment arrives from Helper as a spannable; LinkMovementMethod makes its link spans
		 // respond to taps.
		 SpannableStringBuilder strBuilder=Helper.GetUrlStringBuilder(mMainActivity, currentQuestion);
		 TextView twComment=new TextView(mMainActivity);
			twComment.setMovementMethod(LinkMovementMethod.getInstance());
			twComment.setPadding(Preferences.padding, Preferences.padding,Preferences.padding,Preferences.padding);
			twComment.setWidth((int)colWidth);
			twComment.setText(strBuilder);
			twComment.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
			twComment.setTextColor(Color.BLACK);
			twComment.setGravity(Gravity.CENTER);
			twComment.measure((int)colWidth, MeasureSpec.UNSPECIFIED );
			float commentHeight=twComment.getMeasuredHeight();
			
			//Expand text height if too small
			float allHeights=answerHeight+commentHeight;
			// One caption height is taken off for the button that sits below the scroll view.
			float ansAndCommentHeight=mainHeight-Preferences.captionHeight;//minus the button
			// Only stretches, never shrinks: when answer and comment together are shorter than the
			// space, both are scaled by one factor to fill it. Example: answer 100 and comment 200
			// with 600 available give comment 400 and answer 200. When they are taller, they keep
			// their natural height and the scroll view scrolls.
			if(allHeights<ansAndCommentHeight)	{				
				twComment.setHeight((int) ((commentHeight/(commentHeight+answerHeight))*ansAndCommentHeight));
				twAnswer.setHeight((int) ((answerHeight/(commentHeight+answerHeight))*ansAndCommentHeight));
								
			}
		
    	bodyLayout.addView(twAnswer);
    	bodyLayout.addView(twComment);
    	
    	llCol2.addView(bt);	
    	
    		/////////AD///////
		
		LinearLayout llAd=new LinearLayout(mMainActivity);
		// A separate strip of adHeight under the two columns; with no ad loaded its height is 0.
		llAd.setLayoutParams(new LinearLayout.LayoutParams((int)Preferences.screenWidth , adHeight));
		llAd.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		llAd.setBackgroundColor(Color.rgb(0, 50, 50));
		addView(llAd); 	
		
		// Any exception from binding the ad is dropped so the explanation still shows.
		try{mMainActivity.BindAd(llAd);}catch(Exception e){}
		
	}
	
	
	/**
	 * Shows the caption, then a scroll view from Helper, then the button; the ad is bound to the
	 * page itself.
	 */
	private void ShowErrorPortr()
	{
		
		View pvCaption=GetProgressView(Preferences.captionHeight);
		addView(pvCaption);
		
		LinearLayout.LayoutParams lpbt=new LinearLayout.LayoutParams((int)Preferences.screenWidth,
				LayoutParams.WRAP_CONTENT
				);
		
		String btText="Следующий вопрос";
		if(mMainActivity.questions.size()==currentQuestion.questionPosition+1)
			btText="Показать результаты";
		
		Button bt=new Button(mMainActivity);		
		bt.setLayoutParams(lpbt);
		bt.setText(btText);
		bt.setHeight((int) (Preferences.captionHeight));
		bt.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
		 
		bt.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v)	{
	        	mMainActivity.NextQuestion(currentQuestion);
	        }
    	});
		

		// The scroll view gets the screen minus the caption, the captionHeight-tall button and the
		// ad, e.g. 1280 - 2*80 - 100 = 1020 px.
		ScrollView sc=Helper.GetErrorScrollView(mMainActivity,currentQuestion,Preferences.screenWidth,Preferences.screenHeight-2*Preferences.captionHeight-adHeight);		 
		addView(sc);	
		addView(bt);
		
		// Here the page itself is handed to BindAd instead of a separate strip; failures are
		// ignored.
		try{mMainActivity.BindAd(this);}catch(Exception e){}
		
	}

	/**
	 * Question text size for the landscape question and the landscape explanation, kept apart from
	 * textSize, which covers the answers.
	 */
	private float questiontextSize;
	/**
	 * Lowers textSize by 0.25 per pass until the question and all answers, measured at full screen
	 * width, fit restHeight in total, or it is down to 0.25 where the padding alone does not fit.
	 * Afterwards heights[0] holds the question's height and heights[i+1] holds answer i's height,
	 * and totalHeight holds their sum.
	 */
	private void GetTextSize(float restHeight,String questionString,List<String> answers)	{
		textSize=Preferences.DEFAULT_TEXT_SIZE;
		boolean next;
		do	{
			next=false;
			// Each pass starts a fresh list and total, so only the final pass's measurements reach
			// the caller.
			heights=new ArrayList();
			totalHeight=0;
			TextView tw=new TextView(mMainActivity);
			tw.setWidth((int) Preferences.screenWidth);
			tw.setText(questionString);
			tw.setBackgroundColor(Color.rgb(0, 50, 50));
			// Same width, padding and size as the real question view in ShowQuestionPortr, so the
			// measured heights match what is drawn.
			tw.setPadding(Preferences.padding, Preferences.padding*2,Preferences.padding, Preferences.padding*2);
			tw.setTextColor(Color.WHITE);
			tw.setGravity(Gravity.CENTER);
			tw.setTextSize(textSize);
			tw.measure((int) Preferences.screenWidth,MeasureSpec.UNSPECIFIED );
			heights.add(tw.getMeasuredHeight());
	 		totalHeight+=tw.getMeasuredHeight();
	 		for(int i=0;i<answers.size();i++)	{
	    		AnswerView tw1=new AnswerView(mMainActivity);
	    		tw1.setWidth((int) Preferences.screenWidth);
	    		tw1.setPadding(Preferences.padding, Preferences.padding, Preferences.padding,Preferences.padding);
	    		tw1.setText(answers.get(i));
	           	tw1.setTextSize(textSize);
	           	tw1.setTextColor(Color.BLACK);
	           	tw1.setGravity(Gravity.CENTER );
	        	tw1.measure((int) Preferences.screenWidth, MeasureSpec.UNSPECIFIED );
	        	heights.add(tw1.getMeasuredHeight());
	      		totalHeight+=tw1.getMeasuredHeight();
	       	}
	       	// The 0.25 floor ends the loop even when nothing fits: at 0.5 and still too tall the
	       	// size drops to 0.25, is measured once more, and the loop stops. The caller then
	       	// scales the heights to fit regardless.
	       	if(totalHeight>restHeight && textSize>0.25f)	{
	       		textSize-=0.25f;
	       		next=true;
	       	}
		}while(next);	
	}

	/**
	 * Lowers questiontextSize by 0.25 per pass until the question alone fits restHeight, or it is
	 * down to 0.25.
	 */
	private void SetQuestionTextSize(float restHeight,String questionString)	{
		questiontextSize=Preferences.DEFAULT_TEXT_SIZE;
		
		boolean next;
		do	{
			
			next=false;
			
			TextView twQuestion=new TextView(mMainActivity);
			twQuestion.setBackgroundColor(Color.rgb(0, 50, 50));
			twQuestion.setPadding(Preferences.padding, Preferences.padding*2,Preferences.padding, Preferences.padding*2);
			twQuestion.setTextColor(Color.WHITE);
			twQuestion.setGravity(Gravity.CENTER);
			twQuestion.setTextSize(questiontextSize);
			// Half the screen width is the landscape column width, matching where ShowQuestionLand
			// places the question.
			twQuestion.setWidth((int)Preferences.screenWidth/2);
			twQuestion.setText(questionString);
			twQuestion.measure((int)Preferences.screenWidth,MeasureSpec.UNSPECIFIED );
			
			float questionHeight=twQuestion.getMeasuredHeight();
			//set right text size
			if(questionHeight>restHeight && questiontextSize>0.25f)	{
	       		questiontextSize-=0.25f;
	       		next=true;
	       	}	 
		}while(next);	
	}
	
	
	/**
	 * Runs the same shrinking loop as GetTextSize, but for the answers alone at half screen width.
	 * Here heights[i] is answer i, with no question entry; the question is sized separately by
	 * SetQuestionTextSize.
	 */
	private void GetTextSizeLand(float restHeight,List<String> answers)	{
		textSize=Preferences.DEFAULT_TEXT_SIZE;
		boolean next;
		do	{
			next=false;
			heights=new ArrayList();
			totalHeight=0;
			
	 		for(int i=0;i<answers.size();i++)	{
	    		AnswerView tw=new AnswerView(mMainActivity);
	    		// Half width matches colWidth in ShowQuestionLand.
	    		tw.setWidth((int) Preferences.screenWidth/2);
	    		tw.setPadding(Preferences.padding, Preferences.padding, Preferences.padding,Preferences.padding);
	    		tw.setText(answers.get(i));
	           	tw.setTextSize(textSize);
	           	tw.setTextColor(Color.BLACK);
	           	tw.setGravity(Gravity.CENTER );
	        	tw.measure((int) Preferences.screenWidth, MeasureSpec.UNSPECIFIED );
	        	heights.add(tw.getMeasuredHeight());
	      		totalHeight+=tw.getMeasuredHeight();
	       	}
	       	if(totalHeight>restHeight && textSize>0.25f)	{
	       		textSize-=0.25f;
	       		next=true;
	       	}
		}while(next);	
	}




/**
 * Clears all children, takes the ad height if an ad is loaded, then lays out either the
 * explanation or the question for the current orientation.
 */
@Override
	public void Refresh() {
		
		removeAllViews();
		
		// adHeight must be set before any layout method runs, since each subtracts it from the
		// usable height.
		if(mMainActivity.IsAdLoaded())	{
			adHeight=mMainActivity.GetAdHeight();
		}
		
		// After an answer, a refresh must show the explanation again, not a fresh question that
		// could be answered twice. The exam never reveals it: there the question is shown again,
		// and AnswerSelected ignores further taps.
		if(answerSelected && mMainActivity.testMode!=ExamPDDActivity.Modes.EXAMEN)
			ShowError();
		else
			if(Preferences.currentOrientation==Preferences.Orient.PORT)
				ShowQuestionPortr();
			else
				ShowQuestionLand();
		
	}
	
	/**
	 * The left column holds the picture and the question text. The right column holds the answers,
	 * sized together to fill the full height below the caption. An ad strip spans the bottom.
	 */
	private void ShowQuestionLand()	{
		View pvCaption=GetProgressView(Preferences.captionHeight);
		
		addView(pvCaption);
		
		
		float mainHeight=Preferences.screenHeight-Preferences.captionHeight-adHeight;
		float colWidth=Preferences.screenWidth/2;
		float leftHeight=Preferences.screenHeight-Preferences.captionHeight-adHeight;
		
		LinearLayout.LayoutParams lpRow=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lpRow.weight=1;
		LinearLayout llRow=new LinearLayout(mMainActivity);
		llRow.setLayoutParams(lpRow);
		llRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(llRow);
		
		
		LinearLayout llCol1=new LinearLayout(mMainActivity);
		Helper.FormatLinearLayout(llCol1, colWidth, leftHeight, LinearLayout.VERTICAL);
		llCol1.setGravity(Gravity.TOP);
		llRow.addView(llCol1);
		
		LinearLayout llCol2=new LinearLayout(mMainActivity);
		Helper.FormatLinearLayout(llCol2, colWidth, leftHeight, LinearLayout.VERTICAL);
		llRow.addView(llCol2);
		
		ImageView iv = new ImageView(mMainActivity);
    	float imageHeight=0;
		//image  load
		if(currentQuestion.hasImage)	{
			imageHeight=(int)(colWidth/8*3);
		    int resid = getResources().getIdentifier(currentQuestion.ImageResourceString, null, null);
		    iv.setImageResource(resid);
		    iv.setScaleType(ImageView.ScaleType.FIT_XY);
		    LinearLayout.LayoutParams ilp=new LinearLayout.LayoutParams((int)colWidth,(int)imageHeight);
		    iv.setLayoutParams(ilp);
		    llCol1.addView(iv);
		}
		
		// The answers get the whole column height, since the picture sits only in the left column.
		float restHeight=Preferences.screenHeight-Preferences.captionHeight-adHeight;
		GetTextSizeLand(restHeight,currentQuestion.answers);
		
		LinearLayout.LayoutParams lpQuestion=new LinearLayout.LayoutParams((int)colWidth,LayoutParams.WRAP_CONTENT);
		lpQuestion.weight=1;
		
		// The question gets what the picture leaves of the left column, e.g. 590 - 240 = 350 px.
		float questionHeight=mainHeight-imageHeight;
		SetQuestionTextSize(questionHeight,currentQuestion.questionString);
		
		TextView twQuestion=new TextView(mMainActivity);
		twQuestion.setBackgroundColor(Color.rgb(0, 50, 50));
		twQuestion.setPadding(Preferences.padding, Preferences.padding*2,Preferences.padding, Preferences.padding*2);
		twQuestion.setTextColor(Color.WHITE);
		twQuestion.setGravity(Gravity.CENTER);
		twQuestion.setTextSize(questiontextSize);
		
		twQuestion.setLayoutParams(lpQuestion);
		
		twQuestion.setText(currentQuestion.questionString);
		
		llCol1.addView(twQuestion);
		
		
		
		for(int i=0;i<currentQuestion.answers.size();i++)	{
	    	// Each answer's height is its natural share of restHeight: answers measured 100, 150
	    	// and 250 (total 500) with restHeight 590 get 118, 177 and 295 px. Answers are
	    	// numbered from 1 so AnswerSelected can compare them with correctAnswerNumber.
	    	AnswerView av=new AnswerView(mMainActivity,
	    			colWidth,
	    			(Float.valueOf(heights.get(i).toString())*restHeight)/totalHeight,
	    			currentQuestion.answers.get(i),
	    			textSize,
	    			i+1,
	    			mMainActivity.getResources().getColor(R.color.color_correctAnswerBackground),
		    		mMainActivity.getResources().getColor(R.color.color_incorrectAnswerBackground),
		    		mMainActivity.getResources().getColor(R.color.color_selectedBackground),Preferences.padding);
			
	    	llCol2.addView(av);
	    	av.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v){
	            	AnswerSelected(v);
	            }
	        });
	    }
		
		/////////AD///////
		LinearLayout llAd=new LinearLayout(mMainActivity);
		llAd.setLayoutParams(new LinearLayout.LayoutParams((int)Preferences.screenWidth , adHeight));
		llAd.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		llAd.setBackgroundColor(Color.rgb(0, 50, 50));
		addView(llAd);
		// Binding failures are ignored so the question still shows.
		try{mMainActivity.BindAd(llAd);}catch(Exception e){}
		
	}
	
	////////PORTRAIT
	private void ShowQuestionPortr()	{
		
		
		// Shows the caption, an optional picture 3/8 of the screen width tall, then the question
		// and the answers stacked at one common text size, sharing what is left of the height.
		View pvCaption=GetProgressView(Preferences.captionHeight);
		addView(pvCaption);
		
		ImageView iv = new ImageView(mMainActivity);
    	float imageHeight=0;
		//image  load
		if(currentQuestion.hasImage)	{
			imageHeight=(int) (Preferences.screenWidth/8*3);
		    int resid = getResources().getIdentifier(currentQuestion.ImageResourceString, null, null);
		    iv.setImageResource(resid);
		    iv.setScaleType(ImageView.ScaleType.FIT_XY);
		    LinearLayout.LayoutParams ilp=new LinearLayout.LayoutParams((int)Preferences.screenWidth,(int)imageHeight);
		    iv.setLayoutParams(ilp);	    
		    addView(iv);
		}
		
		// Space left after the caption, picture and ad, e.g. 1280 - 80 - 270 - 100 = 830 px.
		float restHeight=Preferences.screenHeight-Preferences.captionHeight-imageHeight-adHeight;
		GetTextSize(restHeight,currentQuestion.questionString,currentQuestion.answers);
		
		// The question's height is its share of restHeight: measured 200 of a 500 total with 830
		// available gives 332 px. The answers below use the same factor, so together they fill
		// restHeight.
		float questionScreenHeight=(Float.valueOf(heights.get(0).toString())*restHeight)/totalHeight;
		LinearLayout.LayoutParams lpQuestion=new LinearLayout.LayoutParams((int)Preferences.screenWidth,(int)questionScreenHeight);
		
		
		lpQuestion.weight=1;
		
		TextView twQuestion=new TextView(mMainActivity);
		twQuestion.setBackgroundColor(Color.rgb(0, 50, 50));
		twQuestion.setPadding(Preferences.padding, Preferences.padding*2,Preferences.padding, Preferences.padding*2);
		twQuestion.setTextColor(Color.WHITE);
		twQuestion.setGravity(Gravity.CENTER);
		twQuestion.setTextSize(textSize);
		
		twQuestion.setLayoutParams(lpQuestion);
		
		twQuestion.setText(currentQuestion.questionString);
		
		addView(twQuestion);
		
		
		
		for(int i=0;i<currentQuestion.answers.size();i++)	{
	    	// Offset by one because heights index 0 holds the question.
	    	AnswerView av=new AnswerView(mMainActivity,
	    			Preferences.screenWidth,
	    			(Float.valueOf(heights.get(i+1).toString())*restHeight)/totalHeight,
	    			currentQuestion.answers.get(i),
	    			textSize,
	    			i+1,
	    			mMainActivity.getResources().getColor(R.color.color_correctAnswerBackground),
		    		mMainActivity.getResources().getColor(R.color.color_incorrectAnswerBackground),
		    		mMainActivity.getResources().getColor(R.color.color_selectedBackground),Preferences.padding);
			
	    	addView(av);
	    	av.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v){
	            	AnswerSelected(v);
	            }
	        });
	    }
		
		// The ad is bound to the page itself; failures are ignored so the question still shows.
		try{mMainActivity.BindAd(this);}catch(Exception e){}
	}
	
	
	
}
