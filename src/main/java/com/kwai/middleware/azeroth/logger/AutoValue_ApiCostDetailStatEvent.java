/*
 * Holds one immutable record of a network API call's timing, size, error and tracing values, and
 * builds it through the nested Builder. Callers set values on the Builder, then call autoBuild,
 * which checks that every primitive-typed property was set before it passes all 32 values to the
 * private constructor. After that the instance is read through public final fields or the matching
 * accessors. The equals, hashCode and toString methods cover every property in the same fixed
 * order, so two events with the same values compare equal and hash alike.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

/**
 * Concrete value class behind ApiCostDetailStatEvent; its constructor is private, so outside this
 * file it can only be created through Builder.autoBuild.
 */
public final class AutoValue_ApiCostDetailStatEvent extends ApiCostDetailStatEvent {

  /**
   * Each field is final and assigned exactly once in the constructor, so an instance never changes
   * after it is built; the String fields may hold null, while the primitive fields always carry a
   * value that autoBuild has checked was set.
   */
  public final String url;
  public final String host;
  public final int httpCode;
  public final String errorDomain;
  public final int errorCode;
  public final boolean keepAlive;
  public final long dnsStart;
  public final long dnsCost;
  public final long connectEstablishStart;
  public final long connectEstablishCost;
  public final long requestStart;
  public final long requestCost;
  public final long requestSize;
  public final long responseStart;
  public final long responseCost;
  public final long responseSize;
  public final long waitingResponseCost;
  public final long totalCost;
  public final boolean proxyUsed;
  public final float ratio;
  public final String requestId;
  public final String xKslogid;
  public final int bytesToSend;
  public final int bytesSent;
  public final int bytesToReceive;
  public final int bytesReceived;
  public final long taskStart;
  public final String responseSummary;
  public final String errorMessage;
  public final long apiRequestId;
  public final String retryTimes;
  public final String connectionDetails;

  /**
   * Copies each argument into its field in declaration order with no validation; autoBuild is the
   * only caller and has already rejected any unset primitive, so every value is taken as given.
   */
  private AutoValue_ApiCostDetailStatEvent(
      @Nullable String url,
      @Nullable String host,
      int httpCode,
      @Nullable String errorDomain,
      int errorCode,
      boolean keepAlive,
      long dnsStart,
      long dnsCost,
      long connectEstablishStart,
      long connectEstablishCost,
      long requestStart,
      long requestCost,
      long requestSize,
      long responseStart,
      long responseCost,
      long responseSize,
      long waitingResponseCost,
      long totalCost,
      boolean proxyUsed,
      float ratio,
      @Nullable String requestId,
      @Nullable String xKslogid,
      int bytesToSend,
      int bytesSent,
      int bytesToReceive,
      int bytesReceived,
      long taskStart,
      @Nullable String responseSummary,
      @Nullable String errorMessage,
      long apiRequestId,
      @Nullable String retryTimes,
      @Nullable String connectionDetails) {
    this.url = url;
    this.host = host;
    this.httpCode = httpCode;
    this.errorDomain = errorDomain;
    this.errorCode = errorCode;
    this.keepAlive = keepAlive;
    this.dnsStart = dnsStart;
    this.dnsCost = dnsCost;
    this.connectEstablishStart = connectEstablishStart;
    this.connectEstablishCost = connectEstablishCost;
    this.requestStart = requestStart;
    this.requestCost = requestCost;
    this.requestSize = requestSize;
    this.responseStart = responseStart;
    this.responseCost = responseCost;
    this.responseSize = responseSize;
    this.waitingResponseCost = waitingResponseCost;
    this.totalCost = totalCost;
    this.proxyUsed = proxyUsed;
    this.ratio = ratio;
    this.requestId = requestId;
    this.xKslogid = xKslogid;
    this.bytesToSend = bytesToSend;
    this.bytesSent = bytesSent;
    this.bytesToReceive = bytesToReceive;
    this.bytesReceived = bytesReceived;
    this.taskStart = taskStart;
    this.responseSummary = responseSummary;
    this.errorMessage = errorMessage;
    this.apiRequestId = apiRequestId;
    this.retryTimes = retryTimes;
    this.connectionDetails = connectionDetails;
  }

