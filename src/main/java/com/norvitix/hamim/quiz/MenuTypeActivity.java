/*
 * First quiz menu. The user picks test or training, and either choice opens SelectGapActivity with
 * that choice in the type extra. Later, that extra decides whether the test or the training mode
 * menu follows.
 */
package com.norvitix.hamim.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.quiz.screen.QuizTypeFragment;

public class MenuTypeActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.header_title_quiz_type);
        showFragment(title, new QuizTypeFragment());
    }

    public void action(View origin) {
        Intent intentType = null;
        switch (origin.getId()) {
            case R.id.test:
                intentType = new Intent(getApplicationContext(), SelectGapActivity.class);
                intentType.putExtra("type","test");
                break;
            case R.id.training:
                intentType = new Intent(MenuTypeActivity.this, SelectGapActivity.class);
                intentType.putExtra("type","training");
                break;
        }
        // An id other than test or training leaves intentType null, and nothing starts.
        if (intentType != null)
            startActivity(intentType);
    }
}
