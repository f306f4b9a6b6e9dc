/*
 * Checks the binder screens against raw/binder.json, read straight from the source tree, so the
 * expected values follow the data file instead of being written out. The helper keeps the file's
 * key order through LinkedHashMap, which is what lets list positions be compared with key
 * positions. One test walks the flow from the home button: the surah list, the colour of the
 * selected surah, a surah tap refreshing the aya list, and an aya tap sending the surah and aya
 * keys to BinderDetailActivity. The other test checks BinderLoader alone, loading surahs and then,
 * on a fresh loader, the related verses of every aya.
 */
package com.norvitix.hamim.binder;

import static com.norvitix.hamim.TestScreens.fromHome;
import static com.norvitix.hamim.TestScreens.idle;
import static com.norvitix.hamim.TestScreens.row;
import static com.norvitix.hamim.TestScreens.start;
import static com.norvitix.hamim.TestScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvitix.hamim.R;
import com.norvitix.hamim.binder.data.BinderLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {

    /** raw/binder.json read by Gson: surah -> aya -> related verse name -> its text. */
    private static LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> binder()
            throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // folder.
        try (FileReader in = new FileReader("src/main/res/raw/binder.json")) {
            // The anonymous TypeToken subclass carries the nested generic type, so Gson builds
            // LinkedHashMaps that keep each JSON object's keys in file order.
            return new Gson().fromJson(in,
                    new TypeToken<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>>>() {
                    }.getType());
        }
    }

    /** Job 9: surahs listed with the selected one marked, a surah tap switches, an aya tap opens its verses. */
    @Test
    public void binderSwitchesSurahAndOpensTheRelatedVerses() throws Exception {
        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> file = binder();
        List<String> surahs = new ArrayList<>(file.keySet());
        BinderActivity binder = fromHome(R.id.binder, BinderActivity.class);
        assertEquals(binder.getString(R.string.header_title_binder), text(binder, R.id.header_title));
        RecyclerView surahList = binder.findViewById(R.id.surat_list);
        RecyclerView ayaList = binder.findViewById(R.id.verse_list);
        assertEquals(surahs.size(), surahList.getAdapter().getItemCount());
        for (int s = 0; s < surahs.size(); s++) {
            assertEquals(surahs.get(s), text(row(surahList, s), R.id.surat));
        }
        // Surah 0 is marked on first show, matching BinderActivity's initial selectedSurat of 0.
        assertSelected(surahList, 0);
        // Row 2 of the aya list is compared with the third aya key of the first surah, so the
        // first surah needs at least three ayas.
        assertEquals(new ArrayList<>(file.get(surahs.get(0)).keySet()).get(2), text(row(ayaList, 2), R.id.verse));

        // row() measures and lays the list out again, so the click lands on a bound holder; idle()
        // lets the new items reach the adapters.
        row(surahList, 2).performClick();
        idle();
        assertSelected(surahList, 2);
        List<String> ayas = new ArrayList<>(file.get(surahs.get(2)).keySet());
        assertEquals(ayas.size(), ayaList.getAdapter().getItemCount());
        assertEquals(ayas.get(0), text(row(ayaList, 0), R.id.verse));

        row(ayaList, 0).performClick();
        Intent intent = shadowOf(binder).getNextStartedActivity();
        // The extra holds the surah key and then the aya key, both taken from surah position 2.
        assertArrayEquals(new String[] {surahs.get(2), ayas.get(0)}, intent.getStringArrayExtra("detail"));
        BinderDetailActivity detail = start(BinderDetailActivity.class, intent);
        assertEquals(surahs.get(2), text(detail, R.id.chosenSurat));
        assertEquals(ayas.get(0), text(detail, R.id.chosenAya));
        RecyclerView related = detail.findViewById(R.id.detail_list);
        List<String> texts = new ArrayList<>(file.get(surahs.get(2)).get(ayas.get(0)).values());
        // The related surah names are fixed here while the texts come from the file; two rows
        // share a name, so rows are matched by position, not by name.
        List<String> names = Arrays.asList("المرسلات", "المرسلات", "الطور", "المطففين");
        assertEquals(names.size(), related.getAdapter().getItemCount());
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i), text(row(related, i), R.id.surat));
            assertEquals(texts.get(i), text(row(related, i), R.id.verses));
        }
    }

    /** Only the selected surah is drawn in the primary colour, the others in white. */
    private static void assertSelected(RecyclerView surahList, int selected) {
        // Every row is fetched through row(), so rows outside a normal screen are checked as well.
        int primary = surahList.getContext().getColor(R.color.colorPrimary);
        for (int s = 0; s < surahList.getAdapter().getItemCount(); s++) {
            TextView surah = row(surahList, s).findViewById(R.id.surat);
            assertEquals(s == selected ? primary : Color.WHITE, surah.getCurrentTextColor());
        }
    }

    /** BinderLoader gives every surah with its aya keys, and for each aya the related names and texts in order. */
    @Test
    public void loaderReadsEverySurahAyaAndRelatedVerse() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> file = binder();
        BinderLoader loader = new BinderLoader(app);
        loader.loadSurahs();
        // After loadSurahs, getSurahNames must list the file's top-level keys in file order.
        assertEquals(new ArrayList<>(file.keySet()), loader.getSurahNames());
        int s = 0;
        for (String surah : file.keySet()) {
            // getVerseNames is indexed by surah position, counted here by s in the same key order.
            assertEquals(new ArrayList<>(file.get(surah).keySet()), loader.getVerseNames().get(s++));
            for (String aya : file.get(surah).keySet()) {
                // A new loader per aya, always with loadSurahs before loadVerses; after loadVerses
                // the same getSurahNames returns the related names, so the outer loader is left
                // untouched.
                BinderLoader verses = new BinderLoader(app);
                verses.loadSurahs();
                verses.loadVerses(surah, aya);
                assertEquals(new ArrayList<>(file.get(surah).get(aya).keySet()), verses.getSurahNames());
                assertEquals(new ArrayList<>(file.get(surah).get(aya).values()), verses.getVerseTexts());
            }
        }
    }
}
