/*
 * Runs a spoken quiz on Quran verses: a verse is shown, the user speaks an answer, Android's
 * SpeechRecognizer turns it into text, and the text is compared with the answer an
 * ExtendedQuizModel session expects. The "activity" intent extra picks the mode. Each of the three
 * training modes asks one kind of question with no timer. "test" walks each verse through three
 * stages under a countdown that gains or loses time and counts errors per stage. A tap flows from
 * answer to onResults, then checkAnswer, then submitAnswer or showTrainingResult, and finally to
 * nextQuestion or showTestHint. initQuiz writes to quizView and resultView, so it must run after
 * onCreate has assigned them.
 */
package com.norvitix.hamim.quiz.vocal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.base.RecognitionErrorHandler;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.quiz.model.ExtendedQuizModel;
import com.norvitix.hamim.quiz.screen.QuizFragment;
import com.norvitix.hamim.quiz.screen.QuizResultFragment;

import java.util.ArrayList;
import java.util.Locale;

public class VocalQuizActivity extends BaseActivity2 {

    /**
     * Value of the "activity" intent extra; it selects the branch taken in checkAnswer and
     * initQuiz, and any other string makes both do nothing beyond their common setup.
     */
    private String mode;
    private CountDownTimer countDownTimer;
    private ViewBridge quizView;
    private ViewBridge resultView;
    private SpeechRecognizer speechRecognizer;
    private Intent recognizerIntent;
    private SharedPreferences prefs;
    private String[] sourates;
    private ExtendedQuizModel session;
    /**
     * A Handler built with no Looper binds to the thread that creates the activity, here the main
     * thread, so the delayed runnables below may touch the views.
     */
    private Handler handler = new Handler();

    // round
    private int stage = 0;

    // statistics
    private int totalAnswers = 0;
    /**
     * In test mode each wrong answer raises totalErrors and exactly one of the three per-stage
     * counters, chosen by countError from the current stage, so those three always add up to
     * totalErrors.
     */
    private int totalErrors = 0;
    private int correctAnswers = 0;
    private int surahErrors = 0;
    private int ayaAfterErrors = 0;
    private int ayaBeforeErrors = 0;

    /**
     * Remaining countdown in milliseconds; 151000 shows as 2:31. onTick keeps it current, so a
     * cancelled timer restarts from where it stopped.
     */
    private long timeLeft = 151000L;
    /**
     * Set by onRestart and read by onResume, so the resume prompt appears only after a return from
     * the stopped state, and only in test mode.
     */
    private Boolean restarted = false;
    private Boolean testMode = false;

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Gets the expected answer for the mode and, in test mode, for the current stage. Training
     * modes only give feedback, while test mode scores through submitAnswer. Only stage 2 passes
     * next as true, so the third step of each verse is what draws a new verse.
     */
    private void checkAnswer(String answer) {
        // check answer
        String correctAnswer = "";
        switch (mode) {
            case "trainingSurah":
                correctAnswer = session.getRandomSurah();
                showTrainingResult(answer, correctAnswer);
                break;
            case "trainingAyaAfter":
                correctAnswer = session.getNextVerse();
                showTrainingResult(answer, correctAnswer);
                break;
            case "trainingAyaBefore":
                correctAnswer = session.getPreviousVerse();
                showTrainingResult(answer, correctAnswer);
                break;
            case "test":
                switch (stage) {
                    case 0:
                        correctAnswer = session.getRandomSurah();
                        submitAnswer(answer, correctAnswer, false);
                        break;
                    case 1:
                        correctAnswer = session.getNextVerse();
                        submitAnswer(answer, correctAnswer, false);
                        break;
                    case 2:
                        correctAnswer = session.getPreviousVerse();
                        submitAnswer(answer, correctAnswer, true);
                        break;
                }
                break;
        }

    }

