/*
 * Tests the featured first page of the home tab. A header with a banner, hot and video lists, a
 * sort bar and a row of links sits above a paged product grid, and a sort bar copy is pinned at
 * the top once the grid scrolls down. Expected values are computed from the same JSON the server
 * answers from, taken from data(), so the checks follow that data rather than fixed numbers.
 * toEnd() and pages() are package-level helpers that drive a slow drag to the list's end and
 * extract the requested page numbers for cid=0.
 */
package com.zalvemex.cms_app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.bean.hot_and_video.HotListBean;
import com.zalvemex.cms_app.bean.hot_and_video.VideoListBean;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.bkb.BkbAndSbkbActivity;
import com.zalvemex.cms_app.ui.good_coupon.GoodCouponActivity;
import com.zalvemex.cms_app.ui.ju_hua_suan.JuHuaSuanActivity;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;
import com.zalvemex.cms_app.ui.video_product.VideoProductActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemHeaderHomeFragmentTest extends TestSupport {

    @Test
    public void featuredPageFillsSortsPagesToTheEndAndOpensDetails() {
        View page = ((ItemHeaderHomeFragment) homePage(launch())).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_list);
        // The adapter is cast to its product type so the loaded DataBean items can be read
        // directly.
        BaseQuickAdapter<DataBean> products = (BaseQuickAdapter<DataBean>) list.getAdapter();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("products")) {
            all.add(e.getAsJsonObject());
        }
        // The first load holds 20 products, and the hot and video header lists must have rows
        // before any count is compared.
        waitFor(() -> products.getData().size() == 20
                && count(page, R.id.rv_hot_sell) > 0 && count(page, R.id.rv_video_product) > 0);
        // Expected order: products sorted on their "created" strings, newest first, keeping the
        // first 20 ids.
        List<String> newest = all.stream().sorted(Comparator.comparing((JsonObject p) -> p.get("created").getAsString()).reversed())
                .map(p -> p.get("taobao_id").getAsString()).collect(Collectors.toList());
        assertEquals(newest.subList(0, 20), ids(products));
        assertEquals(String.valueOf(all.size()), ((TextView) page.findViewById(R.id.tv_total)).getText().toString());
        // Only products whose "ju" is "hot" go in the hot list, and only products with a non-empty
        // video_url go in the video list.
        assertEquals(all.stream().filter(p -> "hot".equals(p.get("ju").getAsString())).count(), count(page, R.id.rv_hot_sell));
        assertEquals(all.stream().filter(p -> !p.get("video_url").getAsString().isEmpty()).count(), count(page, R.id.rv_video_product));
        // The banner's first child is a ViewPager with one page per banner entry.
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(data().getAsJsonArray("banners").size(), banner.getAdapter().getCount());

        // sort by sales from the header's sort bar: page 1 again, best seller first, the list at its first product
        page.findViewById(R.id.rb_sell_count_header).performClick();
        waitFor(() -> requests().contains("/api/tkcms/product?sort=3&cid=0&per=20&page=1")
                && products.getData().size() == 20);
        settle(300);
        // After the sales sort the first row holds the maximum sales, and every row holds no more
        // than the one before it.
        double maxSales = all.stream().mapToDouble(p -> p.get("sales").getAsDouble()).max().getAsDouble();
        assertEquals(maxSales, Double.parseDouble(products.getData().get(0).getSales()), 0);
        for (int i = 1; i < 20; i++) {
            assertTrue(Double.parseDouble(products.getData().get(i - 1).getSales()) >= Double.parseDouble(products.getData().get(i).getSales()));
        }
        for (int i = 0; i < 2; i++) {
            DataBean product = products.getData().get(i);
            // Adapter position i+1 holds product i, because position 0 is the header view.
            list.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
            Intent details = next(ProductInfoActivity.class);
            assertEquals(product.getTaobaoId(), details.getStringExtra("id"));
            // isVideo is 1 for a product with a video and 0 otherwise. The default of -1 would
            // reveal a missing extra.
            assertEquals(product.getVideoUrl().isEmpty() ? 0 : 1, details.getIntExtra("isVideo", -1));
        }

        // scrolling to the end loads page 2; the end of the data adds the "no more" footer
        list.smoothScrollToPosition(products.getItemCount() - 1);
        settle(1500);
        waitFor(() -> products.getData().size() == all.size());
        assertTrue(requests().contains("/api/tkcms/product?sort=3&cid=0&per=20&page=2"));
        list.smoothScrollToPosition(products.getItemCount() - 1);
        settle(1500);
        // The item count is all products plus 2, one header and one "no more" footer, and that
        // footer is the last row.
        waitFor(() -> products.getItemCount() == all.size() + 2);
        assertEquals("没有更多了", texts(row(list, products.getItemCount() - 1)).get(0));

        // down the list the pinned sort bar and the back-to-top button show; the pinned price button sorts by price
        assertEquals(View.VISIBLE, page.findViewById(R.id.rg_hide).getVisibility());
        page.findViewById(R.id.rb_price).performClick();
        waitFor(() -> requests().contains("/api/tkcms/product?sort=1&cid=0&per=20&page=1")
                && products.getData().size() == 20);
        double minPrice = all.stream().mapToDouble(p -> p.get("juanhou").getAsDouble()).min().getAsDouble();
        // The pinned price button asks for sort=1, puts the cheapest juanhou first and checks the
        // header's own price button too, so the two bars stay in step.
        assertEquals(minPrice, Double.parseDouble(products.getData().get(0).getJuanhou()), 0);
        assertTrue(((RadioButton) page.findViewById(R.id.rb_price_header)).isChecked());
        // At row 20 the back-to-top button shows, and clicking it returns the first visible
        // position to 0.
        list.scrollToPosition(20);
        settle(300);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_back_top).getVisibility());
        page.findViewById(R.id.iv_back_top).performClick();
        settle(300);
        assertEquals(0, ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void headerPicturesAndLinksOpenTheirScreens() {
        View page = ((ItemHeaderHomeFragment) homePage(launch())).getView();
        ViewGroup banner = (ViewGroup) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView hot = (RecyclerView) page.findViewById(R.id.rv_hot_sell);
        RecyclerView video = (RecyclerView) page.findViewById(R.id.rv_video_product);
        waitFor(() -> banner.getChildCount() > 0 && hot.getChildCount() > 0 && video.getChildCount() > 0);
        // Each row: the view to tap, the expected "id" extra and the expected isVideo value.
        // Banner and hot items are plain products, while the video item gives 1.
        Object[][] taps = {
                {banner.getChildAt(0), data().getAsJsonArray("banners").get(0).getAsJsonObject().get("taobaoid").getAsString(), 0},
                {hot.getChildAt(0), ((HotListBean) ((BaseQuickAdapter) hot.getAdapter()).getItem(0)).getTaobaoId(), 0},
                {video.getChildAt(0), ((VideoListBean) ((BaseQuickAdapter) video.getAdapter()).getItem(0)).getTaobaoId(), 1}};
        for (Object[] tap : taps) {
            ((View) tap[0]).performClick();
            Intent details = next(ProductInfoActivity.class);
            assertEquals(tap[1], details.getStringExtra("id"));
            assertEquals(tap[2], details.getIntExtra("isVideo", -1));
        }

        // Each row: the link's view id, the activity it must start and its "jumptype" extra. That
        // extra is null for links that send none.
        Object[][] links = {{R.id.ll_bkb, BkbAndSbkbActivity.class, null}, {R.id.ll_good_coupon, GoodCouponActivity.class, null},
                {R.id.tv_more_good_coupon, GoodCouponActivity.class, null}, {R.id.ll_video_product, VideoProductActivity.class, null},
                {R.id.tv_more_video_product, VideoProductActivity.class, null}, {R.id.ll_juhuasuan, JuHuaSuanActivity.class, "jhs"},
                {R.id.ll_jhs_ad, JuHuaSuanActivity.class, "jhs"}, {R.id.ll_tqg_ad, JuHuaSuanActivity.class, "tqg"},
                {R.id.ll_rqb_ad, JuHuaSuanActivity.class, "rqb"}, {R.id.tv_more_jrbq, JuHuaSuanActivity.class, "more"}};
        for (Object[] link : links) {
            page.findViewById((Integer) link[0]).performClick();
            assertEquals(link[2], next((Class<?>) link[1]).getStringExtra("jumptype"));
        }
    }

    @Test
    public void listEndAsksEachPageOnceAndAFailedLoadAgain() {
        MainActivity main = launch();
        ItemHeaderHomeFragment fragment = (ItemHeaderHomeFragment) homePage(main);
        RecyclerView list = homeList(main);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipeLayout);
        offline();
        // An offline refresh must fail and stop the spinner within the wait.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        settle(1000);
        assertFalse(swipe.isRefreshing());
        server();
        fragment.onRefresh();
        waitFor(() -> items(list).size() == 20);

        // at the end both the scroll listener and the adapter ask for more; a page that failed is asked again
        toEnd(list);
        waitFor(() -> items(list).size() == 40);
        offline();
        toEnd(list);
        settle(1000);
        server();
        toEnd(list);
        // Expected trace: page 1 from the launch, page 1 from the online refresh, page 2 once
        // although both triggers fire, then page 3 again after its offline attempt failed. The
        // offline attempts do not appear, so the list is 1, 1, 2, 3.
        waitFor(() -> pages().size() == 4);
        settle(500);
        assertEquals(Arrays.asList("1", "1", "2", "3"), pages());
    }

    @Test
    public void repliesToEarlierLoadsAreDropped() {
        MainActivity main = launch();
        View page = homePage(main).getView();
        RecyclerView list = homeList(main);
        // two sorts in a row: the list holds the second one's products only
        page.findViewById(R.id.rb_sell_count_header).performClick();
        page.findViewById(R.id.rb_price_header).performClick();
        // The list must hold the price sort's rows, in ascending juanhou order, and none of the
        // sales sort's rows.
        waitFor(() -> requests().contains("/api/tkcms/product?sort=1&cid=0&per=20&page=1") && items(list).size() >= 20);
        settle(500);
        List<Double> prices = TestSupport.<DataBean>items(list).stream().map(p -> Double.parseDouble(p.getJuanhou())).collect(Collectors.toList());
        assertEquals(prices.stream().sorted().collect(Collectors.toList()), prices);

        // a page left for a far one before its reply holds its products once when shown again
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_home);
        // The coupon sort sends sort=2. Leaving for page 3 before the reply arrives and then
        // returning leads to a second sort=2 request, so two are expected.
        page.findViewById(R.id.rb_coupon).performClick();
        pager.setCurrentItem(3, false);
        settle(1000);
        pager.setCurrentItem(0, false);
        waitFor(() -> Collections.frequency(requests(), "/api/tkcms/product?sort=2&cid=0&per=20&page=1") == 2);
        settle(500);
        assertEquals(20, items(homeList(main)).size());
    }

    /** Drags a list from a few rows above its end to the end slowly (no fling), as a finger does. */
    static void toEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 8);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - 80 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_MOVE, x, y - 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y - 800, 0));
    }

    /** The pages asked of the product list of all classes. */
    static List<String> pages() {
        // The page is the text after "page=", for example "…cid=0&per=20&page=2" gives "2". Only
        // product requests for cid=0 are kept.
        return requests().stream().filter(r -> r.contains("/product?") && r.contains("cid=0&"))
                .map(r -> r.substring(r.indexOf("page=") + 5)).collect(Collectors.toList());
    }

    private static int count(View page, int id) {
        // The number of items in a header list's adapter, used to compare against counts from the
        // data.
        return ((RecyclerView) page.findViewById(id)).getAdapter().getItemCount();
    }

    private static List<String> ids(BaseQuickAdapter<DataBean> products) {
        // Taobao ids in adapter order, for comparing with the expected newest-first list.
        List<String> ids = new ArrayList<>();
        for (DataBean p : products.getData()) {
            ids.add(p.getTaobaoId());
        }
        return ids;
    }
}
