/*
 * Runs Arabic speech recognition on a button tap and passes the top hypothesis to
 * DetectorLoadTask. Matches appear in DetectorFragment, and a loading indicator appears in
 * LoadingFragment. onCreate stores both fragments as ViewBridge targets, and initialize builds the
 * recognizer, intent, result holder and name arrays that answer then needs. Loaded results are
 * copied into one shared DetectorResult, which showAyaDialog and onResume read by position. A
 * recognizer is created for each attempt and released once the hypothesis has been handed to the
 * task.
 */
package com.norvitix.hamim.detector;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.base.RecognitionErrorHandler;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.detector.data.DetectorLoadTask;
import com.norvitix.hamim.detector.data.DetectorResult;
import com.norvitix.hamim.detector.ui.DetectorFragment;
import com.norvitix.hamim.detector.ui.LoadingFragment;

import java.util.ArrayList;

public class DetectorActivity extends BaseActivity2 {

  private Intent recognizerIntent;

  private SpeechRecognizer speechRecognizer;
  /**
   * Set when a recognition starts and never cleared in this class, so onResume re-sends results
   * from then on.
   */
  private boolean listening = false;
  /**
   * One object for the activity's lifetime. Loads copy into it rather than replace it, so every
   * reader sees the newest matches.
   */
  private DetectorResult result;
  private ViewBridge detectorBridge;
  private ViewBridge loadingBridge;

  /**
   * Indexed by surah like sourate: display names here, and the resource names of each surah's
   * verse array there.
   */
  private String[] arabicSurahNames;
  private String[] sourate;

