/*
 * Collects the verses that match one normalized query in three parallel lists, where position i
 * holds the display Verse, its surah index and its zero-based verse index. A caller sets the query
 * first, then calls searchSurah once per surah. The getters hand out the live lists.
 */
package com.norvitix.hamim.detector.data;

import com.norvitix.hamim.base.AppUtils;

import java.util.ArrayList;

public class DetectorResult {

    private String query;

    private ArrayList<Integer> surahIndexes = new ArrayList<>();
    private ArrayList<Integer> ayaIndexes = new ArrayList<>();
    private ArrayList<Verse> matches = new ArrayList<>();


    private void addMatch(String name, int index, int surahIndex) {
        // Labels are one-based while ayaIndexes stays zero-based: verse index 4 gives "aya 5 : "
        // and stores 4.
        String verseIndex = "aya " + (index + 1) + " : ";
        matches.add(new Verse(name, verseIndex));
        surahIndexes.add(surahIndex);
        ayaIndexes.add(index);
    }

    private void matchExact(String surahName, String verse, int index, int surahIndex) {
        if (verse.equals(query)) {
            addMatch(surahName, index, surahIndex);
        }
    }

    private void matchContains(String surahName, String verse, int index, int surahIndex) {
        if (verse.contains(query)) {
            addMatch(surahName, index, surahIndex);
        }
    }

    public void searchSurah(String[] surah, String arSurahName, int surahIndex) {
        // init
        int verseLimit = AppUtils.wasReplaced() ? 2 : surah.length;

        for (int i = 0; i < verseLimit; i++) {
            // get a verse of the surah
            String verse = AppUtils.normalizeText(surah[i]);

            if (AppUtils.wasReplaced()) {
                matchExact(arSurahName, verse, i, surahIndex);
            } else {
                matchContains(arSurahName, verse, i, surahIndex);
            }
        }
    }

    public int getAyaIndex(int index) {
        return ayaIndexes.get(index);
    }

    public ArrayList<Integer> getAyaIndexes() {
        return ayaIndexes;
    }

    public String getQuery() {
        return query;
    }

    public ArrayList<Verse> getMatches() {
        return matches;
    }

    public int getSurahIndex(int index) {
        return surahIndexes.get(index);
    }

    public ArrayList<Integer> getSurahIndexes() {
        return surahIndexes;
    }

    /**
     * The query is left as it is, so a new search needs only a fresh round of searchSurah calls.
     */
    public void clear() {
        surahIndexes.clear();
        ayaIndexes.clear();
        matches.clear();
    }

    public void setQuery(String query) {
        this.query = AppUtils.normalizeText(AppUtils.replaceFirstWordIfEarly(query, -1));
    }

    /**
     * The lists are shared, not copied, so a later clear() on either object empties both.
     */
    public void copyFrom(DetectorResult source) {
        this.surahIndexes = source.getSurahIndexes();
        this.ayaIndexes = source.getAyaIndexes();
        this.matches = source.getMatches();
        this.query = source.getQuery();
    }
}
