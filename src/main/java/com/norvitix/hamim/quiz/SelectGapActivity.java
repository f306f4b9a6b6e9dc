/*
 * Lets the user choose the start and end surah of a quiz range, then continues to the matching
 * mode menu. Each range button opens a list dialog of surah names. The chosen position is saved to
 * shared preferences and sent to the fragment through ViewBridge keys 1 and 2. The navigate button
 * reads both saved positions back and moves on only when the start comes before the end. It then
 * opens the test or training menu according to the type extra.
 */
package com.norvitix.hamim.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.AppUtils;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.base.ViewBridge;
import com.norvitix.hamim.quiz.screen.SelectGapFragment;

public class SelectGapActivity extends BaseActivity2 {

    /**
     * A dialog position indexes this array, and that same index is what gets saved as a range
     * bound.
     */
    public String[] surahNames;
    private String type;
    private SharedPreferences preferences;
    private ViewBridge fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectGapFragment selectGapFragment = new SelectGapFragment();
        String title = getResources().getString(R.string.header_title_select_gap);
        showFragment(title, selectGapFragment);

        preferences = getSharedPreferences("com.norvitix.hamim", MODE_PRIVATE);
        type = getIntent().getStringExtra("type");
        surahNames = getResources().getStringArray(R.array.quizSourate);
        fragment = selectGapFragment;
    }

    private void showGapDialog (final int id) {
        String title = id == R.id.from_surat ?
                this.getResources().getString(R.string.quiz_gap_beginning) :
                this.getResources().getString(R.string.quiz_gap_ending);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // setCancelable(false) keeps the dialog open until a surah is picked, so each opening ends
        // in one onGapSelected call.
        dialogBuilder.setTitle(title).setItems(surahNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        onGapSelected(position, id);
                    }
                }).setCancelable(false).show();
    }

    private void onGapSelected (int position, int id) {
        // key 1: start surah picked, key 2: end surah picked
        switch (id) {
            case R.id.from_surat:
                AppUtils.saveFromGap(preferences, position);
                fragment.setItem(1, position);
                break;
            case R.id.to_surat:
                AppUtils.saveToGap(preferences, position);
                fragment.setItem(2, position);
                break;
        }
    }

    /**
     * Reads the saved start position from preferences, so a value chosen during an earlier visit
     * is still returned.
     */
    public int getFromSurat() {
        return AppUtils.getFromGap(preferences);
    }

    public int getToSurat() {
        return AppUtils.getToGap(preferences);
    }

    public void action(View origin) {
        switch (origin.getId()) {
            case R.id.from_surat:
            case R.id.to_surat:
                showGapDialog(origin.getId());
                break;
            case R.id.navigate_quiz_gap:
                // Both bounds come from preferences, so values saved during earlier visits count
                // too. Equal bounds fail the check: from 3 and to 3 shows the error, while from 2
                // and to 5 moves on.
                if (AppUtils.getFromGap(preferences) >= AppUtils.getToGap(preferences)) {
                    Toast.makeText(this, this.getResources().getString(R.string.side_nav_bar_error), Toast.LENGTH_LONG).show();
                } else {
                    // Only the exact value "test" leads to MenuTestActivity; any other type,
                    // including "training", leads to MenuTrainActivity.
                    Class<?> cls = type.equals("test") ? MenuTestActivity.class : MenuTrainActivity.class;
                    Intent intent = new Intent(SelectGapActivity.this, cls);
                    startActivity(intent);
                }
        }
    }
}
