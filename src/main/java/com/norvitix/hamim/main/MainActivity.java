/*
 * Entry screen. onCreate sets the header title, shows HomeFragment and may show a rating prompt.
 * applySettings works out the language index from saved preferences or the device default and
 * stores it in languageIndex. When a change is needed, it sets the default locale and updates the
 * resource configuration. action maps each tapped menu view to the activity it opens.
 */
package com.norvitix.hamim.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kobakei.ratethisapp.RateThisApp;
import com.norvitix.hamim.R;
import com.norvitix.hamim.about.AboutActivity;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.binder.BinderActivity;
import com.norvitix.hamim.corrector.CorrectorActivity;
import com.norvitix.hamim.detector.DetectorActivity;
import com.norvitix.hamim.quiz.MenuTypeActivity;
import com.norvitix.hamim.quran.QuranActivity;
import com.norvitix.hamim.settings.BasePrefActivity;

import java.util.Locale;

public class MainActivity extends BasePrefActivity {

    private void initRateDialog() {
        RateThisApp.onCreate(this);
        // params are 5 and 10
        RateThisApp.Config config = new RateThisApp.Config(5, 10);
        config.setTitle(R.string.rate_title);
        config.setMessage(R.string.rate_message);
        config.setYesButtonText(R.string.yes);
        config.setNoButtonText(R.string.no);
        config.setCancelButtonText(R.string.cancel);
        RateThisApp.init(config);
        RateThisApp.showRateDialogIfNeeded(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // header_title must exist once super.onCreate returns, since it is looked up right after.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.header_title)).setText(getResources().getString(R.string.header_title_home));
        // add home fragment
        showFragment(getResources().getString(R.string.header_title_home), new HomeFragment());
        // initialize the app rating dialog
        initRateDialog();
    }

    @Override
    public void applySettings() {
        // set configuration to apply
        Configuration config = new Configuration();
        // init
        String currentLang;
        int index;

        if (AppUtils.getMainLanguage(preferences) != null) {
            // The saved preference is an index in string form, and parseInt throws on any
            // non-numeric value.
            index = Integer.parseInt(AppUtils.getMainLanguage(preferences));
            currentLang = AppUtils.getLanguageCode(index, MainActivity.this);
        } else {
            // set current default language
            currentLang = Locale.getDefault().getLanguage();
            // With no saved main language, the index comes from the language named by the current
            // resources' R.string.language.
            index = AppUtils.indexOfLanguage(MainActivity.this, getString(R.string.language));
        }

        // A saved key language overrides only the index. currentLang keeps the main language, so any
        // difference from lang forces a change below.
        if (AppUtils.getKeyLanguage(preferences) != null) {
            index = Integer.parseInt(AppUtils.getKeyLanguage(preferences));
        }
        languageIndex = index;

        String lang = AppUtils.getLanguageCode(index, MainActivity.this);

        // A change is applied when the two codes differ or when no restart is pending yet. For
        // example, with main index 2 and key index 3, if their codes differ the locale switches to
        // the code for 3, and index 3 is saved as the main language. If both codes agree and
        // pendingRestart is already true, locale is set to null instead.
        if (!currentLang.equals(lang) || !pendingRestart) {
            // load correct language and apply configuration
            locale = new Locale(lang); pendingRestart = true;
            AppUtils.saveMainLanguage(preferences, String.valueOf(languageIndex));

            Locale.setDefault(locale); // language
            config.locale = locale; // language
            // set new configuration
            getBaseContext().getResources()
                    .updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } else {
            locale = null;
        }
    }

    public void action(View view) {
        Intent intent = null;

        // Ids with no case return before startActivity, so intent is never null there.
        switch (view.getId()) {
            case R.id.binder:
                intent = new Intent(this, BinderActivity.class);
                break;
            case R.id.detector:
                intent = new Intent(this, DetectorActivity.class);
                break;
            case R.id.quiz:
                intent = new Intent(this, MenuTypeActivity.class);
                break;
            case R.id.corrector:
                intent = new Intent(this, CorrectorActivity.class);
                break;
            case R.id.quran:
                intent = new Intent(this, QuranActivity.class);
                break;
            case R.id.about:
                intent = new Intent(this, AboutActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

}
