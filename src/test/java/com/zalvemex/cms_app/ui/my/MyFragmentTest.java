/*
 * Robolectric tests of the page behind MainActivity's third radio button. The tests cover the
 * version text and update dialog, the cache size and its clearing, the share sheet, the contact
 * link, and the order page. openMyTab stores the launched activity and the page's view in main and
 * my; share and most tests read them, so openMyTab must run first. Tests install packages to
 * switch between the not-installed toast and a direct intent. Some hold the requests lock or edit
 * the shared data object, to test replies after the page is gone or a non-https update link.
 */
package com.zalvemex.cms_app.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends TestSupport {
    /**
     * Compared whole against both the clipboard and EXTRA_TEXT, so any change to the share text
     * must be made here too.
     */
    private static final String SHARE_TEXT = "【优惠券】每日万款品质尖货,独家优惠券,抢到手软\n赶快下载畅享优惠吧\n"
            + "http://www.app-share.example/app/info?title=%E4%BC%98%E6%83%A0%E5%88%B8&id=YOUR_USER_ID&v=1.0";
    private MainActivity main;
    private View my;

    private void openMyTab() {
        main = launch();
        // rb_three selects the third tab; shownTab then returns the fragment it shows.
        main.findViewById(R.id.rb_three).performClick();
        my = shownTab(main).getView();
    }

    @Test
    public void versionCacheSizeAndClearingAndUpdateDialog() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        FileOutputStream out = new FileOutputStream(junk);
        // 20480 bytes (20 KB) written before the page opens, so the cache size shown cannot be
        // zero.
        out.write(new byte[20480]);
        out.close();
        openMyTab();
        final TextView version = (TextView) my.findViewById(R.id.tv_vision);
        waitFor(() -> "有新版本v2.0".equals(version.getText().toString()));
        TextView cache = (TextView) my.findViewById(R.id.tv_cache_size);
        // The pattern needs a leading non-zero digit and a KB or MB unit, so "0KB" fails it.
        assertEquals(true, cache.getText().toString().matches("[1-9][0-9.]*(KB|MB)"));
        tap(my.findViewById(R.id.rl_clear_cache));
        assertEquals("0KB", cache.getText().toString());
        assertEquals(false, junk.exists());

        // The update dialog of this page, once the download link has come too (MainActivity shows its own first).
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog mainDialog = ShadowDialog.getLatestDialog();
        // The tap is repeated until a newer dialog appears, since before the download link's reply
        // a tap brings none.
        waitFor(() -> {
            tap(my.findViewById(R.id.rl_version));
            return ShadowDialog.getLatestDialog() != mainDialog;
        });
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_click));
        Intent download = next();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example/app.apk", download.getDataString());
    }

    @Test
    public void updateLinkNotOverHttpsShowsNoUpdateDialog() throws Exception {
        // The data object is changed in place, so finally puts the old link back for the tests
        // that run after this one.
        JsonObject other = ((JsonObject) standIn("data")).getAsJsonObject("other");
        String link = other.get("downurl").getAsString();
        other.addProperty("downurl", "http://download.example/app.apk");
        try {
            openMyTab();
            final TextView version = (TextView) my.findViewById(R.id.tv_vision);
            // It waits for the version text, the main dialog and the other request, so every reply
            // has come before the tap.
            waitFor(() -> "有新版本v2.0".equals(version.getText().toString()) && ShadowDialog.getLatestDialog() != null
                    && requests().contains("/api/tkcms/other?userid=YOUR_USER_ID"));
            settle(500);
            Dialog mainDialog = ShadowDialog.getLatestDialog();
            tap(my.findViewById(R.id.rl_version));
            // assertSame: the latest dialog is still the main one, so the tap opened none.
            assertSame(mainDialog, ShadowDialog.getLatestDialog());
        } finally {
            other.addProperty("downurl", link);
        }
    }

    @Test
    public void versionReplyAfterThePageDetachedIsDropped() throws Exception {
        synchronized (standIn("requests")) { // the stand-in logs each request under this lock before answering it
            // While the lock is held the page is opened and then removed, so its version reply can
            // only come after it is detached.
            main = open(MainActivity.class, null);
            main.findViewById(R.id.rb_three).performClick();
            // The page detached, as leaving the app detaches it; the other pages stay, so only its replies come late.
            main.getSupportFragmentManager().beginTransaction().remove(shownTab(main)).commitNow();
        }
        // The version request must have gone out; settle lets its reply reach the detached page,
        // and the test passes only if nothing throws.
        waitFor(() -> requests().contains("/api/tkcms/version"));
        settle(500);
    }

    @Test
    public void shareSheetAndContactReachOtherApps() {
        openMyTab();
        // Four parallel arrays indexed together: the entry to tap, the package it targets, that
        // package's screen and the toast shown when it is missing.
        int[] ids = {R.id.ll_wechat, R.id.ll_qq, R.id.ll_sina};
        String[] pkgs = {"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"};
        String[] screens = {"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mobileqq.activity.JumpActivity",
                "com.sina.weibo.composerinde.ComposerDispatchActivity"};
        String[] absent = {"未检测到微信客户端", "未检测到qq客户端", "未检测到微博客户端"};
        share(R.id.ll_copyurl);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SHARE_TEXT, clipboard.getText().toString());
        for (int i = 0; i < ids.length; i++) {
            share(ids[i]);
            // Before installing, each entry shows its toast and starts no activity.
            assertEquals(absent[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
            install(pkgs[i]);
            share(ids[i]);
            Intent sent = next();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(pkgs[i] + "/" + screens[i], sent.getComponent().flattenToString());
            assertEquals(SHARE_TEXT, sent.getStringExtra(Intent.EXTRA_TEXT));
        }

        // QQ is installed now: contact opens a chat with the server's QQ number once userinfo has answered.
        waitFor(() -> {
            tap(my.findViewById(R.id.rl_contact));
            return "mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1".equals(next().getDataString());
        });
    }

    @Test
    public void taobaoOrdersOpenWebPageWithoutTheAppAndTheAppWithIt() {
        openMyTab();
        // Without the package, a toast shows and the orders page opens in the app's own web view.
        tap(my.findViewById(R.id.ll_tb_order));
        assertEquals("未安装淘宝客户端!", ShadowToast.getTextOfLatestToast());
        TbOrderCartActivity page = open(TbOrderCartActivity.class, next(TbOrderCartActivity.class));
        assertEquals("淘宝", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://h5.m.taobao.com/mlapp/olist.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Once installed, the same tap sends the same page to the package's browser screen.
        install("com.taobao.taobao");
        tap(my.findViewById(R.id.ll_tb_order));
        Intent app = next();
        assertEquals("com.taobao.taobao/com.taobao.browser.BrowserActivity", app.getComponent().flattenToString());
        assertEquals("https://h5.m.taobao.com/mlapp/olist.html", app.getDataString());
    }

    /**
     * Each call opens a fresh share dialog via rl_share and taps one entry in it.
     */
    private void share(int id) {
        tap(my.findViewById(R.id.rl_share));
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }
}
