/*
 * Binds ShareActivity's logo image into its ivLogo field and routes clicks from the back button
 * and four share rows to the activity's onClick. Every click goes through a debouncing listener
 * that captures the activity. The four share rows are ll_wechat, ll_wechat_circle, ll_qq and
 * ll_sina. unbind, valid once per binding, clears the field and detaches all five listeners so the
 * views no longer hold the activity.
 */
package com.zalvemex.cms_app.ui.share;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvemex.cms_app.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the click-only views so unbind can remove their listeners. None of them is exposed to
   * the activity.
   */
  private View view2131755146;

  private View view2131755311;

  private View view2131755312;

  private View view2131755313;

  private View view2131755314;

  /**
   * A missing id, or an iv_logo that is not an ImageView, makes the lookup throw during binding.
   */
  public ShareActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivLogo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131755146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // onClick receives the clicked view and has to tell the share targets apart by id. All five
    // views share the one method.
    view = finder.findRequiredView(source, R.id.ll_wechat, "method 'onClick'");
    view2131755311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wechat_circle, "method 'onClick'");
    view2131755312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qq, "method 'onClick'");
    view2131755313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sina, "method 'onClick'");
    view2131755314 = view;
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
    // After one unbind the view fields are null, so a repeat would fail on setOnClickListener. The
    // guard reports it instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLogo = null;

    // Removing each listener first releases the activity, which the anonymous listener captured.
    // Nulling the field then releases the view.
    view2131755146.setOnClickListener(null);
    view2131755146 = null;
    view2131755311.setOnClickListener(null);
    view2131755311 = null;
    view2131755312.setOnClickListener(null);
    view2131755312 = null;
    view2131755313.setOnClickListener(null);
    view2131755313 = null;
    view2131755314.setOnClickListener(null);
    view2131755314 = null;

    this.target = null;
  }
}
