/*
 * Builds the tutorial screen and checks that its list shows each title from the tutorial_title
 * string array, in the array's order.
 */
package com.norvitix.hamim.tutorial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the tutorial list. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void listsEveryTutorialTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class);
        TutorialActivity tutorials = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        // Idling lets the RecyclerView attach its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tutorials.findViewById(R.id.tutorial_list);
        String[] titles = tutorials.getResources().getStringArray(R.array.tutorial_title);
        // getChildCount counts only attached rows, so this holds only when every title's row is
        // laid out at once.
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
    }
}
