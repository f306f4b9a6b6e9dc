/*
 * Shows the about screen with a transparent status bar and content laid out beneath it, fills in
 * the version label, and handles the back and social-link buttons. applySettings works out which
 * language index to use from two stored preference values and compares it with the language
 * applied last time. It changes the default locale and the base resources only when that language
 * differs, or when none has been applied yet. It reads and sets the inherited preferences,
 * languageIndex, locale and pendingRestart fields.
 */
package com.norvitix.hamim.about;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.settings.BasePrefActivity;

import java.util.Locale;

public class AboutActivity extends BasePrefActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // make the status bar look like transparent
        Window window = getWindow();
        // The translucent-status flag has to be cleared and system-bar backgrounds enabled, or the
        // color set on the next line has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        View decorView = getWindow().getDecorView();
        // Lets the layout extend under the status bar, so the transparent bar shows the screen's
        // own background.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The version text comes from formatting the version_name resource with the literal
        // "2.1.5" as its argument.
        String versionName = getString(R.string.version_name, "2.1.5");
        TextView versionTextView = findViewById(R.id.version);
        versionTextView.setText(versionName);
    }

    /**
     * Takes a View like a click handler and just performs the back action.
     */
    public void extraAction(View v) {
        onBackPressed();
    }

    @Override
    public void applySettings() {
        Configuration config = new Configuration();
        int index;
        String langCode;
        String newLangCode;

        // The about-language preference holds a language index stored as a string, so
        // Integer.parseInt throws if it holds anything else.
        if (AppUtils.getAboutLanguage(preferences) != null) {
            // first, get the current language value saved earlier.
            index = Integer.parseInt(AppUtils.getAboutLanguage(preferences));
            langCode = AppUtils.getLanguageCode(index, this);
        } else {
            // this is the first execution.
            langCode = Locale.getDefault().getLanguage();
            // First run: the current code comes from the system locale, and the index from looking
            // up the app's own language string.
            index = AppUtils.indexOfLanguage(this, getString(R.string.language));
        }

        // When present, the key-language preference overrides the index, so langCode is what was
        // applied before and index is what is wanted now.
        if (AppUtils.getKeyLanguage(preferences) != null) {
            index = Integer.parseInt(AppUtils.getKeyLanguage(preferences));
        }
        languageIndex = index;

        newLangCode = AppUtils.getLanguageCode(index, this);

        // nothing to apply when the language is unchanged and was already applied once
        if(langCode.equals(newLangCode) && pendingRestart){
            locale = null;

        } else {
            locale = new Locale(newLangCode);
            pendingRestart = true;
            AppUtils.saveAboutLanguage(preferences, String.valueOf(languageIndex));

            // apply translation from above
            Locale.setDefault(locale);
            config.locale = locale;
            // The configuration is a fresh object carrying only the new locale, and it is pushed
            // into the base context's resources.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Only the facebook view is checked, so any other view that calls this opens the twitter URL.
     */
    public void socialMedia(View view){
        Intent intent;
        if(view.getId() == R.id.facebook) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_facebook)));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_twitter)));
        }
        startActivity(intent);
    }
}
