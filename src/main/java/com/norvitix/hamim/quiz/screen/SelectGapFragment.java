/*
 * Shows the chosen start and end of a surah range and lets the host change either end.
 * onCreateView copies the names and both indices from the SelectGapActivity host, then displays
 * the matching names. setItem stores a new index and shows its name: key 1 sets the start, and any
 * other key sets the end. The remaining ViewBridge methods do nothing.
 */
package com.norvitix.hamim.quiz.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.quiz.SelectGapActivity;

public class SelectGapFragment extends Fragment implements ViewBridge {

    private TextView toSurat;
    private TextView fromSurat;
    private String[] suratNames;
    private int fromIndex = 0;
    private int toIndex = 113;

    @Override
    public <T>  void setItem(int key, T object) {

        // object must be a boxed Integer that is a valid index into suratNames, or the cast or
        // array access throws.
        int index = (int) object;

        if (key == 1) {
            fromIndex = index;
            fromSurat.setText(suratNames[index]);
        } else {
            toIndex = index;
            toSurat.setText(suratNames[index]);

        }
    }

    @Override
    public <T>  void bindItem(final int imageId, final int drawableId, final T item) {

    }

    @Override
    public <T> void replaceItem(final int empty, final int drawableId, final T item) {

    }

    @Override
    public View findViewAt(final int empty) {
        return null;
    }

    @Override
    public <T> void addItem(final int empty, final int operation, final T item) {

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_gap, container, false);
        toSurat = v.findViewById(R.id.to_surat);
        fromSurat = v.findViewById(R.id.from_surat);
        // The cast throws ClassCastException under any other host activity. The result is null
        // only when the fragment has no activity, and then suratNames stays unset and the setText
        // calls below throw.
        SelectGapActivity selectGapActivity = ((SelectGapActivity) getActivity());
        if (selectGapActivity != null) {
            suratNames = selectGapActivity.surahNames;
            fromIndex = selectGapActivity.getFromSurat();
            toIndex = selectGapActivity.getToSurat();
        }

        fromSurat.setText(suratNames[fromIndex]);
        toSurat.setText(suratNames[toIndex]);
        return v;
    }
}
