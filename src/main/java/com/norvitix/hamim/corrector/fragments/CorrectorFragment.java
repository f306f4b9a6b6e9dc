/*
 * Shows the corrector screen: a list of rows, an answer text, a surah name and a verse number, all
 * driven by the host through ViewBridge calls. The host must be a CorrectorActivity. onAttach
 * stores it, onResume asks it to initData on every resume, and a row click is forwarded to its
 * onSuratPicked with the row position. Views are found through the activity in onViewCreated, so
 * setItem and bindItem depend on that having run.
 */
package com.norvitix.hamim.corrector.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.corrector.CorrectorActivity;
import com.norvitix.hamim.corrector.data.CorrectorListAdapter;
import com.norvitix.hamim.corrector.data.CorrectorRow;

import java.util.ArrayList;

public class CorrectorFragment extends Fragment implements ViewBridge {
  private TextView answerView;
  private TextView verseNumView;
  private TextView suratNameView;
  private CorrectorListAdapter adapter;
  private Context context;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_corrector, container, false);
  }

  @Override public void onResume() {
    // Runs on every resume, not only the first, so initData is called again each time the fragment
    // comes back.
    super.onResume();
    ((CorrectorActivity) context).initData();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    // If getActivity() returns null nothing is set up, and later setItem or bindItem calls hit
    // null fields.
    if (getActivity() != null) {
      adapter =
          new CorrectorListAdapter(new ArrayList<CorrectorRow>());
      // Views are looked up in the activity rather than in the view argument, so these ids must be
      // reachable from the activity's view hierarchy.
      RecyclerView listView = getActivity().findViewById(R.id.corrector_list);
      listView.setLayoutManager(new LinearLayoutManager(getActivity()));
      listView.setAdapter(adapter);
      // Tells RecyclerView that content changes do not alter the list's own size.
      listView.setHasFixedSize(true);
      answerView = getActivity().findViewById(R.id.answer);
      verseNumView = getActivity().findViewById(R.id.verse_num);
      suratNameView = getActivity().findViewById(R.id.surat_name);
      // Lets a long answer scroll inside the TextView.
      answerView.setMovementMethod(new ScrollingMovementMethod());
      adapter.setOnItemClickListener(
          new CorrectorListAdapter.OnItemClickListener() {
            @Override public void onItemClick(int pos, View v) {
              ((CorrectorActivity) context).onSuratPicked(pos);
            }
          });
    }
  }

  /**
   * The index selects the target. 0 replaces the list rows and needs an ArrayList of CorrectorRow;
   * 1, 2 and 3 set the answer, surah name and verse number text and need a String. Any other index
   * is ignored, and a value of the wrong type fails with ClassCastException at the cast.
   */
  @Override public <T> void setItem(int index, T value) {
    TextView label;
    switch (index) {
      case 0:
        adapter.setItems((ArrayList<CorrectorRow>) value);
        return;

      case 1:
        label = answerView;
        break;

      case 2:
        label = suratNameView;

        break;

      case 3:
        label = verseNumView;

        break;
      default:
        return;
    }
    label.setText((String) value);
  }

  /**
   * Only element 1, the answer view, takes a color. Other indexes do nothing, and value is unused.
   */
  @Override public <T> void bindItem(int elmIndex, int color, T value) {
    switch (elmIndex) {
      case 1:
        answerView.setTextColor(color);
        break;
      default:
        break;
    }
  }

  @Override public <T> void replaceItem(int oldIndex, int newIndex, T item) {

  }

  /**
   * index is a view id searched across the whole activity. Returns null when the fragment has no
   * activity.
   */
  @Override public View findViewAt(int index) {
    if (getActivity() != null) {
      return getActivity().findViewById(index);
    }
    return null;
  }

  /**
   * Key 0 sets the visibility of the view whose id is index to an Integer such as View.GONE; other
   * keys do nothing. An id not found in the activity gives null, and setVisibility then fails.
   */
  @Override public <T> void addItem(int index, int key, T value) {
    if (getActivity() != null) {
      View view = getActivity().findViewById(index);

      if (key == 0) {
        view.setVisibility((Integer) value);
      }

    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for the casts to CorrectorActivity in onResume and in the click callback.
    this.context = context;
  }
}
