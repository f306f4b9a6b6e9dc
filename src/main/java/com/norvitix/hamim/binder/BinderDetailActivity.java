/*
 * Opens the binder detail screen for one surah and verse pair passed in the "detail" string-array
 * extra. onCreate shows a BinderDetailFragment, then runs BinderLoader with loadSurahs followed by
 * loadVerses. It keeps the resulting names and texts until the fragment, from its onResume, calls
 * sendToFragment to get the labels and rows.
 */
package com.norvitix.hamim.binder;

import android.os.Bundle;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.binder.data.BinderLoader;
import com.norvitix.hamim.binder.data.BinderRow;
import com.norvitix.hamim.binder.fragment.BinderDetailFragment;

import java.util.ArrayList;

public class BinderDetailActivity extends BaseActivity2 {

    private ViewBridge detailFragment;
    private ArrayList<String> surahNames = new ArrayList<>();
    private ArrayList<String> verseTexts = new ArrayList<>();
    private String surah, verse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BinderDetailFragment fragment = new BinderDetailFragment();
        showFragment(getResources().getString(R.string.header_title_binder), fragment);
        detailFragment = fragment;

        // Index 0 is the surah key and index 1 the verse key, so the extra must hold at least two
        // entries.
        String[] extras = getIntent().getStringArrayExtra("detail");

        surah = extras[0];
        verse = extras[1];
        BinderLoader loader = new BinderLoader(this);
        loader.loadSurahs();
        loader.loadVerses(surah, verse);

        // get the loaded values from the loader.
        surahNames = loader.getSurahNames();
        verseTexts = loader.getVerseTexts();
    }

    /**
     * Pairs each name, passed through AppUtils.removeDigits, with the text at the same index, so
     * verseTexts must be at least as long as surahNames.
     */
    private ArrayList<BinderRow> buildRows() {
        ArrayList<BinderRow> rows = new ArrayList<>();

        for(int i = 0; i < surahNames.size(); i++){
            rows.add(new BinderRow(AppUtils.removeDigits(surahNames.get(i)), verseTexts.get(i)));
        }
        return rows;
    }

    /**
     * Identifiers 0, 1 and 2 match the surah-label, verse-label and row-list cases of
     * BinderDetailFragment.setItem.
     */
    public void sendToFragment(){
        detailFragment.setItem(0, surah);
        detailFragment.setItem(1, verse);
        detailFragment.setItem(2, buildRows());
    }
}
