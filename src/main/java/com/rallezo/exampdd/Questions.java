/*
 * Parses two XML resources, one per category, into maps keyed first by ticket number and then by
 * question number, and serves lookups from them. LoadQuestions must run before any lookup. For CD,
 * a lookup returns the AB question whenever the CD map has no entry for that ticket/question pair.
 */
package com.rallezo.exampdd;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Questions {
	private static final String TAG = "Questions";

	private static ExamPDDActivity mMainActivity;
	static Map<Integer, Map<Integer, Question>> biletQuestionsABMap = new HashMap<Integer, Map<Integer, Question>>();
	static Map<Integer, Map<Integer, Question>> biletQuestionsCDMap = new HashMap<Integer, Map<Integer, Question>>();

	/**
	 * Example: (CD, 3, 5) returns the CD question 5 of ticket 3 if it exists, otherwise AB
	 * question 5 of ticket 3; any AB request goes straight to the AB map.
	 */
	public static Question GetQuestion(Preferences.Categories category, int biletNum,
			int questionNum) {
		Question ret = null;
		if (category == Preferences.Categories.CD) {
			Map<Integer, Question> qs = biletQuestionsCDMap.get(biletNum);
			if (qs != null) {
				ret = qs.get(questionNum);
				if (ret != null) {
					return ret;
				}
			}
		}

		return GetQuestionAB(biletNum, questionNum);
	}

	public static Question GetQuestionAB(int biletNum, int questionNum) {
		return biletQuestionsABMap.get(biletNum).get(questionNum);
	}

	/**
	 * Any load error is printed and swallowed. If the AB load fails, the CD resource is never
	 * read, and whichever map was being filled keeps the entries it had reached.
	 */
	public static void LoadQuestions(ExamPDDActivity mainActivity) {
		mMainActivity = mainActivity;
		try {
			LoadMap(mainActivity, biletQuestionsABMap, R.xml.rus_ab);
			LoadMap(mainActivity, biletQuestionsCDMap, R.xml.rus_cd);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void LoadMap(ExamPDDActivity mainActivity,
			Map<Integer, Map<Integer, Question>> map, int resId)
					throws XmlPullParserException, IOException {
		// Clearing first means a second load replaces the entries instead of merging with them.
		map.clear();
		Resources res = mainActivity.getResources();
		XmlResourceParser xpp = res.getXml(resId);
		// Closed on every way out, a parse error included, to free the parser.
		try {
			// Advances past START_DOCUMENT before the loop begins reading events.
			xpp.next();
			int eventType = xpp.getEventType();
			Question question = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String nodeName = xpp.getName();
					nodeName = nodeName == null ? "" : nodeName;
					if (nodeName.equals("question")) {
						question = new Question();
						// Attributes are read by position rather than by name: index 0 is the
						// ticket, 1 is the question number, and 2 is the correct answer.
						question.biletNumber = xpp.getAttributeIntValue(0, 0);
						question.questionNumber = xpp.getAttributeIntValue(1, 0);
						question.correctAnswerNumber = xpp
								.getAttributeIntValue(2, 0);
						// Exactly four attributes marks a question with an image. The fourth value
						// is prefixed into a "package:type/name" identifier, which the adapters
						// later resolve with getIdentifier.
						question.hasImage = xpp.getAttributeCount() == 4;
						if (question.hasImage)
							question.ImageResourceString = "com.rallezo.exampdd:raw/"
									+ xpp.getAttributeValue(3);
						// The question enters the map as soon as its tag opens. The text, comment
						// and answer tags that follow then fill in the same object, because each
						// one writes into the most recent question.
						AddQuestionToMap(map, question);
					}
					if (nodeName.equals("text")) {
						// Steps onto the TEXT event inside the element, so getText returns the
						// element's content.
						xpp.next();
						question.questionString = xpp.getText();
					}
					if (nodeName.equals("comment")) {
						xpp.next();
						question.comment = xpp.getText();
					}
					if (nodeName.equals("answer")) {
						xpp.next();
						question.answers.add(xpp.getText());
					}
				}

				eventType = xpp.next();
			}
		} finally {
			xpp.close();
		}
	}

	/**
	 * A repeated ticket/question pair replaces the earlier question without any error.
	 */
	private static void AddQuestionToMap(
			Map<Integer, Map<Integer, Question>> map, Question question) {
		if (!map.containsKey(question.biletNumber)) {
			map.put(question.biletNumber, new HashMap<Integer, Question>());
		}

		map.get(question.biletNumber).put(question.questionNumber, question);
	}
}
