/*
 * Bundles an optional activity, page name and page identity into an immutable tag built through
 * Builder; build() checks nothing, so every field may be null.
 */
package com.kwai.middleware.azeroth.logger;

import android.app.Activity;
import androidx.annotation.Nullable;

/**
 * Names a page inside an activity for the logger.
 */
public final class PageTag {
  @Nullable public final Activity activity;
  @Nullable public final String pageName;
  @Nullable public final String pageIdentity;

  /**
   * Keeps a reference to the activity itself, so the tag holds that activity for as long as the
   * tag lives.
   */
  PageTag(Builder b) {
    activity = b.activity;
    pageName = b.pageName;
    pageIdentity = b.pageIdentity;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Nullable
  public Activity activity() {
    return activity;
  }

  @Nullable
  public String pageName() {
    return pageName;
  }

  @Nullable
  public String pageIdentity() {
    return pageIdentity;
  }

  public static final class Builder {
    Activity activity;
    String pageName;
    String pageIdentity;

    public Builder activity(@Nullable Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder pageName(@Nullable String pageName) {
      this.pageName = pageName;
      return this;
    }

    public Builder pageIdentity(@Nullable String pageIdentity) {
      this.pageIdentity = pageIdentity;
      return this;
    }

    /**
     * An untouched builder yields a tag whose three fields are all null.
     */
    public PageTag build() {
      return new PageTag(this);
    }
  }
}
