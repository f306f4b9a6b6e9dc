/*
 * Checks, under Robolectric, the settings screen's language and vibration preferences and how the
 * home and about screens react to the stored language. tapSetting builds the settings screen and
 * clicks a row of its preference list. The language test then picks an item in the dialog and
 * launches each restart intent by hand, because a finishing activity is not recreated for it. The
 * tests share the default SharedPreferences, Locale.getDefault and the application's resources,
 * which the app itself changes. The main looper is idled after each step so that posted work runs
 * before the assertions.
 */
package com.norvitix.hamim.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.about.AboutActivity;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Locale;

/** Job 4: the settings screen, and the language rule of MainActivity and AboutActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The Robolectric application, used for preferences, resources and the vibrator service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens settings and taps the preference at that row of its list. */
    private static SettingsPrefActivity tapSetting(int row) {
        SettingsPrefActivity settings = Robolectric.buildActivity(SettingsPrefActivity.class).setup().get();
        // Idling lets the preference fragment build its view, which the lookup below needs.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.getFragmentManager().findFragmentById(android.R.id.content)
                .getView().findViewById(android.R.id.list);
        // The row is passed as both position and id, with no view. Row 0 opens the language list
        // and row 1 is the vibration switch, as the tests use them.
        list.performItemClick(null, row, row);
        // Idling runs whatever the click posted, such as showing the dialog or saving the
        // preference.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static String homeTitle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.header_title)).getText().toString();
    }

    /**
     * Choosing French restarts settings, which keep French when rotated; home shows French on
     * resume, and so do its buttons and drawer when a new process starts it under English.
     */
    @Test
    public void choosingFrenchShowsTheHomeScreenInFrenchAfterResume() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Home", homeTitle(home.get()));
        // Home is paused and stopped as if settings covered it, so its restart and resume below
        // can check the newly stored language.
        home.pause().stop();

        SettingsPrefActivity settings = tapSetting(0);
        // Dialog item 1 is French, which is stored as "1", as the assertion below checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        // Settings finishes and starts a new copy of itself rather than being recreated, so the
        // test launches that intent itself.
        Intent restarted = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsPrefActivity.class.getName(), restarted.getComponent().getClassName());
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The rotation carries the English locale of the device's configuration, so the French
        // summary must come from the stored choice and not from the incoming configuration.
        landscape.setLocale(Locale.ENGLISH); // the device's own configuration
        SettingsPrefActivity rotated = Robolectric.buildActivity(SettingsPrefActivity.class, restarted).setup()
                .configurationChange(landscape).get();
        shadowOf(Looper.getMainLooper()).idle();
        ListPreference list = (ListPreference) ((PreferenceFragment) rotated.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference(app.getString(R.string.key_language));
        assertEquals("Français", list.getSummary());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.key_language), null));

        // On resume the old home screen sees the changed language, finishes and restarts itself,
        // and the next intent shows "Accueil".
        home.restart().start().resume();
        assertTrue(home.get().isFinishing());
        Intent again = shadowOf(home.get()).getNextStartedActivity();
        MainActivity french = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        assertEquals("Accueil", homeTitle(french));

        // Resetting the default locale and the resources to English stands for a new process, so a
        // freshly built home must still come up in French from the stored preference alone.
        Locale.setDefault(Locale.ENGLISH);
        Configuration english = new Configuration(app.getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        app.getResources().updateConfiguration(english, app.getResources().getDisplayMetrics());
        MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Accueil", homeTitle(started));
        assertEquals("Coran", ((TextView) started.findViewById(R.id.quran)).getText().toString());
        // The settings drawer entry is a ViewGroup whose second child holds its label.
        assertEquals("Paramètres",
                ((TextView) ((ViewGroup) started.findViewById(R.id.settings)).getChildAt(1)).getText().toString());
    }

    @Test
    public void vibrateSwitchedOffStopsVibration() {
        SharedPreferences prefs = app.getSharedPreferences("com.norvitix.hamim", 0);
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        AppUtils.vibrate(app, 100, prefs);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Idling the looper for one second lets the 100 ms vibration end before the switch is
        // turned off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(vibrator).isVibrating());

        // Row 1 turns vibration off, so the same call with the same prefs must not start the
        // vibrator.
        tapSetting(1);
        AppUtils.vibrate(app, 100, prefs);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void homeAndAboutEachApplyAndSaveTheChosenLanguageOnce() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // No choice yet: the build's own language (English, index 0) is saved by each screen.
        assertEquals("0", AppUtils.getMainLanguage(prefs));
        assertEquals("0", AppUtils.getAboutLanguage(prefs));
        // Resuming with the language each screen already saved must not restart it.
        main.pause().resume();
        about.pause().resume();
        assertFalse(main.get().isFinishing() || about.get().isFinishing());

        // commit writes synchronously, so the new value is stored before the screens resume.
        prefs.edit().putString(app.getString(R.string.key_language), "1").commit();
        main.pause().resume();
        // Main sees "1" differ from its saved language, saves "1", switches the default locale to
        // French and finishes to restart.
        assertTrue(main.get().isFinishing());
        assertEquals("1", AppUtils.getMainLanguage(prefs));
        assertEquals("fr", Locale.getDefault().getLanguage());
        // About keeps its own saved language, so it restarts too, even though main has already
        // switched the locale.
        about.pause().resume();
        assertTrue(about.get().isFinishing());
        assertEquals("1", AppUtils.getAboutLanguage(prefs));

        // The restarted screens keep the language and do not restart again.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(AboutActivity.class).setup().get().isFinishing());
    }
}
