/*
 * Tests GoodCouponActivity, whose first pager page lists q=5 products and loads further pages as
 * the list reaches its end. The tests check the filter checkboxes, the end-of-data footer, that
 * each page is requested only once, that stale sort replies are dropped, and recovery after failed
 * loads. pagesAsked() reduces the recorded request paths to the page numbers of the q=5 list, and
 * the assertions compare against that sequence.
 */
package com.zalvemex.cms_app.ui.good_coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoodCouponActivityTest extends TestSupport {
    /**
     * The footer text that shownAtEnd() counts in the list rows.
     */
    private static final String NO_MORE = "没有更多了";

    @Test
    public void firstPageShowsQ5ListAndAFilterBoxReloadsItWithItsValue() {
        MainActivity main = launch();
        main.findViewById(R.id.ll_good_coupon).performClick();
        GoodCouponActivity screen = open(GoodCouponActivity.class, next(GoodCouponActivity.class));
        RecyclerView list = firstPage(screen);
        waitFor(() -> titles(list).size() == 20);
        assertEquals("小白鞋女百搭板鞋", titles(list).get(0));
        assertTrue(titles(list).contains("婴儿纸尿裤超薄透气L码"));

        // Only requests sent after the checkbox click are inspected, and this index marks where
        // they start.
        int mark = requests().size();
        screen.findViewById(R.id.cb_yfx).performClick();
        waitFor(() -> titles(list).size() == 20 && !titles(list).contains("婴儿纸尿裤超薄透气L码"));
        String sent = requests().subList(mark, requests().size()).toString();
        // The request text doubles as the failure message, so a mismatch shows what was actually
        // sent.
        assertTrue(sent, sent.contains("q=5&activity_type=0&tm_gold=0&is_freight=1"));
    }

    @Test
    public void pagingEndsWithOneNoMoreFooter() {
        RecyclerView list = firstPage(open(GoodCouponActivity.class, null));
        waitFor(() -> titles(list).size() == 20);
        assertEquals(0, shownAtEnd(list, NO_MORE));
        // With no scrolling at all, the list grows to 30 titles.
        waitFor(() -> titles(list).size() == 30);
        // the third page answers 400: the end footer, once
        waitFor(() -> shownAtEnd(list, NO_MORE) > 0);
        // The footer must appear exactly once, and the 30 titles must not change after the failed
        // page.
        assertEquals(1, shownAtEnd(list, NO_MORE));
        assertEquals(30, titles(list).size());
    }

    @Test
    public void scrollingToTheEndAsksEachPageOnceAndNoneAfterTheLast() {
        RecyclerView list = firstPage(open(GoodCouponActivity.class, null));
        waitFor(() -> titles(list).size() == 20);
        // a fling to the end fires both the scroll listener and the adapter's load-more
        for (int i = 0; i < 4; i++) {
            scrollToEnd(list);
        }
        assertEquals(30, titles(list).size());
        assertEquals(Arrays.asList("1", "2", "3"), pagesAsked());
    }

    @Test
    public void aReplyToASortBeforeTheLatestIsDropped() {
        RecyclerView list = firstPage(open(GoodCouponActivity.class, null));
        waitFor(() -> titles(list).size() == 20);
        list.findViewById(R.id.rb_price_header).performClick();
        list.findViewById(R.id.rb_coupon_header).performClick();
        // Three q=5 requests: the first load, the price sort and the coupon sort. Only the last
        // one's 20 rows may remain.
        waitFor(() -> pagesAsked().size() == 3);
        settle(1000);
        assertEquals(20, titles(list).size());
    }

    @Test
    public void aFailedLoadStopsTheDialogAndTheSpinnerAndThePageIsAskedAgain() {
        offline();
        GoodCouponActivity screen = open(GoodCouponActivity.class, null);
        // The offline first load shows a dialog and must dismiss it when the load fails.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > 0
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        RecyclerView list = firstPage(screen);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment(screen).getView().findViewById(R.id.swipeLayout);
        swipe.setRefreshing(true);
        fragment(screen).onRefresh();
        waitFor(() -> !swipe.isRefreshing());

        server();
        // Back online, a refresh fills the first page.
        fragment(screen).onRefresh();
        waitFor(() -> titles(list).size() == 20);
        offline();
        shownAtEnd(list, NO_MORE);
        settle(1000);
        server();
        // Page 2 failed while offline. Scrolling to the end again must request page 2 again, and
        // the list then reaches 30. Pages 1 and 2 are the only recorded q=5 requests.
        scrollToEndAgain(list);
        waitFor(() -> titles(list).size() == 30);
        assertEquals(Arrays.asList("1", "2"), pagesAsked());
    }

    @Test
    public void aPageLeftBeforeItsReplyListsItsProductsOnceWhenShownAgain() {
        GoodCouponActivity screen = open(GoodCouponActivity.class, null);
        waitFor(() -> titles(firstPage(screen)).size() == 20);
        firstPage(screen).findViewById(R.id.rb_price_header).performClick();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        // Jumping to page 5 without animation moves away from the first page while its price-sort
        // reply is still pending.
        pager.setCurrentItem(5, false);
        settle(1000);
        pager.setCurrentItem(0, false);
        waitFor(() -> pagesAsked().size() == 3);
        settle(500);
        // Twenty rows, not forty, show that the reply did not add its products to the list a
        // second time when the page came back.
        assertEquals(20, titles(firstPage(screen)).size());
    }

    /** The pages of the first page's list (q=5) the server was asked for, in order. */
    private static List<String> pagesAsked() {
        // The page is taken from the text after the last '=', for example "…&page=2" gives "2",
        // which relies on page being the last parameter.
        return requests().stream().filter(r -> r.contains("q=5&"))
                .map(r -> r.substring(r.lastIndexOf('=') + 1)).collect(Collectors.toList());
    }

    private static ItemGoodCouponFragment fragment(GoodCouponActivity screen) {
        // Position 0 of the view pager, found by the FragmentPagerAdapter tag.
        return (ItemGoodCouponFragment) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
    }

    private static RecyclerView firstPage(GoodCouponActivity screen) {
        return (RecyclerView) fragment(screen).getView().findViewById(R.id.rv_list);
    }
}
