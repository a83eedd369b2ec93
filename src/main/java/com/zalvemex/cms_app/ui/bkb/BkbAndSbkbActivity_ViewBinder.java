/*
 * Binds a BkbAndSbkbActivity by creating a BkbAndSbkbActivity_ViewBinding from the target, finder
 * and source, and returns it as the Unbinder.
 */
package com.zalvemex.cms_app.ui.bkb;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BkbAndSbkbActivity_ViewBinder implements ViewBinder<BkbAndSbkbActivity> {
  @Override public Unbinder bind(Finder finder, BkbAndSbkbActivity target, Object source) {
    return new BkbAndSbkbActivity_ViewBinding<>(target, finder, source);
  }
}
