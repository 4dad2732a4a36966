/*
 * Holds an optional action and params for an element, both nullable and unchecked, so build()
 * succeeds even on an empty builder.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

/**
 * The logger's view of an element.
 */
public final class ElementPackage {
  @Nullable public final String action;
  @Nullable public final String params;

  /**
   * Copied from the builder at build(), so later builder changes don't reach a built package.
   */
  ElementPackage(Builder b) {
    action = b.action;
    params = b.params;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Nullable
  public String action() {
    return action;
  }

  @Nullable
  public String params() {
    return params;
  }

  public static final class Builder {
    String action;
    String params;

    public Builder action(@Nullable String action) {
      this.action = action;
      return this;
    }

    public Builder params(@Nullable String params) {
      this.params = params;
      return this;
    }

    public ElementPackage build() {
      return new ElementPackage(this);
    }
  }
}
