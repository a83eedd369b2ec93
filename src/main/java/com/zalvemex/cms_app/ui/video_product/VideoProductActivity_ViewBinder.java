/*
 * Turns each bind request for a VideoProductActivity into a new VideoProductActivity_ViewBinding,
 * returned as the Unbinder that later releases it.
 */
package com.zalvemex.cms_app.ui.video_product;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoProductActivity_ViewBinder implements ViewBinder<VideoProductActivity> {
  @Override public Unbinder bind(Finder finder, VideoProductActivity target, Object source) {
    return new VideoProductActivity_ViewBinding<>(target, finder, source);
  }
}
