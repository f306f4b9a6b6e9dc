/*
 * Detail screen fragment. It inflates fragment_quran_detail and, in onViewCreated, finds the
 * header views and a verse RecyclerView. On every onResume it asks QuranDetailActivity to load the
 * surat, which writes the data back through the ViewBridge methods: setItem fills numbered slots
 * and addItem changes view properties by id. onViewCreated runs before onResume, so the views and
 * the adapter exist by the time loadSurat pushes data.
 */
package com.norvitix.hamim.quran.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.quran.QuranDetailActivity;
import com.norvitix.hamim.quran.adapter.Verse;
import com.norvitix.hamim.quran.adapter.VerseAdapter;

import java.util.ArrayList;

public class QuranDetailFragment extends Fragment implements ViewBridge {

    /**
     * Set in onAttach. onResume casts it to QuranDetailActivity, so this fragment works only
     * inside that activity.
     */
    private Context context;
    private TextView surahNumberView;
    private TextView suratNameView;
    private TextView arabicSuratView;
    private VerseAdapter verseAdapter;

    @Override
    public void onResume() {
        super.onResume();
        ((QuranDetailActivity) context).loadSurat();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Views are looked up in the activity's hierarchy rather than the fragment's own view,
            // so the first view with each id there is the one used.
            surahNumberView = getActivity().findViewById(R.id.surat_number);
            suratNameView = getActivity().findViewById(R.id.surat);
            arabicSuratView = getActivity().findViewById(R.id.arabic_surat);
            // Starts empty; slot 3 of setItem later swaps in the verse list.
            verseAdapter = new VerseAdapter(new ArrayList<>());
            RecyclerView rv = getActivity().findViewById(R.id.quran_list);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.setAdapter(verseAdapter);
            rv.setHasFixedSize(true);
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
        if (getActivity() != null) {
            View view = getActivity().findViewById(viewId);
            switch (property) {
                case 0:
                    // Property 0 expects an Integer visibility constant such as View.GONE; other
                    // properties are ignored.
                    view.setVisibility((Integer) value);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public <T> void setItem(int pos, T value) {
        // Slots 0 to 2 take a String for the number, name and Arabic name views; slot 3 takes an
        // ArrayList of Verse; any other slot does nothing.
        TextView view = null;
        switch (pos) {
            case 0:
                view = surahNumberView;
                break;
            case 1:
                view = suratNameView;
                break;
            case 2:
                view = arabicSuratView;
                break;
            case 3:
                verseAdapter.setVerses((ArrayList<Verse>) value);
                return;
            default:
                return;
        }
        view.setText((String) value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quran_detail, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
