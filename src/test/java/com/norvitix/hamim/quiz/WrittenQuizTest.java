/*
 * Tests WrittenQuizActivity and holds helpers that VocalQuizTest shares. range() writes the surah
 * range to preferences before a quiz is built. expected() finds the shown verse in the Quran
 * string arrays and derives the right answer for a step. idle() advances the looper clock that
 * drives the quiz timer. assertEndsAfter and assertNoResumeOnceEnded check when the quiz ends and
 * that it does not offer to resume afterwards. The tests cover the timed cycle of surah,
 * next-verse and previous-verse questions with its clock bonuses and penalties, the totals, the
 * training modes, a two-surah range, and resuming after the user leaves.
 */
package com.norvitix.hamim.quiz;

import static com.norvitix.hamim.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.quiz.written.WrittenQuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 12: the written quiz, and the timer, totals, training and two-choice rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class WrittenQuizTest {
    /** Surahs 110 to 114: none of their verses occurs twice in the Quran. */
    static final int FROM = 109, TO = 113;
    /**
     * The three suggestion views, in display order.
     */
    static final int[] CHOICES = {R.id.first_suggestion, R.id.second_suggestion, R.id.third_suggestion};

    /**
     * Saves the range through AppUtils into the "com.norvitix.hamim" preferences, the same file
     * the range picker writes. It must run before the quiz is created.
     */
    static void range(int from, int to) {
        android.content.SharedPreferences prefs =
                RuntimeEnvironment.getApplication().getSharedPreferences("com.norvitix.hamim", 0);
        AppUtils.saveFromGap(prefs, from);
        AppUtils.saveToGap(prefs, to);
    }

    /**
     * Advances the main looper's clock, so the timer's ticks and the delayed moves to the next
     * question run.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The right answer to the shown verse: its surah's Arabic name (step 0), the verse after it (1)
     * or before it (2), from the Quran arrays, or from spoken (surahs FROM to TO as a recognizer writes them).
     */
    static String expected(Activity a, int step, String[][] spoken) {
        // Scans every surah's string array, named in R.array.sourate, for the shown verse.
        Resources res = a.getResources();
        String shown = text(a, R.id.displayed_verse);
        String[] keys = res.getStringArray(R.array.sourate);
        for (int s = 0; s < keys.length; s++) {
            String[] ayas = res.getStringArray(res.getIdentifier(keys[s], "array", a.getPackageName()));
            for (int j = 0; j < ayas.length; j++) {
                // The shown text may be raw or normalised, so both forms are compared. The first
                // match is taken, which works because no verse in FROM..TO occurs twice.
                if (shown.equals(ayas[j]) || shown.equals(AppUtils.normalizeText(ayas[j]))) {
                    assertTrue("surah " + s + " is out of range", s >= FROM && s <= TO);
                    // A spoken row is indexed by surah minus FROM, so surah 111 uses spoken[2].
                    // Without spoken, the Quran array itself is used.
                    String[] asked = spoken != null ? spoken[s - FROM] : ayas;
                    // Step 0 gives the surah's Arabic name; step 1 the verse at j+1; step 2 the
                    // verse at j-1, normalised. For example, the shown verse j=1 of surah 112 at
                    // step 2 gives asked[0].
                    return step == 0 ? res.getStringArray(R.array.arabicSourate)[s]
                            : AppUtils.normalizeText(asked[step == 1 ? j + 1 : j - 1]);
                }
            }
        }
        // The shown text matching no verse fails the test.
        throw new AssertionError("not a verse: " + shown);
    }

    /** Taps the one right choice, or a wrong one, checking that exactly one choice is right. */
    private static void tap(Activity quiz, int step, boolean right) {
        // The answer comes from the arrays alone; spoken spellings are not used for written
        // choices.
        String answer = expected(quiz, step, null);
        View rightView = null, wrongView = null;
        for (int id : CHOICES) {
            View v = quiz.findViewById(id);
            // Hidden choices are skipped, since a two-surah range hides the third.
            if (v.getVisibility() != View.VISIBLE) continue;
            if (text(quiz, id).equals(answer)) {
                assertTrue("two right choices", rightView == null);
                rightView = v;
            } else wrongView = v;
        }
        assertNotNull("no right choice", rightView);
        (right ? rightView : wrongView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WrittenQuizActivity testQuiz(int from, int to) {
        // The range is saved first, so the quiz built through the menus reads it.
        range(from, to);
        MenuTestActivity menu = Robolectric.buildActivity(MenuTestActivity.class).setup().get();
        return QuizMenusTest.open(menu, R.id.written_mode, WrittenQuizActivity.class);
    }

    private static void assertScore(Activity quiz, String right, String total) {
        assertEquals(right, text(quiz, R.id.score_quiz));
        assertEquals(total, text(quiz, R.id.score_max_quiz));
    }

    /** The timer's reading in seconds. */
    static int seconds(Activity quiz) {
        // The timer reads minutes:seconds, so "1:31" gives 91.
        String[] parts = text(quiz, R.id.timer).split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Runs the clock for seconds - 1 s, checks the quiz still runs, then 1 s more and it ends. */
    static void assertEndsAfter(Activity quiz, long seconds) {
        // After seconds - 1 the result panel must still be hidden; one more second must end the
        // quiz with the timer at "0:00".
        idle(seconds - 1);
        assertEquals(View.GONE, quiz.findViewById(R.id.result_layout).getVisibility());
        idle(1);
        assertEquals("0:00", text(quiz, R.id.timer));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.result_layout).getVisibility());
    }

    /** Runs a test-mode quiz out of time, then leaves and comes back: nothing offers to resume. */
    static void assertNoResumeOnceEnded(Class<? extends Activity> screen, long seconds) {
        // The quiz starts in test mode with its full time, and the remaining time is used up
        // before leaving.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(screen, new Intent().putExtra("activity", "test")).setup();
        idle(seconds);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.result_layout).getVisibility());
        // Counts the dialogs shown so far; any resume prompt after coming back would raise this
        // count.
        int shown = ShadowDialog.getShownDialogs().size();
        // This sequence of lifecycle calls leaves the screen and returns to it.
        controller.pause().stop().restart().start().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void writtenTestAsksSurahNextAndPreviousAyaThenShowsTotals() {
        // The test runs on the range 110 to 114, built through the menus so the "test" extra comes
        // from MenuTestActivity.
        WrittenQuizActivity quiz = testQuiz(FROM, TO);
        assertEquals(quiz.getString(R.string.find_surat), text(quiz, R.id.info_quiz));
        String verse = text(quiz, R.id.displayed_verse);

        tap(quiz, 0, true);
        assertScore(quiz, "1/", "1");
        idle(1);
        assertEquals(quiz.getString(R.string.find_next_aya), text(quiz, R.id.info_quiz));
        // The same verse is asked about for the surah step and the next-verse step.
        assertEquals(verse, text(quiz, R.id.displayed_verse));
        tap(quiz, 1, false);
        // A wrong answer adds to the total but not to the right count.
        assertScore(quiz, "1/", "2");
        idle(1);
        assertEquals(quiz.getString(R.string.find_previous_aya), text(quiz, R.id.info_quiz));
        tap(quiz, 2, true);
        assertScore(quiz, "2/", "3");
        idle(1);
        assertEquals(quiz.getString(R.string.find_surat), text(quiz, R.id.info_quiz));

        // 1:31, +1 s, -5 s, +1 s: the time is up 88 s after the start, 3 s of them gone already
        assertEndsAfter(quiz, 85);
        assertEquals(quiz.getString(R.string.result_total_answer, 3), text(quiz, R.id.total_answer));

        // Try again hides the results, resets the score to "0/" and "0", and refills the clock to
        // 1:31.
        quiz.findViewById(R.id.try_again).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, quiz.findViewById(R.id.result_layout).getVisibility());
        assertScore(quiz, "0/", "0");
        assertEquals("1:31", text(quiz, R.id.timer));
        // Quit finishes the activity.
        quiz.findViewById(R.id.quit).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void tapsMoveTheClockAndTheTotalsCountEachKindOfMistake() {
        WrittenQuizActivity quiz = testQuiz(FROM, TO);
        // A wrong surah answer takes 5 s off the clock, and a right next-verse answer adds 1 s.
        int before = seconds(quiz);
        tap(quiz, 0, false);
        assertEquals(before - 5, seconds(quiz));
        idle(1);
        before = seconds(quiz);
        tap(quiz, 1, true);
        assertEquals(before + 1, seconds(quiz));
        idle(1);
        tap(quiz, 2, false);
        idle(1);
        // Passing the reading + 1 means the quiz runs through the whole reading and ends one
        // second after it. For example, a reading of 80 idles 80 s, then ends on the 81st.
        assertEndsAfter(quiz, seconds(quiz) + 1);
        assertEquals(quiz.getString(R.string.result_total_answer, 3), text(quiz, R.id.total_answer));
        // The two errors split as one surah error and one previous-verse error, with no next-verse
        // error.
        assertEquals(quiz.getString(R.string.result_total_error, 2), text(quiz, R.id.total_error));
        assertEquals(quiz.getString(R.string.result_error_surat, 1), text(quiz, R.id.error_surat));
        assertEquals(quiz.getString(R.string.result_error_verse_a, 0), text(quiz, R.id.error_aya_after));
        assertEquals(quiz.getString(R.string.result_error_verse_b, 1), text(quiz, R.id.error_aya_before));
    }

    @Test
    public void trainingModesHaveNoTimerAndAskOneKindOfQuestion() {
        range(FROM, TO);
        // Parallel arrays: the mode at index step asks prompts[step] and is answered with
        // expected() at the same step.
        String[] modes = {"trainingSurah", "trainingAyaAfter", "trainingAyaBefore"};
        int[] prompts = {R.string.what_surat, R.string.what_next_aya, R.string.what_previous_aya};
        for (int step = 0; step < 3; step++) {
            Intent intent = new Intent().putExtra("activity", modes[step]);
            WrittenQuizActivity quiz = Robolectric.buildActivity(WrittenQuizActivity.class, intent).setup().get();
            assertEquals(View.GONE, quiz.findViewById(R.id.timer_layout).getVisibility());
            assertEquals(quiz.getString(R.string.header_title_written_training), text(quiz, R.id.header_title));
            // Two rounds per mode check that the same kind of question comes back each time and
            // that the score counts up "1/" then "2/".
            for (int round = 1; round <= 2; round++) {
                assertEquals(quiz.getString(prompts[step]), text(quiz, R.id.info_quiz));
                tap(quiz, step, true);
                assertEquals(round + "/", text(quiz, R.id.score_quiz));
                idle(1);
            }
        }
    }

    @Test
    public void aRangeOfTwoSurahsOffersTwoChoices() {
        // Indexes 111 and 112 make a two-surah range, so only two choices can be offered.
        WrittenQuizActivity quiz = testQuiz(111, 112);
        assertEquals(View.GONE, quiz.findViewById(R.id.third_suggestion).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.third_suggestion_separator).getVisibility());
        String[] names = quiz.getResources().getStringArray(R.array.arabicSourate);
        java.util.Set<String> shown = new java.util.HashSet<>(java.util.Arrays.asList(
                text(quiz, R.id.first_suggestion), text(quiz, R.id.second_suggestion)));
        // The two shown names must be exactly the range's surah names, in either order.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(names[111], names[112])), shown);
        tap(quiz, 0, true);
        idle(1);
        // The quiz moves on to the next-verse question even with only two choices.
        tap(quiz, 1, true);
        assertScore(quiz, "2/", "2");
    }

    @Test
    public void comingBackOffersToResumeFromTheTimeLeft() {
        range(FROM, TO);
        ActivityController<WrittenQuizActivity> controller = Robolectric.buildActivity(
                WrittenQuizActivity.class, new Intent().putExtra("activity", "test")).setup();
        WrittenQuizActivity quiz = controller.get();
        // Ten seconds run before the screen is left, and the time left is noted.
        idle(10);
        int left = seconds(quiz);
        controller.pause().stop();
        // These 30 s pass while the screen is stopped.
        idle(30);
        controller.restart().start().resume();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Coming back shows the resume prompt.
        assertEquals(quiz.getString(R.string.resume_quiz),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // button1 is the positive button: resuming continues from the time left when the screen
        // was left. Five seconds later the reading is left - 5 within 1 s, so the 30 s away were
        // not counted.
        dialog.findViewById(android.R.id.button1).performClick();
        idle(5);
        assertEquals(left - 5, seconds(quiz), 1.0);
        controller.pause().stop().restart().start().resume();
        // button2, the negative button, on a second resume prompt finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        idle(1);
        assertTrue(quiz.isFinishing());
        // 91 s is the full 1:31 of a written test.
        assertNoResumeOnceEnded(WrittenQuizActivity.class, 91);
    }
}
