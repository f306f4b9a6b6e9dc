/*
 * Static helpers shared by the app: reading raw resources, looking up resources by name, reading
 * and saving preferences, vibration, list and index conversions, and the text normalization
 * applied to questions. normalizeText cleans up whitespace and then applies three fixed phrase
 * substitutions; replaceFirstWordIfEarly swaps a leading pattern for its short form and records
 * the outcome in a static flag that wasReplaced reports. setLocale works on an instance and needs
 * setActivity to be called first. joinIndexes and parseIndexes convert a 114-slot int array to and
 * from a comma-separated string.
 */
package com.norvitix.hamim.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.content.res.ResourcesCompat;

import com.norvitix.hamim.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppUtils {

    /**
     * Set by setActivity and read only by setLocale through getActivity; null until set.
     */
    private Activity activity;

    public static ByteArrayOutputStream readRawResource(Context context, int resourceId) {
        // Copies the resource one byte at a time into an in-memory stream; an IOException is
        // printed and the bytes read so far are returned.
        InputStream is = context.getResources().openRawResource(resourceId);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            int i = is.read();
            while (i != -1) {
                stream.write(i);
                i = is.read();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }

    public static String removeDigits(String text) {
        return text.replaceAll("[0-9]", "");
    }

    /**
     * Outcome of the most recent replaceFirstWord call, shared by all callers and read through
     * wasReplaced.
     */
    private static boolean replaced;

    /**
     * Paired by index with patterns: when text starts with patterns[i], replaceFirstWord puts
     * replacements[i] in its place, so both arrays must keep the same length and order.
     */
    private static final String[] replacements = {
            "\u0627\u0644\u0631",
            "\u0627\u0644\u0645\u0635",
            "\u0627\u0644\u0645\u0631",
            "\u0627\u0644\u0645",
            "\u0643\u0647\u064a\u0639\u0635",
            "\u0637\u0647",
            "\u0637\u0633\u0645",
            "\u0637\u0633",
            "\u064a\u0633",
            "\u0635",
            "\u062d\u0645",
            "\u0639\u0633\u0642",
            "\u0642",
            "\u0646"
    };

    /**
     * The first match wins, so each pattern must come before any shorter pattern that is its
     * prefix: index 3 is a prefix of indexes 1 and 2, and index 7 of index 6.
     */
    private static final String[] patterns = {
            "\u0627\u0644\u0641 \u0644\u0627\u0645 \u0631\u0627\u0621",
            "\u0627\u0644\u0641 \u0644\u0627\u0645 \u0645\u064a\u0645 \u0635\u0627\u062f",
            "\u0627\u0644\u0641 \u0644\u0627\u0645 \u0645\u064a\u0645 \u0631\u0627\u0621",
            "\u0627\u0644\u0641 \u0644\u0627\u0645 \u0645\u064a\u0645",
            "\u0643\u0627\u0641 \u0647\u0627 \u064a\u0627 \u0639\u064a\u0646 \u0635\u0627\u062f",
            "\u0637\u0627\u0647\u0627",
            "\u0637\u0627 \u0633\u064a\u0646 \u0645\u064a\u0645",
            "\u0637\u0627 \u0633\u064a\u0646",
            "\u064a\u0627\u0633\u064a\u0646",
            "\u0635\u0627\u062f",
            "\u062d\u0627\u0645\u064a\u0645",
            "\u0639\u064a\u0646 \u0633\u064a\u0646 \u0642\u0627\u0641",
            "\u0642\u0627\u0641",
            "\u0646\u0648\u0646"
    };

    private static String normalizeLa(String text) {
        // As in normalizeMa and normalizeWaw, the match has no word boundary, so whitespace after
        // this sequence is dropped wherever it occurs, including at the end of a longer word.
        return text.replaceAll("\u0644\u0627\\s+", "\u0644\u0627");
    }

    private static String normalizeMa(String text) {
        return text.replaceAll("\u0645\u0627\\s+", "\u0645\u0627");
    }

    private static String normalizeWaw(String text) {
        return text.replaceAll("\u0648\\s+", "\u0648");
    }

    private static String normalizeSpaces(String text) {
        // Runs innermost first: every whitespace run, tabs and newlines included, collapses to one
        // space, then the space after the waw, ma and la sequences is removed in that order; a tab
        // plus two spaces between two words becomes a single space.
        return normalizeLa(normalizeMa(normalizeWaw(text.replaceAll("\\s+"," "))));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLocale(int locale) {
        // locale indexes pref_language_code, so it must be within that array; getActivity returns
        // null unless setActivity was called, and this line would then throw.
        String localeCode = getActivity().getResources().getStringArray(R.array.pref_language_code)[locale];
        Locale myLocale = new Locale(localeCode);//Set Selected Locale
        // Locale.setDefault changes the default for the whole process, while updateConfiguration
        // only updates the activity's base context resources.
        Locale.setDefault(myLocale);//set new locale as default
        Configuration config = new Configuration();//create Configuration
        config.locale = myLocale;//set config locale as selected locale
        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());//Update the config
    }

    private Activity getActivity() {
        return activity;
    }

    public static int getFromGap(SharedPreferences preferences) {
        // The defaults 0 here and 113 in getToGap are the first and last of the 114 slots used by
        // joinIndexes and parseIndexes.
        return preferences.getInt("From_Gap", 0);
    }

    public static String getAboutLanguage(SharedPreferences preferences) {
        return preferences.getString("current_key_language_about", null);
    }

    public static String getMainLanguage(SharedPreferences preferences) {
        return preferences.getString("current_key_language_main", null);
    }

    public static Drawable getDrawable(Context context, String name) {
        String pkgName = context.getPackageName();
        // getIdentifier returns 0 for an unknown name, and ResourcesCompat.getDrawable then throws
        // Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier(name, "drawable", pkgName);
        return ResourcesCompat.getDrawable(context.getResources(), resourceId, null);
    }

    public static String joinIndexes(int[] indexes) {
        // Each value is written followed by a comma, the last one included: 114 values starting 4,
        // 0, 7 give "4,0,7,...," which parseIndexes reads back.
        String[] arr = new String[114];
        int count = 0;
        StringBuilder sb = new StringBuilder();
        for (int i : indexes) {
            arr[count] = String.valueOf(i);
            count++;
        }
        for (int i = 0; i < 114; i++) {
            sb.append(arr[i]);
            sb.append(",");
        }
        return sb.toString();
    }

    public static int getToGap(SharedPreferences preferences) {
        return preferences.getInt("To_Gap", 113);
    }

    public static String getKeyLanguage(SharedPreferences preferences) {
        return preferences.getString("key_language", null);
    }

    public static int indexOfLanguage(Context context, String name) {
        String[] languages = context.getResources().getStringArray(R.array.pref_language);
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equals(name))
                return i;
        }
        return -1;
    }

    public static String getStringByName(Context context, String name) {

        String pkgName = context.getPackageName();
        int resId = context.getResources().getIdentifier(name, "string", pkgName);
        // An unknown name gives resource id 0, for which getString throws
        // Resources.NotFoundException.
        return context.getResources().getString(resId);
    }

    public static String getLanguageName(Activity activity, int index) {
        return activity.getResources().getStringArray(R.array.pref_language)[index];
    }

    public static String getRightAnswer(SharedPreferences preferences) {
        return preferences.getString("Right_answer_save", null);
    }

    public static void saveFromGap(SharedPreferences preferences, int gap) {
        preferences.edit().putInt("From_Gap", gap).apply();
    }

    public static void saveToGap(SharedPreferences preferences, int gap) {
        preferences.edit().putInt("To_Gap", gap).apply();
    }

    public static void saveMainLanguage(SharedPreferences preferences, String language) {
        preferences.edit().putString("current_key_language_main", language).apply();
    }

    public static void saveAboutLanguage(SharedPreferences preferences, String language) {
        preferences.edit().putString("current_key_language_about", language).apply();
    }

    public static void saveRightAnswer(SharedPreferences preferences, String answer) {
        preferences.edit().putString("Right_answer_save", answer).apply();
    }

    public static void saveSurat(SharedPreferences preferences, String surat) {
        preferences.edit().putString("Surat_save", surat).apply();
    }

    public static int[] parseIndexes(String indexes) {
        // String.split drops trailing empty strings, so the final comma from joinIndexes yields no
        // empty element; slots past the parsed values stay 0, and an empty input throws
        // NumberFormatException because split returns one empty element.
        String[] arr = indexes.split(",");
        int[] result = new int[114];
        for (int i = 0; i < arr.length; i++) {
            result[i] = Integer.parseInt(arr[i]);
        }
        return result;
    }

    public static String getSurat(SharedPreferences preferences) {
        return preferences.getString("Surat_save", null);
    }

    public static void saveVibration(SharedPreferences preferences, boolean state) {
        preferences.edit().putBoolean("Vibration_on", state).apply();
    }

    private static boolean isVibrationOn(SharedPreferences preferences) {
        // Defaults to true, so vibration is on until saveVibration stores false.
        return preferences.getBoolean("Vibration_on", true);
    }

    public static String toArabicNumerals(int num) {
        int digit;
        String[] numbers = {"\u0660", "\u0661", "\u0662", "\u0663", "\u0664", "\u0665", "\u0666", "\u0667", "\u0668", "\u0669"};
        String output = "";
        // Builds the result right to left by prepending numbers[num % 10]; 305 yields numbers[3] +
        // numbers[0] + numbers[5].
        while (num > 0) {
            digit = num % 10;
            output = numbers[digit] + output;
            num = (num - digit) / 10;
        }
        return output;
    }

    public static boolean wasReplaced() {
        // Reports the outcome of the last replaceFirstWord call, which replaceFirstWordIfEarly
        // also triggers.
        return replaced;
    }

    // Swaps a spelled-out letter sequence at the start of the text for its short form
    private static String replaceFirstWord(String text) {
        for (int i = 0; i < patterns.length; i++) {
            if (text.contains(patterns[i]) && text.startsWith(patterns[i])) {
                replaced = true;
                // Only the leading occurrence is swapped; the rest of the text stays.
                return replacements[i] + text.substring(patterns[i].length());
            }
        }
        // No pattern starts the text: the flag is cleared, and null tells the caller nothing was
        // swapped.
        replaced = false;
        return null;
    }

    public static String normalizeText(String question) {
        // Spaces are normalized first because the day and phrase patterns each contain exactly one
        // space, which only matches once whitespace runs have been collapsed.
        return fixVerbPhrase(fixPhrase(fixDayPhrase(normalizeSpaces(question))));
    }

    private static String fixPhrase(String question) {
        String pattern = "\u0627\u0644\u0645 \u062a\u0631\u0649";
        if (question.contains(pattern))
            question = question.replace(pattern, "\u0627\u0644\u0645 \u062a\u0631");
        return question;
    }

    private static String fixVerbPhrase(String question) {
        String pattern = "\u064a\u0633\u062a\u0647\u0632\u0624\u0648\u0646";
        if (question.contains(pattern))
            question = question.replace(pattern, "\u064a\u0633\u062a\u0647\u0632\u0626\u0648\u0646");
        return question;
    }

    public static String replaceFirstWordIfEarly(String question, int index) {
        // The swap needs index 0 or 1, but replaceFirstWord runs first for any index, so
        // wasReplaced reports whether a pattern matched even when the text comes back unchanged.
        if (replaceFirstWord(question) != null && index < 2) {
            question = replaceFirstWord(question);
        }
        return question;
    }

    private static String fixDayPhrase(String question) {
        String pattern = "\u064a\u0648\u0645 \u0627\u0630\u0646";
        if (question.contains(pattern))
            question = question.replace(pattern, "\u064a\u0648\u0645\u0626\u0630");
        return question;
    }

    public static void vibrate(Context context, int time, SharedPreferences preferences) {
        // A null service or a disabled preference makes this a no-op; time is in milliseconds on
        // both API paths.
        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null) {
            if (isVibrationOn(preferences)) // Only vibrate when enabled
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect effect = VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(effect);
                } else
                    vibrator.vibrate(time);
        }
    }

    public static ArrayList<String> parseJsonList(JSONArray jsonArray) throws JSONException {
        // Copy the JSON array's strings into a list
        ArrayList<String> list = new ArrayList<>(jsonArray.length());
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        }
        return list;
    }

    public static String capitalize(String text) {
        // text needs at least one character, since substring(0, 1) throws on an empty string; only
        // the first character is upper-cased, in the default locale.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static String getLanguageCode(int langIndex, Context context) {
        return context.getResources().getStringArray(R.array.pref_language_code)[langIndex];
    }

}
