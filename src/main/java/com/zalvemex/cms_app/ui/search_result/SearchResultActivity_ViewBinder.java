/*
 * Turns each bind request for a SearchResultActivity into a new SearchResultActivity_ViewBinding,
 * returned as the Unbinder that later releases it.
 */
package com.zalvemex.cms_app.ui.search_result;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchResultActivity_ViewBinder implements ViewBinder<SearchResultActivity> {
  @Override public Unbinder bind(Finder finder, SearchResultActivity target, Object source) {
    return new SearchResultActivity_ViewBinding<>(target, finder, source);
  }
}
