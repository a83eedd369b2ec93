// Stand-in for OnTabSelectListener of FlycoTabLayout, written from this app's callers.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
