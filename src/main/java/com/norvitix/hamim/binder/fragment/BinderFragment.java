/*
 * Shows a horizontal strip of surahs above a vertical list of verses. Taps go to the host
 * BinderActivity through onSuratClicked and onVerseClicked. On each resume it calls
 * onFragmentResumed so the host can push data back through setItem: identifier 0 replaces the
 * surahs and 1 the verses. The host has to be a BinderActivity for these casts to succeed, and the
 * adapters exist only after onViewCreated has found an activity.
 */
package com.norvitix.hamim.binder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.binder.BinderActivity;
import com.norvitix.hamim.binder.data.Aya;
import com.norvitix.hamim.binder.data.AyaListAdapter;
import com.norvitix.hamim.binder.data.Surat;
import com.norvitix.hamim.binder.data.SuratListAdapter;

import java.util.ArrayList;

public class BinderFragment extends Fragment implements ViewBridge {

    private Context context;
    private SuratListAdapter suratAdapter;
    private AyaListAdapter verseAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_binder,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(getActivity() == null) {
            return;
        }
        suratAdapter = new SuratListAdapter(new ArrayList<>());
        verseAdapter = new AyaListAdapter(new ArrayList<>());

        RecyclerView suratList = getActivity().findViewById(R.id.surat_list);
        // reverseLayout true lays the horizontal strip out from the end, so in a left-to-right
        // layout item 0 sits at the far right.
        suratList.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,true));
        suratList.setAdapter(suratAdapter);
        suratList.setHasFixedSize(true);

        RecyclerView verseList = getActivity().findViewById(R.id.verse_list);
        verseList.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        verseList.setAdapter(verseAdapter);
        verseList.setHasFixedSize(true);

        // AyaListAdapter keeps its listener statically, so this registration also serves any other
        // AyaListAdapter instance.
        verseAdapter.setListener(new AyaListAdapter.AyaClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                ((BinderActivity)context).onVerseClicked(position);
            }
        });

        // SuratListAdapter's listener is static too, so the last fragment to register receives
        // taps from every surah list.
        suratAdapter.setListener(new SuratListAdapter.SuratClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                ((BinderActivity)context).onSuratClicked(position);
            }
        });
    }

    @Override
    public void onResume() {
        // Hands control to the host after each resume so it can reload both lists through setItem.
        super.onResume();
        ((BinderActivity)context).onFragmentResumed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the BinderActivity casts in the click callbacks and onResume.
        this.context = context;
    }

    /**
     * No-op: the lists are only ever replaced whole through setItem.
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
        ArrayList<Surat> surats;
        ArrayList<Aya> ayas;
        switch(identifier) {
            case 0:
                surats = (ArrayList<Surat>)item;
                suratAdapter.setSurats(surats);
                break;
            case 1:
                ayas = (ArrayList<Aya>)item;
                verseAdapter.setAyas(ayas);
                break;
        }
    }
}
