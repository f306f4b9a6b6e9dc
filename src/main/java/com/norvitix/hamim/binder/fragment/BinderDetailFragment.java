/*
 * Shows the chosen surah and verse labels above a vertical list of BinderRow entries.
 * onViewCreated finds the views through the host activity and installs an empty adapter. On each
 * resume it asks the host BinderDetailActivity to push data back in through setItem. Only setItem
 * does any work among the bridge methods, so the host must be a BinderDetailActivity and
 * onViewCreated must have run first.
 */
package com.norvitix.hamim.binder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.binder.BinderDetailActivity;
import com.norvitix.hamim.binder.data.BinderDetailAdapter;
import com.norvitix.hamim.binder.data.BinderRow;

import java.util.ArrayList;

public class BinderDetailFragment extends Fragment implements ViewBridge {

    private Context context;
    private TextView suratLabel, ayaLabel;
    private BinderDetailAdapter detailAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_binder_detail,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without an activity the labels and adapter stay null, so a later setItem would fail on
        // them.
        if(getActivity() == null) {
            return;
        }
        // Both labels are looked up in the activity's view hierarchy rather than in the view
        // passed in.
        suratLabel = getActivity().findViewById(R.id.chosenSurat);
        ayaLabel = getActivity().findViewById(R.id.chosenAya);

        detailAdapter = new BinderDetailAdapter(new ArrayList<>());

        RecyclerView list = getActivity().findViewById(R.id.detail_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        list.setAdapter(detailAdapter);
        // Declares that content changes never resize the list, so RecyclerView can skip
        // re-measuring itself on updates.
        list.setHasFixedSize(true);
    }

    @Override
    public void onResume() {
        // The host is asked for data on every resume, so the labels and rows are refreshed each
        // time the screen returns.
        super.onResume();
        ((BinderDetailActivity)context).sendToFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the cast to BinderDetailActivity in onResume.
        this.context = context;
    }

    /**
     * No-op: this screen only needs whole-list replacement through setItem.
     */
    @Override
    public <T> void replaceItem(int listIdentifier, int position, T item){}

    @Override
    public <T> void addItem(int listIdentifier, int position, T item) {}

    @Override
    public <T> void bindItem(int listIdentifier, int position, T item) {}

    @Override
    public View findViewAt(int position) {return null;}

    @Override
    public <T> void setItem(int identifier, T item) {
        ArrayList<BinderRow> rows;
        switch(identifier) {
            case 0:
                suratLabel.setText((String)item);
                break;
            case 1:
                ayaLabel.setText((String)item);
                break;
            case 2:
                rows = (ArrayList<BinderRow>)item;
                detailAdapter.setRows(rows);
                break;
        }
    }
}
