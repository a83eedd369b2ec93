/*
 * Binds an ItemGoodCouponFragment by creating an ItemGoodCouponFragment_ViewBinding from the
 * target, finder and source, and returns that binding as the Unbinder.
 */
package com.zalvemex.cms_app.ui.good_coupon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemGoodCouponFragment_ViewBinder implements ViewBinder<ItemGoodCouponFragment> {
  @Override public Unbinder bind(Finder finder, ItemGoodCouponFragment target, Object source) {
    return new ItemGoodCouponFragment_ViewBinding<>(target, finder, source);
  }
}
