/*
 * Shows one surat. onCreate reads the surat index from the launching intent, or -1 if it is
 * absent. The detail fragment's onResume then calls loadSurat, which reads the name, Arabic name
 * and verse array for that index and pushes them into fragment slots 0 to 3.
 */
package com.norvitix.hamim.quran;

import android.os.Bundle;
import android.view.View;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.quran.adapter.Verse;
import com.norvitix.hamim.quran.fragment.QuranDetailFragment;

import java.util.ArrayList;

public class QuranDetailActivity extends BaseActivity2 {

    private String[] verseTexts;
    private ViewBridge fragment;
    private int suratIndex;
    private ArrayList<Verse> verses = new ArrayList<>();

    /**
     * Verses are numbered from 1, so verseTexts[0] becomes verse 1.
     */
    public void buildVerses() {
        verses.clear();
        for (int i = 0; i < verseTexts.length; i++) {
            verses.add(new Verse(i + 1, verseTexts[i]));
        }
    }

    /**
     * The three arrays are parallel: one index picks the name, the Arabic name and the key naming
     * that surat's verse array. For index 1 the fragment gets the number "2" and the basmala view
     * stays as it is. An index of -1 leaves the screen untouched.
     */
    public void loadSurat() {
        if (suratIndex != -1) {
            String surat = getResources().getStringArray(R.array.sourateQuran)[suratIndex];
            String arabicSurat = getResources().getStringArray(R.array.arabicSuratQuran)[suratIndex];
            String[] keys = getResources().getStringArray(R.array.sourate);
            int resId = getResources().getIdentifier(keys[suratIndex], "array", getPackageName());
            verseTexts = getResources().getStringArray(resId);
            buildVerses();
            setHeaderTitle(AppUtils.capitalize(surat));
            fragment.setItem(0, String.valueOf(suratIndex + 1));
            fragment.setItem(1, AppUtils.capitalize(surat));
            fragment.setItem(2, arabicSurat);
            fragment.setItem(3, verses);
            // Surats 1 and 9 show no separate basmala header
            if (suratIndex == 0 || suratIndex == 8) {
                // Property 0 of addItem sets visibility, here GONE on the basmala view.
                fragment.addItem(R.id.basmala, 0, View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuranDetailFragment detailFragment = new QuranDetailFragment();
        showFragment(getResources().getString(R.string.header_title_quran), detailFragment);
        fragment = detailFragment;
        suratIndex = getIntent().getIntExtra("surat_index", -1);
    }
}
