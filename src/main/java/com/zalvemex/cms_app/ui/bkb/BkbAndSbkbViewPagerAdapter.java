/*
 * Feeds a ViewPager. getItem builds a new fragment for the requested position, and titles supplies
 * both the page count and the tab labels. Every position other than 0 yields an SbkbFragment, so
 * an array with more than two titles only adds more SbkbFragment pages.
 */
package com.zalvemex.cms_app.ui.bkb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Hot list pages: page 0 the 8.8 list (BkbFragment), page 1 the 18.8 list (SbkbFragment).
 */
public class BkbAndSbkbViewPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public BkbAndSbkbViewPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new BkbFragment();
        }
        return new SbkbFragment();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
