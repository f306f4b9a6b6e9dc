/*
 * Quiz-mode menu reached from the training path. It shows the same QuizModeFragment as the test
 * menu, but both written and vocal modes lead to SelectTrainingActivity. The chosen mode travels
 * in the training extra.
 */
package com.norvitix.hamim.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.quiz.screen.QuizModeFragment;

public class MenuTrainActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.header_title_quiz_mode);
        showFragment(title, new QuizModeFragment());
    }

    public void action(View origin) {
        Intent intentTrain = null;
        switch (origin.getId()) {
            case R.id.written_mode:
                intentTrain = new Intent(MenuTrainActivity.this, SelectTrainingActivity.class);
                // SelectTrainingActivity compares this value with "written"; any other value, such
                // as "vocal", makes it open the vocal quiz.
                intentTrain.putExtra("training","written");
                break;
            case R.id.vocal_mode:
                intentTrain = new Intent(MenuTrainActivity.this, SelectTrainingActivity.class);
                intentTrain.putExtra("training","vocal");
                break;
            case R.id.technical_mode:
                Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
                break;
        }
        // intentTrain is null for technical mode and for unrecognised ids, so no activity starts
        // in those cases.
        if (intentTrain != null)
            startActivity(intentTrain);
    }
}
