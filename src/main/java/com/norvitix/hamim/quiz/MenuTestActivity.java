/*
 * Quiz-mode menu reached from the test path. It shows QuizModeFragment and sends a tapped mode
 * button to the written or vocal quiz activity. The intent carries activity=test so the quiz knows
 * it runs as a test.
 */
package com.norvitix.hamim.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norvitix.hamim.R;
import com.norvitix.hamim.base.BaseActivity2;
import com.norvitix.hamim.quiz.screen.QuizModeFragment;
import com.norvitix.hamim.quiz.vocal.VocalQuizActivity;
import com.norvitix.hamim.quiz.written.WrittenQuizActivity;

public class MenuTestActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.header_title_quiz_mode);
        showFragment(title, new QuizModeFragment());
    }

    /**
     * Switches on the clicked view's id. Technical mode only shows a toast and leaves intentTest
     * null, so nothing starts. An unknown id also starts nothing, and shows no toast.
     */
    public void action(View origin) {
        int buttonId = origin.getId();
        Intent intentTest = null;
        switch (buttonId) {
            case R.id.written_mode:
                intentTest = new Intent( MenuTestActivity.this, WrittenQuizActivity.class);
                break;
            case R.id.vocal_mode:
                intentTest = new Intent( MenuTestActivity.this, VocalQuizActivity.class);
                break;
            case R.id.technical_mode:
                Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
                break;
        }
        if (intentTest != null) {
            intentTest.putExtra("activity", "test");
            startActivity(intentTest);
        }
    }
}
