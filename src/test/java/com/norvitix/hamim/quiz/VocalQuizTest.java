/*
 * Tests VocalQuizActivity, reusing WrittenQuizTest's range, expected-answer, clock and end-of-quiz
 * helpers. Each answer is given by tapping the mic and feeding recognizer text through
 * TestScreens.hear. Right answers are checked by a 100 ms vibration and a rising score, wrong ones
 * by a 1000 ms vibration and a dialog that shows the expected answer. The tests cover the timed
 * test with its totals, a training mode without a timer, and next-verse training where the
 * recognizer's spelling differs from the shown text.
 */
package com.norvitix.hamim.quiz;

import static com.norvitix.hamim.quiz.WrittenQuizTest.FROM;
import static com.norvitix.hamim.quiz.WrittenQuizTest.TO;
import static com.norvitix.hamim.quiz.WrittenQuizTest.assertEndsAfter;
import static com.norvitix.hamim.quiz.WrittenQuizTest.assertNoResumeOnceEnded;
import static com.norvitix.hamim.quiz.WrittenQuizTest.expected;
import static com.norvitix.hamim.quiz.WrittenQuizTest.idle;
import static com.norvitix.hamim.quiz.WrittenQuizTest.range;
import static com.norvitix.hamim.TestScreens.hear;
import static com.norvitix.hamim.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.norvitix.hamim.R;
import com.norvitix.hamim.quiz.vocal.VocalQuizActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** Job 13: the spoken quiz, answered through the speech recognizer. */
@RunWith(RobolectricTestRunner.class)
public class VocalQuizTest {
    /** Surahs 110 to 114 as a speech recognizer writes them, in the common spelling. */
    private static final String[][] HEARD = {
            {"إذا جاء نصر الله والفتح", "ورأيت الناس يدخلون في دين الله أفواجا",
                    "فسبح بحمد ربك واستغفره إنه كان توابا"},
            {"تبت يدا أبي لهب وتب", "ما أغنى عنه ماله وما كسب", "سيصلى نارا ذات لهب",
                    "وامرأته حمالة الحطب", "في جيدها حبل من مسد"},
            {"قل هو الله أحد", "الله الصمد", "لم يلد ولم يولد", "ولم يكن له كفوا أحد"},
            {"قل أعوذ برب الفلق", "من شر ما خلق", "ومن شر غاسق إذا وقب", "ومن شر النفاثات في العقد",
                    "ومن شر حاسد إذا حسد"},
            {"قل أعوذ برب الناس", "ملك الناس", "إله الناس", "من شر الوسواس الخناس",
                    "الذي يوسوس في صدور الناس", "من الجنة والناس"}};

