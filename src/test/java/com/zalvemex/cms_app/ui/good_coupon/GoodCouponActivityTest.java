package com.zalvemex.cms_app.ui.good_coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodCouponActivityTest extends TestSupport {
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

        int mark = requests().size();
        screen.findViewById(R.id.cb_yfx).performClick();
        waitFor(() -> titles(list).size() == 20 && !titles(list).contains("婴儿纸尿裤超薄透气L码"));
        String sent = requests().subList(mark, requests().size()).toString();
        assertTrue(sent, sent.contains("q=5&activity_type=0&tm_gold=0&is_freight=1"));
    }

    @Test
    public void pagingEndsWithOneNoMoreFooter() {
        RecyclerView list = firstPage(open(GoodCouponActivity.class, null));
        waitFor(() -> titles(list).size() == 20);
        assertEquals(0, shownAtEnd(list, NO_MORE));
        waitFor(() -> titles(list).size() == 30);
        // the third page answers 400: the end footer, once
        waitFor(() -> shownAtEnd(list, NO_MORE) > 0);
        assertEquals(1, shownAtEnd(list, NO_MORE));
        assertEquals(30, titles(list).size());
    }

    private static RecyclerView firstPage(GoodCouponActivity screen) {
        return (RecyclerView) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView().findViewById(R.id.rv_list);
    }
}
