/*
 * Binds an ItemHeaderHomeFragment by creating an ItemHeaderHomeFragment_ViewBinding from the
 * target, finder and source, and returns that binding as the Unbinder.
 */
package com.zalvemex.cms_app.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemHeaderHomeFragment_ViewBinder implements ViewBinder<ItemHeaderHomeFragment> {
  @Override public Unbinder bind(Finder finder, ItemHeaderHomeFragment target, Object source) {
    return new ItemHeaderHomeFragment_ViewBinding<>(target, finder, source);
  }
}
