/*
 * Binds SearchResultActivity to its layout. Nine views, the list, the title text, the iv_back_top
 * image, the rbNew radio button and five check boxes, go into the activity's fields. Eleven
 * clickable views are given debounced listeners that all end in the activity's onClick. iv_back,
 * rb_sell_count, rb_price and rb_coupon are click-only and never reach an activity field. The
 * constructor does the whole binding. unbind must be called once afterwards; it nulls the nine
 * fields, detaches all eleven listeners and marks the binding spent.
 */
package com.zalvemex.cms_app.ui.search_result;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvemex.cms_app.R;

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
  protected T target;

  /**
   * One field per clickable view, kept so unbind can detach the listener. They are declared in the
   * same order the constructor assigns them.
   */
  private View view2131755167;

  private View view2131755247;

  private View view2131755248;

  private View view2131755249;

  private View view2131755250;

  private View view2131755251;

  private View view2131755195;

  private View view2131755146;

  private View view2131755196;

  private View view2131755197;

  private View view2131755198;

  /**
   * A required lookup throws when source has no view with that id or the view is not of the
   * expected class. A layout missing tv_title, for example, stops binding with an exception, and
   * the earlier fields stay assigned.
   */
  public SearchResultActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // The view is looked up once and then cast, so the stored ivBackTop and the click source are
    // the same object.
    view = finder.findRequiredView(source, R.id.iv_back_top, "field 'ivBackTop' and method 'onClick'");
    target.ivBackTop = finder.castView(view, R.id.iv_back_top, "field 'ivBackTop'", ImageView.class);
    view2131755167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are plain click listeners on check boxes. CompoundButton toggles the box before it
    // invokes the listener, so when onClick runs, cbTqg and its siblings already show the new
    // checked state.
    view = finder.findRequiredView(source, R.id.cb_tqg, "field 'cbTqg' and method 'onClick'");
    target.cbTqg = finder.castView(view, R.id.cb_tqg, "field 'cbTqg'", CheckBox.class);
    view2131755247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_jhs, "field 'cbJhs' and method 'onClick'");
    target.cbJhs = finder.castView(view, R.id.cb_jhs, "field 'cbJhs'", CheckBox.class);
    view2131755248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_tm, "field 'cbTm' and method 'onClick'");
    target.cbTm = finder.castView(view, R.id.cb_tm, "field 'cbTm'", CheckBox.class);
    view2131755249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_jpmj, "field 'cbJpmj' and method 'onClick'");
    target.cbJpmj = finder.castView(view, R.id.cb_jpmj, "field 'cbJpmj'", CheckBox.class);
    view2131755250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_yfx, "field 'cbYfx' and method 'onClick'");
    target.cbYfx = finder.castView(view, R.id.cb_yfx, "field 'cbYfx'", CheckBox.class);
    view2131755251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTitle is a display-only field with no listener.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.rb_new, "field 'rbNew' and method 'onClick'");
    target.rbNew = finder.castView(view, R.id.rb_new, "field 'rbNew'", RadioButton.class);
    view2131755195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back is wired for clicks only: no cast and no field, only the private reference that
    // unbind needs.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131755146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three radio buttons are also click-only, so the activity sees their clicks by id in
    // onClick but holds no field for them.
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
    T target = this.target;
    // The view fields are null after one unbind, so a repeat would fail on the listener calls. The
    // guard throws a clear IllegalStateException first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the nine activity fields drops the activity's references to this layout's views.
    target.rvList = null;
    target.ivBackTop = null;
    target.cbTqg = null;
    target.cbJhs = null;
    target.cbTm = null;
    target.cbJpmj = null;
    target.cbYfx = null;
    target.tvTitle = null;
    target.rbNew = null;

    // Every anonymous listener captures target. Detaching it before nulling the field cuts the
    // path from the views back to the activity.
    view2131755167.setOnClickListener(null);
    view2131755167 = null;
    view2131755247.setOnClickListener(null);
    view2131755247 = null;
    view2131755248.setOnClickListener(null);
    view2131755248 = null;
    view2131755249.setOnClickListener(null);
    view2131755249 = null;
    view2131755250.setOnClickListener(null);
    view2131755250 = null;
    view2131755251.setOnClickListener(null);
    view2131755251 = null;
    view2131755195.setOnClickListener(null);
    view2131755195 = null;
    view2131755146.setOnClickListener(null);
    view2131755146 = null;
    view2131755196.setOnClickListener(null);
    view2131755196 = null;
    view2131755197.setOnClickListener(null);
    view2131755197 = null;
    view2131755198.setOnClickListener(null);
    view2131755198 = null;

    // Cleared last so the guard above catches any later unbind.
    this.target = null;
  }
}
