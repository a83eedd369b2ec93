/*
 * Robolectric tests of ProductInfoActivity, the product details screen. They reach it from the
 * featured grid, a recommended item, the splash picture, or an intent built by hand, and check its
 * package-visible fields, the intents it starts and the requests it logs. Three helpers hold the
 * shared steps. openFromFeatured taps a home-list row and hands the resulting intent to loaded.
 * loaded waits until the title and the whole recommended grid are on screen. menu opens the share
 * popup and returns its content. Other tests start from failed, unknown or empty ids and expect
 * nothing to load, play or open.
 */
package com.zalvemex.cms_app.ui.product_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.player.dlna.service.DLNAService;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.SplashActivity;
import com.zalvemex.cms_app.ui.get_coupon.GetCouponNewActivity;
import com.zalvemex.cms_app.ui.search.SearchFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoActivityTest extends TestSupport {

    /** Taps the featured grid's product at a data position and opens its details screen. */
    private static ProductInfoActivity openFromFeatured(int index) {
        // The row is index + 1, so data position 0 is the list's second row.
        tap(row(homeList(launch()), index + 1));
        return loaded(next(ProductInfoActivity.class));
    }

    /** Opens the details screen and waits for the product's fields and the recommended grid's items on screen. */
    private static ProductInfoActivity loaded(Intent intent) {
        ProductInfoActivity details = open(ProductInfoActivity.class, intent);
        // Each poll idles the main looper 20 ms so posted work runs. It is done when the title has
        // text and the grid has one child per adapter item, every recommended item laid out.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return details.tvTitle2.getText().length() > 0
                    && details.gvRecommend.getChildCount() == details.gvRecommend.getAdapter().getCount();
        });
        return details;
    }

    @Test
    public void featuredProductShowsItsDetailsRecommendedGridAndItemPictures() {
        ProductInfoActivity details = openFromFeatured(0);
        assertEquals("568012343168", details.getIntent().getStringExtra("id"));
        // isVideo 0 matches the play button being hidden below.
        assertEquals(0, details.getIntent().getIntExtra("isVideo", -1));
        assertTrue(requests().contains("/api/tkcms/proinfo?taobao_id=568012343168"));
        assertEquals("麻辣牛肉干休闲零食", details.tvTitle2.getText().toString());
        assertEquals("20.00", details.tvPriceAfterCoupon.getText().toString());
        assertEquals("28.80", details.tvOriginalPrice.getText().toString());
        assertEquals("8", details.tvCoupon.getText().toString());
        assertEquals("淘宝", details.tvTbTm.getText().toString());
        assertEquals("销量 63402", details.tvSellCount.getText().toString());
        assertEquals(View.GONE, details.playBtn.getVisibility());
        // rand_list: the other products of its class
        assertEquals(4, details.gvRecommend.getAdapter().getCount());
        assertEquals("手撕面包整箱早餐", ((TextView) details.gvRecommend.getChildAt(1)
                .findViewById(R.id.tv_item_title)).getText().toString());

        // The first tap asks for the description and loads it as HTML, one full-width image per
        // picture; a second tap hides the web view again.
        tap(details.findViewById(R.id.ll_product_info));
        waitFor(() -> shadowOf(details.web).getLastLoadData() != null);
        assertTrue(requests().contains(
                "/cache/mtop.wdetail.getItemDescx/4.1/?data={\"item_num_id\":\"568012343168\"}"));
        assertEquals("<img src=\"http://img.example/desc/568012343168_1.jpg\" width=\"100%\"/>"
                + "<img src=\"http://img.example/desc/568012343168_2.jpg\" width=\"100%\"/>",
                shadowOf(details.web).getLastLoadData().data);
        assertEquals(View.VISIBLE, details.web.getVisibility());
        tap(details.findViewById(R.id.ll_product_info));
        assertEquals(View.GONE, details.web.getVisibility());
    }

    @Test
    public void recommendedItemOpensItsDetailsWhoseCouponOpensTheCouponPage() {
        ProductInfoActivity first = openFromFeatured(0);
        // performItemClick at position 0 with the first child drives the grid's click listener as
        // a real tap would.
        first.gvRecommend.performItemClick(first.gvRecommend.getChildAt(0), 0, 0);
        Intent intent = next(ProductInfoActivity.class);
        assertEquals("568012342757", intent.getStringExtra("id"));
        assertEquals(0, intent.getIntExtra("isVideo", -1));
        ProductInfoActivity details = loaded(intent);

        // no Taobao app: the coupon link from yhqpin_act, asked with the link's activityId, in the coupon page
        tap(details.findViewById(R.id.tv_get_coupon));
        // The activityId in this link is the value sent as activity_id in the yhqpin_act request
        // checked below.
        String link = "https://uland.example/coupon?itemId=568012342757&activityId=94dfdb75";
        Intent coupon = next(GetCouponNewActivity.class);
        assertEquals(link, coupon.getStringExtra("url"));
        assertTrue(requests().contains(
                "/api/tkcms/yhqpin_act?taobao_id=568012342757&userid=YOUR_USER_ID&activity_id=94dfdb75"));
        GetCouponNewActivity page = open(GetCouponNewActivity.class, coupon);
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The back arrow finishes the coupon page.
        tap(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());

        // with the Taobao app: the link goes to it
        install("com.taobao.taobao");
        tap(details.findViewById(R.id.tv_get_coupon));
        Intent app = next();
        // Only the class is checked here; the link must be the same one the coupon page loaded.
        assertEquals("com.taobao.browser.BrowserActivity", app.getComponent().getClassName());
        assertEquals(link, app.getDataString());
    }

    @Test
    public void splashPictureDetailsMenuAndBackLeadToMain() {
        SplashActivity splash = open(SplashActivity.class, null);
        ImageView guide = (ImageView) splash.findViewById(R.id.iv_guide);
        // A GlideBitmapDrawable on the guide image shows the picture has loaded, so the tap below
        // has something to open.
        waitFor(() -> guide.getDrawable() instanceof GlideBitmapDrawable);
        assertTrue(requests().contains("/guide/splash.jpg"));
        tap(guide);
        Intent intent = next(ProductInfoActivity.class);
        assertEquals("568012340976", intent.getStringExtra("id"));
        // openFlag 1 marks the details screen as opened from the splash; this flag decides where
        // back goes at the end.
        assertEquals(1, intent.getIntExtra("openFlag", 0));
        // Five more seconds of looper time pass, yet the splash starts nothing after the details
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        ProductInfoActivity details = loaded(intent);
        assertTrue(requests().contains("/api/tkcms/proinfo?taobao_id=568012340976"));

        tap(menu(details).findViewById(R.id.tv_home));
        // The home entry opens MainActivity without a "tab" extra.
        assertFalse(next(MainActivity.class).hasExtra("tab"));

        tap(menu(details).findViewById(R.id.tv_search));
        // The intent from the search entry is opened to check the tab it selects: rb_two with
        // SearchFragment shown.
        MainActivity main = open(MainActivity.class, next());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_two)).isChecked());
        assertEquals(SearchFragment.class, shownTab(main).getClass());

        tap(menu(details).findViewById(R.id.tv_share));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_copyurl));
        String shared = ((ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // Checked by prefix and by the user id part, so the rest of the text may change.
        assertTrue(shared, shared.startsWith("【优惠券】每日万款品质尖货"));
        assertTrue(shared, shared.contains("&id=YOUR_USER_ID&v="));
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        // contact: QQ chat with the number from userinfo
        install("com.tencent.mobileqq");
        tap(menu(details).findViewById(R.id.tv_contact));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", next().getDataString());

        // openFlag 1: back (button or key) goes to MainActivity, as a new task
        tap(details.findViewById(R.id.iv_back));
        // Only the NEW_TASK bit is masked out and checked; other flags may be set too.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(details.isFinishing());
        // A second screen from the same intent checks the back key the same way.
        open(ProductInfoActivity.class, intent).onBackPressed();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static View menu(ProductInfoActivity details) {
        tap(details.findViewById(R.id.iv_share));
        // The popup is found through the application shadow as the latest one, so each call
        // reopens the menu before using it.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void videoProductPlaysInThePlayerAfterAskingOffWifiAndCloses() {
        // the featured grid's fourth product (newest first) has a video
        ProductInfoActivity details = openFromFeatured(3);
        assertEquals(1, details.getIntent().getIntExtra("isVideo", 0));
        assertEquals(View.VISIBLE, details.playBtn.getVisibility());
        // A video product starts DLNAService when it opens.
        assertEquals(DLNAService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The player's first child is the VideoView whose path and state are read.
        VideoView video = (VideoView) details.mSuperVideoPlayer.getChildAt(0);

        // On a mobile connection the play tap first shows a dialog and keeps the player hidden
        // until tv_play is tapped.
        network(details, ConnectivityManager.TYPE_MOBILE);
        tap(details.playBtn);
        assertEquals(View.GONE, details.mSuperVideoPlayer.getVisibility());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_play));
        assertEquals(View.VISIBLE, details.mSuperVideoPlayer.getVisibility());
        assertEquals("http://video.example/v6.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // The close control is found by its text inside the player.
        tap(withText(details.mSuperVideoPlayer, "关闭"));
        assertEquals(View.GONE, details.mSuperVideoPlayer.getVisibility());
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());

        // on Wi-Fi it plays at once
        network(details, ConnectivityManager.TYPE_WIFI);
        tap(details.playBtn);
        assertEquals(View.VISIBLE, details.mSuperVideoPlayer.getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void unknownOrMissingIdShowsNoProduct() {
        // Id "1" is sent but gives no product: the title stays empty and the grid has no items.
        ProductInfoActivity unknown = open(ProductInfoActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(requests().contains("/api/tkcms/proinfo?taobao_id=1"));
        assertEquals("", unknown.tvTitle2.getText().toString());
        assertEquals(0, unknown.gvRecommend.getAdapter().getCount());

        ProductInfoActivity missing = open(ProductInfoActivity.class, new Intent().putExtra("id", ""));
        // An empty id shows the not-found toast and leaves the title empty.
        waitFor(() -> "商品详情未找到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", missing.tvTitle2.getText().toString());
    }

    @Test
    public void scrollAndTapsWithoutDetailsDoNothing() {
        // the request fails: the dialog stops; a 400 (unknown id): no product either
        offline();
        ProductInfoActivity failed = open(ProductInfoActivity.class,
                new Intent().putExtra("id", "568012340976").putExtra("isVideo", 1));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        server();
        ProductInfoActivity unknown = open(ProductInfoActivity.class,
                new Intent().putExtra("id", "1").putExtra("isVideo", 1));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (ProductInfoActivity details : new ProductInfoActivity[] {failed, unknown}) {
            // Wi-Fi removes the dialog before playing, so an empty player shows that play did
            // nothing.
            network(details, ConnectivityManager.TYPE_WIFI);
            // Scrolling by the logo's height is enough to show the back-to-top button, even with
            // no product loaded.
            details.scrollView.scrollTo(0, details.ivLogo.getHeight());
            assertEquals(View.VISIBLE, details.ivBackTop.getVisibility());
            tap(details.playBtn);
            tap(details.findViewById(R.id.tv_get_coupon));
            assertEquals(View.GONE, details.mSuperVideoPlayer.getVisibility());
            assertNull(shadowOf(details).getNextStartedActivity());
        }
    }
}
