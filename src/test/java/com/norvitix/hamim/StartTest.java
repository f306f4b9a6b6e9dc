/*
 * Boots the app the way the launcher does, under Robolectric with native graphics on a fixed 360
 * by 640 dp xhdpi screen, then follows the splash's hand-off to the home screen and draws that
 * screen to a file. The launch Intent is resolved from the package manager and the splash is set
 * up. Time is then let pass so its delay expires, and the main looper is drained so the queued
 * start runs. The Intent the splash recorded then builds MainActivity, whose decor view is
 * rendered into a bitmap.
 */
package com.norvitix.hamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.norvitix.hamim.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 1: the launcher entry of the manifest opens the splash, which hands over to MainActivity
 * after 2 s. Also the README's start command: it saves the home screen as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherSplashOpensHomeAfterTwoSeconds() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launcher Activity comes from the manifest rather than being named here, so the test
        // fails if another Activity takes the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(SplashScreen.class, launcher);

        // The sleep leaves half a second over the 2 s delay, and idle() then runs the main-looper
        // tasks that are due, including the start of MainActivity.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the recorded Intent gives MainActivity exactly what the splash passed to
        // it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView header = home.get().findViewById(R.id.header_title);
        assertEquals(home.get().getString(R.string.header_title_home), header.getText().toString());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.quran).getVisibility());

        View screen = home.get().getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws on a zero side,
        // so setup() must already have laid the view out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target folder, so it must exist; try-with-resources
        // closes the stream even if compress fails, and PNG ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
