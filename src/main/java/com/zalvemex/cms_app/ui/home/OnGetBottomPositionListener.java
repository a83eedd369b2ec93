/*
 * Declares a no-argument callback that is notified without data or result.
 */
package com.zalvemex.cms_app.ui.home;

/**
 * 得到布局的底部位置
 */
public interface OnGetBottomPositionListener {
    void onGetBottomPosition();
}
