/*
 * Adapter for a surat's verses: each Verse becomes a quran_detail_list_row that shows its text and
 * its number in parentheses.
 */
package com.norvitix.hamim.quran.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;

import java.util.ArrayList;
import java.util.Locale;

public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

    private ArrayList<Verse> verses;

    /**
     * Looks up the row's text views once for each inflated row, so binding only sets text.
     */
    static class VerseViewHolder extends RecyclerView.ViewHolder {
        TextView verseView;
        TextView verseNumberView;

        public VerseViewHolder(View v) {
            super(v);
            verseView = v.findViewById(R.id.verse);
            verseNumberView = v.findViewById(R.id.verse_num);
        }
    }

    public VerseAdapter(ArrayList<Verse> verses) {
        this.verses = verses;
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    @Override
    public void onBindViewHolder(VerseViewHolder holder, int pos) {
        Verse verse = verses.get(pos);
        // Formats with the device locale, so verse 7 shows as "(7)", and a locale with other digit
        // symbols renders the number in those digits.
        String verseNumber = String.format(Locale.getDefault(), "(%1$d)", verse.getNumber());
        holder.verseView.setText(verse.getText());
        holder.verseNumberView.setText(verseNumber);
    }

    @Override
    public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quran_detail_list_row, parent, false);
        return new VerseViewHolder(v);
    }

    /**
     * Replaces the list reference without copying it and refreshes all rows; QuranDetailFragment
     * calls this for slot 3 of setItem.
     */
    public void setVerses(ArrayList<Verse> verses) {
        this.verses = verses;
        notifyDataSetChanged();
    }
}
