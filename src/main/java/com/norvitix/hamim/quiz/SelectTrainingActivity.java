/*
 * Training menu for one quiz mode. It reads the training extra to choose between the written and
 * the vocal quiz activity. Each of the three buttons opens that activity with a different activity
 * extra: trainingSurah, trainingAyaBefore or trainingAyaAfter.
 */
package com.norvitix.hamim.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.quiz.screen.TrainingMenuFragment;
import com.norvitix.hamim.quiz.vocal.VocalQuizActivity;
import com.norvitix.hamim.quiz.written.WrittenQuizActivity;

public class SelectTrainingActivity extends BaseActivity2 {

    private String training;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.header_title_training_menu);
        showFragment(title, new TrainingMenuFragment());
        training = getIntent().getStringExtra("training");
    }

    public void action(View origin) {
        // Only the exact value "written" selects the written quiz; any other value selects the
        // vocal one. The class is chosen before the switch, so it is computed even when the id is
        // not recognised and nothing starts.
        Class<?> cls = training.equals("written") ? WrittenQuizActivity.class : VocalQuizActivity.class;
        Intent nextIntent = null;
        switch (origin.getId()) {
            case R.id.surat:
                nextIntent = new Intent(SelectTrainingActivity.this, cls);
                nextIntent.putExtra("activity", "trainingSurah");
                break;
            case R.id.verse_before:
                nextIntent = new Intent(SelectTrainingActivity.this, cls);
                nextIntent.putExtra("activity", "trainingAyaBefore");
                break;
            case R.id.verse_after:
                nextIntent = new Intent(SelectTrainingActivity.this, cls);
                nextIntent.putExtra("activity", "trainingAyaAfter");
                break;
        }
        if (nextIntent != null) startActivity(nextIntent);
    }
}
