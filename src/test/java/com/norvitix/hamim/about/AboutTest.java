/*
 * Opens the about screen through an explicit Intent and checks its version text, its two link
 * buttons and its extra action. Each link tap is read back with getNextStartedActivity, which
 * removes the start it returns, so each check has to follow its own tap.
 */
package com.norvitix.hamim.about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvitix.hamim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the about screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheVersionAndOpensBothLinks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // contains rather than equals, so any text around the version number is accepted.
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().contains("2.1.5"));

        about.findViewById(R.id.facebook).performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(about.getString(R.string.url_facebook), opened.getDataString());
        about.findViewById(R.id.twitter).performClick();
        assertEquals(about.getString(R.string.url_twitter), shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.extra_action).performClick();
        // isFinishing is true once finish() has been called, so the extra action must close the
        // screen.
        assertTrue(about.isFinishing());
    }
}
