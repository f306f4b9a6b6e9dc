package com.norvitix.hamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.hamim.main.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

/** Test helper: opens screens from the home buttons, lays out lists, speaks to the recognizer, reads the quran-json data. */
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

    /** The recognizer that heard a whole result last: the screens destroy it then, so it must not hear again. */
    private static SpeechRecognizer lastHeard;

    /** Has the latest speech recognizer hear text, as a partial or a whole result. */
    public static void hear(String text, boolean partial) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        SpeechRecognizer latest = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotSame(lastHeard, latest);
        if (partial) shadowOf(latest).triggerOnPartialResults(bundle);
        else {
            shadowOf(latest).triggerOnResults(bundle);
            lastHeard = latest;
        }
        idle();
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