    /**
     * Runs before each test: the granted permission lets the mic start listening, and the range is
     * saved before any quiz is built.
     */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        range(FROM, TO);
    }

    /** Taps the mic and has the recognizer hear text. */
    private static void speak(VocalQuizActivity quiz, String text) {
        // Idling after the tap lets listening start before hear delivers the text.
        quiz.findViewById(R.id.quiz_detection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hear(text, false);
    }

    private static long vibration(VocalQuizActivity quiz) {
        // Reads the length of the last vibration: 100 after a right answer, 1000 after a wrong
        // one, in these tests.
        return shadowOf((Vibrator) quiz.getSystemService(Vibrator.class)).getMilliseconds();
    }

    /** Says the wrong text, checks the dialog shows the expected answer, and closes it. */
    private static void speakWrong(VocalQuizActivity quiz, int step) {
        // The answer is computed before speaking, while the verse it belongs to is still shown.
        String answer = expected(quiz, step, HEARD);
        // A phrase that answers no question, so it always counts as wrong.
        speak(quiz, "\u0644\u0627 \u0623\u062f\u0631\u064a");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(answer, shadowOf(dialog).getMessage().toString());
        assertEquals(1000, vibration(quiz));
        // The positive button closes the dialog, and idling lets the quiz move on.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spokenTestHearsAnswersAndShowsTotalsAtZero() {
        MenuTestActivity menu = Robolectric.buildActivity(MenuTestActivity.class).setup().get();
        VocalQuizActivity quiz = QuizMenusTest.open(menu, R.id.vocal_mode, VocalQuizActivity.class);
        // The vocal quiz hides the suggestion choices.
        assertEquals(View.GONE, quiz.findViewById(R.id.quiz_suggestions).getVisibility());
        assertEquals(quiz.getString(R.string.find_surat), text(quiz, R.id.info_quiz));

        speak(quiz, expected(quiz, 0, HEARD));
        // A right answer raises the score to "1/" and vibrates for 100 ms.
        assertEquals(100, vibration(quiz));
        assertEquals("1/", text(quiz, R.id.score_quiz));
        // One second passes before the quiz moves from the surah question to the next-verse
        // question.
        idle(1);
        assertEquals(quiz.getString(R.string.find_next_aya), text(quiz, R.id.info_quiz));
        speakWrong(quiz, 1);
        assertEquals("1/", text(quiz, R.id.score_quiz));
        // The wrong answer leaves the score at "1/" but still counts towards the total of 2.
        assertEquals("2", text(quiz, R.id.score_max_quiz));
        assertEquals(quiz.getString(R.string.find_previous_aya), text(quiz, R.id.info_quiz));
        speak(quiz, expected(quiz, 2, HEARD));
        assertEquals("2/", text(quiz, R.id.score_quiz));
        idle(1);
        assertEquals(quiz.getString(R.string.find_surat), text(quiz, R.id.info_quiz));

        // 2:31, +1 s, -5 s, +1 s: the time is up 148 s after the start, 2 s of them gone already
        assertEndsAfter(quiz, 146);
        // There were three answers and one error, which falls under the verse-after total because
        // step 1 asked for the next verse.
        assertEquals(quiz.getString(R.string.result_total_answer, 3), text(quiz, R.id.total_answer));
        assertEquals(quiz.getString(R.string.result_total_error, 1), text(quiz, R.id.total_error));
        assertEquals(quiz.getString(R.string.result_error_verse_a, 1), text(quiz, R.id.error_aya_after));
        // Untouched, a test-mode quiz ends after 151 s, its full 2:31.
        assertNoResumeOnceEnded(VocalQuizActivity.class, 151);
    }

    @Test
    public void spokenTrainingHasNoTimerAndAsksOneKindOfQuestion() {
        // "trainingAyaBefore" asks only for the previous verse, so every answer here uses step 2.
        Intent intent = new Intent().putExtra("activity", "trainingAyaBefore");
        VocalQuizActivity quiz = Robolectric.buildActivity(VocalQuizActivity.class, intent).setup().get();
        assertEquals(View.GONE, quiz.findViewById(R.id.timer_layout).getVisibility());
        assertEquals(quiz.getString(R.string.header_title_vocal_training), text(quiz, R.id.header_title));
        // In training, a right answer still vibrates for 100 ms.
        speak(quiz, expected(quiz, 2, HEARD));
        assertEquals(100, vibration(quiz));
        idle(1);
        speakWrong(quiz, 2);
        assertEquals(quiz.getString(R.string.what_previous_aya), text(quiz, R.id.info_quiz));
        // The wrong answer leaves a training score of "0/" after the first right one.
        assertEquals("0/", text(quiz, R.id.score_quiz));
    }

    /** Surahs 110 and 111, whose verses 110:3 and 111:4 a recognizer spells unlike the shown text. */
    @Test
    public void spokenTrainingAcceptsEveryRightVerseAfterInCommonSpelling() {
        // The range is narrowed to surahs 110 and 111, so eight rounds are likely to reach both
        // verses whose spoken spelling differs.
        range(FROM, FROM + 1);
        Intent intent = new Intent().putExtra("activity", "trainingAyaAfter");
        VocalQuizActivity quiz = Robolectric.buildActivity(VocalQuizActivity.class, intent).setup().get();
        for (int i = 0; i < 8; i++) {
            speak(quiz, expected(quiz, 1, HEARD));
            assertEquals(100, vibration(quiz));
            idle(1);
        }
    }
}
