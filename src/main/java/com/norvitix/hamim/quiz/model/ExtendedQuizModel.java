/*
 * Adds one extra text field to the quiz state; its setter passes the input through two AppUtils
 * text helpers and stores the result, which the getter returns.
 */
package com.norvitix.hamim.quiz.model;

import com.norvitix.hamim.base.AppUtils;

public class ExtendedQuizModel extends QuizModel {
    private String formattedText;

    public ExtendedQuizModel(int startIndex, int endIndex, String[] surahNames) {
        super(startIndex, endIndex, surahNames);
    }

    public String getFormattedText() {
        return formattedText;
    }

    public void setFormattedText(String s) {
        formattedText = AppUtils.normalizeText(AppUtils.replaceFirstWordIfEarly(s, -1));
    }

}
