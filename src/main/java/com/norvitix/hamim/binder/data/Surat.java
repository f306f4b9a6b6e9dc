/*
 * Holds a surah label and whether it is the selected one, which SuratListAdapter uses to style the
 * row; it defaults to unselected.
 */
package com.norvitix.hamim.binder.data;

public class Surat {

    private String name;
    private boolean selected;

    public Surat(String name) {
        this.name = name;
        this.selected = false;
    }

    public Surat(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
