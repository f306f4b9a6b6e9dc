/*
 * Adapter for the binder detail list, showing each BinderRow's surah name and verse text in one
 * binder_detail_list_row. BinderDetailFragment creates it empty and then replaces its contents
 * wholesale through setRows.
 */
package com.norvitix.hamim.binder.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;

import java.util.ArrayList;

public class BinderDetailAdapter extends RecyclerView.Adapter<BinderDetailAdapter.DetailViewHolder> {

    private ArrayList<BinderRow> rows;

    public BinderDetailAdapter(ArrayList<BinderRow> rows) {
        this.rows = rows;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        BinderRow row = rows.get(position);
        holder.surahText.setText(row.getSurahName());
        holder.versesText.setText(row.getVerseText());
    }

    @Override
    @NonNull
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // get the context from the parent view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.binder_detail_list_row, parent, false);
        return new DetailViewHolder(view);
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show only after
     * another notify call.
     */
    public void setRows(ArrayList<BinderRow> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    /**
     * Caches both TextViews once per inflated row, so binding a recycled row needs no repeated
     * findViewById.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {

        public TextView surahText;
        public TextView versesText;

        public DetailViewHolder(View itemView) {
            super(itemView);
            surahText = itemView.findViewById(R.id.surat);
            versesText = itemView.findViewById(R.id.verses);
        }
    }
}
