/*
 * Runs a recitation-checking screen: the user picks a surat, its expected text is loaded into a
 * CorrectorModel, and Arabic speech recognition runs again and again, with each final result
 * checked against the current aya and the answer text colored by the outcome. Control cycles
 * through selectSurat, loadSurat, offerResume or startRecitation, startListening and onResults,
 * then back to startRecitation, until the model's index reaches its total and the score is shown.
 * Per-surat progress (aya index and correct count) sits in two 114-slot arrays, loaded from
 * SharedPreferences in initData and written back when a surat is left part-way or finished. The
 * fragments set in onCreate must exist before onResume or any surat load touches them.
 */
package com.norvitix.hamim.corrector;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.base.RecognitionErrorHandler;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.corrector.fragments.CorrectorFragment;
import com.norvitix.hamim.corrector.fragments.ResultFragment;
import com.norvitix.hamim.corrector.data.CorrectorModel;
import com.norvitix.hamim.corrector.data.CorrectorRow;

import java.util.ArrayList;

public class CorrectorActivity extends BaseActivity2 {

    /**
     * One row per Arabic surat name, rebuilt by buildSuratItems and handed to the list slot in
     * onResume.
     */
    private ArrayList<CorrectorRow> suratItems = new ArrayList<>();
    /**
     * Created on demand in startListening and destroyed by releaseRecognizer after every final
     * result, so each pass gets a fresh instance.
     */
    private SpeechRecognizer speechRecognizer;
    private Intent recognizerIntent;
    /**
     * Used here by slot number: setItem 0 is the surat list, 1 the answer text, 2 the surat name
     * and 3 the aya counter; addItem toggles a view's visibility and bindItem sets the answer
     * color.
     */
    private ViewBridge correctorFragment;
    /**
     * Holds the result layout; its setItem slot 0 receives the final percentage.
     */
    private ViewBridge resultFragment;
    /**
     * Null until the first loadSurat; holds the aya index, correct count, typed text and expected
     * text.
     */
    private CorrectorModel currentCorrector;
    /**
     * Makes Back a two-step action: the first press returns to surat selection and the next leaves
     * the activity. Each surat load resets it.
     */
    private Boolean exitRequested = false;
    /**
     * Indexed by surat position 0 to 113, as is correctCounts; a zero entry means no saved
     * progress for that surat.
     */
    private int ayaProgress[] = new int[114];
    private int correctCounts[] = new int[114];
    private int currentSurat = 0;
    private String[] arabicSuratNames;
    private String[] suratList;
    private SharedPreferences prefs;

    private void loadSurat(int suratId) {
        // The string resource is found by name: suratList entry X maps to the array "XDetector".
        // If no such array exists, getIdentifier returns 0 and getStringArray throws.
        correctorFragment.setItem(2, arabicSuratNames[suratId]);

        String name = suratList[suratId] + "Detector";
        int resId = getResources().getIdentifier(name, "array", getApplicationContext().getPackageName());
        String[] values = getResources().getStringArray(resId);
        currentCorrector = new CorrectorModel(values);
        exitRequested = false;

        // When progress is saved, the resume dialog's buttons start recitation themselves, so it
        // is started here only otherwise.
        if (!offerResume()) {
            showAyaCount();
            startRecitation();
        }
    }

    /**
     * Clears the previous answer and swaps the selection view for the detection view before
     * loading.
     */
    private void selectSurat(int suratId) {
        currentSurat = suratId;
        correctorFragment.setItem(1, "");
        correctorFragment.addItem(R.id.select_surat, 0, View.GONE);
        correctorFragment.addItem(R.id.corrector_detection, 0, View.VISIBLE);
        loadSurat(currentSurat);
    }

    private String normalizeText(String result)
    {
        // The current aya index is passed to the first AppUtils step, so live partial text is
        // shaped according to the aya being recited.
        return AppUtils.normalizeText(AppUtils.replaceFirstWordIfEarly(result, currentCorrector.getIndex()));
    }

