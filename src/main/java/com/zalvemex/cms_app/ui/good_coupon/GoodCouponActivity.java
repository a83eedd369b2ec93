/*
 * Builds a tab strip over a pager of coupon lists, plus a bar of filter check boxes. initView
 * creates two fixed pages, then getClassName appends one page per class and rebinds the tabs.
 * titleList and cidList are parallel lists that the adapter reads live, so they must always grow
 * together. Each filter click recomputes three values and posts them as a sticky event, so a page
 * created later still receives the latest filter. onDestroy removes that event.
 */
package com.zalvemex.cms_app.ui.good_coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.bean.ShaiXuan;
import com.zalvemex.cms_app.bean.class_list.ClassNameBean;
import com.zalvemex.cms_app.bean.class_list.ClasslistBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Good coupons: category tabs over pages of ItemGoodCouponFragment. The first two pages have cid
 * -1 and -2 (the fragment asks for q=5 and q=6), then one page per class of classList with cid =
 * its 1-based position. The five filter boxes are sent as the sticky ShaiXuan event, which only
 * the page visible to the user applies.
 */
public class GoodCouponActivity extends BaseActivity implements View.OnClickListener {
    private SlidingTabLayout tab;
    private ViewPager viewPager;
    private CheckBox cbTqg, cbJhs, cbTm, cbJpmj, cbYfx;
    /**
     * Index i is both the tab title and the page at position i in cidList, so any append to one
     * list needs an append to the other.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Integer> cidList = new ArrayList<>();
    private GoodCouponPagerAdapter adapter;
    private ClassNameBean classNameBean;
    /**
     * These are the last values computed from the boxes. activityType is 0, 1 or 2 from tqg and
     * jhs. tmGold is 0, 1 or 2 from tm and jpmj. isFreight is 0 or 1 from yfx.
     */
    private int activityType = 0;
    private int tmGold = 0;
    private int isFreight = 0;

    @Override
    public int getLayoutID() {
        return R.layout.activity_good_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tab = (SlidingTabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        cbTqg = (CheckBox) findViewById(R.id.cb_tqg);
        cbJhs = (CheckBox) findViewById(R.id.cb_jhs);
        cbTm = (CheckBox) findViewById(R.id.cb_tm);
        cbJpmj = (CheckBox) findViewById(R.id.cb_jpmj);
        cbYfx = (CheckBox) findViewById(R.id.cb_yfx);
        findViewById(R.id.iv_back).setOnClickListener(this);
        cbTqg.setOnClickListener(this);
        cbJhs.setOnClickListener(this);
        cbTm.setOnClickListener(this);
        cbJpmj.setOnClickListener(this);
        cbYfx.setOnClickListener(this);

        // The string array resource must have at least two entries. The cids -1 and -2 can never
        // clash with the class cids, which start at 1.
        String[] firstTitles = getResources().getStringArray(R.array.good_coupon_tabs);
        titleList.add(firstTitles[0]);
        cidList.add(-1);
        titleList.add(firstTitles[1]);
        cidList.add(-2);
        adapter = new GoodCouponPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The tabs are bound now so the two fixed pages show before the request returns. They are
        // bound again once the class pages are added.
        tab.setViewPager(viewPager, titleList.toArray(new String[titleList.size()]));
        getClassName();
    }

    /**
     * 获取分类名称, 每个分类加一页
     */
    private void getClassName() {
        RequestParams params = new RequestParams("http://newapi.example/api/tkcms/classList");
        // The request is asynchronous. If it fails, or the response lacks status 200, or the class
        // list is empty, only the two fixed pages remain, because the error callbacks do nothing.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                classNameBean = gson.fromJson(result, ClassNameBean.class);
                if (200 == classNameBean.getStatus() && classNameBean.getClasslist() != null
                        && classNameBean.getClasslist().size() > 0) {
                    List<ClasslistBean> classlist = classNameBean.getClasslist();
                    // Class i gets cid i + 1. For example, a three-class list appends cids 1, 2
                    // and 3 after -1 and -2, giving five tabs.
                    for (int i = 0; i < classlist.size(); i++) {
                        titleList.add(classlist.get(i).getClassName());
                        cidList.add(i + 1);
                    }
                    // The adapter is notified first, so it already reports the new page count when
                    // the tabs are rebuilt from the same title array.
                    adapter.notifyDataSetChanged();
                    tab.setViewPager(viewPager, titleList.toArray(new String[titleList.size()]));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each filter case first unchecks the partner box and only then posts, so the values sent
        // match the final state of the boxes.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_tqg:
                // tqg/jhs and tm/jpmj are pairs: checking one box of a pair unchecks the other.
                if (cbTqg.isChecked()) {
                    cbJhs.setChecked(false);
                }
                postShaiXuan();
                break;
            case R.id.cb_jhs:
                if (cbJhs.isChecked()) {
                    cbTqg.setChecked(false);
                }
                postShaiXuan();
                break;
            case R.id.cb_tm:
                if (cbTm.isChecked()) {
                    cbJpmj.setChecked(false);
                }
                postShaiXuan();
                break;
            case R.id.cb_jpmj:
                if (cbJpmj.isChecked()) {
                    cbTm.setChecked(false);
                }
                postShaiXuan();
                break;
            case R.id.cb_yfx:
                postShaiXuan();
                break;
        }
    }

    /**
     * 把筛选值发给当前显示的页面: [activityType, tmGold, isFreight]
     */
    private void postShaiXuan() {
        // The values are recomputed before the list is built. The order is always activityType,
        // tmGold, isFreight; for example, tqg, jpmj and yfx checked post [1, 2, 1].
        cbCheckedMechod();
        List<Integer> list = new ArrayList<>();
        list.add(activityType);
        list.add(tmGold);
        list.add(isFreight);
        // A sticky post replaces the previous ShaiXuan event and stays available, so a page that
        // subscribes later still gets the current filter.
        EventBus.getDefault().postSticky(new ShaiXuan(list));
    }

    /**
     * 筛选item的点击事件, the same mapping as the search screens
     */
    private void cbCheckedMechod() {
        // Each pair collapses into one three-way value. If both boxes of a pair were checked, the
        // later test would win, but onClick unchecks the partner before this runs.
        if (cbTqg.isChecked()) {
            activityType = 1;
        }
        if (cbJhs.isChecked()) {       //聚划算
            activityType = 2;
        }
        if (!cbTqg.isChecked() && !cbJhs.isChecked()) { //都不选
            activityType = 0;
        }
        if (cbTm.isChecked()) {       //天猫商品
            tmGold = 1;
        }
        if (cbJpmj.isChecked()) {
            tmGold = 2;
        }
        if (!cbTm.isChecked() && !cbJpmj.isChecked()) { //都不选
            tmGold = 0;
        }
        if (cbYfx.isChecked()) {  //包邮
            isFreight = 1;
        } else {
            isFreight = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The filter belongs to this screen: the next good-coupon screen starts unfiltered.
        EventBus.getDefault().removeStickyEvent(ShaiXuan.class);
    }

    /**
     * One ItemGoodCouponFragment a cid; pages are only ever added, so existing ones stay.
     */
    private class GoodCouponPagerAdapter extends FragmentPagerAdapter {

        public GoodCouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built on each call, with the cid taken from cidList. Page 0 gets
            // -1, page 1 gets -2, and page 2 gets 1, the first class.
            ItemGoodCouponFragment fragment = new ItemGoodCouponFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("cid", cidList.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count comes from cidList, so titleList must be at least as long, or
            // getPageTitle throws IndexOutOfBoundsException.
            return cidList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
