package com.zalvemex.cms_app.ui.bkb;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BkbAndSbkbActivityTest extends TestSupport {

    @Test
    public void hotListsShowBaListsOnTheirSegmentsInStepWithThePager() {
        MainActivity main = launch();
        main.findViewById(R.id.ll_bkb).performClick();
        BkbAndSbkbActivity activity = open(BkbAndSbkbActivity.class, next(BkbAndSbkbActivity.class));

        RecyclerView bkb = (RecyclerView) page(activity, 0).findViewById(R.id.rv_list);
        RecyclerView sbkb = (RecyclerView) page(activity, 1).findViewById(R.id.rv_list);
        waitFor(() -> titles(bkb).size() == 6 && titles(sbkb).size() == 6);
        assertEquals("手机壳防摔硅胶透明", titles(bkb).get(0));
        assertEquals("厨房置物架不锈钢", titles(sbkb).get(0));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        ViewGroup segments = (ViewGroup) activity.findViewById(R.id.tab);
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
        page(activity, 0).findViewById(R.id.rb_price).performClick();
        waitFor(() -> titles(bkb).size() == 6 && "婴儿纯棉连体衣".equals(titles(bkb).get(0)));
    }

    private static View page(BkbAndSbkbActivity activity, int page) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page).getView();
    }
}
