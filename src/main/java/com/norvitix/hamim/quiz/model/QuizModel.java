/*
 * Holds the state for one quiz over a slice of surahNames: the current name in randomSurah, a
 * chosen verse with its two neighbours, four suggestion slots, and the answer history.
 * selectRandomSurah sets randomSurah, and pickRandomSurah and pickRandomIndex then draw a
 * different name from the same range. pickVerseIndex fills verse, nextVerse and previousVerse, and
 * pickOtherVerse draws a verse whose text differs from verse. All picks share one Random instance.
 * recordAnswer and addMark append to the history lists, and clearAnswers empties all four lists.
 */
package com.norvitix.hamim.quiz.model;

import com.norvitix.hamim.base.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Quiz state over surahNames[startIndex..endIndex], both ends inclusive.
 */
public class QuizModel{
    protected  String randomSurah = "";
    protected  String nextVerse = "";
    protected  String previousVerse = "";
    private int endIndex;
    private List<String> givenAnswers = new ArrayList<>();
    private List<String> answerMarks = new ArrayList<>();
    private List<String> expectedAnswers = new ArrayList<>();
    private int startIndex;
    private String firstSuggestion = "";
    private String secondSuggestion = "";
    private String thirdSuggestion = "";
    private String fourthSuggestion = "";
    private String[] surahNames;
    /**
     * Holds one entry per recordAnswer call, at the same index as givenAnswers and
     * expectedAnswers. answerMarks is filled separately by addMark, so its length can differ from
     * these three.
     */
    private List<Boolean> answerResults = new ArrayList<>();
    private String verse = "";
    private Random random = new Random();

    public QuizModel(int startIndex ,int endIndex , String[]surahNames)
    {
        this.surahNames = surahNames;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public String getVerse(){
        return verse;
    }

    public String getNextVerse(){
        return nextVerse;
    }

    public String getPreviousVerse(){
        return previousVerse;
    }

    public String getThirdSuggestion() {
        return thirdSuggestion;
    }

    public String getFourthSuggestion() {
        return fourthSuggestion;
    }

    public String getFirstSuggestion() {
        return firstSuggestion;
    }

    public String getSecondSuggestion() {
        return secondSuggestion;
    }

    public String getRandomSurah() {
        return randomSurah;
    }

    public void clearAnswers(){
        answerResults.clear();
        givenAnswers.clear();
        expectedAnswers.clear();
        answerMarks.clear();
    }
    /**
     * Does not change randomSurah. The range check matches pickRandomSurah.
     */
    public int pickRandomIndex(){

        int newRandIndex = 0;
        do{
            // Example: start 5, end 9 gives nextInt(5) + 5, which is 5 to 9. endIndex below
            // startIndex makes nextInt throw. Text equal to randomSurah is rejected wherever it
            // occurs, so the range needs at least one differing verse or the loop never exits.
            newRandIndex = random.nextInt(endIndex - startIndex + 1) + startIndex;
        }while (randomSurah.equals(surahNames[newRandIndex]));

        return newRandIndex;
    }

    public void recordAnswer(String given, String expected){
        // The comparison is exact and case-sensitive, and a null given throws
        // NullPointerException.
        boolean answerResult = given.equals(expected);
        answerResults.add(answerResult);
        givenAnswers.add(given);
        expectedAnswers.add(expected);
    }

    public int pickVerseIndex(String[]verses){
        int ayaIndex = 0;
        // The loop rejects the first and last index so that ayaIndex - 1 and ayaIndex + 1 both
        // exist. For example, length 5 accepts only 1 to 3. With fewer than 3 verses no index is
        // accepted and the loop never ends, and an empty array makes nextInt throw.
        do {
            ayaIndex = random.nextInt(verses.length);
        } while (ayaIndex == verses.length - 1 || ayaIndex == 0);

        // The stored verse is what pickOtherVerse later compares its candidates against.
        verse = AppUtils.normalizeText(verses[ayaIndex]);
        nextVerse = AppUtils.normalizeText(verses[ayaIndex + 1]);
        previousVerse = AppUtils.normalizeText(verses[ayaIndex - 1]);

        return ayaIndex;
    }

    public void addMark(String mark){
        answerMarks.add(mark);
    }

    public String pickOtherVerse(String[]verses){
        // verses needs at least one entry whose text differs from verse, or the loop does not end.
        String newVerse = verses[random.nextInt(verses.length)];
        while(verse.equals(newVerse)){
            newVerse = verses[random.nextInt(verses.length)];
        }
        return newVerse;
    }

    public void setThirdSuggestion(String newVerse) {
        this.thirdSuggestion =newVerse;
    }

    public void setFourthSuggestion(String newVerse) {
        this.fourthSuggestion =newVerse;
    }

    /**
     * This uses the same draw and rejection as pickRandomIndex but returns the name. It leaves
     * randomSurah unchanged, so two calls in a row can return the same name.
     */
    public String pickRandomSurah(){
        int newRandIndex = 0;
        do{
            newRandIndex = random.nextInt(endIndex - startIndex + 1) + startIndex;
        }while (randomSurah.equals(surahNames[newRandIndex]));

        return surahNames[newRandIndex];
    }

    public void setFirstSuggestion(String s) {
        firstSuggestion = s;
    }

    public void setSecondSuggestion(String s) {
        secondSuggestion = s;
    }

    /**
     * Sets randomSurah with no repeat check. Later picks avoid this text.
     */
    public int selectRandomSurah(){
        // For example, start 0 and end 113 gives nextInt(114), so any index from 0 to 113 can come
        // back.
        int newRandIndex  = random.nextInt(endIndex - startIndex + 1) + startIndex;
        randomSurah = surahNames[newRandIndex];
        return newRandIndex;
    }
}
