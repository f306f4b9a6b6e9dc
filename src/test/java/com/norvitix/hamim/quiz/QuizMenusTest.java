/*
 * Walks from MainActivity's quiz button through the type menu, the range picker and the test and
 * training menus to both quiz activities. At each step it reads the Intent that was started and
 * launches the next screen from it with TestScreens.start, so the extras each menu sets are
 * carried forward. It also checks that the range picker stores the chosen start and end in shared
 * preferences. Finally it checks that the picker refuses any range whose start is not before its
 * end, with a toast and no new screen.
 */
package com.norvitix.hamim.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvitix.hamim.R;
import com.norvitix.hamim.TestScreens;
import com.norvitix.hamim.main.MainActivity;
import com.norvitix.hamim.quiz.vocal.VocalQuizActivity;
import com.norvitix.hamim.quiz.written.WrittenQuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: from the home quiz button through the menus and the range picker to each quiz. */
@RunWith(RobolectricTestRunner.class)
public class QuizMenusTest {

    /** Taps button on from and returns the Intent it started, checking its target. */
    static Intent started(Activity from, int button, Class<?> target) {
        from.findViewById(button).performClick();
        // If the click started nothing, this is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Unlike started, this actually launches target with the captured Intent, so the next screen
     * sees the extras the menu set.
     */
    static <T extends Activity> T open(Activity from, int button, Class<T> target) {
        return TestScreens.start(target, started(from, button, target));
    }

    /**
     * Tapping the label opens a list dialog, and the item at position is clicked. Positions are
     * zero-based surah indexes: 109 shows "110. An-Nasr". Idling delivers the item click.
     */
    private static void pick(Activity gap, int button, int position) {
        gap.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The "activity" extra chooses the quiz flow: "test" or one of the training modes.
     */
    private static void assertMode(Intent intent, String mode) {
        assertEquals(mode, intent.getStringExtra("activity"));
    }

    @Test
    public void quizButtonLeadsThroughTheMenusToEachQuiz() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuTypeActivity type = open(main, R.id.quiz, MenuTypeActivity.class);

        SelectGapActivity gap = open(type, R.id.test, SelectGapActivity.class);
        pick(gap, R.id.from_surat, 109);
        pick(gap, R.id.to_surat, 113);
        SharedPreferences prefs = gap.getSharedPreferences("com.norvitix.hamim", 0);
        // The picks are stored under From_Gap and To_Gap in the "com.norvitix.hamim" preferences.
        assertEquals(109, prefs.getInt("From_Gap", -1));
        assertEquals(113, prefs.getInt("To_Gap", -1));
        assertEquals("110. An-Nasr", ((TextView) gap.findViewById(R.id.from_surat)).getText().toString());
        assertEquals("114. An-Nas", ((TextView) gap.findViewById(R.id.to_surat)).getText().toString());

        MenuTestActivity test = open(gap, R.id.navigate_quiz_gap, MenuTestActivity.class);
        assertMode(started(test, R.id.written_mode, WrittenQuizActivity.class), "test");
        assertMode(started(test, R.id.vocal_mode, VocalQuizActivity.class), "test");
        // The technical mode only shows a toast, and the null check below confirms it started
        // nothing.
        test.findViewById(R.id.technical_mode).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(test).getNextStartedActivity());

        // The training path opens a second range picker from the type menu's training button, and
        // that picker leads to MenuTrainActivity.
        MenuTrainActivity train = open(open(type, R.id.training, SelectGapActivity.class),
                R.id.navigate_quiz_gap, MenuTrainActivity.class);
        // Each training mode screen sends the written or vocal quiz a different "activity" extra.
        SelectTrainingActivity written = open(train, R.id.written_mode, SelectTrainingActivity.class);
        assertMode(started(written, R.id.surat, WrittenQuizActivity.class), "trainingSurah");
        assertMode(started(written, R.id.verse_before, WrittenQuizActivity.class), "trainingAyaBefore");
        assertMode(started(written, R.id.verse_after, WrittenQuizActivity.class), "trainingAyaAfter");
        SelectTrainingActivity vocal = open(train, R.id.vocal_mode, SelectTrainingActivity.class);
        assertMode(started(vocal, R.id.verse_after, VocalQuizActivity.class), "trainingAyaAfter");
        train.findViewById(R.id.technical_mode).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rangePickerRefusesAStartNotBeforeTheEnd() {
        // The picker is built directly with the "test" type, skipping the menus.
        Intent intent = new Intent().putExtra("type", "test");
        SelectGapActivity gap = Robolectric.buildActivity(SelectGapActivity.class, intent).setup().get();
        // An equal range (5 to 5) and a reversed one (7 to 2) are both refused.
        for (int[] range : new int[][] {{5, 5}, {7, 2}}) {
            pick(gap, R.id.from_surat, range[0]);
            pick(gap, R.id.to_surat, range[1]);
            gap.findViewById(R.id.navigate_quiz_gap).performClick();
            assertEquals(gap.getString(R.string.side_nav_bar_error), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(gap).getNextStartedActivity());
            // The toast is cleared so that the next range cannot pass on the previous range's
            // toast.
            ShadowToast.reset();
        }
    }
}
