/*
 * Runs a verse search off the main thread. doInBackground stores the query in this task's own
 * DetectorResult, then walks every surah resource so that result can collect the matches.
 * onPostExecute runs on the main thread and passes that same result to the listener, whatever
 * doInBackground returned. A search that fails or has no query is still reported, with whatever
 * matches were found so far.
 */
package com.norvitix.hamim.detector.data;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.norvitix.hamim.R;

import java.lang.ref.WeakReference;

public class DetectorLoadTask extends AsyncTask<String, Void, String> {

    private final Resources resources;
    private final WeakReference<Activity> activityRef;
    private final OnLoadListener listener;

    private DetectorResult result;

    public interface OnLoadListener {

        void onLoaded(DetectorResult result);
    }

    public DetectorLoadTask(Activity activity, Resources resources, OnLoadListener listener) {
        activityRef = new WeakReference<>(activity);
        this.resources = resources;
        this.listener = listener;
        result = new DetectorResult();
    }

    private void loadVerses() {
        // init components
        int index;
        // The two arrays are read in step: one index gives a surah's resource name and its Arabic
        // name, so arabicSourate needs at least as many entries as detectorSourate.
        String[] sourates = resources.getStringArray(R.array.detectorSourate);
        String[] arSourates = resources.getStringArray(R.array.arabicSourate);
        String[] verses;
        // search
        index = 0; // start index
        for (String s : sourates) {
            // getIdentifier returns 0 for an unknown name, and getStringArray(0) then throws.
            // doInBackground catches that, so the loop stops and earlier surahs keep their
            // matches.
            int resId = resources.getIdentifier(s, "array", activityRef.get().getPackageName());
            verses = resources.getStringArray(resId);

            result.searchSurah(verses, arSourates[index], index);
            index++;
        }
    }

    @Override
    protected String doInBackground(String... queries) {
        try {
            // With no query, setQuery is never called, and the result keeps a null query and no
            // matches.
            if (queries.length <= 0) {
                return null;
            }

            result.setQuery(queries[0]);
            loadVerses();
            return "finished";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String param) {
        // return the result
        if (listener != null) {
            listener.onLoaded(this.result);
        }
    }
}
