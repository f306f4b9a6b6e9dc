/*
 * Holds one verse's 1-based number and its text, as built by QuranDetailActivity and shown by
 * VerseAdapter.
 */
package com.norvitix.hamim.quran.adapter;

public class Verse {

    private int number;
    private String text;

    public Verse(int num, String txt) {
        number = num;
        text = txt;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }
}
