/*
 * Shows tutorial items as a vertical list of rows, each row binding one item's title into its
 * title view. The adapter keeps the caller's list as given, and setItems swaps it and redraws all
 * rows. Row clicks go to one listener stored statically, so it is shared by every adapter instance
 * and the last one set wins.
 */
package com.norvitix.hamim.tutorial.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;

import java.util.ArrayList;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder> {
    private static OnItemClickListener listener;
    private ArrayList<TutorialItem> items;


    public TutorialAdapter(ArrayList<TutorialItem> items) {
        this.items = items;
    }

    @Override
    public TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_list_row,
                parent, false);
        return new TutorialViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TutorialViewHolder holder, int position) {
        TutorialItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;

    }

    /**
     * notifyDataSetChanged rebinds every row, since no finer change is reported.
     */
    public void setItems(ArrayList<TutorialItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    static class TutorialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;

        public TutorialViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.title);
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position, which is what the listener
            // receives.
            listener.onItemClick(getAdapterPosition(), view);
        }

    }
}
