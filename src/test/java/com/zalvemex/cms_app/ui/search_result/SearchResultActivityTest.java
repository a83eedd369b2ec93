/*
 * Tests the search results screen, reached from the main screen's search box or opened directly
 * with a "search" extra. The tests cover keyword matching, filter and sort reloads, the empty
 * view, paging to the end and the dropping of an out-of-date reply. Each test reads titles from
 * rv_list and checks the request paths recorded by requests().
 */
package com.zalvemex.cms_app.ui.search_result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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
public class SearchResultActivityTest extends TestSupport {

    @Test
    public void keywordShowsMatchingTitlesAndAFilterBoxAndASortReload() {
        MainActivity main = launch();
        // The keyword is typed with spaces around it, and the extra passed on is expected trimmed
        // to "男".
        type((EditText) main.findViewById(R.id.et_search), " 男 ");
        main.findViewById(R.id.tv_search).performClick();
        Intent intent = next(SearchResultActivity.class);
        assertEquals("男", intent.getStringExtra("search"));
        SearchResultActivity activity = open(SearchResultActivity.class, intent);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        waitFor(() -> titles(list).size() == 7);
        assertMatch(titles(list));
        assertEquals("商务免烫长袖衬衫男", titles(list).get(0));
        // all seven on one page: the end footer, once
        assertEquals(1, shownAtEnd(list, "没有更多了"));

        // Ticking cb_yfx reloads with the filter and leaves three of the seven matches, all still
        // containing the keyword.
        activity.findViewById(R.id.cb_yfx).performClick();
        waitFor(() -> titles(list).size() == 3);
        assertMatch(titles(list));
        activity.findViewById(R.id.rb_price).performClick();
        waitFor(() -> titles(list).size() == 3 && "男士纯棉短袖T恤圆领打底衫".equals(titles(list).get(0)));
        // The exact query shows that the filter checkbox (is_freight=1) and the price sort are
        // sent together, starting again at page 1.
        assertTrue(requests().contains(
                "/api/tkcms/product?sort=1&k=男&activity_type=0&tm_gold=0&is_freight=1&per=20&page=1"));
    }

    @Test
    public void unknownKeywordShowsTheEmptyView() {
        SearchResultActivity activity = open(SearchResultActivity.class, new Intent().putExtra("search", "无此商品"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        waitFor(() -> shownAtEnd(list, "暂无相关商品") == 1);
        assertEquals(0, titles(list).size());
    }

    @Test
    public void aFailedReloadStopsTheDialogAndPagesComeOnceEachToTheEnd() {
        // no keyword: all 40 products, two pages
        SearchResultActivity activity = open(SearchResultActivity.class, new Intent().putExtra("search", ""));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        waitFor(() -> titles(list).size() == 20);
        // The price sort's reload fails, and the dialog must still close.
        offline();
        tap(activity.findViewById(R.id.rb_price));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // server() is called after offline() so that later requests are answered again.
        server();
        tap(activity.findViewById(R.id.rb_new));
        waitFor(() -> titles(list).size() == 20);
        // at the end both the scroll listener and the adapter ask for more; a failed page 2 is asked again on the next scroll
        offline();
        scrollToEnd(list);
        server();
        scrollToEndAgain(list);
        waitFor(() -> titles(list).size() == 40);
        scrollToEnd(list);
        // replaceAll drops everything up to the last "&", leaving only page=N. Only three requests
        // are recorded: the first load, the rb_new reload and a single page 2; the offline
        // attempts are absent.
        assertEquals(Arrays.asList("page=1", "page=1", "page=2"), requests().stream()
                .filter(r -> r.contains("/product?")).map(r -> r.replaceAll(".*&", "")).collect(Collectors.toList()));
        assertEquals(1, shownAtEnd(list, "没有更多了"));
    }

    @Test
    public void aReplyToTheSortBeforeTheLastIsDropped() {
        SearchResultActivity activity = open(SearchResultActivity.class, new Intent().putExtra("search", "男"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        waitFor(() -> titles(list).size() == 7);
        // two sorts in one frame (ButterKnife would drop a second tap there, so its handler is called)
        activity.onClick(activity.findViewById(R.id.rb_price));
        activity.onClick(activity.findViewById(R.id.rb_new));
        // Three product requests are expected: the first load, the price sort and the rb_new sort.
        waitFor(() -> requests().stream().filter(r -> r.contains("/product?")).count() == 3);
        settle(500);
        assertEquals(7, titles(list).size());
        // After settling, the list still shows the rb_new order, whose first title matches the
        // first load, so the price reply was not applied after the later sort.
        assertEquals("商务免烫长袖衬衫男", titles(list).get(0));
    }

    /**
     * Every title must contain the keyword.
     */
    private static void assertMatch(List<String> titles) {
        for (String title : titles) {
            assertTrue(title, title.contains("男"));
        }
    }
}
