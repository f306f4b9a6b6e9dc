/*
 * Holds one tutorial entry's title, set once and only read back.
 */
package com.norvitix.hamim.tutorial.adapter;

public class TutorialItem {
    private String title;

    public TutorialItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
