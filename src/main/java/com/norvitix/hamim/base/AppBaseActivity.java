/*
 * Base screen for activities built on a navigation drawer. onCreate inflates the drawer layout,
 * begins the first fragment transaction and wires a drawer listener that slides the main content
 * and animates the menu button. Subclasses put pages into the fragment container through
 * showFragment, which also sets the header title. Tapping a drawer entry highlights it, runs its
 * action (opening another screen, mailing feedback, rating or sharing) and closes the drawer; the
 * close event then clears the highlight. Back and the menu button both close an open drawer before
 * doing anything else.
 */
package com.norvitix.hamim.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.norvitix.hamim.R;
import com.norvitix.hamim.about.AboutActivity;
import com.norvitix.hamim.partnership.PartnershipActivity;
import com.norvitix.hamim.settings.SettingsPrefActivity;
import com.norvitix.hamim.tutorial.TutorialActivity;

public abstract class AppBaseActivity extends BaseActivity {

    /**
     * Drawer entry highlighted by onItemSelected, kept so onDrawerClosed can reset it; null when
     * nothing is highlighted.
     */
    private LinearLayout selectedItemView;

    private ImageView menuButton;
    private AnimatedVectorDrawableCompat menuToCloseIcon;
    private AnimatedVectorDrawableCompat closeToMenuIcon;
    private TextView headerTitle;
    private DrawerLayout drawerLayout;
    /**
     * True means the next icon played is menu-to-close; updateMenuIcon flips it after each
     * animation it starts, so opened and closed events alternate the two.
     */
    private boolean useMenuToClose = true;

    /**
     * Created in onCreate; each showFragment call commits it and begins the next one.
     */
    private FragmentTransaction fragmentTransaction;

    private static void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);// Only email apps should handle this
        intent.setData(Uri.parse("mailto:" + "feedback@app.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Mualim Feedback");
        // When no app can take a mailto intent, resolveActivity returns null and a toast is shown
        // instead of letting startActivity throw.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else
            Toast.makeText(activity, activity.getString(R.string.error_mail), Toast.LENGTH_SHORT).show();

    }

    private static void rateApp(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in its own task rather than inside this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app installed, fall back to the browser
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }

    }

    private static void shareApp(Activity activity) {
        String playLink= "https://play.google.com/store/apps/details?id=com.norvitix.hamim";
        // The store link is passed as the format argument of share_msg; the chooser built below
        // makes the system show the app picker every time.
        String shareBody = activity.getResources().getString(R.string.share_msg, playLink);

        Intent sendIntent  = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        Intent shareIntent = Intent.createChooser(sendIntent, "Complete action using");
        activity.startActivity(shareIntent);
    }


    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first; only when it is closed does back reach the
        // normal handling.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
            super.onBackPressed();
    }

    /**
     * Call only after this class's onCreate, which begins the first transaction; a
     * FragmentTransaction can be committed once, so a new one is begun right after each commit for
     * the next call.
     */
    protected void showFragment(String title, Fragment fragment) {
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        headerTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        GridLayout contentMain = findViewById(R.id.content_main);
        menuButton = findViewById(R.id.menu);
        headerTitle = findViewById(R.id.header_title);
        drawerLayout = findViewById(R.id.drawer_layout);

        menuButton.setVisibility(View.VISIBLE);
        // A transparent scrim leaves the content undimmed while onDrawerSlide pushes it aside.
        drawerLayout.setScrimColor(Color.TRANSPARENT);


        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        menuToCloseIcon = AnimatedVectorDrawableCompat.create(this, R.drawable.avd_menu_to_close);

        closeToMenuIcon = AnimatedVectorDrawableCompat.create(this, R.drawable.avd_close_to_menu);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                updateMenuIcon();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Content moves by the drawer's visible width: a 300 px drawer at slideOffset 0.5
                // shifts it 150 px, and at 1.0 the full 300 px.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                contentMain.setTranslationX(moveFactor);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                updateMenuIcon();
                // Clears the highlight set by onItemSelected only once the drawer has fully
                // closed, so it stays visible during the closing animation.
                if (selectedItemView != null) {
                    setItemSelected(selectedItemView, false);
                    selectedItemView = null;
                }
            }
        };

        drawerLayout.addDrawerListener(toggle);
        // Matches the toggle's indicator to the drawer's current open or closed state.
        toggle.syncState();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * The view must be a LinearLayout whose first child is an ImageView and second a TextView,
     * since setItemSelected casts them; an id not listed below is only highlighted before the
     * drawer closes.
     */
    public void onItemSelected(View view) {
        selectedItemView = (LinearLayout) view;
        setItemSelected((LinearLayout) view, true);

        switch (view.getId()) {
            case R.id.about_us: {
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.contact_us: {
                sendFeedback(this);
                break;
            }
            case R.id.partnership: {
                Intent intent = new Intent(this, PartnershipActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rate_mualim: {
                rateApp(this);
                break;
            }
            case R.id.settings: {
                Intent myIntent = new Intent(this, SettingsPrefActivity.class);
                startActivity(myIntent);
                break;
            }
            case R.id.share_mualim: {
                shareApp(this);
                break;
            }
            case R.id.tutorials: {
                Intent intent = new Intent(this, TutorialActivity.class);
                startActivity(intent);
                break;
            }
        }
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void updateMenuIcon() {
        // Picks the animation by the flag and flips the flag only after starting it, so opened and
        // closed events play menu-to-close and close-to-menu in turn.
        Drawable icon = useMenuToClose ? menuToCloseIcon : closeToMenuIcon;
        menuButton.setImageDrawable(icon);
        if (menuButton.getDrawable() instanceof Animatable) {
            Animatable animatable = (Animatable) icon;
            animatable.start();
            useMenuToClose = !useMenuToClose;
        }
    }

    private void setItemSelected(LinearLayout itemWrapper, boolean isSelected) {
        ImageView icon = (ImageView) itemWrapper.getChildAt(0);
        TextView textView = (TextView) itemWrapper.getChildAt(1);
        // Selected: white background with icon and text in the primary color; unselected:
        // transparent background with white icon and text.
        int background = isSelected ? Color.WHITE : Color.TRANSPARENT;
        int color = isSelected ? getResources().getColor(R.color.colorPrimary) : Color.WHITE;
        itemWrapper.setBackgroundColor(background);
        icon.setColorFilter(color);
        textView.setTextColor(color);
    }

    public void openMenu(View view) {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

}
