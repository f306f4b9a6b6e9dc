package com.norvitix.hamim.quran.adapter;

/**
 * Immutable row of the Quran list: Arabic name, name and number, the number kept as text.
 */
public class Surat {

    private String arabicName;
    private String name;
    private String number;

    public Surat(String arabicName, String name, String number) {
        this.arabicName = arabicName;
        this.name = name;
        this.number = number;
    }

    public String getArabicName() {
        return arabicName;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
