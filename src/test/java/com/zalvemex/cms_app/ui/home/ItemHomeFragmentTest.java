/*
 * Robolectric tests of ItemHomeFragment, the per-class product page of the home tab. Each test
 * reaches a page through MainActivity's home pager, or by attaching a fragment built with a "cid"
 * argument. It then drives taps, refreshes and scrolls through the TestSupport helpers. Each check
 * compares what the adapter holds with the request paths requests() logged. The expected products
 * come from the same data() object the server answers from. Every waitFor is followed by settle,
 * so a late or repeated reply still shows up in the counts.
 */
package com.zalvemex.cms_app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ItemHomeFragmentTest extends TestSupport {

    @Test
    public void categoryPageShowsOnlyItsClassSortsAndOpensDetails() {
        MainActivity main = launch();
        View home = shownTab(main).getView();
        // The first child of tab_home holds one view per tab; clicking child 2 must move the pager
        // to the same index, checked before the page is read.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_home)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        settle(500);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        View page = ((ItemHomeFragment) homePage(main)).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_list);
        BaseQuickAdapter<DataBean> products = (BaseQuickAdapter<DataBean>) list.getAdapter();

        JsonObject data = data();
        // The class comes from the second classList entry, but the request checked below
        // hard-codes cid=2, so the test holds only while that entry's id is 2.
        int classId = data.getAsJsonArray("classList").get(1).getAsJsonObject().get("id").getAsInt();
        // A set keyed by taobao_id: a duplicate id in the data would count once, and the size
        // checks would then expect fewer rows.
        Set<String> ofClass = new HashSet<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("class").getAsInt() == classId) {
                ofClass.add(e.getAsJsonObject().get("taobao_id").getAsString());
            }
        }
        // Settling after the count is reached lets any second reply land; an appended duplicate
        // would push the item count past ofClass.size() + 1.
        waitFor(() -> products.getData().size() == ofClass.size());
        settle(300);
        assertTrue(requests().contains("/api/tkcms/product?sort=0&cid=2&per=20&page=1"));
        for (DataBean p : products.getData()) {
            assertTrue(p.getTaobaoId(), ofClass.contains(p.getTaobaoId()));
        }
        // all of the class fits one page: the "no more" footer ends it
        assertEquals(ofClass.size() + 1, products.getItemCount());
        // Row ofClass.size() is the first row after the data rows, the footer.
        assertEquals("没有更多了", texts(row(list, ofClass.size())).get(0));

        page.findViewById(R.id.rb_price).performClick();
        // Both conditions are needed: the request shows the price sort went out, and the size
        // shows its reply replaced the list instead of being appended.
        waitFor(() -> requests().contains("/api/tkcms/product?sort=1&cid=2&per=20&page=1")
                && products.getData().size() == ofClass.size());
        settle(300);
        // Each price after coupon must be no lower than the one before it; a value that is not a
        // number makes parseDouble throw and fails the test.
        for (int i = 1; i < products.getData().size(); i++) {
            assertTrue(Double.parseDouble(products.getData().get(i - 1).getJuanhou()) <= Double.parseDouble(products.getData().get(i).getJuanhou()));
        }
        // Scrolling to the top and settling lays out row 0, so findViewHolderForAdapterPosition(0)
        // has a holder to click.
        list.scrollToPosition(0);
        settle(300);
        DataBean first = products.getData().get(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = next(ProductInfoActivity.class);
        assertEquals(first.getTaobaoId(), details.getStringExtra("id"));
        assertEquals(first.getVideoUrl().isEmpty() ? 0 : 1, details.getIntExtra("isVideo", -1));
    }

    @Test
    public void reloadsAndAPageShownAgainDropEarlierReplies() {
        MainActivity main = launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_home);
        pager.setCurrentItem(2, false);
        settle(300);
        ItemHomeFragment fragment = (ItemHomeFragment) homePage(main);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> items(list).size() == 5);
        // a sort, then a refresh before its reply: the list holds one reply
        fragment.getView().findViewById(R.id.rb_price).performClick();
        fragment.onRefresh();
        // The same sort=1 path goes out twice, from the tap and from the refresh; five items
        // rather than ten after settling show that only one reply filled the list.
        waitFor(() -> Collections.frequency(requests(), "/api/tkcms/product?sort=1&cid=2&per=20&page=1") == 2);
        settle(500);
        assertEquals(5, items(list).size());

        // a page left for a far one before its reply holds its products once when shown again
        fragment.getView().findViewById(R.id.rb_coupon).performClick();
        pager.setCurrentItem(5, false);
        settle(1000);
        pager.setCurrentItem(2, false);
        waitFor(() -> Collections.frequency(requests(), "/api/tkcms/product?sort=2&cid=2&per=20&page=1") == 2);
        settle(500);
        // The list is looked up again through homeList, so the check reads the list on screen now
        // rather than the earlier reference.
        assertEquals(5, items(homeList(main)).size());
    }

    @Test
    public void aClassOfTwoPagesAsksEachPageOnceAndAFailedLoadAgain() {
        // each class of the data fits one page: the page of cid 0 (every product) has two
        ItemHomeFragment fragment = new ItemHomeFragment();
        Bundle args = new Bundle();
        args.putInt("cid", 0);
        fragment.setArguments(args);
        offline();
        open(FragmentActivity.class, null).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(1000);
        // The failed first load must still close the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipeLayout);
        // The spinner is set by hand so the next check shows that a failed refresh turns it off.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        settle(1000);
        assertFalse(swipe.isRefreshing());
        server();
        fragment.onRefresh();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> items(list).size() == 20);

        ItemHeaderHomeFragmentTest.toEnd(list);
        waitFor(() -> items(list).size() == 40);
        // Page 3 is asked for offline and fails; once the server is back, the next scroll to the
        // end must ask for it again.
        offline();
        ItemHeaderHomeFragmentTest.toEnd(list);
        settle(1000);
        server();
        ItemHeaderHomeFragmentTest.toEnd(list);
        waitFor(() -> ItemHeaderHomeFragmentTest.pages().size() == 3);
        settle(500);
        // Page 3 appears once although it was asked for twice, and the offline loads of page 1 are
        // absent, so the list holds each page the server received, once.
        assertEquals(Arrays.asList("1", "2", "3"), ItemHeaderHomeFragmentTest.pages());
    }
}
