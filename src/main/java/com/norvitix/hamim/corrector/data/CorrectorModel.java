/*
 * Tracks a recitation check over an array of verses. checkInput builds up typed text, compares it
 * with the current verse and advances index on a full match, while skipCurrent advances without a
 * match. results records true or false for each verse. correctCount is independent of checkInput
 * and changes only through incrementCorrectCount or setCorrectCount.
 */
package com.norvitix.hamim.corrector.data;

import com.norvitix.hamim.base.AppUtils;

public class CorrectorModel {
  private String[] verses;
  private int index = 0;
  private int correctCount = 0;
  private Boolean[] results;
  private String[] typedHistory;
  private String typedText = "";
  private String feedback;

  public CorrectorModel(String[] verses) {
    this.verses = verses;
    results = new Boolean[getTotal()];
    typedHistory = new String[getTotal()];
  }

  // Returns 0 when the verse is complete, 1 when the text so far is a correct start, -1 otherwise.
  public int checkInput(String input) {
    // Requires index < getTotal(). Once the last verse is matched or skipped, index equals the
    // array length and this access throws.
    String expectedText = AppUtils.replaceFirstWordIfEarly(verses[index], index);

    expectedText = AppUtils.normalizeText(expectedText);

    // Pieces accumulate across calls. After a partial match a space is appended, so the next piece
    // joins as a new word before normalization.
    typedText += input;
    typedText = AppUtils.normalizeText(typedText);

    // Only the latest piece for this verse is kept; earlier pieces are overwritten.
    this.typedHistory[index] = input;

    if (expectedText.equals(typedText)) {
      results[index] = true;
      typedText = "";
      index++;
      return 0;
    } else if (expectedText.contains(typedText) &&
        expectedText.startsWith(typedText)) {
      typedText = typedText + " ";
      return 1;
    } else {
      // A mismatch discards everything typed for this verse, so the next call starts again from an
      // empty prefix.
      typedText = "";
    }

    return -1;
  }

  public String getExpectedText() {
    // The first-word replacement that checkInput applies is not applied here; the raw verse is
    // only normalized.
    return AppUtils.normalizeText(verses[index]);
  }

  public int getCorrectCount() {
    return correctCount;
  }

  public int getTotal() {
    return verses.length;
  }

  public int getIndex() {
    return index;
  }

  public int getNextIndex() {
    // Adds one while index is inside the array. With 5 verses, index 4 gives 5, and index 5 also
    // gives 5.
    return (verses.length > index) ? index + 1 : index;
  }

  public String getFeedback() {
    return feedback;
  }

  public String getTypedText() {
    return typedText;
  }

  public int getPercent() {
    // Integer percent rounded down: 3 correct out of 7 gives 300 / 7 = 42. An empty verses array
    // divides by zero.
    return (correctCount * 100) / verses.length;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setFeedback(String feedback) {
    // The replacement uses the current index, so the stored feedback depends on whether setIndex
    // or checkInput moved the index first.
    this.feedback = AppUtils.normalizeText(AppUtils.replaceFirstWordIfEarly(feedback, index));
  }

  public void incrementCorrectCount() {
    correctCount++;
  }

  public void setCorrectCount(int correctCount) {
    this.correctCount = correctCount;
  }

  public void skipCurrent() {
    results[index] = false;
    index++;
  }
}
