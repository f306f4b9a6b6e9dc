/*
 * Lists Aya texts in binder_aya_list_row rows and reports row taps to a listener. The listener
 * sits in a static field, so it is shared by every instance and the last setListener call wins for
 * all of them. It must be set before any row is tapped.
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

public class AyaListAdapter extends RecyclerView.Adapter<AyaListAdapter.AyaViewHolder> {

    private ArrayList<Aya> ayas;
    /**
     * Static so the static nested holder can reach it without an adapter reference.
     */
    private static AyaClickListener listener;

    public AyaListAdapter(ArrayList<Aya> ayas) {
        this.ayas = ayas;
    }

    @Override
    public int getItemCount() {
        return ayas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AyaViewHolder holder, int position) {
        holder.ayaText.setText(ayas.get(position).getText());
    }

    @Override
    @NonNull
    public AyaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // get the context from the parent view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.binder_aya_list_row, parent, false);
        return new AyaViewHolder(view);
    }

    public void setListener(AyaClickListener listener ){
        AyaListAdapter.listener = listener;
    }

    /**
     * Keeps the given list reference, without copying it, and redraws every row.
     */
    public void setAyas(ArrayList<Aya> ayas) {
        this.ayas = ayas;
        notifyDataSetChanged();
    }

    public interface AyaClickListener{
        void onItemClick(int position, View v);
    }

    public static class AyaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView ayaText;

        public AyaViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ayaText = itemView.findViewById(R.id.verse);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or rebound, and that value is passed on unchanged.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }
}
