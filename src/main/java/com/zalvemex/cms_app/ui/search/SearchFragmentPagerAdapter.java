/*
 * Supplies the search pager with exactly two pages and builds a fresh fragment each time the pager
 * asks for one.
 */
package com.zalvemex.cms_app.ui.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Search pages: page 0 searches the own catalogue, page 1 the item search.
 */
public class SearchFragmentPagerAdapter extends FragmentPagerAdapter {

    public SearchFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, including out-of-range ones, falls through to an
        // AllSearchFragment.
        if (position == 0) {
            return new BigSearchFragment();
        }
        return new AllSearchFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
