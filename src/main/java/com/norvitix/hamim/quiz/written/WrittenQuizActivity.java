/*
 * Runs a written Quran quiz: a verse and its surah are picked through QuizModel, two or three
 * answer choices are shown, and the tapped choice is checked against the expected text. In test
 * mode each verse gives three questions in turn (surah, aya after, aya before) under a countdown
 * that gains 1 s for each right answer and loses 5 s for each wrong one; training modes ask one
 * kind of question and run no timer. The quiz and result fragments are driven only through
 * ViewBridge index-based calls. setupQuiz must run before answer or loadNextQuestion, because it
 * creates random, choices and session.
 */
package com.norvitix.hamim.quiz.written;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.quiz.model.QuizModel;
import com.norvitix.hamim.quiz.screen.QuizFragment;
import com.norvitix.hamim.quiz.screen.QuizResultFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class WrittenQuizActivity extends BaseActivity2 {
    /**
     * Static, so one timer slot is shared by every instance of this activity; setupQuiz resets it
     * to null, and styleAnswer uses a non-null value to tell that a timer is running.
     */
    private static CountDownTimer countDownTimer;
    private String mode, surahNames[], ayaNames[];
    /**
     * step is the position in the test cycle (0 surah, 1 aya after, 2 aya before); firstSurah and
     * lastSurah are the range read from preferences.
     */
    private int step = 0, correctCount = 0, wrongCount = 0, wrongSurahCount = 0, wrongAyaAfterCount = 0, wrongAyaBeforeCount = 0, firstSurah, lastSurah, answeredCount = 0;
    /**
     * Position of the correct answer inside choices, set by addChoices and used by markSelected
     * and markWrong to restyle the right item.
     */
    private int correctIndex = 0;
    private ViewBridge resultScreen, screen;
    private Random random;
    private Handler handler = new Handler();
    private ArrayList<String> choices;
    private boolean twoChoices = false;
    private QuizModel session;
    /**
     * finished is set when the countdown ends; restarted is set in onRestart; resumable becomes
     * true only in test mode, so the resume dialog never appears in training.
     */
    private Boolean finished = false, restarted, resumable;
    /**
     * Time budget in milliseconds; 91000 formats as 1:31 in updateTimerText, and each tick
     * overwrites it so a restarted timer resumes from the last value.
     */
    private long timeLeft = 91000;

    public WrittenQuizActivity() {
        resumable = restarted = false;
    }

    /**
     * Puts the correct text at a random position and fills the other slots with suggestion1 and
     * then suggestion2; e.g. three choices with correctIndex 1 gives [suggestion1, correct,
     * suggestion2]. With two choices suggestion2 is never used. It appends only, so prepareChoices
     * must clear the list first.
     */
    private void addChoices(String correct, String suggestion1, String suggestion2) {
        int total = twoChoices ? 2 : 3;
        correctIndex = random.nextInt(total);
        boolean suggestion1Added = false;
        for (int i = 0; i < total; i++) {
            if (correctIndex == i)
                choices.add(correct);
            else if (!suggestion1Added) {
                choices.add(suggestion1);
                suggestion1Added = true;
            } else
                choices.add(suggestion2);
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }


    /**
     * Compares the tapped text with the expected answer, updates the counters, styles the result,
     * then after one second restores the styling and moves on. In test mode it also records a mark
     * and the answer in the session and restarts the timer with the adjusted budget.
     */
    private void checkAnswer(final TextView view, String answer, final boolean training, final boolean lastStep) {
        String selected = view.getText().toString();
        boolean correct = selected.equals(answer);
        answeredCount++;
        if (!training) {
            updateTitle();
            session.recordAnswer(selected, answer);
        }
        if (correct)
            correctCount++;
        else if (!training) {
            // Only counted in test mode, while correctCount grows in every mode.
            wrongCount++;
            countError();
        }
        // Besides colouring, styleAnswer changes timeLeft by +1000 or -5000 ms.
        styleAnswer(view, correct, false, training);
        hideSuggestions();
        // The one-second delay keeps the right or wrong styling visible before the reset and the
        // next question.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // lastStep is true only for step 2 in test mode, so after the third question the
                // cycle goes back to 0 and loadNextQuestion picks a new verse.
                step = lastStep ? 0 : step + 1;
                styleAnswer(view, false, true, training);
                showSuggestions();
                // Inside a test cycle (after steps 0 and 1) the same verse is kept and only new
                // distractors are drawn; training questions and the end of a cycle load a fresh
                // verse.
                if (!lastStep && !training) {
                    nextQuestion();
                    showQuestion();
                } else
                    loadNextQuestion();
            }
        }, 1000);
        // The score is split over two items, e.g. "3/" and "5" after three right out of five
        // answered; these run at once, not after the delay.
        screen.setItem(2, "" + correctCount + '/');
        screen.setItem(3, "" + answeredCount);
    }

    private void hideSuggestions() {
        screen.addItem(R.id.first_suggestion, 1, false);
        screen.addItem(R.id.second_suggestion, 1, false);
        screen.addItem(R.id.third_suggestion, 1, false);
    }

    private void showSuggestions() {
        screen.addItem(R.id.first_suggestion, 1, true);
        screen.addItem(R.id.second_suggestion, 1, true);
        screen.addItem(R.id.third_suggestion, 1, true);
    }

    /**
     * Adds a session mark naming the question kind for the current step and the verse; it runs
     * before step advances, so it labels the question just answered.
     */
    private void updateTitle() {
        switch (step) {
            case 0: //Surah
                session.addMark("Surah " + session.getVerse());
                break;
            case 1: //Next Aya
                session.addMark("Aya after " + session.getVerse());
                break;
            case 2: //previous Aya
                session.addMark("Aya before " + session.getVerse());
                break;
        }
    }

    /**
     * With byName true, the question surah comes from selectRandomSurah and a verse index is then
     * picked from it; with false, pickRandomIndex loads another surah's ayas only as a source of
     * distractors. Each surahNames entry is used as the name of a string-array resource.
     */
    private void loadAyas(boolean byName) {
        int randomIndex = byName ? session.selectRandomSurah() : session.pickRandomIndex();
        String surah = surahNames[randomIndex];
        int suraResId = getResources().getIdentifier(surah, "array", getPackageName());
        ayaNames = getResources().getStringArray(suraResId);
        if (byName) session.pickVerseIndex(ayaNames);
    }

    private void nextQuestion() {
        chooseSurah();
        chooseAya();
    }

    /**
     * Draws two aya distractors, possibly from different surahs, repeating the second draw until
     * it differs from the first.
     */
    private void chooseAya() {
        loadAyas(false);
        String ayaName = session.pickOtherVerse(ayaNames);
        session.setThirdSuggestion(ayaName);
        do {
            loadAyas(false);
            ayaName = session.pickOtherVerse(ayaNames);
        } while (session.getThirdSuggestion().equals(ayaName));
        session.setFourthSuggestion(ayaName);
    }

    /**
     * Draws two surah distractors and redraws the second while it equals the first, but only when
     * the range spans three or more surahs; with a smaller range the two may match, and only one
     * distractor is shown then.
     */
    private void chooseSurah() {
        String suraName = session.pickRandomSurah();
        session.setFirstSuggestion(suraName);
        do {
            suraName = session.pickRandomSurah();
        } while (session.getFirstSuggestion().equals(suraName) && ((lastSurah - firstSurah) >= 2));
        session.setSecondSuggestion(suraName);
    }

    /**
     * Chooses the correct answer and its two distractors for the mode, and in test mode for the
     * step, also setting the prompt text; an unknown mode or step returns before addChoices.
     */
    private void prepareChoices() {
        String correct, suggestion1, suggestion2;
        choices.clear();
        switch (mode) {
            case "trainingSurah":
                correct = session.getRandomSurah();
                suggestion1 = session.getFirstSuggestion();
                suggestion2 = session.getSecondSuggestion();
                break;
            case "trainingAyaAfter":
                correct = session.getNextVerse();
                suggestion1 = session.getThirdSuggestion();
                suggestion2 = session.getFourthSuggestion();
                break;
            case "trainingAyaBefore":
                correct = session.getPreviousVerse();
                suggestion1 = session.getThirdSuggestion();
                suggestion2 = session.getFourthSuggestion();
                break;
            case "test":
                switch (step) {
                    case 0:
                        correct = session.getRandomSurah();
                        suggestion1 = session.getFirstSuggestion();
                        suggestion2 = session.getSecondSuggestion();
                        screen.setItem(1, getResources().getString(R.string.find_surat));
                        break;
                    case 1:
                        correct = session.getNextVerse();
                        suggestion1 = session.getThirdSuggestion();
                        suggestion2 = session.getFourthSuggestion();
                        screen.setItem(1, getResources().getString(R.string.find_next_aya));
                        break;
                    case 2:
                        correct = session.getPreviousVerse();
                        suggestion1 = session.getThirdSuggestion();
                        suggestion2 = session.getFourthSuggestion();
                        screen.setItem(1, getResources().getString(R.string.find_previous_aya));
                        break;
                    default:
                        return;
                }
                break;
            default:
                return;
        }
        addChoices(correct, suggestion1, suggestion2);
    }

    /**
     * Restores the neutral look (black text, empty radio) on both the tapped item and the item at
     * correctIndex after the feedback delay.
     */
    private void markSelected(TextView selectedView) {
        selectedView.setTextColor(Color.BLACK);
        screen.bindItem(1, Color.BLACK, "" + correctIndex);
        selectedView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_empty_radio, 0, 0, 0);
        screen.replaceItem(0, R.drawable.ic_empty_radio, "" + correctIndex);
    }

    /**
     * Resets every counter and the budget to 91000 ms, clears the score display, and starts the
     * timer before loading the first question.
     */
    private void restartQuiz() {
        timeLeft = 91000;
        step = correctCount = wrongCount = wrongSurahCount = wrongAyaAfterCount = wrongAyaBeforeCount = answeredCount = 0;
        screen.setItem(2, "0/");
        screen.setItem(3, "" + 0);
        startTimer();
        loadNextQuestion();
    }

    private void markNormal(TextView selectedView) {
        selectedView.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filled_radio_blue, 0, 0, 0);
    }

    /**
     * Colours the tapped item red and shows the item at correctIndex in blue with a filled radio,
     * so the right answer is visible.
     */
    private void markWrong(TextView selectedView) {
        selectedView.setTextColor(getResources().getColor(R.color.radical_red));
        screen.bindItem(1, getResources().getColor(R.color.colorPrimary), String.valueOf(correctIndex));
        selectedView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filled_radio_red, 0, 0, 0);
        screen.replaceItem(0, R.drawable.ic_filled_radio_blue, String.valueOf(correctIndex));
    }

    /**
     * A CountDownTimer cannot change its length, so after adjusting timeLeft the timer is
     * cancelled and a new one started; e.g. 40000 ms left and a wrong answer gives a new countdown
     * from 35000 ms. With reverted true, only the neutral styling is restored.
     */
    private void styleAnswer(TextView selectedView, boolean correct, boolean reverted, boolean training) {
        if (!reverted) {
            if (correct) {
                markNormal(selectedView);
                screen.bindItem(0, Color.GREEN, null);
                timeLeft += 1000;
            } else {
                markWrong(selectedView);
                screen.bindItem(0, Color.RED, null);
                timeLeft -= 5000;
            }
            if (!training) {
                cancelTimer();
                startTimer();
            }
        } else {
            markSelected(selectedView);
            // The timer colour is reset only when a timer exists, which in practice means test
            // mode.
            if (countDownTimer != null)
                screen.bindItem(0, getResources().getColor(R.color.colorPrimary), null);
        }
    }

    /**
     * Sorts a wrong test answer into the per-kind count shown on the result screen, based on the
     * step being answered.
     */
    private void countError() {
        switch (step) {
            case 0: //Surah
                wrongSurahCount++;
                break;
            case 1: //Next Aya
                wrongAyaAfterCount++;
                break;
            case 2: //previous Aya
                wrongAyaBeforeCount++;
                break;
        }
    }

    /**
     * Items 4 to 7 hold the verse and the choices; item 7 is filled only when three choices are
     * shown.
     */
    private void showQuestion() {
        prepareChoices();
        screen.setItem(4, session.getVerse());
        screen.setItem(5, choices.get(0));
        screen.setItem(6, choices.get(1));
        if (!twoChoices) {
            screen.setItem(7, choices.get(2));
        }
    }

    /**
     * Starts from the current timeLeft, so stopping and starting again continues the remaining
     * time instead of resetting it.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
                updateTimerText(timeLeft);
            }

            @Override
            public void onFinish() {
                // When time runs out, finished is set and the result layout is shown with the
                // totals and the per-kind error counts.
                screen.setItem(0, "0:00");
                timeLeft = 0;
                finished = true;
                resultScreen.addItem(R.id.result_layout, 0, View.VISIBLE);
                resultScreen.setItem(0, String.format(getResources().getString(R.string.result_total_answer), answeredCount));
                resultScreen.setItem(1, String.format(getResources().getString(R.string.result_total_error), wrongCount));
                resultScreen.setItem(2, String.format(getResources().getString(R.string.result_error_surat), wrongSurahCount));
                resultScreen.setItem(3, String.format(getResources().getString(R.string.result_error_verse_a), wrongAyaAfterCount));
                resultScreen.setItem(4, String.format(getResources().getString(R.string.result_error_verse_b), wrongAyaBeforeCount));
            }
        }.start();
    }

    /**
     * Splits milliseconds into minutes and seconds; e.g. 75500 ms gives 75 s, shown as 1:15.
     */
    private void updateTimerText(long timeMillis) {
        int seconds = (int) (timeMillis / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        screen.setItem(0, String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
    }

    /**
     * Click handler for an answer item; only test step 2 passes lastStep true, which makes the
     * delayed task return step to 0.
     */
    public void answer(View view) {
        TextView answerView = (TextView) view;
        switch (mode) {
            case "trainingSurah":
                checkAnswer(answerView, session.getRandomSurah(), true, false);
                break;
            case "trainingAyaAfter":
                checkAnswer(answerView, session.getNextVerse(), true, false);
                break;
            case "trainingAyaBefore":
                checkAnswer(answerView, session.getPreviousVerse(), true, false);
                break;
            case "test":
                switch (step) {
                    case 0:
                        checkAnswer(answerView, session.getRandomSurah(), false, false);
                        break;
                    case 1:
                        checkAnswer(answerView, session.getNextVerse(), false, false);
                        break;
                    case 2:
                        checkAnswer(answerView, session.getPreviousVerse(), false, true);
                        break;
                }
                break;
        }
    }

    /**
     * Picks a new question surah and verse, then fresh distractors, then fills the screen.
     */
    public void loadNextQuestion() {
        loadAyas(true);
        nextQuestion();
        showQuestion();
    }

    /**
     * The mode comes from the "activity" intent extra; the surah range comes from shared
     * preferences through AppUtils.
     */
    public void setupQuiz() {
        mode = getIntent().getStringExtra("activity");
        screen.addItem(R.id.quiz_detection, 0, View.GONE);
        random = new Random();
        choices = new ArrayList<>();
        SharedPreferences prefs = getSharedPreferences("com.norvitix.hamim", Context.MODE_PRIVATE);
        String[] arabicSurahNames = getResources().getStringArray(R.array.arabicSourate);
        surahNames = getResources().getStringArray(R.array.sourate);
        firstSurah = AppUtils.getFromGap(prefs);
        lastSurah = AppUtils.getToGap(prefs);
        countDownTimer = null;
        session = new QuizModel(firstSurah, lastSurah, arabicSurahNames);
        // A range of fewer than three surahs, e.g. 5 to 6 (difference 1), cannot supply two
        // distinct surah distractors, so the third choice and its separator are hidden.
        if (lastSurah - firstSurah < 2) {
            twoChoices = true;
            screen.addItem(R.id.third_suggestion, 0, View.GONE);
            screen.addItem(R.id.third_suggestion_separator, 0, View.GONE);
        }
        switch (mode) {
            case "trainingSurah":
                setHeaderTitle(getResources().getString(R.string.header_title_written_training));
                screen.setItem(1, getResources().getString(R.string.what_surat));
                break;
            case "trainingAyaAfter":
                setHeaderTitle(getResources().getString(R.string.header_title_written_training));
                screen.setItem(1, getResources().getString(R.string.what_next_aya));
                break;
            case "trainingAyaBefore":
                setHeaderTitle(getResources().getString(R.string.header_title_written_training));
                screen.setItem(1, getResources().getString(R.string.what_previous_aya));
                break;
            // Test mode returns early, so the timer layout stays visible and the countdown starts
            // here.
            case "test":
                resumable = true;
                startTimer();
                return;
            default:
                return;
        }
        // training modes run without a timer
        screen.addItem(R.id.timer_layout, 0, View.GONE);
    }

    /**
     * Once the results are shown, a back press only clears finished and keeps the activity open;
     * the next back press leaves it.
     */
    @Override
    public void onBackPressed() {
        cancelTimer();
        if (!finished)
            super.onBackPressed();
        else
            finished = false;
    }

    /**
     * The quiz fragment is shown and the result fragment is placed in extra_layout; both are then
     * kept as ViewBridge references for every later screen update.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuizFragment quizFragment = new QuizFragment();
        showFragment(getResources().getString(R.string.header_title_written_test), quizFragment);
        QuizResultFragment resultFragment = new QuizResultFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.extra_layout, resultFragment);
        transaction.commit();
        this.screen = quizFragment;
        this.resultScreen = resultFragment;
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    /**
     * After the activity comes back from being stopped in test mode, the timer is cancelled and
     * the user is asked whether to resume; yes restarts from the saved timeLeft, and no closes the
     * activity. Nothing is asked once time has reached zero.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (restarted && resumable) {
            restarted = false;
            cancelTimer();
            if (timeLeft > 0) {
                new AlertDialog.Builder(this).setMessage(R.string.resume_quiz)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startTimer();
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
            }
        }
    }

    /**
     * Stopping cancels the countdown, but timeLeft keeps the last tick so onResume can offer to
     * continue.
     */
    @Override
    protected void onStop() {
        cancelTimer();
        super.onStop();
    }

    public void quit(@SuppressWarnings("unused") View view) {
        cancelTimer();
        finish();
    }

    /**
     * Starts a new round, hides the results, clears the recorded answers, and resets finished so
     * back presses work normally again.
     */
    public void try_again(View view) {
        restartQuiz();
        resultScreen.addItem(R.id.result_layout, 0, View.GONE);
        session.clearAnswers();
        finished = false;
    }
}
