/*
 * Connects a BkbAndSbkbActivity to its layout. The constructor looks up the tab bar and pager by
 * id and stores them in the activity's fields, then attaches a debouncing click listener to the
 * back icon that calls the activity's onClick. unbind undoes all of it.
 */
package com.zalvemex.cms_app.ui.bkb;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.flyco.tablayout.SegmentTabLayout;
import com.zalvemex.cms_app.R;

public class BkbAndSbkbActivity_ViewBinding<T extends BkbAndSbkbActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back icon so unbind can detach its listener.
   */
  private View view2131755146;

  public BkbAndSbkbActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tab = finder.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SegmentTabLayout.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131755146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab = null;
    target.viewPager = null;

    view2131755146.setOnClickListener(null);
    view2131755146 = null;

    this.target = null;
  }
}
