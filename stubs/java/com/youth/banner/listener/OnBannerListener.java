// Stand-in for OnBannerListener of the youth Banner library, written from this app's callers.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
