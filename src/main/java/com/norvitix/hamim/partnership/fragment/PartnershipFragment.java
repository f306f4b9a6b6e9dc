/*
 * Shows the partner list in a RecyclerView and acts as the ViewBridge target for
 * PartnershipActivity. onAttach keeps the host context, and onViewCreated installs an empty
 * adapter. onResume then asks the host to refresh, and the data comes back through setItem key 0,
 * which replaces the adapter's rows. setItem depends on the adapter built in onViewCreated, and
 * onViewCreated runs before onResume.
 */
package com.norvitix.hamim.partnership.fragment;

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
import com.norvitix.hamim.partnership.PartnershipActivity;
import com.norvitix.hamim.partnership.helpers.PartnershipAdapter;
import com.norvitix.hamim.partnership.helpers.PartnershipModel;

import java.util.ArrayList;

public class PartnershipFragment extends Fragment implements ViewBridge {

    private Context context;
    private PartnershipAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        ((PartnershipActivity) context).refreshPartnerships();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public <T> void addItem(int viewId, int identifier, T data) {
        if (getActivity() != null) {
            View view = getActivity().findViewById(viewId);
            // identifier 0: data is the new visibility of the view
            if (identifier == 0) {
                view.setVisibility((Integer) data);
            }
        }
    }

    @Override
    public View findViewAt(int viewId) {
        return null;
    }

    @Override
    public <T> void bindItem(int viewId, int identifier, T data) {

    }

    @Override
    public <T> void replaceItem(int viewId, int identifier, T data) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_partnership, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // The adapter starts empty, so the list has no rows until the first refresh from
            // onResume supplies data.
            adapter = new PartnershipAdapter(new ArrayList<>());
            RecyclerView recyclerView = getActivity().findViewById(R.id.partnership_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            // This tells the RecyclerView that adapter changes do not alter its own size, so it
            // need not re-measure itself when rows change.
            recyclerView.setHasFixedSize(true);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void setItem(int key, T data) {
        // Only key 0 is handled and other keys are ignored. The unchecked cast expects an
        // ArrayList of PartnershipModel, which is what refreshPartnerships sends.
        switch (key) {
            case 0:
                adapter.setItems((ArrayList<PartnershipModel>) data);
                break;
        }
    }
}
