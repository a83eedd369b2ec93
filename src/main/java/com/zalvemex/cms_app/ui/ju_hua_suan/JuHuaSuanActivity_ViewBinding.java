/*
 * Binds a JuHuaSuanActivity's views and click handlers from a Finder source, and clears them again
 * in unbind. The constructor looks up four views into the target's fields. It wires the
 * back-to-top and back buttons to the target's onClick through debouncing listeners, and keeps
 * those two views so unbind can detach the listeners. A second unbind throws, because the first
 * one sets target to null.
 */
package com.zalvemex.cms_app.ui.ju_hua_suan;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvemex.cms_app.R;

/**
 * JuHuaSuanActivity绑定类 赋值 植入对象
 */

public class JuHuaSuanActivity_ViewBinding<T extends JuHuaSuanActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener from the back-to-top button.
   */
  private View view2131755167;

  private View view2131755146;

  public JuHuaSuanActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeLayout = finder.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The back-to-top view is both a field and a click source, so it is fetched once and then cast
    // instead of using findRequiredViewAsType.
    view = finder.findRequiredView(source, R.id.iv_back_top, "field 'ivBackTop' and method 'onClick'");
    target.ivBackTop = finder.castView(view, R.id.iv_back_top, "field 'ivBackTop'", ImageView.class);
    view2131755167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llEmpty = finder.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // The back button is bound only for clicks and is not stored on the target.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131755146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.swipeLayout = null;
    target.ivBackTop = null;
    target.llEmpty = null;

    view2131755167.setOnClickListener(null);
    view2131755167 = null;
    view2131755146.setOnClickListener(null);
    view2131755146 = null;

    this.target = null;
  }
}
