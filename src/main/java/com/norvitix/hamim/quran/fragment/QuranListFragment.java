/*
 * Surat list fragment. onViewCreated sets up a RecyclerView with an empty SuratAdapter and routes
 * row clicks to QuranActivity.openDetail. Each onResume calls QuranActivity.loadData, which
 * returns the built surats through setItem slot 0. The host must be QuranActivity, since both
 * paths cast the attached context to it.
 */
package com.norvitix.hamim.quran.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.quran.QuranActivity;
import com.norvitix.hamim.quran.adapter.Surat;
import com.norvitix.hamim.quran.adapter.SuratAdapter;

import java.util.ArrayList;

public class QuranListFragment extends Fragment implements ViewBridge {

    private Context context;
    private SuratAdapter suratAdapter;

    @Override
    public void onResume() {
        super.onResume();
        ((QuranActivity) context).loadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Begins empty, so the list shows nothing until loadData supplies the surats.
            suratAdapter = new SuratAdapter(new ArrayList<>());
            // Found through the activity's views rather than the fragment's own view.
            RecyclerView rv = getActivity().findViewById(R.id.quran_list);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.setAdapter(suratAdapter);
            rv.setHasFixedSize(true);

            // The adapter stores this listener in a static field, so the latest fragment's lambda,
            // with its context, receives clicks from every SuratAdapter.
            suratAdapter.setOnSuratClickListener((position, v) -> ((QuranActivity) context).openDetail(position));
        }
    }

    @Override
    public <T> void replaceItem(int pos, int property, T value) {

    }

    @Override
    public View findViewAt(int position) {
        return null;
    }

    @Override
    public <T> void bindItem(int pos, int property, T value) {

    }

    @Override
    public <T> void addItem(int viewId, int property, T value) {

    }

    @Override
    public <T> void setItem(int pos, T value) {
        // Only slot 0 is used, taking the ArrayList of Surat; any other slot is ignored.
        switch (pos) {
            case 0:
                suratAdapter.setSurats((ArrayList<Surat>) value);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quran, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
