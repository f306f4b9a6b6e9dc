/*
 * Checks the Quran reader against the chapter data that chapter(n) returns. The list screen must
 * show one row per surah with its number, its capitalised transliteration and its Arabic name. The
 * detail screen must show the surah's titles, the basmala's visibility and each verse numbered in
 * order. Both tests end in assertSurahShown, which reads the expected chapter and walks every
 * verse row. open builds the detail screen straight from an intent, skipping the list.
 */
package com.norvitix.hamim.quran;

import static com.norvitix.hamim.TestScreens.chapter;
import static com.norvitix.hamim.TestScreens.fromHome;
import static com.norvitix.hamim.TestScreens.row;
import static com.norvitix.hamim.TestScreens.start;
import static com.norvitix.hamim.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuranTest {

    /** Job 8: home's quran button lists the 114 surahs; tapping surah 112 opens its verses. */
    @Test
    public void readerListsAllSurahsAndOpensTheTappedOne() throws Exception {
        QuranActivity quran = fromHome(R.id.quran, QuranActivity.class);
        assertEquals(quran.getString(R.string.header_title_quran), text(quran, R.id.header_title));
        RecyclerView list = quran.findViewById(R.id.quran_list);
        // Surahs are numbered from 1 while rows start at 0, so the loop below reads row n - 1 for
        // surah n.
        assertEquals(114, list.getAdapter().getItemCount());
        for (int n = 1; n <= 114; n++) {
            View surah = row(list, n - 1);
            String name = chapter(n).getString("transliteration");
            assertEquals(String.valueOf(n), text(surah, R.id.surat_number));
            // The expected label keeps the first character as it is and lowercases the rest, so a
            // transliteration "Al-Ikhlas" is expected to show as "Al-ikhlas".
            assertEquals(name.substring(0, 1) + name.substring(1).toLowerCase(), text(surah, R.id.surat));
            assertEquals(chapter(n).getString("name"), text(surah, R.id.arabic_surat));
        }
        // Row 111 is surah 112, because rows are zero-based.
        row(list, 111).performClick();
        // The click only records an intent on the list activity's shadow, so the detail screen is
        // launched here from that intent with whatever extras the list put in it.
        QuranDetailActivity detail = start(QuranDetailActivity.class, shadowOf(quran).getNextStartedActivity());
        // The basmala is expected to be visible for surah 112, unlike surahs 1 and 9 in the next
        // test.
        assertSurahShown(detail, 112, "Al-ikhlas", View.VISIBLE);
    }

    /** Surahs 1 and 9 open with the basmala header hidden, and every verse numbered. */
    @Test
    public void basmalaHeaderHiddenForSurahsOneAndNine() throws Exception {
        assertSurahShown(open(1), 1, "Al-fatihah", View.GONE);
        assertSurahShown(open(9), 9, "At-tawbah", View.GONE);
    }

    private static QuranDetailActivity open(int n) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuranDetailActivity.class);
        // The "surat_index" extra is zero-based: open(9) puts 8.
        return start(QuranDetailActivity.class, intent.putExtra("surat_index", n - 1));
    }

    private static void assertSurahShown(QuranDetailActivity detail, int n, String name, int basmala)
            throws Exception {
        JSONObject chapter = chapter(n);
        assertEquals(name, text(detail, R.id.header_title));
        assertEquals(name, text(detail, R.id.surat));
        assertEquals(String.valueOf(n), text(detail, R.id.surat_number));
        assertEquals(chapter.getString("name"), text(detail, R.id.arabic_surat));
        // basmala is a View visibility constant such as View.GONE, compared as it is.
        assertEquals(basmala, detail.findViewById(R.id.basmala).getVisibility());
        RecyclerView verses = detail.findViewById(R.id.quran_list);
        JSONArray expected = chapter.getJSONArray("verses");
        // The adapter must hold exactly one row per entry of the chapter's "verses" array.
        assertEquals(expected.length(), verses.getAdapter().getItemCount());
        for (int i = 0; i < expected.length(); i++) {
            View verse = row(verses, i);
            // Verse numbers are one-based and in parentheses, so row 0 must read "(1)".
            assertEquals("(" + (i + 1) + ")", text(verse, R.id.verse_num));
            assertEquals(expected.getJSONObject(i).getString("text"), text(verse, R.id.verse));
        }
    }
}
