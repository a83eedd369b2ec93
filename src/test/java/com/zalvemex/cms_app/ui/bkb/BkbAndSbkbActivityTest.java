package com.zalvemex.cms_app.ui.bkb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BkbAndSbkbActivityTest {

    /** The home screen as the app opens it, its featured page's header links in place. */
    public static MainActivity home() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.ll_bkb) != null);
        return main;
    }

    @Test
    public void hotListsShowBaListsOnTheirSegmentsInStepWithThePager() {
        MainActivity main = home();
        main.findViewById(R.id.ll_bkb).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BkbAndSbkbActivity.class.getName(), intent.getComponent().getClassName());
        BkbAndSbkbActivity activity = Robolectric.buildActivity(BkbAndSbkbActivity.class, intent).setup().get();

        RecyclerView bkb = (RecyclerView) page(activity, 0).findViewById(R.id.rv_list);
        RecyclerView sbkb = (RecyclerView) page(activity, 1).findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> titles(bkb).size() == 6 && titles(sbkb).size() == 6);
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
        TestSupport.server();
        BkbAndSbkbActivity activity = Robolectric.buildActivity(BkbAndSbkbActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BkbAndSbkbActivity.class)).setup().get();
        RecyclerView bkb = (RecyclerView) page(activity, 0).findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> titles(bkb).size() == 6);
        page(activity, 0).findViewById(R.id.rb_price).performClick();
        TestSupport.waitFor(() -> titles(bkb).size() == 6 && "婴儿纯棉连体衣".equals(titles(bkb).get(0)));
    }

    private static View page(BkbAndSbkbActivity activity, int page) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page).getView();
    }

    /** The titles a product list holds. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?>) list.getAdapter()).getData()) {
            titles.add(((DataBean) item).getBussName());
        }
        return titles;
    }

    /** Scrolls a list to its last row and counts the rows on screen that show the text (an end footer, an empty view). */
    public static int shownAtEnd(RecyclerView list, String text) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.settle(300);
        return count(list, text);
    }

    private static int count(View view, String text) {
        int count = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += count(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }
}