    private void startListening() {
        // Only recreated after releaseRecognizer has nulled it. The listener is attached to the
        // same instance right after listening starts.
        if (speechRecognizer == null)
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.startListening(recognizerIntent);
        speechRecognizer.setRecognitionListener(new RecognitionErrorHandler(this) {

            @Override
            public void onError(int error) {
                // The base handler runs first. No-match restarts silently, a speech timeout asks
                // the user, and any other error gets only the base handling.
                super.onError(error);

                if (error == SpeechRecognizer.ERROR_NO_MATCH) {
                    startRecitation();
                } else if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                    showResumeDialog();
                }
            }

            @Override
            public void onPartialResults(Bundle bundle) {
                ArrayList<String> allResults = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the first hypothesis is used. It is shown after the text already typed, so
                // the user sees the whole aya so far.
                if (allResults != null) {
                    String result = normalizeText(allResults.get(0));
                    correctorFragment.setItem(1, currentCorrector.getTypedText() + " " + result);
                }
            }

            @Override
            public void onResults(Bundle bundle) {
                ArrayList<String> allResults = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (allResults != null) {
                    // The first hypothesis goes through the model, and the model's stored
                    // feedback, not the raw string, is what checkInput judges.
                    currentCorrector.setFeedback(allResults.get(0));
                    final Handler handler = new Handler();
                    String recognizedText = currentCorrector.getFeedback();
                    // 0: correct, 1: close match, anything else: wrong
                    switch (currentCorrector.checkInput(recognizedText)) {
                        case 0:
                            // A correct result gives a short vibration, counts toward the score,
                            // turns the text green and returns it to black after 1.5 s.
                            AppUtils.vibrate(getApplicationContext(), 100, prefs);
                            currentCorrector.incrementCorrectCount();
                            correctorFragment.bindItem(1, getResources().getColor(R.color.harlequin), null);

                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    correctorFragment.bindItem(1, Color.BLACK, null);
                                    hideWrongAnswer();
                                }
                            }, 1500);
                            break;
                        case 1:
                            // A close match turns the text orange with no vibration and no count.
                            correctorFragment.bindItem(1, getResources().getColor(R.color.yellow_orange), null);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    correctorFragment.bindItem(1, Color.BLACK, null);
                                    hideWrongAnswer();
                                }
                            }, 1500);
                            break;
                        default:
                            // A wrong result gives a longer vibration and shows the wrong-answer
                            // view. The timer restores only the color, so that view stays until
                            // hideWrongAnswer runs (next good result, skip or selection).
                            AppUtils.vibrate(getApplicationContext(), 1000, prefs);
                            correctorFragment.bindItem(1, getResources().getColor(R.color.radical_red), null);
                            correctorFragment.bindItem(1, getResources().getColor(R.color.radical_red), null);
                            correctorFragment.addItem(R.id.wrong_answer, 0, View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    correctorFragment.bindItem(1, Color.BLACK, null);
                                }
                            }, 1500);
                            break;
                    }
                }

                // The counter is refreshed after checkInput(), so it already shows the aya that
                // checkInput() moved to.
                showAyaCount();

                // The recognizer is destroyed here, so startRecitation's call to startListening
                // builds a new one, or the result screen appears if the surat is done.
                releaseRecognizer();

                startRecitation();
            }
        });
    }

    private void showSuratDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);

        adb.setTitle(R.string.choose_surat);
        // The tapped position in arabicSuratNames is used directly as the surat index. The
        // permission check happens later inside startRecitation.
        adb.setItems(arabicSuratNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                currentSurat = item;
                selectSurat(currentSurat);
            }
        });
        adb.show();
    }

    private void showSelection() {
        // Acts only while the detection view is showing, so repeated calls from onStop, Back and
        // dialogs do nothing extra.
        if (correctorFragment.findViewAt(R.id.select_surat).getVisibility() == View.GONE) {
            releaseRecognizer();
            correctorFragment.addItem(R.id.select_surat, 0, View.VISIBLE);
            correctorFragment.addItem(R.id.corrector_detection, 0, View.GONE);
            resultFragment.addItem(R.id.result_layout, 0, View.GONE);
            hideWrongAnswer();

            if (currentCorrector != null) {
                // Saves only mid-surat progress. With total 7, index 3 is saved, while index 0
                // (not started) and 7 (finished, already reset by startRecitation) are not.
                if (currentCorrector.getTotal() > currentCorrector.getIndex() && currentCorrector.getIndex() != 0) {
                    Toast.makeText(this, R.string.progression_save, Toast.LENGTH_SHORT).show();
                    captureProgress();
                    persistProgress();
                }
            }
        }
    }

    private boolean checkAudioPermission() {
        // Returns true when granted. Otherwise it starts the request with code 1 and returns
        // false; onRequestPermissionsResult then selects the surat again.
        boolean retVal = true;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            retVal = false;

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1);
        }
        return retVal;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // currentSurat was already set by the caller before the request, so the same
                    // surat is loaded.
                    selectSurat(currentSurat);
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private boolean isNetworkAvailable() {
        // Returns false when no ConnectivityManager is available or there is no connected active
        // network. Recitation will not start in that case.
        boolean networkAvailable = false;

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            networkAvailable = activeNetwork != null &&
                    activeNetwork.isConnected();
        }

        return networkAvailable;
    }

    private void startRecitation() {
        // On a permission failure nothing happens here, because the permission request flow takes
        // over.
        if (checkAudioPermission()) {
            if (isNetworkAvailable()) {
                // Listening continues while aya remain. Once index reaches total, the surat's
                // saved slot is cleared and stored, and the score is shown.
                if (currentCorrector.getTotal() > currentCorrector.getIndex()) {
                    startListening();
                } else {
                    resetProgress();
                    persistProgress();
                    resultFragment.addItem(R.id.result_layout, 0, View.VISIBLE);
                    resultFragment.setItem(0, currentCorrector.getPercent() + "%");
                }
            } else {
                AlertDialog.Builder adb = new AlertDialog.Builder(this);

                adb.setTitle(R.string.network_issue_title);
                adb.setIcon(
                        android.R.drawable.ic_dialog_alert);
                adb.setMessage(R.string.network_issue_message);

                adb.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Closing returns to selection, which also saves mid-surat progress.
                        showSelection();
                    }
                });
                adb.show();
            }
        }
    }

    private void showAyaCount() {
        // The counter shows the model's next index, not its current one.
        correctorFragment.setItem(3, String.valueOf(currentCorrector.getNextIndex()));
    }

    private void releaseRecognizer()
    {
        if (speechRecognizer != null)
        {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
    }

    private void persistProgress() {
        // Both arrays are serialized with joinIndexes; initData reverses this with parseIndexes.
        AppUtils.saveSurat(prefs, AppUtils.joinIndexes(ayaProgress));
        AppUtils.saveRightAnswer(prefs, AppUtils.joinIndexes(correctCounts));
    }

    private void resetProgress() {
        ayaProgress[currentSurat] = 0;
        correctCounts[currentSurat] = 0;
    }

    private void clearArray(int[] arr) {
        for (int i = 0; i < arr.length; i++) {
            arr[i] = 0;
        }
    }

    private void captureProgress()
    {
        // Copies the model's index and count into this surat's slot, or 0 when no surat has been
        // loaded.
        ayaProgress[currentSurat] = currentCorrector != null ? currentCorrector.getIndex() : 0 ;
        correctCounts[currentSurat] = currentCorrector != null ? currentCorrector.getCorrectCount() : 0;
    }

    private boolean offerResume(){
        // Returns true and hands starting to the dialog when this surat has a nonzero saved index.
        // The dialog cannot be dismissed, so one of its buttons always starts recitation.
        if (ayaProgress[currentSurat] != 0 ) {

            AlertDialog.Builder adb = new AlertDialog.Builder(this);

            adb.setMessage(R.string.resume_message);

            adb.setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // Resume restores both the saved index and the correct count into the fresh
                    // model.
                    currentCorrector.setIndex(ayaProgress[currentSurat]);
                    currentCorrector.setCorrectCount(correctCounts[currentSurat]);
                    showAyaCount();
                    startRecitation();
                }
            });
            adb.setNegativeButton(R.string.restart, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // Restart zeroes only the saved index. The stored correct count is left until
                    // progress is next captured or reset.
                    ayaProgress[currentSurat] = 0;
                    currentCorrector.setIndex(ayaProgress[currentSurat]);
                    showAyaCount();
                    startRecitation();
                }
            });
            adb.setCancelable(false);
            adb.show();

            return true;
        }
        return false;
    }

    private void showResumeDialog() {
        // Shown after a speech timeout. Yes listens again, while No marks exit as requested and
        // returns to selection.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);

        adb.setMessage(R.string.resume_recitation);

        adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                startRecitation();
            }
        });
        adb.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                exitRequested = true;
                showSelection();
            }
        });
        adb.setCancelable(false);
        adb.show();
    }

    private void hideWrongAnswer()
    {
        correctorFragment.addItem(R.id.wrong_answer, 0, View.GONE);
    }

    public void skipAya(View v) {
        // The model moves past the current aya, and the open recognition session is dropped so a
        // new one starts for the next aya.
        currentCorrector.skipCurrent();
        showAyaCount();
        hideWrongAnswer();
        releaseRecognizer();
        startRecitation();
    }

    public void buildSuratItems() {
        suratItems.clear();
        for (String row : arabicSuratNames) {
            suratItems.add(new CorrectorRow(row));
        }
    }

    public void initData() {
        // suratList supplies the resource-name prefixes and arabicSuratNames the displayed names;
        // both are indexed by the same surat position.
        suratList = getResources().getStringArray(R.array.sourate);
        arabicSuratNames = getResources().getStringArray(R.array.arabicSuratQuran);
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form recognition with the ar-SA locale. Partial results are enabled, which is what
        // feeds onPartialResults.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

        prefs = getSharedPreferences("com.norvitix.hamim", MODE_PRIVATE);

        buildSuratItems();

        // With no saved surat string both arrays start at zero; otherwise both are parsed from
        // their stored strings.
        if (AppUtils.getSurat(prefs) == null) {
            clearArray(ayaProgress);
            clearArray(correctCounts);
        } else {
            ayaProgress = AppUtils.parseIndexes(AppUtils.getSurat(prefs));
            correctCounts = AppUtils.parseIndexes(AppUtils.getRightAnswer(prefs));
        }
    }

    @Override
    public void onBackPressed() {
        if (exitRequested)
            super.onBackPressed();
        else {
            exitRequested = true;
            showSelection();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops recognition and saves mid-surat progress through showSelection.
        showSelection();
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Refreshes the surat list each time the screen returns.
        correctorFragment.setItem(0, suratItems);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CorrectorFragment mainFragment = new CorrectorFragment();
        showFragment(getResources().getString(R.string.header_title_corrector), mainFragment);

        ResultFragment extraFragment = new ResultFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The result fragment goes into extra_layout, alongside the main fragment added by
        // showFragment.
        ft.replace(R.id.extra_layout, extraFragment);
        ft.commit();
        correctorFragment = mainFragment;
        resultFragment = extraFragment;
    }

    public void onSuratPicked(int position) {
        // Invalid list positions are ignored. Without permission, the request flow reloads the
        // surat once it is granted.
        if (position != AdapterView.INVALID_POSITION) {
            currentSurat = position;

            if (checkAudioPermission()) {
                selectSurat(position);
            }
            else
            {
                checkAudioPermission();
            }
        }
    }

    public void nextSurat(View v) {
        // nextIndex is taken before the increment. From surat 5 it loads 6; at 113, nextIndex is
        // 114, nothing loads and the last-surat toast appears.
        int nextIndex = currentSurat + 1;
        if (currentSurat < 113) {
            currentSurat ++ ;
        }

        if (nextIndex < 114) {
            correctorFragment.addItem(R.id.select_surat, 0, View.GONE);
            resultFragment.addItem(R.id.result_layout, 0, View.GONE);
            correctorFragment.setItem(1, "");
            loadSurat(currentSurat);
        }
        else
        {
            Toast.makeText(this, R.string.last_surat, Toast.LENGTH_SHORT).show();
        }
    }

    public void displayAnswer(View v) {
        // Reveals the expected text of the current aya in the answer slot.
        correctorFragment.setItem(1, currentCorrector.getExpectedText());
    }

    public void chooseSurat(View view) {
        showSuratDialog();
        // Hides any previous result while the picker is open.
        resultFragment.addItem(R.id.result_layout, 0, View.GONE);
    }

    public void displayAya(View view) {
        TextView textView = (TextView)correctorFragment.findViewAt(R.id.answer);
        // Only non-empty answer text is shown. Recognition stops while the dialog is open, and
        // closing it resumes recitation.
        if (!textView.getText().toString().isEmpty()) {
            releaseRecognizer();
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setMessage(textView.getText().toString());
            adb.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    startRecitation();
                }
            });
            adb.setCancelable(false);
            adb.show();
        }
    }
}
