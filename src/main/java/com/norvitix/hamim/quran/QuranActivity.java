/*
 * Lists the surats. The list fragment shown in onCreate calls loadData from its onResume. loadData
 * reads three parallel string arrays, builds capitalized titles and 1-based numbers, and combines
 * them with the Arabic names into Surat rows. It then hands that list to the fragment through slot
 * 0 of ViewBridge. The index of a tapped row comes back through openDetail, which starts
 * QuranDetailActivity with that index.
 */
package com.norvitix.hamim.quran;

import android.content.Intent;
import android.os.Bundle;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.quran.adapter.Surat;
import com.norvitix.hamim.quran.fragment.QuranListFragment;

import java.util.ArrayList;

public class QuranActivity extends BaseActivity2 {

    /**
     * The QuranListFragment created in onCreate, used only through ViewBridge.
     */
    private ViewBridge listFragment;
    private String[] suratResourceKeys;
    private String[] suratNames;
    private String[] arabicSuratNames;
    private ArrayList<Surat> surats = new ArrayList<>();
    private ArrayList<Integer> suratNumbers = new ArrayList<>();
    private ArrayList<String> suratTitles = new ArrayList<>();

    /**
     * Needs at least 114 entries in arabicSuratNames, suratTitles and suratNumbers, or an index
     * exception is thrown. Clearing first keeps repeated resumes from doubling the list, which is
     * the same object given to the adapter.
     */
    public void buildSurats() {
        surats.clear();
        for (int i = 0; i < 114; i++) {
            surats.add(new Surat(arabicSuratNames[i], suratTitles.get(i), String.valueOf(suratNumbers.get(i))));
        }
    }

    public void loadTitles() {
        suratTitles.clear();
        for (int i = 0; i < suratResourceKeys.length; i++) {
            int id = getResources().getIdentifier(suratResourceKeys[i], "array", getPackageName());
            // Looked up only so that a missing verse array fails here
            getResources().getStringArray(id);
            suratTitles.add(AppUtils.capitalize(suratNames[i]));
        }
    }

    public void buildNumbers() {
        suratNumbers.clear();
        // Counting starts at 1 and runs to the key count, so key 0 pairs with number 1.
        for (int i = 1; i <= suratResourceKeys.length; i++) {
            suratNumbers.add(i);
        }
    }

    public void loadData() {
        suratResourceKeys = getResources().getStringArray(R.array.sourate);
        suratNames = getResources().getStringArray(R.array.sourateQuran);
        arabicSuratNames = getResources().getStringArray(R.array.arabicSuratQuran);
        loadTitles();
        buildNumbers();
        buildSurats();
        listFragment.setItem(0, surats);
    }

    /**
     * -1 is RecyclerView.NO_POSITION, which a click can report when its row has no adapter
     * position.
     */
    public void openDetail(int position) {
        if (position != -1) {
            Intent detailIntent = new Intent(this, QuranDetailActivity.class);
            detailIntent.putExtra("surat_index", position);
            startActivity(detailIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuranListFragment fragment = new QuranListFragment();
        showFragment(getResources().getString(R.string.header_title_quran), fragment);
        listFragment = fragment;
    }
}
