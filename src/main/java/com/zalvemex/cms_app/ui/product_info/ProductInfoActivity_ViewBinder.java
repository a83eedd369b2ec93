/*
 * Turns each bind request for a ProductInfoActivity into a new ProductInfoActivity_ViewBinding,
 * returned as the Unbinder that later releases it.
 */
package com.zalvemex.cms_app.ui.product_info;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductInfoActivity_ViewBinder implements ViewBinder<ProductInfoActivity> {
  @Override public Unbinder bind(Finder finder, ProductInfoActivity target, Object source) {
    return new ProductInfoActivity_ViewBinding<>(target, finder, source);
  }
}
