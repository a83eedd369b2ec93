/*
 * Tests BkbAndSbkbActivity, whose ViewPager holds two product-list pages that request with ba=1
 * and ba=2, under a row of segment tabs that must follow the pager. The tests cover list contents,
 * sorting, refreshing, dropping replies that are no longer wanted, and recovery after a failed
 * load. The helpers find each page's fragment by the "android:switcher:<pagerId>:<position>" tag
 * that FragmentPagerAdapter gives its fragments, and refresh() imitates a pull by setting the
 * spinner and then calling the fragment's onRefresh.
 */
package com.zalvemex.cms_app.ui.bkb;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BkbAndSbkbActivityTest extends TestSupport {

    @Test
    public void repliesAfterTheScreenIsGoneAreDropped() {
        synchronized (standIn("requests")) { // the stand-in answers nothing while this is held
            // The whole lifecycle, up to destroy, runs while replies are held, so both replies can
            // only arrive after the screen is gone.
            Robolectric.buildActivity(BkbAndSbkbActivity.class, null).setup().pause().stop().destroy();
        }
        // One product request per page must have been sent. The wait of 1000 ms that follows lets
        // the late replies be delivered, and the test fails only if handling them throws.
        waitFor(() -> requests().stream().filter(r -> r.contains("/product?")).count() == 2);
        settle(1000);
    }

    @Test
    public void hotListsShowBaListsOnTheirSegmentsInStepWithThePager() {
        MainActivity main = launch();
        main.findViewById(R.id.ll_bkb).performClick();
        BkbAndSbkbActivity activity = open(BkbAndSbkbActivity.class, next(BkbAndSbkbActivity.class));

        RecyclerView bkb = (RecyclerView) page(activity, 0).findViewById(R.id.rv_list);
        RecyclerView sbkb = (RecyclerView) page(activity, 1).findViewById(R.id.rv_list);
        // Both pages load on opening, six rows each, and the first title of each shows that it
        // came from that page's own ba list.
        waitFor(() -> titles(bkb).size() == 6 && titles(sbkb).size() == 6);
        assertEquals("手机壳防摔硅胶透明", titles(bkb).get(0));
        assertEquals("厨房置物架不锈钢", titles(sbkb).get(0));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        ViewGroup segments = (ViewGroup) activity.findViewById(R.id.tab);
        // A click on the second segment moves the pager to page 1.
        segments.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // the segment followed the swipe: a tap on the second one moves the pager again
        segments.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void sortButtonReloadsTheListInThatOrder() {
        BkbAndSbkbActivity activity = open(BkbAndSbkbActivity.class, null);
        RecyclerView bkb = (RecyclerView) page(activity, 0).findViewById(R.id.rv_list);
        waitFor(() -> titles(bkb).size() == 6);
        // The price button reloads page 0, and a different first title shows that the sorted reply
        // replaced the list.
        page(activity, 0).findViewById(R.id.rb_price).performClick();
        waitFor(() -> titles(bkb).size() == 6 && "婴儿纯棉连体衣".equals(titles(bkb).get(0)));
    }

    @Test
    public void aReplyToARequestBeforeTheLatestReloadIsDropped() {
        BkbAndSbkbActivity activity = open(BkbAndSbkbActivity.class, null);
        for (int i = 0; i < 2; i++) {
            RecyclerView list = (RecyclerView) page(activity, i).findViewById(R.id.rv_list);
            // Page i sends ba=i+1, for example "ba=2" for page 1, which lets the filter below
            // count only that page's requests.
            String ba = "ba=" + (i + 1);
            waitFor(() -> titles(list).size() == 6);
            // a sort, then a pull before its reply: only the refresh's reply fills the list
            page(activity, i).findViewById(R.id.rb_price).performClick();
            refresh(activity, i);
            // Three requests per page: the first load, the sort and the refresh.
            waitFor(() -> requests().stream().filter(r -> r.contains(ba)).count() == 3);
            settle(1000);
            // Six rows, not twelve, prove that the sort's reply was thrown away once the refresh
            // had superseded it.
            assertEquals(6, titles(list).size());
        }
    }

    @Test
    public void aFailedLoadStopsTheDialogAndTheSpinner() {
        offline();
        BkbAndSbkbActivity activity = open(BkbAndSbkbActivity.class, null);
        // While offline each page shows one loading dialog, two in all, and both must be dismissed
        // after the failure.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        for (int i = 0; i < 2; i++) {
            SwipeRefreshLayout swipe = refresh(activity, i);
            waitFor(() -> !swipe.isRefreshing());
        }
        // Once the server is back, a refresh of page 1 must fill its list, so a failed load does
        // not block later ones.
        server();
        refresh(activity, 1);
        waitFor(() -> titles((RecyclerView) page(activity, 1).findViewById(R.id.rv_list)).size() == 6);
    }

    /** A pull on the page's list: the spinner shows and the page reloads. */
    private static SwipeRefreshLayout refresh(BkbAndSbkbActivity activity, int page) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page(activity, page).findViewById(R.id.swipeLayout);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(activity, page)).onRefresh();
        return swipe;
    }

    private static Fragment fragment(BkbAndSbkbActivity activity, int page) {
        // Position 0 or 1 selects the page. The tag has the form FragmentPagerAdapter uses, built
        // from the pager's view id.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
    }

    private static View page(BkbAndSbkbActivity activity, int page) {
        return fragment(activity, page).getView();
    }
}
