package com.zalvemex.cms_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host (README: mvn -Pstart test): the launcher SplashActivity, then the
 * MainActivity it hands over to, each screen's texts printed and its picture saved in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starts the test server and points the HTTP proxy at it before the splash makes requests.
        TestSupport.server();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The splash counts as shown once its guide request has gone out. The settle lets the
        // reply and pictures arrive.
        TestSupport.waitFor(() -> TestSupport.server().requests().toString().contains("/guide/"));
        TestSupport.settle(1000);
        show(splash, "1-splash");

        // Runs the main looper five seconds ahead so the splash hands over. The assert checks that
        // it started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the next screen is built from it here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitFor(() -> TestSupport.server().requests().toString().contains("cachePro"));
        TestSupport.settle(3000);
        show(main, "2-main");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        // The host draws no frames by itself, and a picture Glide puts over a placeholder fades in
        // from its first drawn frame: draw one frame, let the fades run, then take the picture.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        TestSupport.settle(500);
        root.draw(new Canvas(bitmap));
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void printTexts(View view) {
        // Hidden or gone views, and everything under them, are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