  @Override
  @Nullable
  public String url() {
    return url;
  }

  @Override
  @Nullable
  public String host() {
    return host;
  }

  @Override
  public int httpCode() {
    return httpCode;
  }

  @Override
  @Nullable
  public String errorDomain() {
    return errorDomain;
  }

  @Override
  public int errorCode() {
    return errorCode;
  }

  @Override
  public boolean keepAlive() {
    return keepAlive;
  }

  @Override
  public long dnsStart() {
    return dnsStart;
  }

  @Override
  public long dnsCost() {
    return dnsCost;
  }

  @Override
  public long connectEstablishStart() {
    return connectEstablishStart;
  }

  @Override
  public long connectEstablishCost() {
    return connectEstablishCost;
  }

  @Override
  public long requestStart() {
    return requestStart;
  }

  @Override
  public long requestCost() {
    return requestCost;
  }

  @Override
  public long requestSize() {
    return requestSize;
  }

  @Override
  public long responseStart() {
    return responseStart;
  }

  @Override
  public long responseCost() {
    return responseCost;
  }

  @Override
  public long responseSize() {
    return responseSize;
  }

  @Override
  public long waitingResponseCost() {
    return waitingResponseCost;
  }

  @Override
  public long totalCost() {
    return totalCost;
  }

  @Override
  public boolean proxyUsed() {
    return proxyUsed;
  }

  @Deprecated
  @Override
  public float ratio() {
    return ratio;
  }

  @Override
  @Nullable
  public String requestId() {
    return requestId;
  }

  @Override
  @Nullable
  public String xKslogid() {
    return xKslogid;
  }

  @Override
  public int bytesToSend() {
    return bytesToSend;
  }

  @Override
  public int bytesSent() {
    return bytesSent;
  }

  @Override
  public int bytesToReceive() {
    return bytesToReceive;
  }

  @Override
  public int bytesReceived() {
    return bytesReceived;
  }

  @Override
  public long taskStart() {
    return taskStart;
  }

  @Override
  @Nullable
  public String responseSummary() {
    return responseSummary;
  }

  @Override
  @Nullable
  public String errorMessage() {
    return errorMessage;
  }

  @Override
  public long apiRequestId() {
    return apiRequestId;
  }

  @Override
  @Nullable
  public String retryTimes() {
    return retryTimes;
  }

  @Override
  @Nullable
  public String connectionDetails() {
    return connectionDetails;
  }

  /**
   * Concatenates every property as name=value pairs in declaration order, separated by a comma and
   * space and wrapped in the abstract type's name; null Strings print as the word null, for
   * example ApiCostDetailStatEvent{url=null, host=null, httpCode=200, ...}.
   */
  @Override
  public String toString() {
    return "ApiCostDetailStatEvent{"
        + "url=" + url + ", "
        + "host=" + host + ", "
        + "httpCode=" + httpCode + ", "
        + "errorDomain=" + errorDomain + ", "
        + "errorCode=" + errorCode + ", "
        + "keepAlive=" + keepAlive + ", "
        + "dnsStart=" + dnsStart + ", "
        + "dnsCost=" + dnsCost + ", "
        + "connectEstablishStart=" + connectEstablishStart + ", "
        + "connectEstablishCost=" + connectEstablishCost + ", "
        + "requestStart=" + requestStart + ", "
        + "requestCost=" + requestCost + ", "
        + "requestSize=" + requestSize + ", "
        + "responseStart=" + responseStart + ", "
        + "responseCost=" + responseCost + ", "
        + "responseSize=" + responseSize + ", "
        + "waitingResponseCost=" + waitingResponseCost + ", "
        + "totalCost=" + totalCost + ", "
        + "proxyUsed=" + proxyUsed + ", "
        + "ratio=" + ratio + ", "
        + "requestId=" + requestId + ", "
        + "xKslogid=" + xKslogid + ", "
        + "bytesToSend=" + bytesToSend + ", "
        + "bytesSent=" + bytesSent + ", "
        + "bytesToReceive=" + bytesToReceive + ", "
        + "bytesReceived=" + bytesReceived + ", "
        + "taskStart=" + taskStart + ", "
        + "responseSummary=" + responseSummary + ", "
        + "errorMessage=" + errorMessage + ", "
        + "apiRequestId=" + apiRequestId + ", "
        + "retryTimes=" + retryTimes + ", "
        + "connectionDetails=" + connectionDetails
        + "}";
  }

