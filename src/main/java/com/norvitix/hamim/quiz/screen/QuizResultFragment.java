/*
 * Shows the results screen and implements ViewBridge, so the host can fill five text views by code
 * and change view state by resource id. The views are looked up on the host activity when the view
 * is created. bindItem and replaceItem do nothing, and findViewAt always returns null.
 */
package com.norvitix.hamim.quiz.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;

public class QuizResultFragment extends Fragment implements ViewBridge {

    private TextView totalAnswer;
    private TextView totalError;
    private TextView errorAyaBefore;
    private TextView errorAyaAfter;
    private TextView errorSurat;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz_result, container, false);

    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // The lookups use the activity's hierarchy, so with no activity every field stays null.
        if (getActivity() != null) {
            totalAnswer = getActivity().findViewById(R.id.total_answer);
            totalError = getActivity().findViewById(R.id.total_error);
            errorSurat = getActivity().findViewById(R.id.error_surat);
            errorAyaAfter = getActivity().findViewById(R.id.error_aya_after);
            errorAyaBefore = getActivity().findViewById(R.id.error_aya_before);

        }
    }

    @Override
    public <T>  void setItem(int itemId, T item) {
        // Code 0 is the total answers, 1 the total errors, 2 the surah errors, 3 the errors after
        // a verse and 4 the errors before one. item must be a String or the cast throws.
        TextView textView;
        switch (itemId) {
            case 0:
                textView = totalAnswer;
                break;
            case 1:
                textView = totalError;
                break;
            case 2:
                textView = errorSurat;
                break;
            case 3:
                textView = errorAyaAfter;
                break;
            case 4:
                textView = errorAyaBefore;
                break;
            default:
                return;
        }
        textView.setText((String) item);
    }

    @Override
    public <T>  void bindItem(final int imageId,final int drawableId,final T item)
    {

    }


    @Override
    public <T> void replaceItem(final int imageId,final  int drawableId,final T item) {


    }

    @Override
    public View findViewAt(final int id){
        return null;
    }


    @Override
    public <T> void addItem(final int id, final int operation, final T item) {
        View v;
        if (getActivity() != null) {
            // Works as in QuizFragment: id is a resource id, and operation 0 sets visibility, 1
            // sets enabled and 2 sets alpha. Any other operation is ignored, and an unknown id
            // gives a null view.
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
