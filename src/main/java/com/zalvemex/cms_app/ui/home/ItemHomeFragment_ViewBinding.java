/*
 * Finds ItemHomeFragment's views in source and stores them in the fragment's fields. Clicks on
 * iv_back_top and on the radio buttons rbNew, rbSellCount, rbPrice and rbCoupon go to the
 * fragment's single onClick. The constructor does all the binding in one pass. unbind reverses it
 * by nulling the fragment fields and removing the five listeners, and it may run only once per
 * binding. Between the two calls the fragment can use its view fields; after unbind they are null.
 */
package com.zalvemex.cms_app.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvemex.cms_app.R;

public class ItemHomeFragment_ViewBinding<T extends ItemHomeFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners. view2131755167
   * holds the iv_back_top view, and the next four hold the four radio buttons in lookup order.
   */
  private View view2131755167;

  private View view2131755195;

  private View view2131755196;

  private View view2131755197;

  private View view2131755198;

  /**
   * A required lookup throws if source has no view with that id or the view has the wrong type. So
   * a layout without rv_list, for example, fails while binding instead of at first use, and fields
   * assigned before the failure stay set.
   */
  public ItemHomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.swipeLayout = finder.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // Views that need both a field and a click are fetched once and then cast, so one instance is
    // both the fragment's ivBackTop and the click source.
    view = finder.findRequiredView(source, R.id.iv_back_top, "field 'ivBackTop' and method 'onClick'");
    target.ivBackTop = finder.castView(view, R.id.iv_back_top, "field 'ivBackTop'", ImageView.class);
    view2131755167 = view;
    // The listener captures target, so the view keeps the fragment reachable until unbind removes
    // it. The debouncing base drops a click that comes too close after another and passes the rest
    // to onClick, which has to tell the five views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_new, "field 'rbNew' and method 'onClick'");
    target.rbNew = finder.castView(view, R.id.rb_new, "field 'rbNew'", RadioButton.class);
    view2131755195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_sell_count, "field 'rbSellCount' and method 'onClick'");
    target.rbSellCount = finder.castView(view, R.id.rb_sell_count, "field 'rbSellCount'", RadioButton.class);
    view2131755196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_price, "field 'rbPrice' and method 'onClick'");
    target.rbPrice = finder.castView(view, R.id.rb_price, "field 'rbPrice'", RadioButton.class);
    view2131755197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_coupon, "field 'rbCoupon' and method 'onClick'");
    target.rbCoupon = finder.castView(view, R.id.rb_coupon, "field 'rbCoupon'", RadioButton.class);
    view2131755198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line is stored as a plain View, with no cast and no listener.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.rgHide = finder.findRequiredViewAsType(source, R.id.rg_hide, "field 'rgHide'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind would call setOnClickListener on view fields that are already null. This
    // guard turns that into a clear IllegalStateException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.rvList = null;
    target.ivBackTop = null;
    target.rbNew = null;
    target.rbSellCount = null;
    target.rbPrice = null;
    target.rbCoupon = null;
    target.line = null;
    target.rgHide = null;

    // Each listener is removed before its field is nulled. This breaks the view-to-fragment link
    // the anonymous listener created, and then this binding drops the view as well.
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

    // Clearing target last marks the binding as spent for the guard above.
    this.target = null;
  }
}
