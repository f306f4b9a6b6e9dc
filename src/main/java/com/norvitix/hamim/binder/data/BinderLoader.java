/*
 * Reads the raw binder JSON resource into memory in the constructor and parses it again on each
 * load call. The top level maps surah keys to objects, those map verse keys to objects, and those
 * map names to strings. loadSurahs fills suratNames with the top-level keys and verseNames with
 * each surah's keys by position. loadVerses replaces suratNames with the keys of one verse object
 * and appends their string values to verseTexts. Parse errors are printed and swallowed, which can
 * leave the lists partly filled.
 */
package com.norvitix.hamim.binder.data;

import android.content.Context;
import android.util.SparseArray;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class BinderLoader {

    private ByteArrayOutputStream rawJson;
    /**
     * Keyed by the surah's position in suratNames as set by loadSurahs, not by its name.
     */
    private SparseArray<ArrayList<String>> verseNames;
    private ArrayList<String> suratNames, verseTexts;

    public BinderLoader(Context context) {
        verseNames = new SparseArray<>();
        suratNames = new ArrayList<>();
        verseTexts = new ArrayList<>();
        rawJson = AppUtils.readRawResource(context, R.raw.binder);
    }

    public SparseArray<ArrayList<String>> getVerseNames() {
        return verseNames;
    }

    public ArrayList<String> getVerseTexts() {
        return verseTexts;
    }

    public ArrayList<String> getSurahNames() {
        return suratNames;
    }

    /**
     * Example: with {"A":{"1":{"x":"t1","y":"t2"}}} and arguments "A" and "1", suratNames becomes
     * [x, y] and verseTexts [t1, t2]. verseTexts is appended to, not cleared, so repeated calls
     * accumulate.
     */
    public void loadVerses(String chosenSurat, String chosenAya){
        try {
            JSONObject json = new JSONObject(rawJson.toString());
            JSONObject surahObject = json.getJSONObject(chosenSurat);
            JSONObject verseObject = surahObject.getJSONObject(chosenAya);
            suratNames = new ArrayList<>(AppUtils.parseJsonList(verseObject.names()));

            for(int j = 0; j < suratNames.size(); j++){
                String name = suratNames.get(j);
                String verse = verseObject.getString(name);
                verseTexts.add(verse);
            }

        } catch(Exception error) {
            error.printStackTrace();
        }
    }

    public void loadSurahs() {
        try {
            JSONObject json = new JSONObject(rawJson.toString());
            suratNames = AppUtils.parseJsonList(json.names());
            verseNames = new SparseArray<>();

            // json.length() equals the number of names parsed above, so each index i has a name.
            for(int i = 0; i < json.length(); i++) {
                String name = suratNames.get(i);
                JSONObject surahObject = json.getJSONObject(name);
                // get the list of ayas for the current surah
                ArrayList<String> list = AppUtils.parseJsonList(surahObject.names());
                // insert the surah with its ayas in the same position
                verseNames.put(i, list);
            }
        } catch(Exception error) {
            error.printStackTrace();
        }
    }
}
