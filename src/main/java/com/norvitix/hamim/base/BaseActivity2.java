/*
 * Base for feature screens whose header shows the extra action button as a back arrow; onCreate
 * inflates the layout and begins the first fragment transaction, which showFragment then commits
 * and replaces.
 */
package com.norvitix.hamim.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvitix.hamim.R;

public abstract class BaseActivity2 extends BaseActivity {

    private TextView headerTitle;

    private FragmentTransaction fragmentTransaction;

    /**
     * Commits the transaction begun in onCreate or by the last call, then begins the next one.
     */
    protected void showFragment(String title, Fragment fragment) {
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        headerTitle.setText(title);
    }

    protected void setHeaderTitle(String title) {
        headerTitle.setText(title);
    }

    /**
     * Runs the same handling as the back key, for the extra action view in the header.
     */
    public void extraAction(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.features_layout);
        headerTitle = findViewById(R.id.header_title);
        ImageView extraAction = findViewById(R.id.extra_action);
        extraAction.setVisibility(View.VISIBLE);
        extraAction.setImageResource(R.drawable.ic_left_arrow);

        // Must run before any showFragment call, which commits this transaction; each
        // FragmentTransaction can be committed only once.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

    }

}
