/*
 * Creates an AllSearchFragment_ViewBinding for a fragment, so the given Finder and source supply
 * its view bindings.
 */
package com.zalvemex.cms_app.ui.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllSearchFragment_ViewBinder implements ViewBinder<AllSearchFragment> {
  @Override public Unbinder bind(Finder finder, AllSearchFragment target, Object source) {
    return new AllSearchFragment_ViewBinding<>(target, finder, source);
  }
}
