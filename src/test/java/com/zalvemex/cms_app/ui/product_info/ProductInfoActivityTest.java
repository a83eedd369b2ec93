package com.zalvemex.cms_app.ui.product_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.player.dlna.service.DLNAService;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.SplashActivity;
import com.zalvemex.cms_app.ui.get_coupon.GetCouponNewActivity;
import com.zalvemex.cms_app.ui.home.HomeFragment;
import com.zalvemex.cms_app.ui.home.ItemHeaderHomeFragment;
import com.zalvemex.cms_app.ui.my.MyFragment;
import com.zalvemex.cms_app.ui.search.SearchFragment;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoActivityTest {

    private int mark;

    @Before
    public void mark() {
        mark = TestSupport.server().requests().size();
    }

    /** The requests this test made. */
    private List<String> requests() {
        List<String> all = TestSupport.server().requests();
        return all.subList(mark, all.size());
    }

    /** ButterKnife's click debounce re-enables clicks from a posted runnable: let it run before the next test. */
    @After
    public void runPosted() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity's featured page list (one header row, then the grid), once its first page is in. */
    public static RecyclerView featuredList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ItemHeaderHomeFragment[] page = new ItemHeaderHomeFragment[1];
        TestSupport.waitFor(() -> (page[0] = find(main.getSupportFragmentManager())) != null);
        RecyclerView list = (RecyclerView) page[0].getView().findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> ((BaseQuickAdapter<?>) list.getAdapter()).getData().size() > 0);
        return list;
    }

    private static ItemHeaderHomeFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            ItemHeaderHomeFragment found = f instanceof ItemHeaderHomeFragment && f.getView() != null
                    ? (ItemHeaderHomeFragment) f : find(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The laid-out row of a list at an adapter position (scrolled to it). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap after the previous frame's work (ButterKnife ignores a second tap in the same frame). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
    }

    public static void network(Context context, int type) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the featured grid's product at a data position and opens its details screen. */
    private static ProductInfoActivity openFromFeatured(int index) {
        tap(row(featuredList(), index + 1));
        return loaded(Robolectric.buildActivity(ProductInfoActivity.class, next()).setup().get());
    }

    /** Waits for the product's fields and the recommended grid's items on screen. */
    private static ProductInfoActivity loaded(ProductInfoActivity details) {
        TestSupport.waitFor(() -> {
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

        tap(details.findViewById(R.id.ll_product_info));
        TestSupport.waitFor(() -> shadowOf(details.web).getLastLoadData() != null);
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
        first.gvRecommend.performItemClick(first.gvRecommend.getChildAt(0), 0, 0);
        Intent intent = next();
        assertEquals("568012342757", intent.getStringExtra("id"));
        assertEquals(0, intent.getIntExtra("isVideo", -1));
        ProductInfoActivity details = loaded(Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().get());

        // no Taobao app: the coupon link from yhqpin_act, asked with the link's activityId, in the coupon page
        tap(details.findViewById(R.id.tv_get_coupon));
        String link = "https://uland.example/coupon?itemId=568012342757&activityId=94dfdb75";
        Intent coupon = waitNext();
        assertEquals(GetCouponNewActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals(link, coupon.getStringExtra("url"));
        assertTrue(requests().contains(
                "/api/tkcms/yhqpin_act?taobao_id=568012342757&userid=YOUR_USER_ID&activity_id=94dfdb75"));
        GetCouponNewActivity page = Robolectric.buildActivity(GetCouponNewActivity.class, coupon).setup().get();
        assertEquals(link, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());

        // with the Taobao app: the link goes to it
        install("com.taobao.taobao");
        tap(details.findViewById(R.id.tv_get_coupon));
        Intent app = waitNext();
        assertEquals("com.taobao.browser.BrowserActivity", app.getComponent().getClassName());
        assertEquals(link, app.getDataString());
    }

    private static Intent waitNext() {
        final Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = next()) != null);
        return started[0];
    }

    @Test
    public void splashPictureDetailsMenuAndBackLeadToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> requests().toString().contains("/guide/"));
        tap(splash.findViewById(R.id.iv_guide));
        Intent intent = next();
        assertEquals(1, intent.getIntExtra("openFlag", 0));
        ProductInfoActivity details = loaded(Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().get());

        View menu = menu(details);
        tap(menu.findViewById(R.id.tv_home));
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("tab"));

        tap(menu(details).findViewById(R.id.tv_search));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_two)).isChecked());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment || f instanceof SearchFragment || f instanceof MyFragment) {
                assertEquals(f.toString(), f instanceof SearchFragment, !f.isHidden());
            }
        }

        tap(menu(details).findViewById(R.id.tv_share));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_copyurl));
        String shared = ((ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(shared, shared.startsWith("【优惠券】每日万款品质尖货"));
        assertTrue(shared, shared.contains("&id=YOUR_USER_ID&v="));
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        // contact: QQ chat with the number from userinfo
        install("com.tencent.mobileqq");
        tap(menu(details).findViewById(R.id.tv_contact));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", waitNext().getDataString());

        // openFlag 1: back (button or key) goes to MainActivity
        tap(details.findViewById(R.id.iv_back));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(details.isFinishing());
        ProductInfoActivity again = Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().get();
        again.onBackPressed();
        Intent back = next();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static View menu(ProductInfoActivity details) {
        tap(details.findViewById(R.id.iv_share));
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
        assertEquals(DLNAService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        VideoView video = (VideoView) details.mSuperVideoPlayer.getChildAt(0);

        network(details, ConnectivityManager.TYPE_MOBILE);
        tap(details.playBtn);
        assertEquals(View.GONE, details.mSuperVideoPlayer.getVisibility());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_play));
        assertEquals(View.VISIBLE, details.mSuperVideoPlayer.getVisibility());
        assertEquals("http://video.example/v6.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        tap(byText(details.mSuperVideoPlayer, "关闭"));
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
        Context context = RuntimeEnvironment.getApplication();
        ProductInfoActivity unknown = Robolectric.buildActivity(ProductInfoActivity.class,
                new Intent(context, ProductInfoActivity.class).putExtra("id", "1")).setup().get();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(requests().contains("/api/tkcms/proinfo?taobao_id=1"));
        assertEquals("", unknown.tvTitle2.getText().toString());
        assertEquals(0, unknown.gvRecommend.getAdapter().getCount());

        ProductInfoActivity missing = Robolectric.buildActivity(ProductInfoActivity.class,
                new Intent(context, ProductInfoActivity.class).putExtra("id", "")).setup().get();
        TestSupport.waitFor(() -> "商品详情未找到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", missing.tvTitle2.getText().toString());
    }
}
