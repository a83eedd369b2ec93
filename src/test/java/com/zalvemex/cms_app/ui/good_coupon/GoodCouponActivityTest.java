package com.zalvemex.cms_app.ui.good_coupon;

import static com.zalvemex.cms_app.ui.bkb.BkbAndSbkbActivityTest.shownAtEnd;
import static com.zalvemex.cms_app.ui.bkb.BkbAndSbkbActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.bkb.BkbAndSbkbActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GoodCouponActivityTest {
    private static final String NO_MORE = "没有更多了";
    private ActivityController<GoodCouponActivity> screen;

    @After
    public void leave() {
        // leaving the screen drops its sticky filter and its pages' subscriptions
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void firstPageShowsQ5ListAndAFilterBoxReloadsItWithItsValue() {
        MainActivity main = BkbAndSbkbActivityTest.home();
        main.findViewById(R.id.ll_good_coupon).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodCouponActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView list = open(intent);
        TestSupport.waitFor(() -> titles(list).size() == 20);
        assertEquals("小白鞋女百搭板鞋", titles(list).get(0));
        assertTrue(titles(list).contains("婴儿纸尿裤超薄透气L码"));

        int mark = TestSupport.server().requests().size();
        screen.get().findViewById(R.id.cb_yfx).performClick();
        TestSupport.waitFor(() -> titles(list).size() == 20 && !titles(list).contains("婴儿纸尿裤超薄透气L码"));
        String sent = TestSupport.server().requests().subList(mark, TestSupport.server().requests().size()).toString();
        assertTrue(sent, sent.contains("q=5&activity_type=0&tm_gold=0&is_freight=1"));
    }

    @Test
    public void pagingEndsWithOneNoMoreFooter() {
        TestSupport.server();
        RecyclerView list = open(new Intent(RuntimeEnvironment.getApplication(), GoodCouponActivity.class));
        TestSupport.waitFor(() -> titles(list).size() == 20);
        assertEquals(0, shownAtEnd(list, NO_MORE));
        TestSupport.waitFor(() -> titles(list).size() == 30);
        // the third page answers 400: the end footer, once
        TestSupport.waitFor(() -> shownAtEnd(list, NO_MORE) > 0);
        assertEquals(1, shownAtEnd(list, NO_MORE));
        assertEquals(30, titles(list).size());
    }

    private RecyclerView open(Intent intent) {
        screen = Robolectric.buildActivity(GoodCouponActivity.class, intent).setup();
        return (RecyclerView) screen.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView().findViewById(R.id.rv_list);
    }
}
