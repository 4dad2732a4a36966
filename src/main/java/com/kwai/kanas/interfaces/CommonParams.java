/*
 * Holds the sending options shared by every event type as an immutable value made through a
 * mutable Builder. The builder starts from defaults, each setter replaces one field, and build()
 * copies every field into the final fields of a new object. toBuilder() goes the other way, so one
 * option is changed by copying all seven fields into a fresh builder, changing one and building
 * again, which is what the realtime setters of Task and Element do. The string setters turn null
 * into "", so an object built through them holds no null string.
 */
package com.kwai.kanas.interfaces;

import androidx.annotation.Nullable;

/**
 * Who an event is logged for (sdkName, subBiz) and how it is sent: encrypted, on the real-time
 * channel, sampled at sampleRatio. Unset strings are "", the ratio 1 (every event kept).
 */
public final class CommonParams {
  public final String sdkName;
  public final String subBiz;
  public final boolean needEncrypt;
  public final boolean realtime;
  public final float sampleRatio;
  public final String h5ExtraAttr;
  public final String container;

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

  /**
   * Copies all seven fields, so changing one on the returned builder keeps the rest; a field added
   * to the class must be added here too, or it falls back to its default on every copy.
   */
  public Builder toBuilder() {
    return builder().sdkName(sdkName).subBiz(subBiz).needEncrypt(needEncrypt).realtime(realtime)
        .sampleRatio(sampleRatio).h5ExtraAttr(h5ExtraAttr).container(container);
  }

  @Override
  public String toString() {
    return "CommonParams{sdkName=" + sdkName + ", subBiz=" + subBiz + ", needEncrypt=" + needEncrypt
        + ", realtime=" + realtime + ", sampleRatio=" + sampleRatio + ", h5ExtraAttr=" + h5ExtraAttr
        + ", container=" + container + "}";
  }

  public static final class Builder {
    String sdkName = "";
    String subBiz = "";
    /**
     * needEncrypt and realtime default to false.
     */
    boolean needEncrypt;
    boolean realtime;
    /**
     * sampleRatio(float) stores the value as given, with no check that it lies between 0 and 1.
     */
    float sampleRatio = 1f;
    String h5ExtraAttr = "";
    String container = "";

    public Builder sdkName(@Nullable String sdkName) {
      // Null becomes "", the same as the default, so passing null gives the same result as never
      // calling the setter.
      this.sdkName = sdkName == null ? "" : sdkName;
      return this;
    }

    public Builder subBiz(@Nullable String subBiz) {
      this.subBiz = subBiz == null ? "" : subBiz;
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

    public Builder h5ExtraAttr(@Nullable String h5ExtraAttr) {
      this.h5ExtraAttr = h5ExtraAttr == null ? "" : h5ExtraAttr;
      return this;
    }

    public Builder container(@Nullable String container) {
      this.container = container == null ? "" : container;
      return this;
    }

    /**
     * The builder can be used again after build(); later setter calls do not change objects
     * already built, because every field is a primitive or a String.
     */
    public CommonParams build() {
      return new CommonParams(this);
    }
  }
}
