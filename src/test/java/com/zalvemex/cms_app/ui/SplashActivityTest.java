/*
 * Tests SplashActivity's handover to MainActivity. They check that the countdown label changes as
 * time passes, that the countdown or a tap on it starts MainActivity exactly once, and that taps
 * on the guide picture leave the countdown running. Time only moves when the tests idle the main
 * Looper, so every step that depends on the countdown idles for a set number of milliseconds.
 * served() edits the server's guidePic answer through reflection, and a finally block puts it
 * back.
 */
package com.zalvemex.cms_app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tkcms.TkcmsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends TestSupport {

    @Test
    public void countdownEndHandsOverToMain() {
        SplashActivity splash = open(SplashActivity.class, null);
        // About 1.1 s after opening, the label must read the text asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("跳过 3s", ((TextView) splash.findViewById(R.id.tv_time)).getText().toString());
        // Four more seconds run the countdown past its end. The single next() call plus the null
        // check prove the handover happened exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next(MainActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tappingCountdownStartsMainOnce() {
        SplashActivity splash = open(SplashActivity.class, null);
        splash.findViewById(R.id.tv_time).performClick();
        next(MainActivity.class);
        // After a tap has already started MainActivity, letting the countdown run out must not
        // start it a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void guideTapBeforeGuideDataLeavesCountdownRunning() throws Exception {
        // While offline, the first splash never receives guide data, so a tap on its picture has
        // nothing to open.
        offline();
        SplashActivity failed = open(SplashActivity.class, null);
        tap(failed.findViewById(R.id.iv_guide));
        server();
        // The real guide list is swapped for an empty array for the second splash. The finally
        // block restores it so other tests see the original answer.
        JsonElement guide = served().remove("guidePic");
        served().add("guidePic", new JsonArray());
        try {
            SplashActivity empty = open(SplashActivity.class, null);
            waitFor(() -> requests().contains("/api/tkcms/guidePic"));
            // Waiting 500 ms lets the empty reply be handled before the tap.
            settle(500);
            tap(empty.findViewById(R.id.iv_guide));
        } finally {
            served().add("guidePic", guide);
        }
        // Both splash screens are still counting down, so after 5 s each hands over once, which
        // gives exactly two MainActivity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(MainActivity.class);
        next(MainActivity.class);
    }

    /** The stand-in's data as it answers from it, to change one answer for a test. */
    private static JsonObject served() throws Exception {
        Field data = TkcmsServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(server());
    }
}
