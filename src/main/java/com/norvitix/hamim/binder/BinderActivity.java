package com.norvitix.hamim.binder;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.binder.data.Aya;
import com.norvitix.hamim.binder.data.BinderLoader;
import com.norvitix.hamim.binder.data.Surat;
import com.norvitix.hamim.binder.fragment.BinderFragment;

import java.util.ArrayList;

/**
 * Lists the surahs of the binder resource and the aya keys of the selected one. An aya tap opens
 * BinderDetailActivity with its related verses.
 */
public class BinderActivity extends BaseActivity2 {

    private ViewBridge binderFragment;
    private ArrayList<String> surahNames = new ArrayList<>();
    private SparseArray<ArrayList<String>> verseNames = new SparseArray<>();
    private int selectedSurat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BinderFragment fragment = new BinderFragment();
        showFragment(getResources().getString(R.string.header_title_binder), fragment);
        binderFragment = fragment;
    }

    /**
     * Called by BinderFragment on every resume, so the lists are read again each time.
     */
    public void onFragmentResumed() {
        BinderLoader loader = new BinderLoader(this);
        loader.loadSurahs();
        surahNames = loader.getSurahNames();
        verseNames = loader.getVerseNames();
        sendToFragment();
    }

    public void onSuratClicked(int position) {
        selectedSurat = position;
        sendToFragment();
    }

    /**
     * The "detail" extra holds the surah key first and the aya key second, as
     * BinderDetailActivity reads it.
     */
    public void onVerseClicked(int position) {
        Intent detailIntent = new Intent(this, BinderDetailActivity.class);
        detailIntent.putExtra("detail",
                new String[] { surahNames.get(selectedSurat), verseNames.get(selectedSurat).get(position) });
        startActivity(detailIntent);
    }

    /**
     * Identifier 0 takes the surats with the selected one marked, 1 the aya keys of that surat,
     * as in BinderFragment.setItem.
     */
    private void sendToFragment() {
        ArrayList<Surat> surats = new ArrayList<>();
        for (int i = 0; i < surahNames.size(); i++) {
            surats.add(new Surat(surahNames.get(i), i == selectedSurat));
        }
        ArrayList<Aya> ayas = new ArrayList<>();
        for (String ayaKey : verseNames.get(selectedSurat)) {
            ayas.add(new Aya(ayaKey));
        }
        binderFragment.setItem(0, surats);
        binderFragment.setItem(1, ayas);
    }
}
