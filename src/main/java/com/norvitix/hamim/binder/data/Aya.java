/*
 * Holds one verse's text for AyaListAdapter rows, set only in the constructor.
 */
package com.norvitix.hamim.binder.data;

public class Aya {

    private String text;

    public Aya(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
