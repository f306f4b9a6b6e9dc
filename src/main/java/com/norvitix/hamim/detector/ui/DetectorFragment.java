/*
 * Shows detector search results. onViewCreated sets up a vertical RecyclerView with an empty
 * DetectorAdapter and finds the info text, both through the host activity. The host must be a
 * DetectorActivity: it drives the views through the ViewBridge calls setItem and addItem, and it
 * is told to initialize on every resume. A row click hands the adapter position to the host's
 * showAyaDialog, so that position indexes the list last passed to setItem.
 */
package com.norvitix.hamim.detector.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.detector.DetectorActivity;
import com.norvitix.hamim.detector.data.DetectorAdapter;
import com.norvitix.hamim.detector.data.Verse;

import java.util.ArrayList;

public class DetectorFragment extends Fragment implements ViewBridge {

    private Context context;
    private TextView infoText;
    private DetectorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // init components
        if (getActivity() != null) {
            adapter = new DetectorAdapter(new ArrayList<>());
            // Views are looked up in the activity, not in this fragment's own view, so they must
            // already be in the activity's hierarchy here.
            RecyclerView recyclerView = getActivity().findViewById(R.id.detector_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            infoText = getActivity().findViewById(R.id.info_detector);
            // set click listener
            adapter.setOnItemClickListener((position, v) -> ((DetectorActivity) context).showAyaDialog(position));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the DetectorActivity casts in the click handler and in onResume, which both
        // assume that host.
        this.context = context;
    }

    @Override
    public void onResume() {
        // initialize runs on each resume, not only the first, so returning to the screen repeats
        // the host's setup.
        super.onResume();
        ((DetectorActivity) context).initialize();
    }

    @Override
    public <T> void setItem(int action, T data) {
        // Action 0 swaps in a fresh empty list, 1 installs data as the new list and 2 sets the
        // info text; other codes do nothing. data must match its case, an ArrayList of Verse or a
        // String, or the cast fails.
        switch (action) {
            case 0: // change adapter item
                adapter.setItems(new ArrayList<Verse>());
                break;
            case 1: // change adapter item
                adapter.setItems((ArrayList<Verse>) data);
                break;
            case 2: // change info text
                infoText.setText((String) data);
                break;
        }
    }

    @Override
    public <T> void addItem(int id, int property, T value) {
        // add new change to a view
        if (getActivity() != null) {
            View v = getActivity().findViewById(id);
            // Property 0 expects an Integer visibility constant, 1 a Float alpha and 2 a Boolean
            // enabled flag. Other property codes are ignored.
            switch (property) {
                case 0:
                    v.setVisibility((Integer) value);
                    break;
                case 1:
                    v.setAlpha((Float) value);
                    break;
                case 2:
                    v.setEnabled((Boolean) value);
                    break;
            }
        }
    }

    @Override
    public <T> void replaceItem(int id, int property, T oldValue) {
    }

    @Override
    public View findViewAt(int id) {
        return null;
    }

    @Override
    public <T> void bindItem(int id, int property, T data) { }
}
