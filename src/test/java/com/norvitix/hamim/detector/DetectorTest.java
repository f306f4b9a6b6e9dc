/*
 * Robolectric tests of the verse detector. Two tests drive DetectorActivity through its button:
 * they grant or withhold the record permission and the network, feed recognizer output through
 * TestScreens.hear, and check the results list, the dialogs and the button state. search() skips
 * the screen and runs DetectorLoadTask directly on a bare Activity to check which verses a phrase
 * matches. The @Before hook makes the task's background step run on the calling thread, so a test
 * only has to idle the main looper to receive a result.
 */
package com.norvitix.hamim.detector;

import static com.norvitix.hamim.TestScreens.chapter;
import static com.norvitix.hamim.TestScreens.fromHome;
import static com.norvitix.hamim.TestScreens.hear;
import static com.norvitix.hamim.TestScreens.idle;
import static com.norvitix.hamim.TestScreens.row;
import static com.norvitix.hamim.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.detector.data.DetectorLoadTask;
import com.norvitix.hamim.detector.data.DetectorResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetectorTest {

    /**
     * Runs before each test. With the executor replaced by Runnable::run, execute() does the
     * search synchronously, so the single idle() after a click or an execute() is enough to
     * deliver the result.
     */
    @Before
    public void searchInline() {
        // DetectorLoadTask's background search runs at once; its result still comes through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Reads from whichever dialog was shown last, so each call must come right after the dialog it
     * means to check has opened.
     */
    private static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    /** Job 10: a heard phrase lists every verse holding it, a tap shows one; an unknown phrase shows noMatch. */
    @Test
    public void detectorListsEveryVerseHoldingTheHeardPhrase() throws Exception {
        // With the permission granted up front, the first click starts listening instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DetectorActivity detector = fromHome(R.id.detector, DetectorActivity.class);
        View button = detector.findViewById(R.id.detector_button);
        button.performClick();
        idle();
        // The button stays disabled while the recognizer is listening; only a delivered result
        // re-enables it, as the next assertion shows.
        assertFalse(button.isEnabled());
        hear("الحمد لله رب العالمين", false);
        assertTrue(button.isEnabled());

        // These are the matching verses in list order; row k of the adapter must hold
        // expected.get(k).
        List<String> expected = Arrays.asList("1:2", "6:45", "10:10", "37:182", "39:75", "40:65");
        // The header is the format string filled with the match count, here 6.
        assertEquals(String.format(detector.getString(R.string.header_title_detector_results), expected.size()),
                text(detector, R.id.info_detector));
        RecyclerView list = detector.findViewById(R.id.detector_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        for (int k = 0; k < expected.size(); k++) {
            String[] verse = expected.get(k).split(":");
            assertEquals(chapter(Integer.parseInt(verse[0])).getString("name"), text(row(list, k), R.id.surat));
            // Each row's verse label is "aya " plus the 1-based verse number plus " : ", e.g. "aya
            // 2 : " for 1:2.
            assertEquals("aya " + verse[1] + " : ", text(row(list, k), R.id.verse));
        }
        // Row 4 is 39:75. Its dialog title joins the surah name and " : aya 75", and its message
        // puts a bracketed prefix before the verse text, read at zero-based index 74.
        row(list, 4).performClick();
        idle();
        assertEquals(chapter(39).getString("name") + " : aya 75", dialogText(androidx.appcompat.R.id.alertTitle));
        assertEquals("(\u0667\u0665) " + chapter(39).getJSONArray("verses").getJSONObject(74).getString("text"),
                dialogText(android.R.id.message));
        // The dialog is dismissed before the second listening round so that later checks see the
        // screen's own views.
        ShadowDialog.getLatestDialog().dismiss();

        button.performClick();
        idle();
        // For a phrase held in no verse, the noMatch view replaces the list.
        hear("سيارة حمراء سريعة", false);
        assertEquals(View.VISIBLE, detector.findViewById(R.id.noMatch).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** No permission asks for it, offline shows the network dialog, a recognizer error its dialog: none listens on. */
    @Test
    public void permissionNetworkAndRecognizerErrorsStopListening() {
        // The activity is built without RECORD_AUDIO, so the first click can only request it.
        DetectorActivity detector = Robolectric.buildActivity(DetectorActivity.class).setup().get();
        // Captures the recognizer the activity created, so that the intents it received and the
        // errors sent to it can be checked later.
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        View button = detector.findViewById(R.id.detector_button);
        button.performClick();
        idle();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(detector).getLastRequestedPermission().requestedPermissions[0]);
        // A null last intent means recognition was never started.
        assertNull(recognizer.getLastRecognizerIntent());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConnectivityManager network = (ConnectivityManager) detector.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        button.performClick();
        idle();
        assertEquals(detector.getString(R.string.network_issue_title), dialogText(androidx.appcompat.R.id.alertTitle));
        assertNull(recognizer.getLastRecognizerIntent());
        // The offline path leaves the button enabled, so the user can try again.
        assertTrue(button.isEnabled());

        // A connected Wi-Fi network lets the third click start recognition, and the requested
        // language is checked as "ar-SA".
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        button.performClick();
        idle();
        assertEquals("ar-SA", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertFalse(button.isEnabled());
        // ERROR_AUDIO opens the unknown-issue dialog, whose message ends with "ERROR 0x00"
        // followed by the error code. The button comes back enabled at full alpha.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_AUDIO);
        idle();
        assertEquals(detector.getString(R.string.unknown_issue_title), dialogText(androidx.appcompat.R.id.alertTitle));
        assertTrue(dialogText(android.R.id.message).endsWith("ERROR 0x00" + SpeechRecognizer.ERROR_AUDIO));
        assertTrue(button.isEnabled());
        assertEquals(1.0f, button.getAlpha(), 0);
    }

    /**
     * Runs the search on its own and returns each match as 1-based "surah:aya". The callback
     * stores the result in a one-element array because a lambda can only write through an
     * effectively final holder. If the callback never ran, loaded[0] stays null and the loop
     * throws.
     */
    private static List<String> search(String heard) {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DetectorResult[] loaded = new DetectorResult[1];
        new DetectorLoadTask(activity, activity.getResources(), result -> loaded[0] = result).execute(heard);
        idle();
        List<String> found = new ArrayList<>();
        for (int k = 0; k < loaded[0].getMatches().size(); k++) {
            found.add((loaded[0].getSurahIndex(k) + 1) + ":" + (loaded[0].getAyaIndex(k) + 1));
        }
        return found;
    }

    /**
     * The letters of a spelled-out opening find the surahs that open with them; after that, a phrase
     * heard with a loose waw is found inside verses again, a phrase in the common spelling is found,
     * and a phrase held nowhere finds nothing.
     */
    @Test
    public void searchSwapsASpelledOpeningAndNormalisesThePhrase() {
        // A phrase spelling out opening letters matches verse 1 of each surah that opens with
        // them.
        assertEquals(Arrays.asList("2:1", "3:1", "29:1", "30:1", "31:1", "32:1"), search("الف لام ميم"));
        // A detached waw and a doubled space are normalised away, so the phrase is still found
        // inside these thirteen verses.
        assertEquals(Arrays.asList("2:218", "3:31", "3:129", "4:25", "5:74", "8:70", "9:27", "9:91", "24:22",
                "49:5", "57:28", "60:7", "66:1"), search("و الله  غفور رحيم"));
        assertEquals(Arrays.asList("2:255"), search("لا تأخذه سنة ولا نوم"));
        // A phrase held nowhere gives an empty match list rather than an error.
        assertTrue(search("سيارة حمراء سريعة").isEmpty());
    }
}
