/*
 * Fills HomeFragment's bound view fields and routes clicks on three views to HomeFragment.onClick.
 * The constructor finds each view by id in source through Finder, casts it to the field's type,
 * and attaches a DebouncingOnClickListener that forwards to onClick. The three clickable views are
 * kept in fields so unbind can detach their listeners. unbind clears every bound field and
 * listener, and a second call throws IllegalStateException.
 */
package com.zalvemex.cms_app.ui.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.ui.view.VerticalDrawerLayout;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * The tv_tuijan view, kept so unbind can remove its listener.
   */
  private View view2131755150;

  /**
   * The tv_search view, kept so unbind can remove its listener.
   */
  private View view2131755276;

  /**
   * The iv_arrowdown_tag view, kept so unbind can remove its listener.
   */
  private View view2131755279;

  public HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup: if the id is missing from the layout, it throws, and the quoted text
    // names the field in the message.
    target.tabHome = finder.findRequiredViewAsType(source, R.id.tab_home, "field 'tabHome'", SlidingTabLayout.class);
    view = finder.findRequiredView(source, R.id.tv_tuijan, "field 'tvTuijan' and method 'onClick'");
    target.tvTuijan = finder.castView(view, R.id.tv_tuijan, "field 'tvTuijan'", TextView.class);
    view2131755150 = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvChooseTag = finder.findRequiredViewAsType(source, R.id.tv_choose_tag, "field 'tvChooseTag'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_arrowdown_tag, "field 'ivArrowdownTag' and method 'onClick'");
    target.ivArrowdownTag = finder.castView(view, R.id.iv_arrowdown_tag, "field 'ivArrowdownTag'", ImageView.class);
    view2131755279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vpHome = finder.findRequiredViewAsType(source, R.id.vp_home, "field 'vpHome'", ViewPager.class);
    target.rvPopWindow = finder.findRequiredViewAsType(source, R.id.rv_poup_window, "field 'rvPopWindow'", RecyclerView.class);
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.vertical_drawer, "field 'mDrawerLayout'", VerticalDrawerLayout.class);
    target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.drawer = finder.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", LinearLayout.class);
    target.ivLogo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    // tv_search gets no field in the fragment; only its click is wired.
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view2131755276 = view;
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
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabHome = null;
    target.tvTuijan = null;
    target.tvChooseTag = null;
    target.ivArrowdownTag = null;
    target.vpHome = null;
    target.rvPopWindow = null;
    target.mDrawerLayout = null;
    target.etSearch = null;
    target.drawer = null;
    target.ivLogo = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the fragment.
    view2131755150.setOnClickListener(null);
    view2131755150 = null;
    view2131755279.setOnClickListener(null);
    view2131755279 = null;
    view2131755276.setOnClickListener(null);
    view2131755276 = null;

    // Clearing target marks the bindings as released for the guard above.
    this.target = null;
  }
}
