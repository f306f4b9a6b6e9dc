package com.norvitix.hamim.base;

import android.view.View;

/**
 * The generic T lets each call pass the value type that its id and property need.
 */
public interface ViewBridge {

    <T> void bindItem(int id, int property, T value);

    <T> void setItem(int id, T value);

    <T> void addItem(int id, int property, T value);

    <T> void replaceItem(int id, int property, T value);

    View findViewAt(int id);
}