  private boolean checkAudioPermission() {

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
        PackageManager.PERMISSION_GRANTED) {

      // Request code 1. The answer arrives asynchronously, so the current tap does nothing and the
      // user must tap again after granting.
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, 1);
      return false;
    }
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (listening) {
      // Re-sends the current matches through bridge index 0 and refreshes the count in the header.
      detectorBridge.setItem(0, result.getMatches());
      showResultsHeader();
    }
  }

  private void releaseRecognizer() {
    if (speechRecognizer != null) {
      speechRecognizer.destroy();
      // Nulling the field lets answer create a fresh recognizer on the next tap.
      speechRecognizer = null;
    }
  }

  private boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager
        = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo;
    if (connectivityManager != null) {
      activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    } else {
      activeNetworkInfo = null;
    }
    // Both a missing manager and no active connected network count as offline.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }

  private void hideLoading() {
    loadingBridge.addItem(R.id.loading, 0, View.GONE);
  }

  private void showLoading() {
    loadingBridge.addItem(R.id.loading, 0, View.VISIBLE);
  }

  private void showIdle() {
    // Sends the idle values for keys 1 and 2; showListening sends the matching pair for listening,
    // so the two must change together.
    detectorBridge.addItem(R.id.detector_button, 1, 1.0f);
    detectorBridge.addItem(R.id.detector_button, 2, true);
  }

  private void showListening() {
    detectorBridge.addItem(R.id.detector_button, 1, 0.5f);
    detectorBridge.addItem(R.id.detector_button, 2, false);
  }

  private void showResultsHeader() {
    // The format string is filled with the number of matches.
    detectorBridge.setItem(2,
        String.format(getResources().getString(R.string.header_title_detector_results),
            result.getMatches().size()));
  }

  public void initialize() {
    result = new DetectorResult();
    arabicSurahNames = getResources().getStringArray(R.array.arabicSourate);

    sourate = getResources().getStringArray(R.array.sourate);
    // Only starts the permission request. Setup below continues whether or not permission is
    // granted, and answer checks again.
    checkAudioPermission();

    speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
    recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    // Recognition uses the ar-SA locale with free-form language modelling.
    recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
    // The separator stays hidden until a load finds matches.
    detectorBridge.addItem(R.id.separator, 0, View.GONE);
  }

  public void showAyaDialog(int index) {
    Resources res = getResources();
    // Looks up a string-array resource by the name that sourate gives for the match's surah. An
    // unknown name gives id 0, and getStringArray then throws.
    int id = res.getIdentifier
        (sourate[result.getSurahIndex(index)], "array", getApplicationContext().getPackageName());

    // Aya positions are shown 1-based: stored index 4 appears as aya 5, with Arabic numerals in
    // the message prefix.
    int ayaPos = result.getAyaIndex(index) + 1;
    String[] surahVerses = res.getStringArray(id);
    String ayaIndex = " : aya " + ayaPos;
    String title = arabicSurahNames[result.getSurahIndex(index)] + ayaIndex;
    String ayaNum = "(" + AppUtils.toArabicNumerals(ayaPos) + ") ";
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title);
    builder.setMessage(ayaNum + surahVerses[result.getAyaIndex(index)]);
    builder.setPositiveButton(R.string.close, null);
    builder.show();
  }

  public void answer(View view) {

    if (checkAudioPermission()) {

      // Without a connected network a dialog is shown and listening never starts.
      if (!isNetworkAvailable()) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.network_issue_title);
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setMessage(R.string.network_issue_message);
        alert.setPositiveButton(R.string.close, null);
        alert.show();
      } else {
        if (speechRecognizer == null) {
          speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        }
        speechRecognizer.startListening(recognizerIntent);
        showListening();
        listening = true;

        // Errors put the button back to idle; results start the lookup.
        speechRecognizer.setRecognitionListener(new RecognitionErrorHandler(this) {
          @Override public void onError(int error) {
            super.onError(error);
            showIdle();
          }

          @Override public void onResults(Bundle results) {

            ArrayList<String> hypotheses = results.getStringArrayList(
                SpeechRecognizer.RESULTS_RECOGNITION);
            // Old matches are cleared before any new load, so a null hypothesis list leaves the
            // result empty.
            result.clear();
            showIdle();

            if (hypotheses != null) {
              showLoading();

              // Shows the top hypothesis, which is the only one searched.
              Toast.makeText(getApplicationContext(), hypotheses.get(0), Toast.LENGTH_LONG).show();
              // Searches for the top hypothesis; onLoaded receives the DetectorResult it produced.
              new DetectorLoadTask(DetectorActivity.this, getResources(),
                  new DetectorLoadTask.OnLoadListener() {

                    @Override
                    public void onLoaded(DetectorResult loadedResult) {
                      hideLoading();
                      // All three result views are hidden first, and then exactly one state is
                      // shown: the list with its separator, or the no-match message.
                      detectorBridge.addItem(R.id.detector_list, 0, View.GONE);
                      detectorBridge.addItem(R.id.noMatch, 0, View.GONE);
                      detectorBridge.addItem(R.id.separator, 0, View.GONE);

                      result.copyFrom(loadedResult);
                      if (result.getMatches().size() > 0) {
                        detectorBridge.setItem(1, result.getMatches());
                        showResultsHeader();
                        detectorBridge.addItem(R.id.detector_list, 0, View.VISIBLE);
                        detectorBridge.addItem(R.id.separator, 0, View.VISIBLE);

                      } else {
                        detectorBridge.addItem(R.id.noMatch, 0, View.VISIBLE);
                      }
                    }
                  }).execute(hypotheses.get(0));

              // Released right after the search starts, so the next answer call builds a new
              // recognizer.
              releaseRecognizer();
            }
          }
        });
      }
    }
  }

  @Override
  public void onBackPressed() {
    if (speechRecognizer != null) {
      // Stops recognition before the activity is left.
      speechRecognizer.destroy();
    }

    super.onBackPressed();
  }

  @Override protected void onDestroy() {
    releaseRecognizer();
    super.onDestroy();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DetectorFragment fragment = new DetectorFragment();

    // Hands the detector fragment and its header title to showFragment.
    showFragment(getResources().getString(R.string.header_title_detector), fragment);
    LoadingFragment loadingFragment = new LoadingFragment();

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.extra_layout, loadingFragment);
    // commit is scheduled rather than immediate, so the fragments' views do not exist yet when
    // onCreate returns, and bridge calls must wait until they are created.
    transaction.commit();

    // The bridges are the fragments themselves, so every UI change in this activity goes through
    // their ViewBridge methods.
    loadingBridge = loadingFragment;
    detectorBridge = fragment;
  }
}
