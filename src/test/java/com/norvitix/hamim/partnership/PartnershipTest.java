/*
 * Checks that PartnershipActivity shows the partners from its JSON resource in a RecyclerView.
 * Each row carries a name, a description, a logo, and only the link buttons that partner has. A
 * click on a button starts an ACTION_VIEW Intent for that partner's address. The test then rebinds
 * a row to another position, which checks that each bind resets which buttons are shown.
 */
package com.norvitix.hamim.partnership;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the partners read from raw/partnership.json. */
@RunWith(RobolectricTestRunner.class)
public class PartnershipTest {

    /**
     * The six link buttons in order; assertRow splits them into the first three and the last
     * three.
     */
    private static final int[] BUTTONS = {R.id.fb, R.id.twitter, R.id.www, R.id.telegram, R.id.instagram, R.id.youtube};

    /**
     * With firstThree true, fb, twitter and www must be visible and the other three gone; with
     * false, the reverse. The expression i < 3 == firstThree compares (i < 3) with firstThree.
     */
    private static void assertRow(View row, String name, int description, boolean firstThree) {
        assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(row.getContext().getString(description),
                ((TextView) row.findViewById(R.id.description)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.logo)).getDrawable());
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals(i < 3 == firstThree ? View.VISIBLE : View.GONE, row.findViewById(BUTTONS[i]).getVisibility());
        }
    }

    @Test
    public void listsEachPartnerWithItsOwnLinkButtons() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartnershipActivity.class);
        PartnershipActivity partners = Robolectric.buildActivity(PartnershipActivity.class, intent).setup().get();
        // Idling lets the list lay out its rows, so that they exist as children.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = partners.findViewById(R.id.partnership_list);
        // Both partners are laid out as children 0 and 1.
        assertEquals(2, list.getChildCount());
        assertRow(list.getChildAt(0), "Quran Circle", R.string.partner_one_description, true);
        assertRow(list.getChildAt(1), "Tajweed School", R.string.partner_two_description, false);

        list.getChildAt(0).findViewById(R.id.fb).performClick();
        assertEquals("https://app.example/partner-one/facebook", shadowOf(partners).getNextStartedActivity().getDataString());
        list.getChildAt(1).findViewById(R.id.youtube).performClick();
        Intent opened = shadowOf(partners).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://app.example/partner-two/youtube", opened.getDataString());

        // A row scrolled off and bound to another partner shows only that partner's buttons.
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        // After row 0's holder is bound to position 1, the first three buttons must be gone again,
        // so a bind has to hide buttons as well as show them.
        assertRow(list.getChildAt(0), "Tajweed School", R.string.partner_two_description, false);
    }
}
