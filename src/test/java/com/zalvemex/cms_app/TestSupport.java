package com.zalvemex.cms_app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import tkcms.TkcmsServer;

/** Starts the server stand-in once and sends every HTTP request of the app to it; waits for replies. */
public final class TestSupport {
    private static TkcmsServer server;

    public interface Condition {
        boolean holds() throws Exception;
    }

    private TestSupport() {
    }

    public static synchronized TkcmsServer server() {
        if (server == null) {
            server = TkcmsServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the main looper until the condition holds; background HTTP replies reach it in between. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting; requests: " + server().requests());
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (pictures, replies) reach the main looper for a while, frames drawn. */
    public static void settle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return System.currentTimeMillis() > end;
        });
    }
}
