/*
 * Fills ten fields of ItemGoodCouponFragment from its layout: the list, the rgHide radio group,
 * four sort radio buttons, line, the swipe-refresh layout, the empty-state layout and a
 * back-to-top image. The four radio buttons and the image also forward taps to the fragment's
 * onClick. The constructor sets everything in one pass, and unbind clears all of it, including the
 * listeners.
 */
package com.zalvemex.cms_app.ui.good_coupon;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvemex.cms_app.R;

public class ItemGoodCouponFragment_ViewBinding<T extends ItemGoodCouponFragment> implements Unbinder {
  protected T target;

  private View view2131755195;

  private View view2131755196;

  private View view2131755197;

  private View view2131755198;

  private View view2131755167;

  public ItemGoodCouponFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout has no such id or if the view is of another class.
    // The message names the field using the quoted text.
    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rgHide = finder.findRequiredViewAsType(source, R.id.rg_hide, "field 'rgHide'", RadioGroup.class);
    view = finder.findRequiredView(source, R.id.rb_new, "field 'rbNew' and method 'onClick'");
    target.rbNew = finder.castView(view, R.id.rb_new, "field 'rbNew'", RadioButton.class);
    view2131755195 = view;
    // The debouncing listener drops rapid repeat taps. All five clickable views call the same
    // onClick and pass the tapped view.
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
    // line is kept as a plain View, so no cast or type check is made for it.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.swipeLayout = finder.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.llEmpty = finder.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.iv_back_top, "field 'ivBackTop' and method 'onClick'");
    target.ivBackTop = finder.castView(view, R.id.iv_back_top, "field 'ivBackTop'", ImageView.class);
    // The clickable views are held here as well as in the target fields. This lets unbind still
    // reach them to remove listeners after it has nulled those fields.
    view2131755167 = view;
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
    // Throws on a second call, because target is null after the first. Each anonymous listener
    // captures target, so one left on a view would keep the fragment alive.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.rgHide = null;
    target.rbNew = null;
    target.rbSellCount = null;
    target.rbPrice = null;
    target.rbCoupon = null;
    target.line = null;
    target.swipeLayout = null;
    target.llEmpty = null;
    target.ivBackTop = null;

    view2131755195.setOnClickListener(null);
    view2131755195 = null;
    view2131755196.setOnClickListener(null);
    view2131755196 = null;
    view2131755197.setOnClickListener(null);
    view2131755197 = null;
    view2131755198.setOnClickListener(null);
    view2131755198 = null;
    view2131755167.setOnClickListener(null);
    view2131755167 = null;

    this.target = null;
  }
}
