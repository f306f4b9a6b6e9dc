/*
 * Lists Surat labels in binder_surat_list_row rows. Selected surahs get the active background and
 * primary text color; the rest get the inactive background and white text. Taps go to a listener
 * held in a static field shared by every instance. Selection is not tracked here: the caller
 * supplies a list with the flags already set through setSurats, which redraws all rows.
 */
package com.norvitix.hamim.binder.data;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;

import java.util.ArrayList;

public class SuratListAdapter extends RecyclerView.Adapter<SuratListAdapter.SuratViewHolder> {

    private ArrayList<Surat> surats;
    /**
     * Static so the static nested holder can call it, which also means every adapter instance uses
     * whichever listener was set last.
     */
    private static SuratClickListener listener;

    public SuratListAdapter(ArrayList<Surat> surats) {
        this.surats = surats;
    }

    @Override
    public int getItemCount() {
        return surats.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SuratViewHolder holder, int position) {
        // get the correct resource for the context.
        Resources res = holder.itemView.getContext().getResources();
        Surat surat = surats.get(position);

        // Both branches set the background and the text color because holders are recycled, and a
        // reused row would otherwise keep the previous surah's style.
        if(surat.isSelected()) {
            // if it's active, change the text to primary color, with the active background.
            holder.suratText.setBackgroundResource(R.drawable.bg_binder_active_surat);
            holder.suratText.setTextColor(res.getColor(R.color.colorPrimary));
        } else {
            // if it's not active, change the text to white color, with the inactive background.
            holder.suratText.setBackgroundResource(R.drawable.bg_binder_inactive_surat);
            holder.suratText.setTextColor(Color.WHITE);
        }
        holder.suratText.setText(surat.getName());
    }

    @Override
    @NonNull
    public SuratViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // get the context from the parent view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.binder_surat_list_row, parent, false);
        return new SuratViewHolder(view);
    }

    public void setListener(SuratClickListener listener ){
        SuratListAdapter.listener = listener;
    }

    /**
     * Keeps the given list by reference and redraws every row so changed selection flags take
     * effect.
     */
    public void setSurats(ArrayList<Surat> surats) {
        this.surats = surats;
        notifyDataSetChanged();
    }

    public interface SuratClickListener{
        void onItemClick(int position, View v);
    }

    public static class SuratViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView suratText;

        public SuratViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            suratText = itemView.findViewById(R.id.surat);
        }

        @Override
        public void onClick(View v) {
            // Passes the adapter position, which can be RecyclerView.NO_POSITION (-1) during a
            // pending layout change.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }
}
