/*
 * Sets up a two-tab screen with a segmented tab bar above a ViewPager. Both are given the same two
 * titles. Each one's selection listener moves the other, so tapping a tab turns the page and
 * swiping a page highlights its tab. The back icon closes the screen.
 */
package com.zalvemex.cms_app.ui.bkb;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;

public class BkbAndSbkbActivity extends BaseActivity {
    @BindView(R.id.tab)
    SegmentTabLayout tab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private String[] tabNames;

    @Override
    public int getLayoutID() {
        return R.layout.activity_bkb_and_sbkb;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // One array feeds both the pager adapter and the tab bar, so tab index i lines up with
        // page i.
        tabNames = new String[]{"8.8包邮", "18.8包邮"};
        viewPager.setAdapter(new BkbAndSbkbViewPagerAdapter(getSupportFragmentManager(),tabNames));
        tab.setTabData(tabNames);
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {

            }
        });
        // Mirrors the tab listener above; only onPageSelected acts, and the scroll callbacks are
        // left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tab.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
