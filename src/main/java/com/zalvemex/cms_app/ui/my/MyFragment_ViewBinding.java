/*
 * Binds MyFragment to its layout. Three display views, ivLogo, tvVision and tvCacheSize, go into
 * the fragment's fields. Seven row and button views get debounced listeners that all call the
 * fragment's onClick. The click-only views are never handed to the fragment; this binding keeps
 * them privately so unbind can remove their listeners later. unbind must follow the constructor
 * exactly once, and a second call throws.
 */
package com.zalvemex.cms_app.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvemex.cms_app.R;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  protected T target;

  /**
   * Used only by unbind. Each field holds one click-only view, from rl_suggestion first to
   * ll_tb_cart last, so its listener can be detached.
   */
  private View view2131755301;

  private View view2131755302;

  private View view2131755303;

  private View view2131755304;

  private View view2131755305;

  private View view2131755306;

  private View view2131755307;

  /**
   * A missing id, or a display view that is not of the declared type, makes the lookup throw.
   * Binding then stops partway with an exception, and any fields already assigned stay set.
   */
  public MyFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivLogo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvVision = finder.findRequiredViewAsType(source, R.id.tv_vision, "field 'tvVision'", TextView.class);
    target.tvCacheSize = finder.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    // Only the click is wanted here, so findRequiredView is used without a cast and no fragment
    // field is set. The listener holds target until unbind clears it, and onClick must tell the
    // seven views apart by id.
    view = finder.findRequiredView(source, R.id.rl_suggestion, "method 'onClick'");
    view2131755301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_contact, "method 'onClick'");
    view2131755302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
    view2131755303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    view2131755304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_version, "method 'onClick'");
    view2131755305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tb_order, "method 'onClick'");
    view2131755306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tb_cart, "method 'onClick'");
    view2131755307 = view;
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
    // After one unbind the view fields are null, so repeating the calls below would fail. The
    // guard reports the double call instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLogo = null;
    target.tvVision = null;
    target.tvCacheSize = null;

    // The listeners are detached before the references are dropped, because each anonymous
    // listener still holds the fragment.
    view2131755301.setOnClickListener(null);
    view2131755301 = null;
    view2131755302.setOnClickListener(null);
    view2131755302 = null;
    view2131755303.setOnClickListener(null);
    view2131755303 = null;
    view2131755304.setOnClickListener(null);
    view2131755304 = null;
    view2131755305.setOnClickListener(null);
    view2131755305 = null;
    view2131755306.setOnClickListener(null);
    view2131755306 = null;
    view2131755307.setOnClickListener(null);
    view2131755307 = null;

    this.target = null;
  }
}
