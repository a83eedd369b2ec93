package com.zalvemex.cms_app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.home.HomeFragment;
import com.zalvemex.cms_app.ui.my.MyFragment;
import com.zalvemex.cms_app.ui.search.SearchFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app's way in: the splash, its countdown tapped, MainActivity built from the intent it sends. */
    public static MainActivity launch() {
        freshStatics();
        TestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_time).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * Library statics outlive a test in the shared sandbox, its main looper does not: a Glide load left running
     * never ends (a new load of that picture would join it), a dropped ButterKnife re-enable blocks its clicks.
     */
    public static void freshStatics() {
        set(Glide.class, "glide", null, null);
        set(RequestManagerRetriever.class, "applicationManager", RequestManagerRetriever.get(), null);
        set(DebouncingOnClickListener.class, "enabled", null, true);
    }

    private static void set(Class<?> owner, String name, Object target, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown tab fragment of MainActivity's support FragmentManager. */
    public static Fragment shownTab(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if ((f instanceof HomeFragment || f instanceof SearchFragment || f instanceof MyFragment) && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void radioButtonsSwitchTabsAndBackTwiceExits() {
        MainActivity main = launch();
        assertEquals(HomeFragment.class, shownTab(main).getClass());
        main.findViewById(R.id.rb_two).performClick();
        assertEquals(SearchFragment.class, shownTab(main).getClass());
        main.findViewById(R.id.rb_three).performClick();
        assertEquals(MyFragment.class, shownTab(main).getClass());
        main.findViewById(R.id.rb_one).performClick();
        assertEquals(HomeFragment.class, shownTab(main).getClass());

        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertEquals(false, main.isFinishing());
        back(main);
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void newerServerVersionShowsUpdateDialogWhoseButtonOpensDownloadLink() {
        MainActivity main = launch();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. 新增视频商品专区\n2. 搜索支持全网优惠券\n3. 修复已知问题",
                ((TextView) dialog.findViewById(R.id.tv_context)).getText().toString());
        dialog.findViewById(R.id.tv_click).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.example/app.apk", download.getDataString());
        assertEquals(true, TestSupport.server().requests().contains("/api/tkcms/other?userid=YOUR_USER_ID"));
    }

    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
