package com.zalvemex.cms_app.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Home pages: page 0 is the featured page, page n shows the n-th class of the server's class list.
 * Each page gets its position as the int argument "cid". The count and titles are read from the
 * live popList that HomeFragment refills when classList arrives.
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private List<String> popList;

    public HomeViewPagerAdapter(FragmentManager fm, List<String> popList) {
        super(fm);
        this.popList = popList;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new ItemHeaderHomeFragment();
        } else {
            fragment = new ItemHomeFragment();
        }
        Bundle bundle = new Bundle();
        // cid is simply the position, which getItemPosition reads back to find a page's place.
        bundle.putInt("cid", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The count is read from the live list, so notifyDataSetChanged must follow every change
        // to popList.
        return popList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return popList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // A page depends only on its position (cid), so a page whose position still exists after
        // the list changes is kept as it is (rebuilding it would load it twice). Pages past the
        // new end are dropped.
        int position = ((Fragment) object).getArguments().getInt("cid");
        if (position < popList.size()) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }
}
