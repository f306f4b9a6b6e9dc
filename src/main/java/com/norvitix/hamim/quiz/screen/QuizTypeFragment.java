/*
 * Inflates the quiz type layout as this fragment's view and holds no state of its own. The view is
 * returned unattached so that the container can add it.
 */
package com.norvitix.hamim.quiz.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvitix.hamim.R;

public class QuizTypeFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_quiz_type, container, false);
    }

}
