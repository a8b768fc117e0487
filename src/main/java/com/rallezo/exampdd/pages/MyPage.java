/*
 * Base for full-screen pages; constructing one registers it with the activity, and subclasses
 * rebuild content in Refresh.
 */
package com.rallezo.exampdd.pages;

import android.widget.LinearLayout;

import com.rallezo.exampdd.ExamPDDActivity;

public abstract class MyPage extends LinearLayout{
	
	public MyPage(final ExamPDDActivity context){
		
		super(context);
		context.SetCurrentPage(this);
	}
	
	public abstract void Refresh();

}
