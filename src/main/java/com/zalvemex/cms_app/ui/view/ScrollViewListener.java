package com.zalvemex.cms_app.ui.view;

/**
 * Told by MyScrollView each time it scrolls.
 */
public interface ScrollViewListener {

    /**
     * x and y are the new scroll position, oldx and oldy the previous one.
     */
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
