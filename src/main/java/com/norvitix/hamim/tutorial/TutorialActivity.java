/*
 * Hosts the tutorial list screen: onCreate inflates the layout, puts a TutorialFragment into the
 * container and keeps it as a ViewBridge, then makes the status bar transparent with content drawn
 * behind it. When the fragment resumes it calls loadPages, which turns the string array of titles
 * into items and pushes them back through the bridge.
 */
package com.norvitix.hamim.tutorial;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.tutorial.adapter.TutorialItem;
import com.norvitix.hamim.tutorial.page.TutorialFragment;

import java.util.ArrayList;

public class TutorialActivity extends BaseActivity2 {
    private FragmentTransaction fragmentTransaction;
    /**
     * The fragment committed in onCreate, seen only through ViewBridge so loadPages can hand it
     * data.
     */
    private ViewBridge contentFragment;

    /**
     * Builds one item per entry of R.array.tutorial_title, in array order, and hands the list to
     * the fragment as childId 0. It is called from TutorialFragment.onResume.
     */
    public void loadPages() {
        final String[] tutorial = getResources().getStringArray(R.array.tutorial_title);
        ArrayList<TutorialItem> tutorialList = new ArrayList<>();
        for (String aTutorial : tutorial) {
            tutorialList.add(new TutorialItem(aTutorial));
        }
        contentFragment.setItem(0, tutorialList);
    }
    @Override
    public void extraAction(View v) {
        // Any extra action from the base activity simply goes back.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        final TutorialFragment fragment = new TutorialFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
        // Stored right after the commit is queued, so loadPages can reach the fragment once it
        // resumes.
        contentFragment = fragment;
        final Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lays content out under the status bar, and LAYOUT_STABLE keeps insets
        // steady as system bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
