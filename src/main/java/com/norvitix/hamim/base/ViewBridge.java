package com.norvitix.hamim.base;

import android.view.View;

/**
 * The generic T lets each implementation choose its own listener type.
 */
public interface ViewBridge {

    <T> void bindItem(int title_id, int icon_id, T clickListener);

    <T> void setItem(int title_id, T clickListener);

    <T> void addItem(int title_id, int icon_id, T clickListener);

    <T> void replaceItem(int title_id, int icon_id, T clickListener);

    View findViewAt(int id);
}
