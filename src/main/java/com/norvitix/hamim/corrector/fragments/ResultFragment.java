/*
 * Shows the corrector result as a percentage text that the host sets through ViewBridge index 0.
 * Other bridge calls either do nothing or only toggle a view's visibility.
 */
package com.norvitix.hamim.corrector.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;

public class ResultFragment extends Fragment implements ViewBridge {
  private TextView percentView;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_corrector_result, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    if (getActivity() != null) {
      // Found through the activity. A setItem call made before this runs, or when there is no
      // activity, meets a null field.
      percentView = getActivity().findViewById(R.id.result_percentage);
    }
  }

  @Override public <T> void setItem(int index, T value) {
    if (index == 0) {
      // Any index other than 0 is ignored, and the value must be a String.
      percentView.setText((String) value);
    }
  }

  @Override public <T> void bindItem(int elmIndex, int eventIndex, T callback) {

  }

  @Override public <T> void replaceItem(int oldIndex, int newIndex, T item) {

  }

  @Override public View findViewAt(int index) {
    // Always null; this fragment exposes no views by id.
    return null;
  }

  @Override public <T> void addItem(int index, int key, T value) {
    if (getActivity() != null) {
      View view = getActivity().findViewById(index);

      if (key == 0) {
        // Key 0 takes an Integer visibility such as View.VISIBLE; other keys are ignored.
        view.setVisibility((Integer) value);
      }

    }
  }
}
