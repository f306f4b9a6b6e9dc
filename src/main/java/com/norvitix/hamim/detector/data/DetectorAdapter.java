package com.norvitix.hamim.detector.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;

import java.util.ArrayList;

/**
 * Shows each match as the surah name and its aya label.
 */
public class DetectorAdapter extends RecyclerView.Adapter<DetectorAdapter.ViewHolder> {

    private ArrayList<Verse> items;

    // define interface
    public interface OnItemClickListener {

        void onItemClick(int index, View view);
    }

    /**
     * Static so the static ViewHolder can reach it. All adapter instances share one listener, and
     * the last one set wins.
     */
    private static OnItemClickListener listener;

    // set the OnItemClickListener
    public void setOnItemClickListener(OnItemClickListener listener) {
        DetectorAdapter.listener = listener;
    }

    // hold the views of a list row
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView suratText;
        public TextView verseText;

        public ViewHolder(View v) {
            super(v);
            // The whole row is clickable, and it reports its current adapter position.
            v.setOnClickListener(this);
            // set text view
            suratText = v.findViewById(R.id.surat);
            verseText = v.findViewById(R.id.verse);
        }

        @Override
        public void onClick(View v) {
            // get current item position
            listener.onItemClick(getAdapterPosition(), v);
        }
    }

    // init the dataset
    public DetectorAdapter(ArrayList<Verse> myDataSet) {
        // The given list is used as is. Changes to it need a notify call to show.
        items = myDataSet;
    }

    // create new views and invoke by the layout manager
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create new list of item view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detector_list_row, parent, false);
        return new ViewHolder(v);
    }

    // replace the contents of a view and invoke by the layout manager
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // get element from dataset at this position
        Verse item = items.get(position);
        // replace contents
        holder.suratText.setText(item.getSurahName());
        holder.verseText.setText(item.getVerseLabel());
    }

    // return the size of dataset and invoked by the layout manager
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<Verse> items) {
        // Replaces the whole list and redraws every row. getItemCount reads its size, so it must
        // not be null.
        this.items = items;
        notifyDataSetChanged();
    }
}
