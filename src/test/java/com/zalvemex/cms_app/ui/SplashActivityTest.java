package com.zalvemex.cms_app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void countdownEndHandsOverToMain() {
        TestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("跳过 3s", ((TextView) splash.findViewById(R.id.tv_time)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tappingCountdownStartsMainOnce() {
        TestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_time).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void guidePictureOpensItsProductThenBackGoesHome() {
        MainActivityTest.freshStatics();
        TestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ImageView guide = (ImageView) splash.findViewById(R.id.iv_guide);
        TestSupport.waitFor(() -> guide.getDrawable() instanceof GlideBitmapDrawable);
        assertEquals(true, TestSupport.server().requests().contains("/guide/splash.jpg"));
        guide.performClick();
        Intent details = shadowOf(splash).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("568012340976", details.getStringExtra("id"));
        assertEquals(1, details.getIntExtra("openFlag", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());

        ProductInfoActivity info = Robolectric.buildActivity(ProductInfoActivity.class, details).setup().get();
        TestSupport.waitFor(() -> TestSupport.server().requests().contains("/api/tkcms/proinfo?taobao_id=568012340976"));
        info.findViewById(R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
