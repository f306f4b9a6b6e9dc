/*
 * Shows the tutorial list inside TutorialActivity and acts as its ViewBridge. onViewCreated builds
 * an empty adapter and wires it to the activity's list view; onResume then asks the host to load
 * pages, which come back through setItem and fill the adapter. The host must be TutorialActivity,
 * and the adapter must exist before onResume, so view creation has to come before resume.
 */
package com.norvitix.hamim.tutorial.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.tutorial.TutorialActivity;
import com.norvitix.hamim.tutorial.adapter.TutorialAdapter;
import com.norvitix.hamim.tutorial.adapter.TutorialItem;

import java.util.ArrayList;

public class TutorialFragment extends Fragment implements ViewBridge {
    /**
     * The host captured in onAttach, later cast to TutorialActivity in onResume.
     */
    private Context context;
    private TutorialAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (getActivity() != null) {
            adapter = new TutorialAdapter(new ArrayList<TutorialItem>());
            // The list is looked up through the activity's views, not this fragment's own view.
            RecyclerView recyclerView = getActivity().findViewById(R.id.tutorial_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            adapter.setOnItemClickListener(new TutorialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to the screen reloads the titles and replaces the
        // list.
        super.onResume();
        ((TutorialActivity) context).loadPages();
    }

    @Override
    public View findViewAt(int childId) {
        return null;
    }

    @Override
    public <T> void setItem(int childId, T items) {
        // Only childId 0 is handled; any other id is ignored, and the cast assumes a list of
        // TutorialItem.
        if (childId == 0) {
            adapter.setItems((ArrayList<TutorialItem>) items);
        }
    }

    @Override
    public <T> void addItem(int containerId, int itemId, T items) {

    }

    @Override
    public <T> void replaceItem(int adapterId, int previousItemIndex, T items) {

    }

    @Override
    public <T> void bindItem(int viewId, int itemId, T items) {

    }

}
