package com.zalvemex.cms_app.ui.ju_hua_suan;

import static com.zalvemex.cms_app.ui.bkb.BkbAndSbkbActivityTest.shownAtEnd;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.bean.ju_hua_suan.DataBean;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.bkb.BkbAndSbkbActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JuHuaSuanActivityTest {

    @Test
    public void tqgLinkLoadsTqgOnceAndAClassTabReloadsByCid() {
        MainActivity main = BkbAndSbkbActivityTest.home();
        main.findViewById(R.id.ll_tqg_ad).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(JuHuaSuanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tqg", intent.getStringExtra("jumptype"));
        int mark = TestSupport.server().requests().size();
        JuHuaSuanActivity activity = open(intent);
        TabLayout tab = (TabLayout) activity.findViewById(R.id.tab);
        // the class tabs come from classList; the tqg list (8 products) is asked for and shown once
        TestSupport.waitFor(() -> tab.getTabCount() == 9 && "女装".equals(tab.getTabAt(1).getText().toString())
                && titles(activity).size() == 8);
        TestSupport.settle(500);
        assertEquals(8, titles(activity).size());
        assertEquals("哑光丝绒口红持久不脱色", titles(activity).get(0));
        assertEquals(1, shownAtEnd((RecyclerView) activity.findViewById(R.id.rv_list), "没有更多了"));
        List<String> sent = TestSupport.server().requests().subList(mark, TestSupport.server().requests().size());
        assertEquals(sent.toString(), 1, sent.stream().filter(r -> r.contains("/ju?") && r.contains("type=tqg")).count());

        ((ViewGroup) tab.getChildAt(0)).getChildAt(1).performClick();
        TestSupport.waitFor(() -> titles(activity).size() == 1);
        assertEquals("韩版宽松短袖T恤女纯棉", titles(activity).get(0));
    }

    @Test
    public void priceSortTurnsFromAscToDescOnASecondTap() {
        TestSupport.server();
        JuHuaSuanActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), JuHuaSuanActivity.class)
                .putExtra("jumptype", "tqg"));
        TestSupport.waitFor(() -> titles(activity).size() == 8);
        activity.findViewById(R.id.rb_price).performClick();
        TestSupport.waitFor(() -> titles(activity).size() == 8 && "手撕面包整箱早餐".equals(titles(activity).get(0)));
        activity.findViewById(R.id.rb_price).performClick();
        TestSupport.waitFor(() -> titles(activity).size() == 8 && "纯棉四件套床上用品".equals(titles(activity).get(0)));
    }

    private static JuHuaSuanActivity open(Intent intent) {
        return Robolectric.buildActivity(JuHuaSuanActivity.class, intent).setup().get();
    }

    private static List<String> titles(JuHuaSuanActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        for (DataBean item : ((JuHuaSuanQuickAdapter) list.getAdapter()).getData()) {
            titles.add(item.getBussName());
        }
        return titles;
    }
}