    /**
     * Returns true only if recording is already granted; otherwise it starts the system request
     * with code 1 and returns false, so the tap that called answer does nothing.
     */
    private boolean checkRecordPermission() {
        boolean permissionGranted = true;
        // permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionGranted = false;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1);
        }
        return permissionGranted;
    }

    /**
     * Scores one test answer by exact string equality. A hit gives a 100 ms vibration and one
     * extra second; a miss gives a 1000 ms vibration, five seconds off and a blocking dialog. The
     * stage advances only after the one-second delay on a hit or after OK on a miss, so until then
     * the stage stays where the answer was given.
     */
    private void submitAnswer(String recognizedAnswer, String correctAnswer, final boolean next) {
        totalAnswers++;
        session.recordAnswer(recognizedAnswer, correctAnswer);

        if (recognizedAnswer.equals(correctAnswer)) {
            AppUtils.vibrate(this, 100, prefs);
            correctAnswers++;
            adjustTimer(true, false);
            // After one second the timer colour is restored, then the quiz advances: with next,
            // stage returns to 0 and a new verse is drawn, otherwise the hint for the following
            // stage is shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustTimer(false, true);
                    // Stage 0 becomes 1 and 1 becomes 2; at stage 2 next is true, so stage goes
                    // back to 0.
                    stage = next ? 0 : stage+1;
                    if (next) {
                        nextQuestion();
                    } else {
                        showTestHint();
                    }
                }
            }, 1000);
        } else {
            AppUtils.vibrate(this, 1000, prefs);
            totalErrors++;
            countError();
            adjustTimer(false, false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustTimer(false, true);
                }
            }, 1000);
            // The dialog cannot be cancelled, so only OK advances the stage; the countdown keeps
            // running while it is open.
            new AlertDialog.Builder(this)
                    .setMessage(correctAnswer)
                    .setTitle(R.string.wrong_answer)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stage = next ? 0 : stage+1;
                            if (next) {
                                nextQuestion();
                            } else {
                                showTestHint();
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
        // The score is split across two slots: 3 correct out of 5 shows "3/" and "5".
        quizView.setItem(2, correctAnswers + "/");
        quizView.setItem(3, String.valueOf(totalAnswers));
    }

    /**
     * Gives training feedback only, with no counters or timer change. A hit moves to a new verse
     * after one second; a miss shows the expected answer and waits for OK.
     */
    private void showTrainingResult(String recognizedAnswer, String correctAnswer) {
        if (recognizedAnswer.equals(correctAnswer)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextQuestion();
                }
            }, 1000);
            AppUtils.vibrate(this, 100, prefs);
        } else {
            AppUtils.vibrate(this, 1000, prefs);
            new AlertDialog.Builder(this)
                    .setMessage(correctAnswer)
                    .setTitle(R.string.wrong_answer)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            nextQuestion();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Nulling the field lets answer create a fresh recognizer on the next tap.
     */
    private void destroyRecognizer() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
    }

    /**
     * Puts every test counter and the clock back to their starting values, with the score slots
     * set to "0/" and "0" to match. It then starts a new countdown and draws a question.
     */
    private void resetQuiz() {
        timeLeft = 151000L;
        stage = 0;
        totalAnswers = 0;
        totalErrors = 0;
        correctAnswers = 0;
        surahErrors = 0;
        ayaAfterErrors = 0;
        ayaBeforeErrors = 0;
        quizView.setItem(2, "0/");
        quizView.setItem(3, String.valueOf(0));
        startTimer();
        nextQuestion();
    }

    /**
     * Returns false when the connectivity service is missing or when no active network is
     * connected; answer then shows a dialog instead of listening.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Counterpart of disableDetection, passing 1.0f and true where that one passes 0.5f and false.
     * The two bracket each recognition attempt.
     */
    private void enableDetection() {
        quizView.addItem(R.id.quiz_detection, 2, 1.0f);
        resultView.addItem(R.id.quiz_detection, 1, true);
    }

    private void disableDetection() {
        quizView.addItem(R.id.quiz_detection, 2, 0.5f);
        resultView.addItem(R.id.quiz_detection, 1, false);
    }

    /**
     * With graphic false it applies a result: green and +1000 ms if correct, red and -5000 ms if
     * wrong. It then rebuilds the countdown from the new timeLeft, because a running
     * CountDownTimer cannot change its end time. For example, 60000 ms left and a wrong answer
     * restarts at 55000 ms, shown as 0:55. With graphic true it only restores the primary colour.
     */
    private void adjustTimer(boolean correct, boolean graphic) {
        if (!graphic) {
            if (correct) {
                quizView.bindItem(0, Color.GREEN, null);
                timeLeft += 1000;
            } else {
                quizView.bindItem(0, Color.RED, null);
                timeLeft -= 5000;
            }
            cancelTimer();
            startTimer();
        } else {
            if (countDownTimer != null) {
                quizView.bindItem(0, getResources().getColor(R.color.colorPrimary), null);
            }
        }

    }

    /**
     * Must run before stage advances, since it charges the error to the stage the answer was given
     * in. submitAnswer calls it at once and defers the advance.
     */
    private void countError() {
        switch (stage) {
            case 0:
                surahErrors++;
                break;
            case 1:
                ayaAfterErrors++;
                break;
            case 2:
                ayaBeforeErrors++;
                break;
        }
    }

    /**
     * Does nothing outside test mode, where initQuiz has already set a fixed question text.
     */
    private void showTestHint() {
        if (mode.equals("test")) {
            switch (stage) {
                case 0:
                    quizView.setItem(1, getResources().getString(R.string.find_surat));
                    break;
                case 1:
                    quizView.setItem(1, getResources().getString(R.string.find_next_aya));
                    break;
                case 2:
                    quizView.setItem(1, getResources().getString(R.string.find_previous_aya));
                    break;
            }
        }
    }

    /**
     * Builds a new timer from the current timeLeft with one-second ticks; it does not cancel an
     * earlier timer, so callers that need that, such as adjustTimer, cancel first.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(timeLeft, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Storing each tick keeps timeLeft in step, so stopping and restarting resumes the
                // countdown rather than resetting it.
                timeLeft = millisUntilFinished;
                updateTimerText(timeLeft);
            }

            @Override
            public void onFinish() {

                // Display final score
                quizView.setItem(0, "0:00");
                // Zero here tells onResume the test is over, so no resume prompt is offered.
                timeLeft = 0;
                resultView.addItem(R.id.result_layout, 0, View.VISIBLE);
                resultView.setItem(0, String.format(getResources().getString(R.string.result_total_answer), totalAnswers));
                resultView.setItem(1, String.format(getResources().getString(R.string.result_total_error), totalErrors));
                resultView.setItem(2, String.format(getResources().getString(R.string.result_error_surat), surahErrors));
                resultView.setItem(3, String.format(getResources().getString(R.string.result_error_verse_a), ayaAfterErrors));
                resultView.setItem(4, String.format(getResources().getString(R.string.result_error_verse_b), ayaBeforeErrors));
            }
        }.start();
    }

    /**
     * Truncates to whole seconds: 151000 ms gives 151 s, shown as 2:31, and 9999 ms gives 9 s,
     * shown as 0:09.
     */
    private void updateTimerText(long millisUntilFinished) {
        int seconds = (int) (millisUntilFinished / 1000);

        int minutes = seconds / 60;
        seconds = seconds % 60;

        quizView.setItem(0, String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
    }

    /**
     * Click handler for the detection control. It needs recording permission and a connected
     * network, then reuses or creates the recognizer and listens with the recognizerIntent built
     * in initQuiz.
     */
    public void answer(View view) {
        if (checkRecordPermission()) {
            if (isNetworkAvailable()) {
                disableDetection();
                if (speechRecognizer == null) {
                    speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
                }
                speechRecognizer.startListening(recognizerIntent);
                // Both callbacks re-enable the detection control. A successful result also
                // destroys the recognizer, so the next tap creates a new one.
                speechRecognizer.setRecognitionListener(new RecognitionErrorHandler(this) {
                    @Override
                    public void onError(int error) {
                        super.onError(error);
                        enableDetection();
                    }

                    @Override
                    public void onResults(Bundle bundle) {
                        enableDetection();
                        ArrayList<String> data = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                        if (data != null) {
                            // Only the first candidate in the result list is passed to the
                            // session. The text the session returns from getFormattedText is what
                            // gets checked and shown in the toast.
                            session.setFormattedText(data.get(0));
                            checkAnswer(session.getFormattedText());
                            Toast.makeText(getApplicationContext(), session.getFormattedText(), Toast.LENGTH_LONG).show();
                        }

                        destroyRecognizer();
                    }
                });
            } else {
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
                alert.setTitle(R.string.network_issue_title);
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setMessage(R.string.network_issue_message);
                alert.setPositiveButton(R.string.close, null);
                alert.show();
            }
        }

    }

    /**
     * Takes a surah index from the session and maps it to a key through sourates. Two string-array
     * resources named after that key are loaded: key plus "Detector", from which the session picks
     * a verse index, and the key itself, which holds the verse texts. Both arrays are read at the
     * same ayaIndex, so for every surah they must list verses in the same order. The chosen verse
     * is then shown and the stage hint refreshed.
     */
    public void nextQuestion() {
        int surahIndex = session.selectRandomSurah();

        String key = sourates[surahIndex];

        int detectorId = getResources().getIdentifier(key + "Detector", "array", getPackageName());
        String[] detectorArray = getResources().getStringArray(detectorId);

        // get ayat
        int ayaIndex = session.pickVerseIndex(detectorArray);

        // name to source
        int sourateId = getResources().getIdentifier(key, "array", getPackageName());
        String[] ayatArray = getResources().getStringArray(sourateId);

        quizView.setItem(4, ayatArray[ayaIndex]);

        showTestHint();
    }

    /**
     * Reads the mode, preferences and verse range, then builds the session before any question is
     * drawn. The test case starts the timer and returns early, which skips hiding the timer
     * layout. Unknown modes also return before that line.
     */
    public void initQuiz() {
        mode = getIntent().getStringExtra("activity");
        quizView.addItem(R.id.quiz_suggestions, 0, View.GONE);
        prefs = getSharedPreferences("com.norvitix.hamim", Context.MODE_PRIVATE);

        // names
        String[] suratName = getResources().getStringArray(R.array.arabicSourate);
        sourates = getResources().getStringArray(R.array.sourate);

        int fromGap = AppUtils.getFromGap(prefs);
        int toGap = AppUtils.getToGap(prefs);
        session = new ExtendedQuizModel(fromGap, toGap, suratName);

        checkRecordPermission();

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks the recognizer for free-form speech in the ar-SA locale.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"ar-SA");

        switch (mode) {
            case "trainingSurah":
                setHeaderTitle(getResources().getString(R.string.header_title_vocal_training));
                quizView.setItem(1, getResources().getString(R.string.what_surat));
                break;
            case "trainingAyaAfter":
                setHeaderTitle(getResources().getString(R.string.header_title_vocal_training));
                quizView.setItem(1, getResources().getString(R.string.what_next_aya));
                break;
            case "trainingAyaBefore":
                setHeaderTitle(getResources().getString(R.string.header_title_vocal_training));
                quizView.setItem(1, getResources().getString(R.string.what_previous_aya));
                break;
            case "test":
                testMode = true;
                startTimer();
                return;
            default:
                return;
        }
        // training modes have no timer
        quizView.addItem(R.id.timer_layout, 0, View.GONE);

    }

    @Override
    public void onBackPressed() {
        cancelTimer();
        if (speechRecognizer!=null){
            speechRecognizer.destroy();}
        super.onBackPressed();
    }

    /**
     * Shows QuizFragment through showFragment and puts QuizResultFragment into extra_layout. Both
     * are kept only through their ViewBridge side, which is all the rest of the activity uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // test fragment
        QuizFragment quizFragment = new QuizFragment();
        showFragment(getResources().getString(R.string.header_title_vocal_test), quizFragment);

        // result fragment
        QuizResultFragment resultFragment = new QuizResultFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.extra_layout, resultFragment);
        transaction.commit();

        quizView = quizFragment;
        resultView = resultFragment;
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        destroyRecognizer();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    /**
     * After a restart in test mode, any timer is cancelled. If time remains, the user chooses
     * between resuming from timeLeft and finishing the activity. A finished test, where onFinish
     * set timeLeft to 0, gets no prompt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (restarted && testMode) {
            restarted = false;
            cancelTimer();
            if (timeLeft > 0) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.resume_quiz)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                startTimer();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    @Override
    protected void onStop() {
        // Cancelling here pauses the countdown while the activity is hidden; timeLeft keeps the
        // last tick for onResume.
        cancelTimer();
        super.onStop();
    }

    public void quit(View view) {
        cancelTimer();
        finish();
    }

    /**
     * Restarts the test: resetQuiz restores the counters and the timer, the result layout is
     * hidden again, and the session's recorded answers are cleared.
     */
    public void try_again(View view) {
        resetQuiz();
        resultView.addItem(R.id.result_layout, 0, View.GONE);
        session.clearAnswers();
    }
}
