package com.norvitix.hamim.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.g_2;

/**
 *  A PreferenceActivity that forwards its lifecycle and content calls to an AppCompat delegate,
 *  so it can show an AppCompat action bar.
 */

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private g_2 delegate;

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().d(view, params);
    }

    /**
     * The action bar comes from the delegate rather than the framework's getActionBar().
     */
    public androidx.appcompat.app.a_2 getSupportActionBar() {
        return getDelegate().n();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().m();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().p();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().q(newConfig);
    }

    /**
     * Here both delegate calls run before super.onCreate, while the other lifecycle overrides call
     * super first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getDelegate().o();
        getDelegate().r(savedInstanceState);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().s();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().t(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().u();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().x();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().F(title);
    }

    /**
     * None of the setContentView overloads call super, so content is set only through the
     * delegate.
     */
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().B(layoutResID);

    }

    @Override
    public void setContentView(View view) {
        getDelegate().C(view);

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().D(view, params);

    }

    /**
     * Created lazily on first use, so every override shares one delegate for the activity's
     * lifetime.
     */
    private g_2 getDelegate() {
        if (delegate == null) {
            delegate = g_2.g(this, null);
        }
        return delegate;
    }

}
