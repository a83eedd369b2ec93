/*
 * Binds an SbkbFragment by creating an SbkbFragment_ViewBinding from the target, finder and
 * source, and returns it as the Unbinder.
 */
package com.zalvemex.cms_app.ui.bkb;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SbkbFragment_ViewBinder implements ViewBinder<SbkbFragment> {
  @Override public Unbinder bind(Finder finder, SbkbFragment target, Object source) {
    return new SbkbFragment_ViewBinding<>(target, finder, source);
  }
}
