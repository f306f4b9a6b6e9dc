/*
 * Adapter for the surat list. It binds each Surat's name, Arabic name and number into a
 * quran_list_row view and reports row clicks, with their adapter position, to a listener.
 */
package com.norvitix.hamim.quran.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;

import java.util.ArrayList;

public class SuratAdapter extends RecyclerView.Adapter<SuratAdapter.SuratViewHolder> {

    /**
     * Static, so one listener serves every SuratAdapter instance: setting it on any adapter
     * replaces it for all, and it must be set before rows are clicked.
     */
    private static OnSuratClickListener clickListener;
    private ArrayList<Surat> surats;

    static class SuratViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView suratNameView;
        TextView arabicNameView;
        TextView suratNumberView;

        public SuratViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            suratNameView = v.findViewById(R.id.surat);
            arabicNameView = v.findViewById(R.id.arabic_surat);
            suratNumberView = v.findViewById(R.id.surat_number);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the row is not
            // bound, and the listener receives it unchanged.
            clickListener.onSuratClick(getAdapterPosition(), v);
        }
    }

    public interface OnSuratClickListener {
        void onSuratClick(int position, View v);
    }

    /**
     * The initial list is held by reference, not copied.
     */
    public SuratAdapter(ArrayList<Surat> surats) {
        this.surats = surats;
    }

    @Override
    public int getItemCount() {
        return surats.size();
    }

    @Override
    public void onBindViewHolder(SuratViewHolder holder, int pos) {
        Surat surat = surats.get(pos);
        holder.suratNameView.setText(surat.getName());
        holder.arabicNameView.setText(surat.getArabicName());
        holder.suratNumberView.setText(surat.getNumber());
    }

    @Override
    public SuratViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quran_list_row, parent, false);
        return new SuratViewHolder(v);
    }

    public void setOnSuratClickListener(OnSuratClickListener listener) {
        clickListener = listener;
    }

    /**
     * Keeps the given list by reference rather than copying it, then redraws every row.
     */
    public void setSurats(ArrayList<Surat> surats) {
        this.surats = surats;
        notifyDataSetChanged();
    }
}
