/*
 * Robolectric tests of JuHuaSuanActivity, which picks its product list by the "jumptype" extra and
 * loads it from /ju requests. The tests cover the class tabs, the price and newest sorts, refresh,
 * paging to the end, and replies that arrive after the screen is gone or after a newer sort. Each
 * test checks the titles on screen together with the /ju requests logged by requests(). It then
 * settles before counting, so a duplicate reply would show up as extra rows.
 */
package com.zalvemex.cms_app.ui.ju_hua_suan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.bean.ju_hua_suan.DataBean;
import com.zalvemex.cms_app.ui.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JuHuaSuanActivityTest extends TestSupport {

    @Test
    public void repliesAfterTheScreenIsGoneAreDropped() {
        synchronized (standIn("requests")) { // the stand-in answers nothing while this is held
            // The screen goes through setup, pause, stop and destroy while the lock is held, so
            // its first reply can only arrive after destroy.
            Robolectric.buildActivity(JuHuaSuanActivity.class, new Intent().putExtra("jumptype", "jhs")).setup().pause().stop().destroy();
        }
        // One /ju request is expected, and settle gives its reply time to reach the destroyed
        // screen; the test passes only if handling that reply raises nothing.
        waitFor(() -> requests().stream().filter(r -> r.contains("/ju?")).count() == 1);
        settle(1000);
    }

    @Test
    public void tqgLinkLoadsTqgOnceAndAClassTabReloadsByCid() {
        MainActivity main = launch();
        main.findViewById(R.id.ll_tqg_ad).performClick();
        Intent intent = next(JuHuaSuanActivity.class);
        assertEquals("tqg", intent.getStringExtra("jumptype"));
        JuHuaSuanActivity activity = open(JuHuaSuanActivity.class, intent);
        TabLayout tab = (TabLayout) activity.findViewById(R.id.tab);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // the class tabs come from classList; the tqg list (8 products) is asked for and shown once
        waitFor(() -> tab.getTabCount() == 9 && "女装".equals(tab.getTabAt(1).getText().toString())
                && titles(list).size() == 8);
        settle(500);
        // Rechecked after settling: a second tqg reply would double the eight titles.
        assertEquals(8, titles(list).size());
        assertEquals("哑光丝绒口红持久不脱色", titles(list).get(0));
        assertEquals(1, shownAtEnd(list, "没有更多了"));
        List<String> sent = requests();
        // The whole request list is the failure message, so a failure shows every request sent.
        assertEquals(sent.toString(), 1, sent.stream().filter(r -> r.contains("/ju?") && r.contains("type=tqg")).count());

        ((ViewGroup) tab.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> titles(list).size() == 1);
        assertEquals("韩版宽松短袖T恤女纯棉", titles(list).get(0));
    }

    @Test
    public void priceSortTurnsFromAscToDescOnASecondTap() {
        JuHuaSuanActivity activity = open(JuHuaSuanActivity.class, new Intent().putExtra("jumptype", "tqg"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        waitFor(() -> titles(list).size() == 8);
        activity.findViewById(R.id.rb_price).performClick();
        // The first tap sorts ascending; the first title tells which order the list shows, since
        // both orders hold the same eight products.
        waitFor(() -> titles(list).size() == 8 && "手撕面包整箱早餐".equals(titles(list).get(0)));
        activity.findViewById(R.id.rb_price).performClick();
        waitFor(() -> titles(list).size() == 8 && "纯棉四件套床上用品".equals(titles(list).get(0)));
    }

    @Test
    public void failedLoadsStopTheDialogAndSpinnerAndPagesComeOnceEachToTheEnd() {
        // jhs: 21 products, two pages
        offline();
        JuHuaSuanActivity activity = open(JuHuaSuanActivity.class, new Intent().putExtra("jumptype", "jhs"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeLayout);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        swipe.setRefreshing(true);
        activity.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        server();
        activity.onRefresh();
        // Page 1 holds twenty of the 21 products.
        waitFor(() -> titles(list).size() == 20);
        // at the end both the scroll listener and the adapter ask for more; a failed page 2 is asked again on the next scroll
        offline();
        scrollToEnd(list);
        server();
        scrollToEndAgain(list);
        waitFor(() -> titles(list).size() == 21);
        scrollToEnd(list);
        // replaceAll keeps only what follows the last '&', the page parameter. The expected log
        // has pages 1 and 2 once each, although the end was reached three times.
        assertEquals(Arrays.asList("page=1", "page=2"), requests().stream().filter(r -> r.contains("/ju?"))
                .map(r -> r.replaceAll(".*&", "")).collect(Collectors.toList()));
        assertEquals(1, shownAtEnd(list, "没有更多了"));
    }

    @Test
    public void aReplyToTheSortBeforeTheLastIsDroppedAndAnEmptyPriceShowsDashes() {
        JuHuaSuanActivity activity = open(JuHuaSuanActivity.class, new Intent().putExtra("jumptype", "tqg"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        waitFor(() -> titles(list).size() == 8);
        activity.findViewById(R.id.rb_price).performClick();
        activity.findViewById(R.id.rb_new).performClick();
        // Three /ju requests: the first load, the price sort and the newest sort. After settling,
        // the first title is the first one of the tqg list, not the price order's.
        waitFor(() -> requests().stream().filter(r -> r.contains("/ju?")).count() == 3);
        settle(500);
        assertEquals(8, titles(list).size());
        assertEquals("哑光丝绒口红持久不脱色", titles(list).get(0));

        // a product whose price after coupon came empty
        TestSupport.<DataBean>items(list).get(0).setJuanhou("");
        list.getAdapter().notifyDataSetChanged();
        assertEquals("--", ((TextView) row(list, 1).findViewById(R.id.tv_price_after_coupon)).getText().toString());
    }
}