  /**
   * Value equality against any ApiCostDetailStatEvent, not only this class: the other object is
   * read through its accessors, so a different implementation holding the same 32 values also
   * compares equal.
   */
  @Override
  public boolean equals(Object o) {
    // Same-reference shortcut that skips the per-property comparison.
    if (o == this) {
      return true;
    }
    // Anything that is not an ApiCostDetailStatEvent, including null, falls through to false,
    // because instanceof is false for null.
    if (o instanceof ApiCostDetailStatEvent) {
      ApiCostDetailStatEvent that = (ApiCostDetailStatEvent) o;
      // Strings match when both are null or equals holds; primitives use ==, except ratio, whose
      // float bits are compared so that NaN equals NaN while 0.0f and -0.0f differ, matching what
      // hashCode does with the same bits.
      return ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()))
           && ((this.host == null) ? (that.host() == null) : this.host.equals(that.host()))
           && (this.httpCode == that.httpCode())
           && ((this.errorDomain == null) ? (that.errorDomain() == null) : this.errorDomain.equals(that.errorDomain()))
           && (this.errorCode == that.errorCode())
           && (this.keepAlive == that.keepAlive())
           && (this.dnsStart == that.dnsStart())
           && (this.dnsCost == that.dnsCost())
           && (this.connectEstablishStart == that.connectEstablishStart())
           && (this.connectEstablishCost == that.connectEstablishCost())
           && (this.requestStart == that.requestStart())
           && (this.requestCost == that.requestCost())
           && (this.requestSize == that.requestSize())
           && (this.responseStart == that.responseStart())
           && (this.responseCost == that.responseCost())
           && (this.responseSize == that.responseSize())
           && (this.waitingResponseCost == that.waitingResponseCost())
           && (this.totalCost == that.totalCost())
           && (this.proxyUsed == that.proxyUsed())
           && (Float.floatToIntBits(this.ratio) == Float.floatToIntBits(that.ratio()))
           && ((this.requestId == null) ? (that.requestId() == null) : this.requestId.equals(that.requestId()))
           && ((this.xKslogid == null) ? (that.xKslogid() == null) : this.xKslogid.equals(that.xKslogid()))
           && (this.bytesToSend == that.bytesToSend())
           && (this.bytesSent == that.bytesSent())
           && (this.bytesToReceive == that.bytesToReceive())
           && (this.bytesReceived == that.bytesReceived())
           && (this.taskStart == that.taskStart())
           && ((this.responseSummary == null) ? (that.responseSummary() == null) : this.responseSummary.equals(that.responseSummary()))
           && ((this.errorMessage == null) ? (that.errorMessage() == null) : this.errorMessage.equals(that.errorMessage()))
           && (this.apiRequestId == that.apiRequestId())
           && ((this.retryTimes == null) ? (that.retryTimes() == null) : this.retryTimes.equals(that.retryTimes()))
           && ((this.connectionDetails == null) ? (that.connectionDetails() == null) : this.connectionDetails.equals(that.connectionDetails()));
    }
    // Reached only when the argument is null or of an unrelated type.
    return false;
  }

  /**
   * Combines every property in declaration order, the same set equals compares, so equal events
   * always give equal hash codes.
   */
  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and then XORs in the next property's hash;
    // the int arithmetic wraps on overflow, which is expected. Starting from 1 with a null url
    // gives 1 * 1000003 ^ 0 = 1000003 before host is mixed in.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (url == null) ? 0 : url.hashCode();
    h$ *= 1000003;
    h$ ^= (host == null) ? 0 : host.hashCode();
    h$ *= 1000003;
    h$ ^= httpCode;
    h$ *= 1000003;
    h$ ^= (errorDomain == null) ? 0 : errorDomain.hashCode();
    h$ *= 1000003;
    h$ ^= errorCode;
    h$ *= 1000003;
    // Booleans map to 1231 for true and 1237 for false, the same values Boolean.hashCode returns.
    h$ ^= keepAlive ? 1231 : 1237;
    h$ *= 1000003;
    // Longs are folded to 32 bits by XORing the high half into the low half, as Long.hashCode
    // does; for dnsStart = 0x100000005, 1 ^ 0x100000005 is 0x100000004, and the int cast keeps 4.
    h$ ^= (int) ((dnsStart >>> 32) ^ dnsStart);
    h$ *= 1000003;
    h$ ^= (int) ((dnsCost >>> 32) ^ dnsCost);
    h$ *= 1000003;
    h$ ^= (int) ((connectEstablishStart >>> 32) ^ connectEstablishStart);
    h$ *= 1000003;
    h$ ^= (int) ((connectEstablishCost >>> 32) ^ connectEstablishCost);
    h$ *= 1000003;
    h$ ^= (int) ((requestStart >>> 32) ^ requestStart);
    h$ *= 1000003;
    h$ ^= (int) ((requestCost >>> 32) ^ requestCost);
    h$ *= 1000003;
    h$ ^= (int) ((requestSize >>> 32) ^ requestSize);
    h$ *= 1000003;
    h$ ^= (int) ((responseStart >>> 32) ^ responseStart);
    h$ *= 1000003;
    h$ ^= (int) ((responseCost >>> 32) ^ responseCost);
    h$ *= 1000003;
    h$ ^= (int) ((responseSize >>> 32) ^ responseSize);
    h$ *= 1000003;
    h$ ^= (int) ((waitingResponseCost >>> 32) ^ waitingResponseCost);
    h$ *= 1000003;
    h$ ^= (int) ((totalCost >>> 32) ^ totalCost);
    h$ *= 1000003;
    h$ ^= proxyUsed ? 1231 : 1237;
    h$ *= 1000003;
    // Uses the raw float bits rather than the float value, so the hash agrees with the bit
    // comparison in equals.
    h$ ^= Float.floatToIntBits(ratio);
    h$ *= 1000003;
    h$ ^= (requestId == null) ? 0 : requestId.hashCode();
    h$ *= 1000003;
    h$ ^= (xKslogid == null) ? 0 : xKslogid.hashCode();
    h$ *= 1000003;
    h$ ^= bytesToSend;
    h$ *= 1000003;
    h$ ^= bytesSent;
    h$ *= 1000003;
    h$ ^= bytesToReceive;
    h$ *= 1000003;
    h$ ^= bytesReceived;
    h$ *= 1000003;
    h$ ^= (int) ((taskStart >>> 32) ^ taskStart);
    h$ *= 1000003;
    h$ ^= (responseSummary == null) ? 0 : responseSummary.hashCode();
    h$ *= 1000003;
    h$ ^= (errorMessage == null) ? 0 : errorMessage.hashCode();
    h$ *= 1000003;
    h$ ^= (int) ((apiRequestId >>> 32) ^ apiRequestId);
    h$ *= 1000003;
    h$ ^= (retryTimes == null) ? 0 : retryTimes.hashCode();
    h$ *= 1000003;
    h$ ^= (connectionDetails == null) ? 0 : connectionDetails.hashCode();
    // Returns the mixed value as is; it can be negative.
    return h$;
  }

  /**
   * Mutable builder that holds boxed values so that null can mean not yet set; it can be reused,
   * and each autoBuild call takes a snapshot of the current values.
   */
  public static final class Builder extends ApiCostDetailStatEvent.Builder {
    /**
     * The String properties are optional: they start null and stay null unless a setter is called,
     * and autoBuild never checks them.
     */
    public String url;
    public String host;
    /**
     * The wrapper-typed fields stay null until their setter runs; autoBuild treats that null as a
     * missing required property. Because the fields are public, assigning null directly puts a
     * property back into that missing state.
     */
    public Integer httpCode;
    public String errorDomain;
    public Integer errorCode;
    public Boolean keepAlive;
    public Long dnsStart;
    public Long dnsCost;
    public Long connectEstablishStart;
    public Long connectEstablishCost;
    public Long requestStart;
    public Long requestCost;
    public Long requestSize;
    public Long responseStart;
    public Long responseCost;
    public Long responseSize;
    public Long waitingResponseCost;
    public Long totalCost;
    public Boolean proxyUsed;
    public Float ratio;
    public String requestId;
    public String xKslogid;
    public Integer bytesToSend;
    public Integer bytesSent;
    public Integer bytesToReceive;
    public Integer bytesReceived;
    public Long taskStart;
    public String responseSummary;
    public String errorMessage;
    public Long apiRequestId;
    public String retryTimes;
    public String connectionDetails;
    /**
     * Every setter stores its argument and returns this, so calls can be chained in any order;
     * calling a setter twice keeps only the last value.
     */
    @Override
    public ApiCostDetailStatEvent.Builder url(@Nullable String url) {
      this.url = url;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder host(@Nullable String host) {
      this.host = host;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder httpCode(int httpCode) {
      // The int argument is autoboxed to Integer here, so once this setter has run the property
      // always counts as set, even when the value passed was 0.
      this.httpCode = httpCode;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder errorDomain(@Nullable String errorDomain) {
      this.errorDomain = errorDomain;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder errorCode(int errorCode) {
      this.errorCode = errorCode;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder keepAlive(boolean keepAlive) {
      this.keepAlive = keepAlive;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder dnsStart(long dnsStart) {
      this.dnsStart = dnsStart;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder dnsCost(long dnsCost) {
      this.dnsCost = dnsCost;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder connectEstablishStart(long connectEstablishStart) {
      this.connectEstablishStart = connectEstablishStart;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder connectEstablishCost(long connectEstablishCost) {
      this.connectEstablishCost = connectEstablishCost;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder requestStart(long requestStart) {
      this.requestStart = requestStart;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder requestCost(long requestCost) {
      this.requestCost = requestCost;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder requestSize(long requestSize) {
      this.requestSize = requestSize;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder responseStart(long responseStart) {
      this.responseStart = responseStart;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder responseCost(long responseCost) {
      this.responseCost = responseCost;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder responseSize(long responseSize) {
      this.responseSize = responseSize;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder waitingResponseCost(long waitingResponseCost) {
      this.waitingResponseCost = waitingResponseCost;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder totalCost(long totalCost) {
      this.totalCost = totalCost;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder proxyUsed(boolean proxyUsed) {
      this.proxyUsed = proxyUsed;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder ratio(float ratio) {
      this.ratio = ratio;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder requestId(@Nullable String requestId) {
      this.requestId = requestId;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder xKslogid(@Nullable String xKslogid) {
      this.xKslogid = xKslogid;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder bytesToSend(int bytesToSend) {
      this.bytesToSend = bytesToSend;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder bytesSent(int bytesSent) {
      this.bytesSent = bytesSent;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder bytesToReceive(int bytesToReceive) {
      this.bytesToReceive = bytesToReceive;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder bytesReceived(int bytesReceived) {
      this.bytesReceived = bytesReceived;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder taskStart(long taskStart) {
      this.taskStart = taskStart;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder responseSummary(@Nullable String responseSummary) {
      this.responseSummary = responseSummary;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder errorMessage(@Nullable String errorMessage) {
      this.errorMessage = errorMessage;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder apiRequestId(long apiRequestId) {
      this.apiRequestId = apiRequestId;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder retryTimes(@Nullable String retryTimes) {
      this.retryTimes = retryTimes;
      return this;
    }
    @Override
    public ApiCostDetailStatEvent.Builder connectionDetails(@Nullable String connectionDetails) {
      this.connectionDetails = connectionDetails;
      return this;
    }
    /**
     * Validates and then constructs the event; it throws IllegalStateException, and builds
     * nothing, if any of the 23 primitive-typed properties was never set.
     */
    @Override
    public ApiCostDetailStatEvent autoBuild() {
      // Collects the name of every unset property instead of stopping at the first one, so a
      // single exception reports all of them at once.
      String missing = "";
      if (this.httpCode == null) {
        missing += " httpCode";
      }
      if (this.errorCode == null) {
        missing += " errorCode";
      }
      if (this.keepAlive == null) {
        missing += " keepAlive";
      }
      if (this.dnsStart == null) {
        missing += " dnsStart";
      }
      if (this.dnsCost == null) {
        missing += " dnsCost";
      }
      if (this.connectEstablishStart == null) {
        missing += " connectEstablishStart";
      }
      if (this.connectEstablishCost == null) {
        missing += " connectEstablishCost";
      }
      if (this.requestStart == null) {
        missing += " requestStart";
      }
      if (this.requestCost == null) {
        missing += " requestCost";
      }
      if (this.requestSize == null) {
        missing += " requestSize";
      }
      if (this.responseStart == null) {
        missing += " responseStart";
      }
      if (this.responseCost == null) {
        missing += " responseCost";
      }
      if (this.responseSize == null) {
        missing += " responseSize";
      }
      if (this.waitingResponseCost == null) {
        missing += " waitingResponseCost";
      }
      if (this.totalCost == null) {
        missing += " totalCost";
      }
      if (this.proxyUsed == null) {
        missing += " proxyUsed";
      }
      if (this.ratio == null) {
        missing += " ratio";
      }
      if (this.bytesToSend == null) {
        missing += " bytesToSend";
      }
      if (this.bytesSent == null) {
        missing += " bytesSent";
      }
      if (this.bytesToReceive == null) {
        missing += " bytesToReceive";
      }
      if (this.bytesReceived == null) {
        missing += " bytesReceived";
      }
      if (this.taskStart == null) {
        missing += " taskStart";
      }
      if (this.apiRequestId == null) {
        missing += " apiRequestId";
      }
      // Each name is appended with a leading space, so leaving httpCode and ratio unset yields the
      // message "Missing required properties: httpCode ratio".
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The wrapper fields are unboxed when passed to the constructor; the checks above ensure
      // none of them is null at this point, so the unboxing cannot throw NullPointerException,
      // while the optional Strings pass through unchanged, null included.
      return new AutoValue_ApiCostDetailStatEvent(
          this.url,
          this.host,
          this.httpCode,
          this.errorDomain,
          this.errorCode,
          this.keepAlive,
          this.dnsStart,
          this.dnsCost,
          this.connectEstablishStart,
          this.connectEstablishCost,
          this.requestStart,
          this.requestCost,
          this.requestSize,
          this.responseStart,
          this.responseCost,
          this.responseSize,
          this.waitingResponseCost,
          this.totalCost,
          this.proxyUsed,
          this.ratio,
          this.requestId,
          this.xKslogid,
          this.bytesToSend,
          this.bytesSent,
          this.bytesToReceive,
          this.bytesReceived,
          this.taskStart,
          this.responseSummary,
          this.errorMessage,
          this.apiRequestId,
          this.retryTimes,
          this.connectionDetails);
    }
  }

}
