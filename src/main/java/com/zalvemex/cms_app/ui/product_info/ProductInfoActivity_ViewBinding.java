/*
 * Connects a product detail screen's views to fields of the target activity and sends clicks on
 * six of those views to the target's single onClick method. The constructor looks up each view in
 * `source` by resource id through `Finder`. It assigns the view to the matching target field, and
 * for clickable views it also keeps the view in a private field and attaches a debouncing
 * listener. `unbind` undoes all of this: it nulls every target field, removes each listener and
 * drops the target. The constructor must run before `unbind`, and `unbind` can succeed only once.
 */
package com.zalvemex.cms_app.ui.product_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.player.view.SuperVideoPlayer;
import com.zalvemex.cms_app.ui.view.MyGridView;
import com.zalvemex.cms_app.ui.view.MyScrollView;
import com.zalvemex.cms_app.ui.view.MyWebView;
import com.zalvemex.cms_app.ui.view.SquareImageView;

public class ProductInfoActivity_ViewBinding<T extends ProductInfoActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of `unbind`; a null value marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Views that carry a click listener are kept here so `unbind` can remove their listeners,
   * whether or not the target has a field for them.
   */
  private View playBtnView;

  private View ivBackView;

  private View ivShareView;

  private View ivBackTopView;

  /**
   * The target has no field for this view, so this reference is the only way `unbind` can reach
   * its listener.
   */
  private View llProductInfoView;

  private View tvGetCouponView;

  public ProductInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivLogo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SquareImageView.class);
    View view;
    // One lookup serves both the field and the listener; the string argument names both of them,
    // for the error raised when the required view is absent.
    view = finder.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onClick'");
    target.playBtn = finder.castView(view, R.id.play_btn, "field 'playBtn'", ImageView.class);
    playBtnView = view;
    // Every listener forwards the clicked view to the same `target.onClick`, so that method must
    // tell the six views apart, for example by id; the debouncing listener drops rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle2 = finder.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvGuid = finder.findRequiredViewAsType(source, R.id.tv_guid, "field 'tvGuid'", TextView.class);
    target.tvPriceAfterCoupon = finder.findRequiredViewAsType(source, R.id.tv_price_after_coupon, "field 'tvPriceAfterCoupon'", TextView.class);
    target.tvOriginalPrice = finder.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvCoupon = finder.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvSellCount = finder.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'tvSellCount'", TextView.class);
    target.web = finder.findRequiredViewAsType(source, R.id.web, "field 'web'", MyWebView.class);
    target.gvRecommend = finder.findRequiredViewAsType(source, R.id.gv_recommend, "field 'gvRecommend'", MyGridView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBar = finder.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBar'", LinearLayout.class);
    // No cast is applied, so `viewLine` is typed as a plain View.
    target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = finder.findRequiredView(source, R.id.iv_back_top, "field 'ivBackTop' and method 'onClick'");
    target.ivBackTop = finder.castView(view, R.id.iv_back_top, "field 'ivBackTop'", ImageView.class);
    ivBackTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSuperVideoPlayer = finder.findRequiredViewAsType(source, R.id.video_player, "field 'mSuperVideoPlayer'", SuperVideoPlayer.class);
    target.tvTbTm = finder.findRequiredViewAsType(source, R.id.tv_tb_tm, "field 'tvTbTm'", TextView.class);
    target.ivArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // Only a click handler is bound here, not a field; the same applies to the coupon button
    // below.
    view = finder.findRequiredView(source, R.id.ll_product_info, "method 'onClick'");
    llProductInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_coupon, "method 'onClick'");
    tvGetCouponView = view;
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
    // A second call to `unbind`, or a call after `target` was cleared, fails here before anything
    // else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLogo = null;
    target.playBtn = null;
    target.tvTitle2 = null;
    target.tvGuid = null;
    target.tvPriceAfterCoupon = null;
    target.tvOriginalPrice = null;
    target.tvCoupon = null;
    target.tvSellCount = null;
    target.web = null;
    target.gvRecommend = null;
    target.scrollView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.llBar = null;
    target.viewLine = null;
    target.ivBackTop = null;
    target.mSuperVideoPlayer = null;
    target.tvTbTm = null;
    target.ivArrow = null;

    // Removing each listener breaks the view-to-listener-to-target reference chain, so the views
    // no longer hold the activity once it is unbound.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivBackTopView.setOnClickListener(null);
    ivBackTopView = null;
    llProductInfoView.setOnClickListener(null);
    llProductInfoView = null;
    tvGetCouponView.setOnClickListener(null);
    tvGetCouponView = null;

    // Cleared last; this is the field the guard at the top of `unbind` checks.
    this.target = null;
  }
}
