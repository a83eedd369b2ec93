/*
 * Fills each @BindView field of a SearchFragment from its view id when constructed, and clears
 * them all in unbind. It holds the target until unbind, and that held reference is what lets a
 * second unbind be detected and rejected.
 */
package com.zalvemex.cms_app.ui.search;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalvemex.cms_app.R;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Null means the bindings are already cleared.
   */
  protected T target;

  public SearchFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the source or the view is not of the
    // given class. The quoted text names the field in that failure.
    target.rlTopBar = finder.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
    target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivClearEdit = finder.findRequiredViewAsType(source, R.id.iv_clear_edit, "field 'ivClearEdit'", ImageView.class);
    target.tr = finder.findRequiredViewAsType(source, R.id.tr, "field 'tr'", RelativeLayout.class);
    target.tvSearch = finder.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tvBig = finder.findRequiredViewAsType(source, R.id.tv_big, "field 'tvBig'", TextView.class);
    target.tvAll = finder.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.ivBig = finder.findRequiredViewAsType(source, R.id.iv_big, "field 'ivBig'", ImageView.class);
    target.ivAll = finder.findRequiredViewAsType(source, R.id.iv_all, "field 'ivAll'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTopBar = null;
    target.etSearch = null;
    target.ivClearEdit = null;
    target.tr = null;
    target.tvSearch = null;
    target.tvBig = null;
    target.tvAll = null;
    target.viewpager = null;
    target.ivBig = null;
    target.ivAll = null;

    // Dropping the reference lets the fragment be released and makes any further unbind throw.
    this.target = null;
  }
}
