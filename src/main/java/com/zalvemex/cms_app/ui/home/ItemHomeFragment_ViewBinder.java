/*
 * Turns each bind request for an ItemHomeFragment into a new ItemHomeFragment_ViewBinding, whose
 * returned Unbinder later releases those views.
 */
package com.zalvemex.cms_app.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemHomeFragment_ViewBinder implements ViewBinder<ItemHomeFragment> {
  @Override public Unbinder bind(Finder finder, ItemHomeFragment target, Object source) {
    return new ItemHomeFragment_ViewBinding<>(target, finder, source);
  }
}
