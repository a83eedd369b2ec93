/*
 * Returns a new BigSearchFragment_ViewBinding for the target, which ButterKnife then holds as the
 * fragment's Unbinder.
 */
package com.zalvemex.cms_app.ui.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BigSearchFragment_ViewBinder implements ViewBinder<BigSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, BigSearchFragment target, Object source) {
    return new BigSearchFragment_ViewBinding<>(target, finder, source);
  }
}
