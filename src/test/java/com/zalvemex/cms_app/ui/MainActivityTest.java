/*
 * Robolectric tests drive MainActivity through its bottom radio buttons, its back-key exit and the
 * update dialog that it builds from the server's "other" answer. Every test starts from launch()
 * and reads results from the next started Intent, the recorded request paths and the latest toast
 * or dialog. The server returned by server() is shared state. served() reaches that server's
 * private data field by reflection so a test can change one answer and restore it in a finally
 * block, which keeps later tests on the original data.
 */
package com.zalvemex.cms_app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.home.HomeFragment;
import com.zalvemex.cms_app.ui.my.MyFragment;
import com.zalvemex.cms_app.ui.search.SearchFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import tkcms.TkcmsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

    @Test
    public void radioButtonsSwitchTabsAndBackTwiceExits() {
        // Each radio button must swap in its own fragment, and clicking rb_one last checks that
        // returning to an earlier tab works too.
        MainActivity main = launch();
        assertEquals(HomeFragment.class, shownTab(main).getClass());
        main.findViewById(R.id.rb_two).performClick();
        assertEquals(SearchFragment.class, shownTab(main).getClass());
        main.findViewById(R.id.rb_three).performClick();
        assertEquals(MyFragment.class, shownTab(main).getClass());
        main.findViewById(R.id.rb_one).performClick();
        assertEquals(HomeFragment.class, shownTab(main).getClass());

        // The first back press only shows the toast asserted next and does not finish the
        // activity.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Idling 2100 ms lets the double-press window lapse, so the next press counts as a first
        // press again and the activity stays open. The press right after it falls inside the new
        // window and finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertEquals(false, main.isFinishing());
        back(main);
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void newerServerVersionShowsUpdateDialogWhoseButtonOpensDownloadLink() {
        MainActivity main = launch();
        // The dialog appears only once the reply to the "other" request has arrived, so the test
        // waits for it rather than reading it right away.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. 新增视频商品专区\n2. 搜索支持全网优惠券\n3. 修复已知问题",
                ((TextView) dialog.findViewById(R.id.tv_context)).getText().toString());
        dialog.findViewById(R.id.tv_click).performClick();
        Intent download = next();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example/app.apk", download.getDataString());
        // The request path, user id included, must appear exactly as sent.
        assertEquals(true, requests().contains("/api/tkcms/other?userid=YOUR_USER_ID"));
    }

    @Test
    public void updateLinkNotOverHttpsIsNotOpened() throws Exception {
        // The object returned here is the live data the server answers from, so replacing downurl
        // changes the next reply.
        JsonObject other = served().getAsJsonObject("other");
        String link = other.get("downurl").getAsString();
        other.addProperty("downurl", "http://download.example/app.apk");
        try {
            launch();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_click));
            // With a plain-http link the click must end in this toast, and no activity may start.
            waitFor(() -> "获取更新地址失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Restoring the link in finally keeps the shared data intact even if an assertion
            // above fails.
            other.addProperty("downurl", link);
        }
    }

    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The stand-in's data as it answers from it, to change one answer for a test. */
    private static JsonObject served() throws Exception {
        Field data = TkcmsServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(server());
    }
}
