/*
 * Robolectric tests of MainActivity. Every launch() builds a fresh activity, and within one test
 * the launch count and install time kept in shared preferences build up from one launch to the
 * next, which the rating-prompt tests depend on. One test taps each home button and checks which
 * component its Intent starts. The other two check when the rating dialog first appears, its texts
 * and buttons, and what its positive button opens.
 */
package com.norvitix.hamim.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvitix.hamim.R;
import com.norvitix.hamim.about.AboutActivity;
import com.norvitix.hamim.binder.BinderActivity;
import com.norvitix.hamim.corrector.CorrectorActivity;
import com.norvitix.hamim.detector.DetectorActivity;
import com.norvitix.hamim.quiz.MenuTypeActivity;
import com.norvitix.hamim.quran.QuranActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the home screen's buttons and its rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * setup() runs create, start and resume, so any rating dialog is already shown when this
     * returns.
     */
    private static MainActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity main = launch();
        // Parallel arrays: buttons[i] must start screens[i].
        int[] buttons = {R.id.binder, R.id.detector, R.id.quiz, R.id.corrector, R.id.quran, R.id.about};
        Class<?>[] screens = {BinderActivity.class, DetectorActivity.class, MenuTypeActivity.class,
                CorrectorActivity.class, QuranActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(main.findViewById(buttons[i]).performClick());
            // getNextStartedActivity removes the Intent it returns, so each pass sees only the
            // Intent from its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void ratePromptComesAtTheTenthLaunchOrAfterFiveDays() {
        // Launches 1 to 9 must show no dialog; the tenth launch, below, must show one.
        for (int i = 1; i < 10; i++) {
            launch();
            assertNull("launch " + i, ShadowDialog.getLatestDialog());
        }
        MainActivity main = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.rate_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(main.getString(R.string.rate_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(main.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(main.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals(main.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.norvitix.hamim",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptComesFiveDaysAfterInstallEvenAtTheSecondLaunch() {
        // The first launch records install_date in the "RateThisApp" preferences.
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        // The stand-in keeps the first launch's time here; move it back five days.
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", 0).edit()
                .putLong("install_date", System.currentTimeMillis() - 5 * 86_400_000L).commit();
        // With install_date moved back 5 × 86,400,000 ms, the second launch already shows the
        // prompt, even though the launch count is only 2.
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
