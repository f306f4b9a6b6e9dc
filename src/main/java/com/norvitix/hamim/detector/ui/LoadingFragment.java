/*
 * Loading screen that inflates its layout and, through ViewBridge, supports a single change:
 * setting the visibility of a view in the host activity. All other bridge calls do nothing, and
 * findViewAt returns null.
 */
package com.norvitix.hamim.detector.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.ViewBridge;

public class LoadingFragment extends Fragment implements ViewBridge {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }

    @Override
    public <T> void setItem(int action, T data) { }

    @Override
    public <T> void addItem(int id, int property, T newValue) {
        // add new change to a view
        if (getActivity() != null) {
            View v = getActivity().findViewById(id);
            // Only property 0 is handled, and newValue must be an Integer such as View.GONE. Other
            // property codes are ignored.
            switch (property) {
                case 0:
                    v.setVisibility((Integer) newValue);
                    break;
            }
        }
    }

    @Override
    public <T> void replaceItem(int id, int property, T oldValue) {
    }

    @Override
    public View findViewAt(int id) {
        return null;
    }

    @Override
    public <T> void bindItem(int id, int property, T data) { }
}
