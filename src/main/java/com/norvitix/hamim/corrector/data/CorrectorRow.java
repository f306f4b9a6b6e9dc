/*
 * Holds the text for one corrector list row, set once at construction.
 */
package com.norvitix.hamim.corrector.data;

public class CorrectorRow {
  private String text;

  public CorrectorRow(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
