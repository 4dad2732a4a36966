// Stand-in for the closed vader log library: one stored log with its sequence ids.
package com.kuaishou.android.vader.persistent;

import com.kuaishou.android.vader.Channel;

public class LogRecord {
  private final long seqId;
  private final Channel channel;
  private final long channelSeqId;
  private final String customType;
  private final long customSeqId;
  private final long clientTimestamp;
  private final byte[] payload;

  public LogRecord(long seqId, Channel channel, long channelSeqId, String customType, long customSeqId,
      long clientTimestamp, byte[] payload) {
    this.seqId = seqId;
    this.channel = channel;
    this.channelSeqId = channelSeqId;
    this.customType = customType;
    this.customSeqId = customSeqId;
    this.clientTimestamp = clientTimestamp;
    this.payload = payload;
  }

  public long seqId() {
    return seqId;
  }

  public Channel channelType() {
    return channel;
  }

  public long channelSeqId() {
    return channelSeqId;
  }

  public String customType() {
    return customType;
  }

  public long customSeqId() {
    return customSeqId;
  }

  public long clientTimestamp() {
    return clientTimestamp;
  }

  public byte[] payload() {
    return payload;
  }
}
