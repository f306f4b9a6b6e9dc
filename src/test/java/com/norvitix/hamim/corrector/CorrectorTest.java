/*
 * Drives the recitation corrector, with Robolectric's speech recognizer shadow taking the place of
 * the microphone and the connectivity shadow taking the place of the network. Every test starts
 * with RECORD_AUDIO granted and a connected Wi-Fi network. AYAS is both what the recognizer is
 * made to hear and what CorrectorModel is checked against. The screen tests pick a surah by
 * adapter position, hear or skip ayas, and read the verse counter, the answer colour and the
 * result percentage. The model tests check the return codes of checkInput, the truncated
 * percentage and the progress string of AppUtils.
 */
package com.norvitix.hamim.corrector;

import static org.junit.Assert.assertArrayEquals;
import static com.norvitix.hamim.TestScreens.hear;
import static com.norvitix.hamim.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.corrector.data.CorrectorModel;
import com.norvitix.hamim.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the recitation corrector, with the recognizer handing over what was recited. */
@RunWith(RobolectricTestRunner.class)
public class CorrectorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void micAndNetwork() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        online(true);
    }

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null as the active network makes the device look offline to code that asks
        // ConnectivityManager for it.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Surah 103 as a speech recognizer writes it, in the common spelling. */
    private static final String[] AYAS = {"والعصر", "إن الإنسان لفي خسر",
            "إلا الذين آمنوا وعملوا الصالحات وتواصوا بالحق وتواصوا بالصبر"};

    /**
     * Each call runs the whole start-up and opens a new screen from the given Intent; reopening
     * from the same Intent is how saved progress is tested.
     */
    private static CorrectorActivity open(Intent intent) {
        return Robolectric.buildActivity(CorrectorActivity.class, intent).setup().get();
    }

    private static void pick(CorrectorActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.corrector_list);
        // Scrolling first brings a far position such as 102 into the layout pass; the 1080 by 1920
        // layout then creates the holder that gets clicked.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recitingSurah103ScoresEveryAyaAndResumesAfterLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the home screen's action handler directly with the corrector button as the view,
        // then takes the Intent it started.
        main.action(main.findViewById(R.id.corrector));
        Intent intent = shadowOf(main).getNextStartedActivity();
        CorrectorActivity a = open(intent);
        pick(a, 102);
        assertEquals(View.VISIBLE, a.findViewById(R.id.corrector_detection).getVisibility());
        // The counter is 1-based, so the first aya shows 1.
        assertEquals("1", text(a, R.id.verse_num));
        a.findViewById(R.id.display_answer).performClick();
        assertEquals(AYAS[0], text(a, R.id.answer));

        // The answer only has to end with the partial text, since it may keep what was shown
        // before.
        hear("والع", true);
        assertTrue(text(a, R.id.answer).endsWith("والع"));
        hear(AYAS[0], false);
        // harlequin marks a correct aya, and the counter moves on to 2.
        assertEquals(a.getResources().getColor(R.color.harlequin), ((TextView) a.findViewById(R.id.answer)).getCurrentTextColor());
        assertEquals("2", text(a, R.id.verse_num));

        // Hearing the third aya while the second is due counts as wrong: wrong_answer shows and
        // the counter stays at 2.
        hear(AYAS[2], false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.wrong_answer).getVisibility());
        assertEquals("2", text(a, R.id.verse_num));
        a.findViewById(R.id.display_answer).performClick();
        assertEquals(AYAS[1], text(a, R.id.answer));

        // The first back press saves progress with a toast and returns to surah selection; the
        // second finishes the screen.
        a.onBackPressed();
        assertEquals(a.getString(R.string.progression_save), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.select_surat).getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        CorrectorActivity again = open(intent);
        pick(again, 102);
        // Reopening surah 103 offers to resume through an AlertDialog, and its positive button
        // restores aya 2.
        AlertDialog resume = (AlertDialog) ShadowDialog.getLatestDialog();
        resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(again, R.id.verse_num));
        for (int i = 1; i < AYAS.length; i++) hear(AYAS[i], false);
        assertEquals(View.VISIBLE, again.findViewById(R.id.result_layout).getVisibility());
        // Only the last two ayas are heard after resuming, so 100% shows that the earlier correct
        // aya was kept.
        assertEquals("100%", text(again, R.id.result_percentage));
    }

    @Test
    public void checkInputTellsCompleteCorrectStartAndWrong() {
        // checkInput returns 0 when the current aya is complete and the index advances, 1 for a
        // correct start of it, and -1 for a wrong input.
        CorrectorModel model = new CorrectorModel(AYAS);
        assertEquals(0, model.checkInput(AYAS[0]));
        assertEquals(1, model.getIndex());

        assertEquals(1, model.checkInput("إن الإنسان"));
        // The rest of an aya, given after its start, completes it, so typed text builds up across
        // calls.
        assertEquals(0, model.checkInput("لفي خسر"));
        assertEquals(2, model.getIndex());

        assertEquals(1, model.checkInput("إلا الذين"));
        assertEquals(-1, model.checkInput("والعصر"));
        // A wrong input clears the typed text, so the next fragment is checked alone against the
        // start of the aya and fails.
        assertEquals("", model.getTypedText());
        assertEquals(-1, model.checkInput("آمنوا وعملوا"));
        assertEquals(2, model.getIndex());
    }

    @Test
    public void skippingMovesOnUncountedAndTheScoreIsTruncated() {
        CorrectorActivity a = open(new Intent(app, CorrectorActivity.class));
        pick(a, 102);
        // A skip moves to the next aya without counting it: two right out of three gives 66%,
        // since 66.6 is cut down rather than rounded.
        a.findViewById(R.id.skip_aya).performClick();
        assertEquals("2", text(a, R.id.verse_num));
        for (int i = 1; i < AYAS.length; i++) hear(AYAS[i], false);
        assertEquals("66%", text(a, R.id.result_percentage));

        // One right out of three is 33.3 and gives 33; the array only supplies the count of three
        // ayas.
        CorrectorModel model = new CorrectorModel(new String[3]);
        model.incrementCorrectCount();
        assertEquals(33, model.getPercent());
    }

    @Test
    public void progressRoundTripsThroughTheSavedString() {
        // One int per surah, 114 of them; joinIndexes writes a comma after each value, hence the
        // trailing comma the check expects.
        int[] progress = new int[114];
        progress[0] = 3;
        progress[111] = 2;
        String saved = AppUtils.joinIndexes(progress);
        assertTrue(saved.startsWith("3,0,") && saved.endsWith("2,0,0,"));
        assertArrayEquals(progress, AppUtils.parseIndexes(saved));
        // A shorter string is read position by position: "3,7," gives 7 at index 1.
        assertEquals(7, AppUtils.parseIndexes("3,7,")[1]);
    }

    @Test
    public void lastSurahAndOfflineAreTold() {
        CorrectorActivity a = open(new Intent(app, CorrectorActivity.class));
        // Position 113 is the last surah; six skips reach its end with none counted, so the result
        // is 0%.
        pick(a, 113);
        for (int i = 0; i < 6; i++) a.findViewById(R.id.skip_aya).performClick();
        assertEquals("0%", text(a, R.id.result_percentage));
        // next_surat on the last surah shows the last_surat toast.
        a.findViewById(R.id.next_surat).performClick();
        assertEquals(a.getString(R.string.last_surat), ShadowToast.getTextOfLatestToast());

        online(false);
        a.findViewById(R.id.choose_surat_button).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Offline, choosing list position 111 in the surah dialog brings up a dialog whose message
        // is network_issue_message.
        choose.getListView().performItemClick(null, 111, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog network = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.network_issue_message),
                ((TextView) network.findViewById(android.R.id.message)).getText().toString());
    }
}
