package com.kwai.kanas.interfaces;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * Names a page inside one activity, so an event can be tied to that page rather than the current
 * one. The identity, unless set, is the page name.
 */
public final class PageTag {
  public final int activityHash;
  public final String pageIdentity;
  @Nullable public final String pageName;

  PageTag(int activityHash, String pageIdentity, @Nullable String pageName) {
    this.activityHash = activityHash;
    this.pageIdentity = pageIdentity;
    this.pageName = pageName;
  }

  public static Builder builder() {
    return new Builder();
  }

  public int activityHash() {
    return activityHash;
  }

  public String pageIdentity() {
    return pageIdentity;
  }

  @Nullable
  public String pageName() {
    return pageName;
  }

  @Override
  public String toString() {
    return "PageTag{activityHash=" + activityHash + ", pageIdentity=" + pageIdentity + ", pageName=" + pageName + "}";
  }

  public static final class Builder {
    String pageIdentity;
    String pageName;

    public Builder pageIdentity(@Nullable String pageIdentity) {
      this.pageIdentity = pageIdentity;
      return this;
    }

    public Builder pageName(@Nullable String pageName) {
      this.pageName = pageName;
      return this;
    }

    public PageTag build(Activity activity) {
      return new PageTag(activity.hashCode(), pageIdentity != null ? pageIdentity : pageName, pageName);
    }
  }
}
