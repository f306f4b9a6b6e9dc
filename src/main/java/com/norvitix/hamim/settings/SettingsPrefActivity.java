/*
 * Shows the settings screen: the activity sets a fullscreen window with an up arrow and a title,
 * then places SettingsFragment as its whole content. The fragment loads the preference tree, sets
 * the language list's summary and selected row from that list's own preferences file, and listens
 * for changes. A language change applies the locale through AppUtils and restarts the activity
 * with the same intent and no animation. A vibrate change is also written into the named file held
 * in the static prefs field, which onCreate fills.
 */
package com.norvitix.hamim.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;

public class SettingsPrefActivity extends AppCompatPreferenceActivity {


    /**
     * Named private file shared with the fragment; it stays null until the first
     * SettingsPrefActivity.onCreate.
     */
    private static SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //start of ActionBar Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.settings);
        //End of ActionBar
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new SettingsPrefActivity.SettingsFragment()).commit();
        prefs = getSharedPreferences("com.norvitix.hamim", Context.MODE_PRIVATE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the back key, so it closes this screen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static nested class, so it reaches the named file only through the static prefs field, never
     * through an activity instance.
     */
    public static class SettingsFragment extends PreferenceFragment {

        ListPreference languagePref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_main);
            languagePref = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.key_language));
            // A null result means no language has been stored yet. The list stores its choice in
            // its own (default) preferences file, not in the static prefs.
            SharedPreferences stored = languagePref.getSharedPreferences();
            String pref = stored.getString(getString(R.string.key_language), null);
            int index;
            String value;
            // With no stored choice, the summary and selection come from the language string
            // resource, mapped to a row index by AppUtils.indexOfLanguage.
            if (pref == null) {
                value = getString(R.string.language);
                index = AppUtils.indexOfLanguage(getActivity(), value);
                languagePref.setSummary(value);
                languagePref.setValueIndex(index);
            } else {
                // The stored string is parsed as a decimal index: a stored "2" selects the third
                // row and takes its summary from AppUtils.getLanguageName.
                index = Integer.parseInt(stored.getString(getString(R.string.key_language), "0"));
                value = AppUtils.getLanguageName(getActivity(), index);
                languagePref.setSummary(value);
                languagePref.setValueIndex(index);
            }

            languagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String value = newValue.toString();
                    ListPreference languagePref = (ListPreference) preference;
                    //the language is changed by its position index
                    int index = languagePref.findIndexOfValue(value);
                    AppUtils appUtils = new AppUtils();
                    appUtils.setActivity(getActivity());
                    appUtils.setLocale(index);
                    // findIndexOfValue returns -1 for a value not in the list, and the summary is
                    // then cleared.
                    preference.setSummary(index >= 0 ? languagePref.getEntries()[index] : null);
                    // Finishing and starting the same intent rebuilds the screen under the new
                    // locale; the zero transitions hide the swap.
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                    startActivity(getActivity().getIntent());
                    getActivity().overridePendingTransition(0, 0);
                    Toast.makeText(getActivity(), getString(R.string.language),
                            Toast.LENGTH_SHORT).show();
                    // Returning true lets the list store the new value in its preferences file.
                    return true;
                }
            });
            final Preference vibratePref = findPreference(getString(R.string.key_vibrate));
            vibratePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean value = (boolean) newValue;
                    // Returning true still lets the preference save into its own file; this line
                    // writes a second copy into the named file held by the static field.
                    AppUtils.saveVibration(prefs, value);
                    return true;
                }
            });
        }
    }
}
