package com.norvitix.hamim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.main.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Test helper: opens screens from the home buttons, lays out lists, reads the quran-json data. */
public final class TestScreens {

    /** Starts MainActivity, taps the home button with this id and starts the screen it asks for. */
    public static <T extends Activity> T fromHome(int buttonId, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        return start(screen, shadowOf(main).getNextStartedActivity());
    }

    /** Starts the screen an Intent names, checking that it is the expected one. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out on a large area, so that every row is bound, and gives row pos. */
    public static View row(RecyclerView list, int pos) {
        int size = MeasureSpec.makeMeasureSpec(200000, MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 200000, 200000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity parent, int id) {
        return text(parent.getWindow().getDecorView(), id);
    }

    /** Chapter n (1-based) of the npm package quran-json, the source of the app's Quran text. */
    public static JSONObject chapter(int n) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(
                Paths.get("node_modules/quran-json/dist/chapters/" + n + ".json")), StandardCharsets.UTF_8));
    }
}
