/*
 * One quiz item as filled in by the XML loader: ticket and question numbers, text, comment,
 * answers, a 1-based correct-answer index and an optional image.
 */
package com.rallezo.exampdd;

import java.util.ArrayList;
import java.util.List;

public class Question {
	public int biletNumber;
	public int questionNumber;
	public int correctAnswerNumber;
	public String questionString;
	public String comment;
	public int questionPosition;
	public boolean trueAnswer = true;
	public boolean hasImage;
	public String ImageResourceString = "";
	public List<String> answers = new ArrayList<String>();	
	Preferences.Categories category;
}
