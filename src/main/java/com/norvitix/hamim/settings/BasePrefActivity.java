package com.norvitix.hamim.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.norvitix.hamim.base.AppBaseActivity;

import java.util.Locale;

/**
 * Subclasses put their settings logic in applySettings. It runs in onCreate and again on every
 * onResume.
 */
public abstract class BasePrefActivity extends AppBaseActivity {
    protected boolean pendingRestart = false;
    protected SharedPreferences preferences;
    protected Locale locale = null;
    protected int languageIndex;

    protected abstract void applySettings();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is the default preferences file, where the settings screen's language list writes.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The locale is set before super.onCreate inflates the layout, drawer included.
        applySettings();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        applySettings();
        // A non-null locale left by applySettings makes the activity relaunch itself with its own
        // intent.
        if ( locale != null ) {
            finish();
            startActivity(getIntent());
        }
        super.onResume();
    }

}
