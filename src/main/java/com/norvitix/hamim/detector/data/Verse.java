package com.norvitix.hamim.detector.data;

/**
 * One detector match: the surah name and its aya label, such as "aya 1 : ".
 */
public class Verse {

    private String surahName;
    private String verseLabel;

    public Verse(String surahName, String verseLabel) {
        this.surahName = surahName;
        this.verseLabel = verseLabel;
    }

    public String getSurahName() {
        return surahName;
    }

    public String getVerseLabel() {
        return verseLabel;
    }
}
