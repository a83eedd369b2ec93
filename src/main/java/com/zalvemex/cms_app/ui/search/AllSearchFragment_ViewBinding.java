/*
 * Fills AllSearchFragment's view fields from the layout and routes clicks on the back-to-top
 * button and the four sort tabs to the fragment's onClick. The constructor looks up each required
 * view, casts it to the field's type and keeps each clickable view in its own field. Later, unbind
 * clears the fragment's fields and detaches those listeners, and it can succeed only once.
 */
package com.zalvemex.cms_app.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvemex.cms_app.R;

public class AllSearchFragment_ViewBinding<T extends AllSearchFragment> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here so that unbind can remove the listeners it set.
   */
  private View view2131755167;

  private View view2131755243;

  private View view2131755196;

  private View view2131755244;

  private View view2131755198;

  public AllSearchFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // One lookup serves both the field and the click handler, so the description names both in the
    // error that Finder raises if the view is missing.
    View view = finder.findRequiredView(source, R.id.iv_back_top, "field 'ivBackTop' and method 'onClick'");
    target.ivBackTop = finder.castView(view, R.id.iv_back_top, "field 'ivBackTop'", ImageView.class);
    view2131755167 = view;
    // Passes a click on to the fragment's onClick while filtering out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.svGone = finder.findRequiredViewAsType(source, R.id.sv_gone, "field 'svGone'", ScrollView.class);
    view = finder.findRequiredView(source, R.id.rb_zong, "field 'rbZong' and method 'onClick'");
    target.rbZong = finder.castView(view, R.id.rb_zong, "field 'rbZong'", RadioButton.class);
    view2131755243 = view;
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
    view = finder.findRequiredView(source, R.id.rb_tm, "field 'rbTm' and method 'onClick'");
    target.rbTm = finder.castView(view, R.id.rb_tm, "field 'rbTm'", RadioButton.class);
    view2131755244 = view;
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.ivBackTop = null;
    target.svGone = null;
    target.rbZong = null;
    target.rbSellCount = null;
    target.rbTm = null;
    target.rbCoupon = null;

    view2131755167.setOnClickListener(null);
    view2131755167 = null;
    view2131755243.setOnClickListener(null);
    view2131755243 = null;
    view2131755196.setOnClickListener(null);
    view2131755196 = null;
    view2131755244.setOnClickListener(null);
    view2131755244 = null;
    view2131755198.setOnClickListener(null);
    view2131755198 = null;

    this.target = null;
  }
}
