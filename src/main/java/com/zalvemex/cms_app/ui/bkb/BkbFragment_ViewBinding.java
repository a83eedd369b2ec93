/*
 * Puts BkbFragment's list, swipe-refresh layout and back-to-top image into its fields. It sends
 * clicks on that image and on four radio buttons (rb_new, rb_sell_count, rb_price, rb_coupon) to
 * the fragment's onClick. The radio buttons get listeners but no fields, so the fragment sees them
 * only through the view passed to onClick. Each clickable view is also kept privately so that
 * unbind can detach it later.
 */
package com.zalvemex.cms_app.ui.bkb;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvemex.cms_app.R;

public class BkbFragment_ViewBinding<T extends BkbFragment> implements Unbinder {
  protected T target;

  private View view2131755167;

  private View view2131755195;

  private View view2131755196;

  private View view2131755197;

  private View view2131755198;

  public BkbFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the fragment's layout or the view has
    // another type. The quoted text names the binding in that error.
    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeLayout = finder.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = finder.findRequiredView(source, R.id.iv_back_top, "field 'ivBackTop' and method 'onClick'");
    target.ivBackTop = finder.castView(view, R.id.iv_back_top, "field 'ivBackTop'", ImageView.class);
    view2131755167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is looked up only for its click. It is neither cast nor stored on the target, and
    // the private field is the only reference that lets unbind remove its listener.
    view = finder.findRequiredView(source, R.id.rb_new, "method 'onClick'");
    view2131755195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_sell_count, "method 'onClick'");
    view2131755196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_price, "method 'onClick'");
    view2131755197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_coupon, "method 'onClick'");
    view2131755198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws when called a second time. The listeners must be cleared because each one captures
    // target, and a view still holding a listener would keep the fragment reachable.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.swipeLayout = null;
    target.ivBackTop = null;

    view2131755167.setOnClickListener(null);
    view2131755167 = null;
    view2131755195.setOnClickListener(null);
    view2131755195 = null;
    view2131755196.setOnClickListener(null);
    view2131755196 = null;
    view2131755197.setOnClickListener(null);
    view2131755197 = null;
    view2131755198.setOnClickListener(null);
    view2131755198 = null;

    this.target = null;
  }
}
