/*
 * Binds a list of CorrectorRow objects to RecyclerView rows, showing each row's text in the
 * R.id.surat view of corrector_list_row. A click on any row goes to a single static
 * OnItemClickListener along with the row's adapter position. Because that listener is static, the
 * callback set last on any adapter instance receives clicks from every instance.
 */
package com.norvitix.hamim.corrector.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;

import java.util.ArrayList;

public class CorrectorListAdapter
    extends RecyclerView.Adapter<CorrectorListAdapter.ViewHolder> {
  private ArrayList<CorrectorRow> items;
  /**
   * Static, so every adapter and all their holders share it. It must be set before a row is
   * clicked, because onClick calls it without a null check.
   */
  private static OnItemClickListener listener;

  static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView suratTextView;

    public ViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      suratTextView = itemView.findViewById(R.id.surat);
    }

    @Override public void onClick(View view) {
      // getAdapterPosition gives the row's current position. It is RecyclerView.NO_POSITION when
      // the row is no longer bound, for example during removal.
      listener.onItemClick(getAdapterPosition(), view);
    }
  }

  public interface OnItemClickListener {
    /**
     * A Callback function to listen to the click event.
     *
     * @param pos the position that item is clicked.
     */
    void onItemClick(int pos, View v);
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);

    // Inflate the custom layout
    View rowView = inflater.inflate(R.layout.corrector_list_row, parent, false);

    // Return a new holder instance
    return new ViewHolder(rowView);
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    CorrectorRow item = items.get(position);

    holder.suratTextView.setText(item.getText());
  }

  public CorrectorListAdapter(ArrayList<CorrectorRow> items) {
    this.items = items;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  /**
   * Swaps the list reference, not its contents, and redraws every row. The caller's list is used
   * directly, so later changes to it appear only after another notify.
   */
  public void setItems(ArrayList<CorrectorRow> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener callback) {
    listener = callback;
  }
}
