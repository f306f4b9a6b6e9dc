package com.norvitix.hamim.binder.data;

/**
 * One row of the binder detail list: a surah name with its verse text, set only in the
 * constructor.
 */
public class BinderRow {

    private String surahName;
    private String verseText;

    public BinderRow(String surahName, String verseText) {
        this.surahName = surahName;
        this.verseText = verseText;
    }

    public String getSurahName() {
        return surahName;
    }

    public String getVerseText() {
        return verseText;
    }
}
