/*
 * Shows the quiz screen and implements ViewBridge, so the host activity can set text, colours,
 * icons and view state through small integer codes. onAttach keeps the context. onViewCreated
 * caches views that it looks up on the host activity, not on the fragment's own view. onStart has
 * the host set up the quiz and load the first question, choosing WrittenQuizActivity or else
 * VocalQuizActivity. Unknown codes return without doing anything.
 */
package com.norvitix.hamim.quiz.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.quiz.vocal.VocalQuizActivity;
import com.norvitix.hamim.quiz.written.WrittenQuizActivity;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public class QuizFragment extends Fragment implements ViewBridge {
    private Context context;
    private TextView timerView;
    private TextView scoreView;
    private JustifiedTextView displayedVerse;
    private TextView infoText;
    private TextView firstSuggestion;
    private TextView maxScoreView;
    private TextView secondSuggestion, thirdSuggestion;
    private RelativeLayout quizLayout;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The lookups go through the activity, so the ids must exist in its hierarchy by this
        // point. With no activity, every field stays null.
        if (getActivity() != null) {
            timerView = getActivity().findViewById(R.id.timer);
            displayedVerse = getActivity().findViewById(R.id.displayed_verse);
            firstSuggestion = getActivity().findViewById(R.id.first_suggestion);
            secondSuggestion = getActivity().findViewById(R.id.second_suggestion);
            thirdSuggestion = getActivity().findViewById(R.id.third_suggestion);
            infoText = getActivity().findViewById(R.id.info_quiz);
            quizLayout = getActivity().findViewById(R.id.quiz_layout);
            scoreView = getActivity().findViewById(R.id.score_quiz);
            maxScoreView = getActivity().findViewById(R.id.score_max_quiz);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any context that is not a WrittenQuizActivity is cast to VocalQuizActivity, so any other
        // host throws ClassCastException. In both branches, setup runs before the first question
        // is loaded.
        if (context instanceof WrittenQuizActivity) {
            ((WrittenQuizActivity) context).setupQuiz();
            ((WrittenQuizActivity) this.context).loadNextQuestion();

        } else {
            ((VocalQuizActivity) context).initQuiz();
            ((VocalQuizActivity) this.context).nextQuestion();

        }

    }

    /**
     * Used to set TextViews Text for each View  ID
     */
    @Override
    public <T> void setItem(int itemId, T item) {
        // Codes 0 to 3 select the timer, info, score and max score views, 4 selects the displayed
        // verse, and 5 to 7 select the suggestions. item is cast to String, so any other type
        // throws ClassCastException.
        TextView textView = null;
        switch (itemId) {
            case 0:
                textView = timerView;
                break;
            case 1:
                textView = infoText;
                break;
            case 2:
                textView = scoreView;
                break;
            case 3:
                textView = maxScoreView;
                break;
            case 4:
                textView = displayedVerse;
                break;
            case 5:
                textView = firstSuggestion;
                break;
            case 6:
                textView = secondSuggestion;
                break;
            case 7:
                textView = thirdSuggestion;
                break;
            default:
                return;
        }
         textView.setText((String) item);
    }


    @Override
    public <T>  void bindItem(final int id,final int color,final T tag)
    {
        // Id 0 colours the timer. Id 1 colours the quiz_layout child with the given tag.
        TextView textView = null;
        switch (id)
        {
            case 0:
                textView = timerView;
                break;
            case 1:
                // The tag search covers only the quiz_layout subtree. If nothing matches, the
                // result is null and the setTextColor call throws.
                textView = quizLayout.findViewWithTag(tag);
                break;
            default:
                return;
        }
        textView.setTextColor(color);
    }

    @Override
    public <T> void replaceItem(final int id,final int drawableId,final T tag) {
        TextView textView = null;
        // Ids 0 and 1 both look up the view by tag. The drawable goes in the left slot, and the
        // top, right and bottom slots are cleared with 0.
        switch (id) {
            case 0:
            case 1:
                textView = quizLayout.findViewWithTag(tag);
                break;
            default:
                return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);

    }

    @Override
    public View findViewAt(final int id){
        // Every call returns null.
        return null;
    }


    @Override
    public <T> void addItem(final int id, final int operation, final T item) {
        View v;
        if (getActivity() != null) {
            // findViewById returns null when the id is not in the activity, and the switch below
            // then throws.
            v = getActivity().findViewById(id);
            switch (operation) {
                case 0:
                    v.setVisibility((int) item);
                    break;
                case 1:
                    v.setEnabled((boolean) item);
                    break;
                case 2:
                    v.setAlpha((Float) item);
                    break;
            }
        }
    }

}
