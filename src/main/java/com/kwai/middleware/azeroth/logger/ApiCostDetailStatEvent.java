/*
 * Builds an immutable record of one API call's cost. builder() returns the generated
 * AutoValue_ApiCostDetailStatEvent.Builder, its setters fill the matching properties, and build()
 * hands off to autoBuild for the instance. The @Nullable properties are strings, while every count
 * and timing is a primitive.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

/**
 * The cost of one API call, step by step (dns, connect, request, response), as the network
 * layer measures it. AutoValue_ApiCostDetailStatEvent is the value.
 */
public abstract class ApiCostDetailStatEvent {

  /**
   * Each call returns a new generated builder.
   */
  public static Builder builder() {
    return new AutoValue_ApiCostDetailStatEvent.Builder();
  }

  @Nullable
  public abstract String url();

  @Nullable
  public abstract String host();

  /**
   * httpCode and errorCode are primitive ints, so there is no null to mark an absent code, and the
   * caller must choose a number.
   */
  public abstract int httpCode();

  @Nullable
  public abstract String errorDomain();

  public abstract int errorCode();

  public abstract boolean keepAlive();

  /**
   * Stages come as start and cost pairs for dns, connect, request and response. Request and
   * response also carry a size. waitingResponseCost and totalCost stand outside the pairs.
   */
  public abstract long dnsStart();

  public abstract long dnsCost();

  public abstract long connectEstablishStart();

  public abstract long connectEstablishCost();

  public abstract long requestStart();

  public abstract long requestCost();

  public abstract long requestSize();

  public abstract long responseStart();

  public abstract long responseCost();

  public abstract long responseSize();

  public abstract long waitingResponseCost();

  public abstract long totalCost();

  public abstract boolean proxyUsed();

  /**
   * Only the getter is deprecated, so Builder.ratio can still be set without a warning.
   */
  @Deprecated
  public abstract float ratio();

  @Nullable
  public abstract String requestId();

  @Nullable
  public abstract String xKslogid();

  /**
   * These four byte counts are ints, while requestSize and responseSize are longs.
   */
  public abstract int bytesToSend();

  public abstract int bytesSent();

  public abstract int bytesToReceive();

  public abstract int bytesReceived();

  public abstract long taskStart();

  @Nullable
  public abstract String responseSummary();

  @Nullable
  public abstract String errorMessage();

  public abstract long apiRequestId();

  /**
   * Held as a nullable String, not a number.
   */
  @Nullable
  public abstract String retryTimes();

  @Nullable
  public abstract String connectionDetails();

  /**
   * Declares one setter per property, each returning the builder for chaining, and the generated
   * subclass supplies their bodies.
   */
  public abstract static class Builder {
    public abstract Builder url(@Nullable String url);

    public abstract Builder host(@Nullable String host);

    public abstract Builder httpCode(int httpCode);

    public abstract Builder errorDomain(@Nullable String errorDomain);

    public abstract Builder errorCode(int errorCode);

    public abstract Builder keepAlive(boolean keepAlive);

    public abstract Builder dnsStart(long dnsStart);

    public abstract Builder dnsCost(long dnsCost);

    public abstract Builder connectEstablishStart(long connectEstablishStart);

    public abstract Builder connectEstablishCost(long connectEstablishCost);

    public abstract Builder requestStart(long requestStart);

    public abstract Builder requestCost(long requestCost);

    public abstract Builder requestSize(long requestSize);

    public abstract Builder responseStart(long responseStart);

    public abstract Builder responseCost(long responseCost);

    public abstract Builder responseSize(long responseSize);

    public abstract Builder waitingResponseCost(long waitingResponseCost);

    public abstract Builder totalCost(long totalCost);

    public abstract Builder proxyUsed(boolean proxyUsed);

    public abstract Builder ratio(float ratio);

    public abstract Builder requestId(@Nullable String requestId);

    public abstract Builder xKslogid(@Nullable String xKslogid);

    public abstract Builder bytesToSend(int bytesToSend);

    public abstract Builder bytesSent(int bytesSent);

    public abstract Builder bytesToReceive(int bytesToReceive);

    public abstract Builder bytesReceived(int bytesReceived);

    public abstract Builder taskStart(long taskStart);

    public abstract Builder responseSummary(@Nullable String responseSummary);

    public abstract Builder errorMessage(@Nullable String errorMessage);

    public abstract Builder apiRequestId(long apiRequestId);

    public abstract Builder retryTimes(@Nullable String retryTimes);

    public abstract Builder connectionDetails(@Nullable String connectionDetails);

    /**
     * Implemented by the generated builder. build() is the public entry and only delegates here,
     * so any check or extra step before construction belongs in build().
     */
    public abstract ApiCostDetailStatEvent autoBuild();

    public ApiCostDetailStatEvent build() {
      return autoBuild();
    }
  }
}
