/*
 * Holds per-event logging settings as an immutable value built through Builder. The constructor
 * copies the builder's seven fields, and each getter returns one of them. Every builder field
 * starts with a default (empty strings, both flags false, sampleRatio 1), so build() never throws.
 */
package com.kwai.middleware.azeroth.logger;

/**
 * Who an event is logged for (sdkName, subBiz) and how it is sent. A sampleRatio of 1 keeps
 * every event.
 */
public final class CommonParams {
  public final String sdkName;
  public final String subBiz;
  public final boolean needEncrypt;
  public final boolean realtime;
  public final float sampleRatio;
  public final String h5ExtraAttr;
  public final String container;

  /**
   * Package-private, so instances come only from Builder.build(). The fields are copied, so
   * editing the builder afterwards leaves a built instance unchanged.
   */
  CommonParams(Builder b) {
    sdkName = b.sdkName;
    subBiz = b.subBiz;
    needEncrypt = b.needEncrypt;
    realtime = b.realtime;
    sampleRatio = b.sampleRatio;
    h5ExtraAttr = b.h5ExtraAttr;
    container = b.container;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String sdkName() {
    return sdkName;
  }

  public String subBiz() {
    return subBiz;
  }

  public boolean needEncrypt() {
    return needEncrypt;
  }

  public boolean realtime() {
    return realtime;
  }

  public float sampleRatio() {
    return sampleRatio;
  }

  public String h5ExtraAttr() {
    return h5ExtraAttr;
  }

  public String container() {
    return container;
  }

  public static final class Builder {
    String sdkName = "";
    String subBiz = "";
    boolean needEncrypt = false;
    boolean realtime = false;
    /**
     * The setter doesn't check the range, so a value outside 0 to 1 is stored as given.
     */
    float sampleRatio = 1f;
    String h5ExtraAttr = "";
    String container = "";

    /**
     * None of the setters checks for null, so passing null replaces the empty-string default and
     * carries into the built object.
     */
    public Builder sdkName(String sdkName) {
      this.sdkName = sdkName;
      return this;
    }

    public Builder subBiz(String subBiz) {
      this.subBiz = subBiz;
      return this;
    }

    public Builder needEncrypt(boolean needEncrypt) {
      this.needEncrypt = needEncrypt;
      return this;
    }

    public Builder realtime(boolean realtime) {
      this.realtime = realtime;
      return this;
    }

    public Builder sampleRatio(float sampleRatio) {
      this.sampleRatio = sampleRatio;
      return this;
    }

    public Builder h5ExtraAttr(String h5ExtraAttr) {
      this.h5ExtraAttr = h5ExtraAttr;
      return this;
    }

    public Builder container(String container) {
      this.container = container;
      return this;
    }

    public CommonParams build() {
      return new CommonParams(this);
    }
  }
}
