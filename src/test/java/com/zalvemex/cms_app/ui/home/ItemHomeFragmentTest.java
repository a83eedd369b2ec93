package com.zalvemex.cms_app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemHomeFragmentTest {

    @Test
    public void categoryPageShowsOnlyItsClassSortsAndOpensDetails() {
        MainActivity main = HomeFragmentTest.startHome();
        View home = HomeFragmentTest.home(main);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_home)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        TestSupport.settle(500);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        View page = HomeFragmentTest.currentPage(main, ItemHomeFragment.class).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_list);
        BaseQuickAdapter<DataBean> products = (BaseQuickAdapter<DataBean>) list.getAdapter();

        JsonObject data = HomeFragmentTest.data();
        int classId = data.getAsJsonArray("classList").get(1).getAsJsonObject().get("id").getAsInt();
        Set<String> ofClass = new HashSet<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("class").getAsInt() == classId) {
                ofClass.add(e.getAsJsonObject().get("taobao_id").getAsString());
            }
        }
        TestSupport.waitFor(() -> products.getData().size() == ofClass.size());
        TestSupport.settle(300);
        assertTrue(HomeFragmentTest.asked("/api/tkcms/product?sort=0&cid=2&per=20&page=1"));
        for (DataBean p : products.getData()) {
            assertTrue(p.getTaobaoId(), ofClass.contains(p.getTaobaoId()));
        }
        // all of the class fits one page: the "no more" footer ends it
        assertEquals(ofClass.size() + 1, products.getItemCount());
        list.scrollToPosition(ofClass.size());
        TestSupport.settle(300);
        assertEquals("没有更多了", ((TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(ofClass.size()).itemView).getChildAt(0)).getText());

        page.findViewById(R.id.rb_price).performClick();
        TestSupport.waitFor(() -> HomeFragmentTest.asked("/api/tkcms/product?sort=1&cid=2&per=20&page=1")
                && products.getData().size() == ofClass.size());
        TestSupport.settle(300);
        for (int i = 1; i < products.getData().size(); i++) {
            assertTrue(Double.parseDouble(products.getData().get(i - 1).getJuanhou()) <= Double.parseDouble(products.getData().get(i).getJuanhou()));
        }
        list.scrollToPosition(0);
        TestSupport.settle(300);
        DataBean first = products.getData().get(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(first.getTaobaoId(), details.getStringExtra("id"));
        assertEquals(first.getVideoUrl().isEmpty() ? 0 : 1, details.getIntExtra("isVideo", -1));
    }
}
