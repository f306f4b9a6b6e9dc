/*
 * Exercises the side drawer of the home screen: the menu icon opening and closing it, a repeated
 * showFragment on two base screens, and the action of each drawer item. Drawer moves are driven by
 * hand through settle, which advances the paused main looper one second, lets DrawerLayout step
 * its scroller once and drains what that posts. tap opens the drawer without animation, clicks an
 * item and checks its highlight. It then settles, checks that the highlight is cleared and returns
 * the Intent the item started, or null if it started none. The mail and store cases fake installed
 * apps through ResolveInfo entries registered on the package manager shadow.
 */
package com.norvitix.hamim.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.norvitix.hamim.R;
import com.norvitix.hamim.about.AboutActivity;
import com.norvitix.hamim.main.HomeFragment;
import com.norvitix.hamim.main.MainActivity;
import com.norvitix.hamim.partnership.PartnershipActivity;
import com.norvitix.hamim.quiz.MenuTypeActivity;
import com.norvitix.hamim.quiz.screen.QuizTypeFragment;
import com.norvitix.hamim.settings.SettingsPrefActivity;
import com.norvitix.hamim.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 3: the side drawer of AppBaseActivity, on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Store page address without a scheme, so one value checks both the https share text and the
     * http browser link.
     */
    private static final String STORE = "play.google.com/store/apps/details?id=com.norvitix.hamim";

    /** One drawn frame after the slide's time: DrawerLayout moves its drawer in computeScroll. */
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOpensAndClosesTheDrawerAndSwapsItsIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ImageView menu = main.findViewById(R.id.menu);
        // The icon is compared by identity: after each tap the test requires only a different
        // Drawable that is Animatable, not a particular resource.
        Drawable plain = menu.getDrawable();
        menu.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        Drawable toClose = menu.getDrawable();
        assertTrue(toClose != plain && toClose instanceof Animatable);
        menu.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Closing must swap in yet another Drawable, but it is compared only against the
        // open-state one, so returning to plain would also pass if plain is Animatable.
        assertTrue(menu.getDrawable() != toClose && menu.getDrawable() instanceof Animatable);
    }

    /** Both base screens can show a second fragment after the one that onCreate shows. */
    @Test
    public void showFragmentSwapsTheScreenAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // showFragment runs a second time after the one onCreate made, with a new title; idle()
        // lets any posted fragment transaction run before the header is read.
        main.showFragment("Again", new HomeFragment());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Again", ((TextView) main.findViewById(R.id.header_title)).getText().toString());
        MenuTypeActivity menu = Robolectric.buildActivity(MenuTypeActivity.class).setup().get();
        QuizTypeFragment again = new QuizTypeFragment();
        menu.showFragment("Again", again);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isAdded());
    }

    /** Taps an item of the open drawer: it stays highlighted until the drawer has closed. */
    private static Intent tap(MainActivity main, int id) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer at once, with no slide to wait for before the click.
        drawer.openDrawer(Gravity.START, false);
        LinearLayout item = main.findViewById(id);
        // The label must be the item's second child; a row layout that reorders its children
        // breaks this cast.
        TextView label = (TextView) item.getChildAt(1);
        item.performClick();
        // The pressed look is checked before settle: white background and primary-coloured text
        // right away, then transparent and white only after the drawer has closed.
        assertEquals(Color.WHITE, ((ColorDrawable) item.getBackground()).getColor());
        assertEquals(main.getColor(R.color.colorPrimary), label.getCurrentTextColor());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) item.getBackground()).getColor());
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        // Returns null when the item started nothing, as contact_us does before any mail app is
        // registered.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Fake app entry with the same package name on the activity and application info, and an
     * activity class built from it; app("mail") gives package mail and activity mail.Main.
     */
    private static ResolveInfo app(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = name;
        info.activityInfo.name = name + ".Main";
        return info;
    }

    @Test
    public void eachItemDoesItsAction() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // items and screens are parallel arrays, so entry i of one must match entry i of the
        // other.
        int[] items = {R.id.about_us, R.id.partnership, R.id.settings, R.id.tutorials};
        Class<?>[] screens = {AboutActivity.class, PartnershipActivity.class,
                SettingsPrefActivity.class, TutorialActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), tap(main, items[i]).getComponent().getClassName());
        }

        // With no app for the mail Intent, contact_us starts nothing and shows the error_mail
        // toast.
        assertNull(tap(main, R.id.contact_us));
        assertEquals(main.getString(R.string.error_mail), ShadowToast.getTextOfLatestToast());
        // Registering an app for this ACTION_SENDTO mailto Intent lets the next tap resolve, so a
        // start is recorded; only its action and mailto scheme are checked.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@app.example"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(mail, app("mail"));
        Intent sent = tap(main, R.id.contact_us);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto", sent.getData().getScheme());

        // Sharing goes through a chooser; the real share Intent is its EXTRA_INTENT, whose text
        // must carry the https store address.
        Intent chooser = tap(main, R.id.share_mualim);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://" + STORE));

        // Activities are not checked at this point, so the first rate tap records its
        // market-scheme Intent as started.
        assertEquals("market://details?id=com.norvitix.hamim", tap(main, R.id.rate_mualim).getDataString());
        // No store app: only a browser takes the link.
        shadowOf(main.getApplication()).checkActivities(true);
        // With checkActivities(true), startActivity throws ActivityNotFoundException for an Intent
        // no registered app resolves. The market link then fails, and the item falls back to the
        // http link, which the browser entry registered here resolves.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, app("browser"));
        assertEquals("http://" + STORE, tap(main, R.id.rate_mualim).getDataString());
    }
}
