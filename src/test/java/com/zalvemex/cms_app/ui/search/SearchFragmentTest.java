/*
 * Drives the search tab of the main screen under Robolectric and checks its two child pages: the
 * catalogue, fetched from /api/tkcms/product, and the item search, fetched from ITEMS. Each test
 * first calls open(), then enters keywords with search(), then reads the child pages' lists and
 * the recorded request paths. page() finds a child page's view by fragment class, and list(),
 * catalogue() and the row helpers all go through it. Replies and page loads arrive as queued
 * main-looper messages, so assertions poll with waitFor and advance the clock with frames().
 */
package com.zalvemex.cms_app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.get_coupon.GetCouponNewActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The search tab of MainActivity: own catalogue (page 0) and item search (page 1), values from data.json. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends TestSupport {
    /**
     * Path prefix of the item-search request; last() and searches() match recorded requests
     * against it with startsWith, so the query string follows the question mark.
     */
    private static final String ITEMS = "/items/search.json?";
    private MainActivity main;
    /**
     * Set by open(); every helper that reads views goes through it, so open() must run first in
     * each test.
     */
    private SearchFragment tab;

    /** MainActivity, search tab tapped; pages shown by tv_big / tv_all. */
    private void open() {
        main = launch();
        main.findViewById(R.id.rb_two).performClick();
        // Called after the tab button's click, so the returned fragment is the search tab; the
        // cast fails if another tab is shown.
        tab = (SearchFragment) shownTab(main);
        // The fragment becomes visible only after its transaction has run on the looper, so its
        // views are read after this wait.
        waitFor(() -> tab.isVisible());
    }

    /** Types text as a user does and searches with the button or the IME action. */
    private void search(String text, boolean ime) {
        EditText et = tab.getView().findViewById(R.id.et_search);
        type(et, text);
        if (ime) {
            // Calls the field's editor-action handling directly, as the keyboard's search key
            // would, so the IME path is tested without the button.
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            tab.getView().findViewById(R.id.tv_search).performClick();
        }
    }

    /**
     * Returns the root view of the first child fragment that is an instance of type; throws
     * AssertionError when no child matches, such as before the tab has attached its pages.
     */
    private View page(Class<?> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not found");
    }

    private RecyclerView list(Class<?> type) {
        return page(type).findViewById(R.id.rv_list);
    }

    private List<String> catalogue() {
        return titles(list(BigSearchFragment.class));
    }

    /**
     * Keeps the latest recorded request that starts with path, because each later match overwrites
     * found; returns null when none match, which makes a following contains() throw. Example:
     * "/a?page=1", "/b", "/a?page=2" give "/a?page=2" for "/a?".
     */
    private String last(String path) {
        String found = null;
        for (String r : requests()) {
            found = r.startsWith(path) ? r : found;
        }
        return found;
    }

    /**
     * Counts catalogue and item-search requests together; the blank-input test compares this count
     * before and after to show that nothing was sent.
     */
    private int searches() {
        int n = 0;
        for (String r : requests()) {
            n += r.startsWith("/api/tkcms/product?") || r.startsWith(ITEMS) ? 1 : 0;
        }
        return n;
    }

    /** Lets frames and delayed messages run for ms of the looper's clock. */
    private void frames(long ms) {
        // Advances the paused main looper's clock and runs whatever falls due, including delayed
        // posts such as a load-more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String shown(View v) {
        // The trailing "|" lets contains("49.00|69.00|") match whole texts rather than the prefix
        // of a longer one.
        return String.join("|", texts(v)) + "|";
    }

    /** A list's progress dialog (a bare ProgressBar) is up. */
    private static boolean spinning() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The list's loading dialog is told apart from other dialogs by a ProgressBar as the
            // first child of its content view.
            if (d.isShowing() && ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void catalogueKeywordThenSortAndFilterBoxReload() {
        open();
        search("女", false);
        List<String> newest = Arrays.asList("小白鞋女百搭板鞋", "针织开衫女薄款防晒外搭", "真皮钱包女短款",
                "高腰阔腿牛仔裤女九分", "韩版宽松短袖T恤女纯棉", "帆布包女大容量单肩", "夏季新款雪纺连衣裙女中长款");
        // The whole list is compared, so both the matching titles and their default order count.
        waitFor(() -> newest.equals(catalogue()));
        assertTrue(last("/api/tkcms/product?"), last("/api/tkcms/product?").contains("k=女"));
        assertTrue(shown(row(list(BigSearchFragment.class), 0)).contains("小白鞋女百搭板鞋|49.00|69.00|"));

        // The price sort sits on the catalogue page; the reload keeps the keyword.
        page(BigSearchFragment.class).findViewById(R.id.rb_price).performClick();
        List<String> cheapest = Arrays.asList("帆布包女大容量单肩", "韩版宽松短袖T恤女纯棉", "真皮钱包女短款",
                "针织开衫女薄款防晒外搭", "小白鞋女百搭板鞋", "夏季新款雪纺连衣裙女中长款", "高腰阔腿牛仔裤女九分");
        waitFor(() -> cheapest.equals(catalogue()));
        assertTrue(last("/api/tkcms/product?").contains("sort=1"));

        // Ticking cb_tm narrows the seven matches to two.
        page(BigSearchFragment.class).findViewById(R.id.cb_tm).performClick();
        waitFor(() -> Arrays.asList("帆布包女大容量单肩", "夏季新款雪纺连衣裙女中长款").equals(catalogue()));
        String r = last("/api/tkcms/product?");
        // The filtered reload sends the keyword, the sort and the filter together, and starts
        // again at page 1.
        assertTrue(r, r.contains("k=女") && r.contains("sort=1") && r.contains("tm_gold=1") && r.contains("page=1"));
    }

    @Test
    public void itemSearchPricesCouponLinkAndPaging() {
        open();
        // Switches to the item page before searching so its list is laid out.
        tab.getView().findViewById(R.id.tv_all).performClick();
        RecyclerView rv = list(AllSearchFragment.class);
        search("女", true);
        waitFor(() -> items(rv).size() == 7);
        assertTrue(last(ITEMS).contains("q=女") && last(ITEMS).contains("toPage=1"));
        assertTrue(shown(row(rv, 0)).contains("¥49.90|69.90|"));
        View noCoupon = row(rv, 3);   // 针织开衫: search_coupon 0
        assertEquals(View.VISIBLE, noCoupon.findViewById(R.id.tv_no_coupon).getVisibility());
        assertEquals(View.GONE, noCoupon.findViewById(R.id.ll_coupon).getVisibility());
        assertTrue(shown(noCoupon).contains("售价¥59.90|"));

        // 23 items: page 2 loads when the last row shows; "get coupon" then asks for its own row's item
        search("女 男 包 棉 保", false);
        waitFor(() -> items(rv).size() == 20);
        // Bringing row 19, the last of the first 20, into view starts the next-page load, and
        // frames() lets its delayed post run.
        row(rv, 19);
        frames(1000);
        waitFor(() -> items(rv).size() == 23);
        // Row 22 comes from the second page, so its coupon tap must use that row's own item, whose
        // id the coupon request carries.
        row(rv, 22).findViewById(R.id.tv_get_coupon).performClick();
        Intent coupon = next(GetCouponNewActivity.class);
        assertTrue(last("/api/tkcms/yhqpin_act?").contains("taobao_id=568012345360"));
        // Opening the coupon screen with the sent intent loads the item's link into its web view.
        WebView web = (WebView) open(GetCouponNewActivity.class, coupon).findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("itemId=568012345360"));

        // paging to the end: one "no more" footer, no more requests
        waitFor(() -> {
            frames(200);
            // 24 rows are the 23 items plus one footer row.
            return row(rv, 22) != null && rv.getAdapter().getItemCount() == 24;
        });
        // Three more trips to the end with time between them; the count staying at 24 and the last
        // request staying at toPage=2 show that no third page was asked for.
        for (int i = 0; i < 3; i++) {
            row(rv, 23);
            frames(1500);
        }
        settle(300);
        assertEquals(24, rv.getAdapter().getItemCount());
        assertEquals("没有更多了|", shown(rv.findViewHolderForAdapterPosition(23).itemView));
        assertTrue(last(ITEMS), last(ITEMS).contains("toPage=2"));

        // a new keyword pages again
        search("男 女 包 儿 机", false);
        // The keyword check ties the count of 20 to the new search rather than to the old list of
        // 23.
        waitFor(() -> items(rv).size() == 20 && last(ITEMS).contains("q=男 女 包 儿 机"));
        // 20 rows and no footer, so the end state of the previous keyword did not carry over to
        // this search.
        assertEquals(20, rv.getAdapter().getItemCount());
        row(rv, 19);
        frames(1000);
        waitFor(() -> items(rv).size() == 23);
        assertTrue(last(ITEMS).contains("toPage=2"));
    }

    @Test
    public void blankSendsNothingAndUnknownKeywordShowsEmptyViews() {
        open();
        int sent = searches();
        // Spaces alone are refused just like an empty field.
        search("  ", false);
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        // Resetting the toast record makes the next assertion prove that a new toast was shown.
        ShadowToast.reset();
        search("", true);
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertEquals(sent, searches());

        search("不存在的商品", false);
        // An unknown keyword leaves both pages with a single empty-view row.
        for (Class<?> type : Arrays.asList(BigSearchFragment.class, AllSearchFragment.class)) {
            RecyclerView rv = list(type);
            waitFor(() -> rv.getAdapter().getItemCount() == 1);
            assertEquals("暂无相关商品|", shown(row(rv, 0)));
        }
    }

    @Test
    public void searchWithoutFocusAndReloadsWhileRepliesAreOut() {
        open();
        // no view holds focus; a new keyword and a sort tap while the earlier replies are still out
        EditText et = tab.getView().findViewById(R.id.et_search);
        // setText rather than type() leaves no view focused.
        et.setText("女");
        tab.getView().findViewById(R.id.tv_search).performClick();
        et.setText("包");
        tab.getView().findViewById(R.id.tv_search).performClick();
        page(BigSearchFragment.class).findViewById(R.id.rb_price).performClick();
        // Six matches for the second keyword on both pages.
        waitFor(() -> catalogue().size() == 6 && items(list(AllSearchFragment.class)).size() == 6);
        settle(500);
        // The price-ordered titles of the second keyword, so no reply to the first keyword or to
        // the unsorted request ended up in the list.
        assertEquals(Arrays.asList("手撕面包整箱早餐", "加厚抽纸家庭装24包", "宝宝手口湿巾80抽5包", "帆布包女大容量单肩",
                "真皮钱包女短款", "双肩包男电脑背包"), catalogue());
        assertEquals(6, items(list(AllSearchFragment.class)).size());
    }

    @Test
    public void failedSearchesStopTheDialogAndShowTheEmptyView() {
        open();
        tab.getView().findViewById(R.id.tv_all).performClick();
        RecyclerView rv = list(AllSearchFragment.class);
        // offline() makes the following requests fail.
        offline();
        search("女", false);
        // The dialog must close after the failure rather than keep spinning.
        waitFor(() -> !spinning());
        assertEquals("暂无相关商品|", shown(row(rv, 0)));

        // a sort tab emptying the shown list, its reload failing
        offline();
        // A sort tab on the item page clears the list, and its reload fails because offline() was
        // called again.
        page(AllSearchFragment.class).findViewById(R.id.rb_sell_count).performClick();
        // Scrolls the failed list; the dialog must still close and the empty-view row must remain.
        rv.scrollBy(0, 3000);
        waitFor(() -> !spinning());
        assertEquals("暂无相关商品|", shown(row(rv, 0)));
    }
}
