/*
 * Defines nano protobuf messages for the stat part of a client log report. StatPackage wraps an
 * AnchorStatEvent, an AnchorVoipQoSSliceStatEvent, or both. AnchorStatEvent holds per-session
 * counters and a repeated list of SoundEffectUsagePackage entries, and AnchorVoipQoSSliceStatEvent
 * holds one string. Scalars follow proto3 rules: zero, false and empty strings are left out when
 * writing, and absent fields read back as the values clear() sets. The repeated field defaults to
 * a lazily built shared empty array, and mergeFrom grows it by copying into a new array for each
 * run of its tag.
 */
package com.kuaishou.client.log.stat.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.content.packages.nano.ClientContent;

import java.io.IOException;

/**
 * Stat packages of the live client log (ClientLog.ReportEvent.statPackage): the anchor's push
 * statistics and QoS slices.
 */
public interface ClientStat {
  /**
   * How long one sound effect was used during a push, in ms.
   */
  public static final class SoundEffectUsagePackage extends MessageNano {

    /**
     * Shared zero-length array; volatile, so a thread that sees it non-null also sees it fully
     * built.
     */
    private static volatile SoundEffectUsagePackage[] _emptyArray;

    /**
     * Double-checked locking on InternalNano.LAZY_INIT_LOCK creates the array once. Sharing it is
     * harmless, because a zero-length array has no slots to change.
     */
    public static SoundEffectUsagePackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SoundEffectUsagePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Null until set or parsed; when present it is written as field 1, and a second field 1 on
     * input merges into it.
     */
    public ClientContent.SoundEffectPackage soundEffectPackage;
    /**
     * Written only when true; readBool turns any non-zero varint into true.
     */
    public boolean usingEarphone;
    /**
     * Written as uint64 when non-zero: 1500 ms takes 2 varint bytes plus a 1-byte tag.
     */
    public long duration;

    public SoundEffectUsagePackage() {
      clear();
    }

    public SoundEffectUsagePackage clear() {
      soundEffectPackage = null;
      usingEarphone = false;
      duration = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (soundEffectPackage != null) {
        output.writeMessage(1, soundEffectPackage);
      }
      if (usingEarphone) {
        output.writeBool(2, usingEarphone);
      }
      if (duration != 0L) {
        output.writeUInt64(3, duration);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors writeTo's three conditions so the size matches the bytes written.
      int size = super.computeSerializedSize();
      if (soundEffectPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, soundEffectPackage);
      }
      if (usingEarphone) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, usingEarphone);
      }
      if (duration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(3, duration);
      }
      return size;
    }

    @Override
    public SoundEffectUsagePackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 10 is field 1 length-delimited, 16 is field 2 varint and 24 is field 3 varint.
          case 10:
            if (soundEffectPackage == null) {
              soundEffectPackage = new ClientContent.SoundEffectPackage();
            }
            input.readMessage(soundEffectPackage);
            break;
          case 16:
            usingEarphone = input.readBool();
            break;
          case 24:
            duration = input.readUInt64();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * The statistics of one push session, sent when the push stops (LivePushStatistics.upload).
   */
  public static final class AnchorStatEvent extends MessageNano {

    /**
     * Fields 1 to 4 are strings, written only when non-null and non-empty.
     */
    public String liveStreamId;
    public String pushUrl;
    public String liveStreamHost;
    public String liveStreamServerIp;
    /**
     * Counters and durations from here on are written as uint64 varints and left out at 0; a value
     * of 300 takes 2 bytes plus the tag.
     */
    public long totalDuration;
    public long fullscreenDuration;
    public long likeCnt;
    public long onlineCntLeave;
    /**
     * Booleans here, and beautifyEnabled below, are written only when true.
     */
    public boolean initiativeLeave;
    public long encodedVideoFrameCnt;
    public long droppedFrameCnt;
    public long traffic;
    public long bufferTime;
    public long prepareTime;
    public long blockCnt;
    /**
     * From field 16 on, tags need two varint bytes, so retryCnt = 1 costs 3 bytes in all, while
     * blockCnt = 1 at field 15 costs 2.
     */
    public long retryCnt;
    public boolean beautifyEnabled;
    public long waitDuration;
    public long betterBpsDuration;
    public long normalBpsDuration;
    public long badBpsDuration;
    public long worstBpsDuration;
    public long emptyBpsDuration;
    public long bestFpsDuration;
    public long betterFpsDuration;
    public long normalFpsDuration;
    public long badFpsDuration;
    public long emptyFpsDuration;
    /**
     * Holds the shared empty array after clear(), not null. writeTo and computeSerializedSize skip
     * a null array and null elements alike.
     */
    public SoundEffectUsagePackage[] soundEffectUsage;
    public String liveStreamEncodeDetail;
    public int resolutionType;
    public String sdkVersionNum;
    public long realtimeUploadNum;
    /**
     * Written as int64, unlike the uint64 counters; both are the same varint of the long on the
     * wire, so a negative code takes 10 bytes.
     */
    public long liveExceptionErrorCode;
    public int serverMode;
    /**
     * ping is an int32; a negative value is sign-extended to 10 bytes, and 0 is not written.
     */
    public int ping;
    public String idc;
    public int screenOrientationLeaveType;
    public int pushCdnReason;

    public AnchorStatEvent() {
      clear();
    }

    /**
     * Gives every field its proto3 default and resets the list to the shared empty array, so a
     * cleared instance parses like a new one.
     */
    public AnchorStatEvent clear() {
      liveStreamId = "";
      pushUrl = "";
      liveStreamHost = "";
      liveStreamServerIp = "";
      totalDuration = 0L;
      fullscreenDuration = 0L;
      likeCnt = 0L;
      onlineCntLeave = 0L;
      initiativeLeave = false;
      encodedVideoFrameCnt = 0L;
      droppedFrameCnt = 0L;
      traffic = 0L;
      bufferTime = 0L;
      prepareTime = 0L;
      blockCnt = 0L;
      retryCnt = 0L;
      beautifyEnabled = false;
      waitDuration = 0L;
      betterBpsDuration = 0L;
      normalBpsDuration = 0L;
      badBpsDuration = 0L;
      worstBpsDuration = 0L;
      emptyBpsDuration = 0L;
      bestFpsDuration = 0L;
      betterFpsDuration = 0L;
      normalFpsDuration = 0L;
      badFpsDuration = 0L;
      emptyFpsDuration = 0L;
      soundEffectUsage = SoundEffectUsagePackage.emptyArray();
      liveStreamEncodeDetail = "";
      resolutionType = 0;
      sdkVersionNum = "";
      realtimeUploadNum = 0L;
      liveExceptionErrorCode = 0L;
      serverMode = 0;
      ping = 0;
      idc = "";
      screenOrientationLeaveType = 0;
      pushCdnReason = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (liveStreamId != null && !liveStreamId.equals("")) {
        output.writeString(1, liveStreamId);
      }
      if (pushUrl != null && !pushUrl.equals("")) {
        output.writeString(2, pushUrl);
      }
      if (liveStreamHost != null && !liveStreamHost.equals("")) {
        output.writeString(3, liveStreamHost);
      }
      if (liveStreamServerIp != null && !liveStreamServerIp.equals("")) {
        output.writeString(4, liveStreamServerIp);
      }
      if (totalDuration != 0L) {
        output.writeUInt64(5, totalDuration);
      }
      if (fullscreenDuration != 0L) {
        output.writeUInt64(6, fullscreenDuration);
      }
      if (likeCnt != 0L) {
        output.writeUInt64(7, likeCnt);
      }
      if (onlineCntLeave != 0L) {
        output.writeUInt64(8, onlineCntLeave);
      }
      if (initiativeLeave) {
        output.writeBool(9, initiativeLeave);
      }
      if (encodedVideoFrameCnt != 0L) {
        output.writeUInt64(10, encodedVideoFrameCnt);
      }
      if (droppedFrameCnt != 0L) {
        output.writeUInt64(11, droppedFrameCnt);
      }
      if (traffic != 0L) {
        output.writeUInt64(12, traffic);
      }
      if (bufferTime != 0L) {
        output.writeUInt64(13, bufferTime);
      }
      if (prepareTime != 0L) {
        output.writeUInt64(14, prepareTime);
      }
      if (blockCnt != 0L) {
        output.writeUInt64(15, blockCnt);
      }
      if (retryCnt != 0L) {
        output.writeUInt64(16, retryCnt);
      }
      if (beautifyEnabled) {
        output.writeBool(17, beautifyEnabled);
      }
      if (waitDuration != 0L) {
        output.writeUInt64(18, waitDuration);
      }
      if (betterBpsDuration != 0L) {
        output.writeUInt64(19, betterBpsDuration);
      }
      if (normalBpsDuration != 0L) {
        output.writeUInt64(20, normalBpsDuration);
      }
      if (badBpsDuration != 0L) {
        output.writeUInt64(21, badBpsDuration);
      }
      if (worstBpsDuration != 0L) {
        output.writeUInt64(22, worstBpsDuration);
      }
      if (emptyBpsDuration != 0L) {
        output.writeUInt64(23, emptyBpsDuration);
      }
      if (bestFpsDuration != 0L) {
        output.writeUInt64(24, bestFpsDuration);
      }
      if (betterFpsDuration != 0L) {
        output.writeUInt64(25, betterFpsDuration);
      }
      if (normalFpsDuration != 0L) {
        output.writeUInt64(26, normalFpsDuration);
      }
      if (badFpsDuration != 0L) {
        output.writeUInt64(27, badFpsDuration);
      }
      if (emptyFpsDuration != 0L) {
        output.writeUInt64(28, emptyFpsDuration);
      }
      // Each non-null element is written as its own field-29 entry, in array order, and null slots
      // are skipped. A parsed copy of an array that holds nulls therefore has fewer elements.
      if (soundEffectUsage != null) {
        for (SoundEffectUsagePackage element : soundEffectUsage) {
          if (element != null) {
            output.writeMessage(29, element);
          }
        }
      }
      // Field 30 onward continue the same rules: strings when non-empty, ints and longs when
      // non-zero.
      if (liveStreamEncodeDetail != null && !liveStreamEncodeDetail.equals("")) {
        output.writeString(30, liveStreamEncodeDetail);
      }
      if (resolutionType != 0) {
        output.writeInt32(31, resolutionType);
      }
      if (sdkVersionNum != null && !sdkVersionNum.equals("")) {
        output.writeString(32, sdkVersionNum);
      }
      if (realtimeUploadNum != 0L) {
        output.writeUInt64(33, realtimeUploadNum);
      }
      if (liveExceptionErrorCode != 0L) {
        output.writeInt64(34, liveExceptionErrorCode);
      }
      if (serverMode != 0) {
        output.writeInt32(35, serverMode);
      }
      if (ping != 0) {
        output.writeInt32(36, ping);
      }
      if (idc != null && !idc.equals("")) {
        output.writeString(37, idc);
      }
      if (screenOrientationLeaveType != 0) {
        output.writeInt32(38, screenOrientationLeaveType);
      }
      if (pushCdnReason != 0) {
        output.writeInt32(39, pushCdnReason);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Every term must match a write in writeTo, including the loop over soundEffectUsage, or the
      // enclosing StatPackage's length prefix goes wrong.
      int size = super.computeSerializedSize();
      if (liveStreamId != null && !liveStreamId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, liveStreamId);
      }
      if (pushUrl != null && !pushUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, pushUrl);
      }
      if (liveStreamHost != null && !liveStreamHost.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, liveStreamHost);
      }
      if (liveStreamServerIp != null && !liveStreamServerIp.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, liveStreamServerIp);
      }
      if (totalDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(5, totalDuration);
      }
      if (fullscreenDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(6, fullscreenDuration);
      }
      if (likeCnt != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(7, likeCnt);
      }
      if (onlineCntLeave != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(8, onlineCntLeave);
      }
      if (initiativeLeave) {
        size += CodedOutputByteBufferNano.computeBoolSize(9, initiativeLeave);
      }
      if (encodedVideoFrameCnt != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(10, encodedVideoFrameCnt);
      }
      if (droppedFrameCnt != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(11, droppedFrameCnt);
      }
      if (traffic != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(12, traffic);
      }
      if (bufferTime != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(13, bufferTime);
      }
      if (prepareTime != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(14, prepareTime);
      }
      if (blockCnt != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(15, blockCnt);
      }
      if (retryCnt != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(16, retryCnt);
      }
      if (beautifyEnabled) {
        size += CodedOutputByteBufferNano.computeBoolSize(17, beautifyEnabled);
      }
      if (waitDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(18, waitDuration);
      }
      if (betterBpsDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(19, betterBpsDuration);
      }
      if (normalBpsDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(20, normalBpsDuration);
      }
      if (badBpsDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(21, badBpsDuration);
      }
      if (worstBpsDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(22, worstBpsDuration);
      }
      if (emptyBpsDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(23, emptyBpsDuration);
      }
      if (bestFpsDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(24, bestFpsDuration);
      }
      if (betterFpsDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(25, betterFpsDuration);
      }
      if (normalFpsDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(26, normalFpsDuration);
      }
      if (badFpsDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(27, badFpsDuration);
      }
      if (emptyFpsDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(28, emptyFpsDuration);
      }
      if (soundEffectUsage != null) {
        for (SoundEffectUsagePackage element : soundEffectUsage) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(29, element);
          }
        }
      }
      if (liveStreamEncodeDetail != null && !liveStreamEncodeDetail.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(30, liveStreamEncodeDetail);
      }
      if (resolutionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(31, resolutionType);
      }
      if (sdkVersionNum != null && !sdkVersionNum.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(32, sdkVersionNum);
      }
      if (realtimeUploadNum != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(33, realtimeUploadNum);
      }
      if (liveExceptionErrorCode != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(34, liveExceptionErrorCode);
      }
      if (serverMode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(35, serverMode);
      }
      if (ping != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(36, ping);
      }
      if (idc != null && !idc.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(37, idc);
      }
      if (screenOrientationLeaveType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(38, screenOrientationLeaveType);
      }
      if (pushCdnReason != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(39, pushCdnReason);
      }
      return size;
    }

    @Override
    public AnchorStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            liveStreamId = input.readString();
            break;
          case 18:
            pushUrl = input.readString();
            break;
          case 26:
            liveStreamHost = input.readString();
            break;
          case 34:
            liveStreamServerIp = input.readString();
            break;
          // 40 is field 5 varint, that is 5 << 3 | 0; each following counter case rises by 8.
          case 40:
            totalDuration = input.readUInt64();
            break;
          case 48:
            fullscreenDuration = input.readUInt64();
            break;
          case 56:
            likeCnt = input.readUInt64();
            break;
          case 64:
            onlineCntLeave = input.readUInt64();
            break;
          case 72:
            initiativeLeave = input.readBool();
            break;
          case 80:
            encodedVideoFrameCnt = input.readUInt64();
            break;
          case 88:
            droppedFrameCnt = input.readUInt64();
            break;
          case 96:
            traffic = input.readUInt64();
            break;
          case 104:
            bufferTime = input.readUInt64();
            break;
          case 112:
            prepareTime = input.readUInt64();
            break;
          case 120:
            blockCnt = input.readUInt64();
            break;
          // 128 is field 16. Tags from here are multi-byte varints on the wire, but readTag
          // returns them as plain ints like any other.
          case 128:
            retryCnt = input.readUInt64();
            break;
          case 136:
            beautifyEnabled = input.readBool();
            break;
          case 144:
            waitDuration = input.readUInt64();
            break;
          case 152:
            betterBpsDuration = input.readUInt64();
            break;
          case 160:
            normalBpsDuration = input.readUInt64();
            break;
          case 168:
            badBpsDuration = input.readUInt64();
            break;
          case 176:
            worstBpsDuration = input.readUInt64();
            break;
          case 184:
            emptyBpsDuration = input.readUInt64();
            break;
          case 192:
            bestFpsDuration = input.readUInt64();
            break;
          case 200:
            betterFpsDuration = input.readUInt64();
            break;
          case 208:
            normalFpsDuration = input.readUInt64();
            break;
          case 216:
            badFpsDuration = input.readUInt64();
            break;
          case 224:
            emptyFpsDuration = input.readUInt64();
            break;
          case 234: {
            // getRepeatedFieldArrayLength counts how many tag-234 fields follow in a row, the
            // current one included, then rewinds, so arrayLength is at least 1.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 234);
            // New entries are appended after any read earlier: with 2 existing and a run of 3,
            // newArray has 5 slots and the first 2 are copied over.
            int i = soundEffectUsage == null ? 0 : soundEffectUsage.length;
            SoundEffectUsagePackage[] newArray = new SoundEffectUsagePackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(soundEffectUsage, 0, newArray, 0, i);
            }
            // Every entry but the last is followed by consuming the next tag, which the count
            // guarantees is 234. The last tag is not consumed, because the outer loop's readTag
            // reads whatever follows.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SoundEffectUsagePackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new SoundEffectUsagePackage();
            input.readMessage(newArray[i]);
            soundEffectUsage = newArray;
            break;
          }
          case 242:
            liveStreamEncodeDetail = input.readString();
            break;
          case 248:
            resolutionType = input.readInt32();
            break;
          // 258 is field 32 length-delimited, sdkVersionNum.
          case 258:
            sdkVersionNum = input.readString();
            break;
          case 264:
            realtimeUploadNum = input.readUInt64();
            break;
          case 272:
            // readInt64 reads the raw varint, so a code written by writeInt64 comes back with its
            // sign.
            liveExceptionErrorCode = input.readInt64();
            break;
          case 280:
            serverMode = input.readInt32();
            break;
          case 288:
            ping = input.readInt32();
            break;
          case 298:
            idc = input.readString();
            break;
          case 304:
            screenOrientationLeaveType = input.readInt32();
            break;
          case 312:
            pushCdnReason = input.readInt32();
            break;
          default:
            // Unknown tags are skipped as elsewhere, so fields above 39 a sender adds are dropped.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * One QoS slice of a push: the engine's QoS JSON.
   */
  public static final class AnchorVoipQoSSliceStatEvent extends MessageNano {

    /**
     * Written as field 1 only when non-null and non-empty; a parsed message without field 1 holds
     * "".
     */
    public String livePushQosInfo;

    public AnchorVoipQoSSliceStatEvent() {
      clear();
    }

    public AnchorVoipQoSSliceStatEvent clear() {
      livePushQosInfo = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (livePushQosInfo != null && !livePushQosInfo.equals("")) {
        output.writeString(1, livePushQosInfo);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (livePushQosInfo != null && !livePushQosInfo.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, livePushQosInfo);
      }
      return size;
    }

    @Override
    public AnchorVoipQoSSliceStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            livePushQosInfo = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * Holds the one stat event a report carries.
   */
  public static final class StatPackage extends MessageNano {

    /**
     * Each of the two events is written when non-null; nothing here stops both being set at once.
     */
    public AnchorStatEvent anchorStatEvent;
    public AnchorVoipQoSSliceStatEvent anchorVoipQosSliceStatEvent;

    public StatPackage() {
      clear();
    }

    public StatPackage clear() {
      anchorStatEvent = null;
      anchorVoipQosSliceStatEvent = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (anchorStatEvent != null) {
        output.writeMessage(1, anchorStatEvent);
      }
      if (anchorVoipQosSliceStatEvent != null) {
        output.writeMessage(2, anchorVoipQosSliceStatEvent);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (anchorStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, anchorStatEvent);
      }
      if (anchorVoipQosSliceStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, anchorVoipQosSliceStatEvent);
      }
      return size;
    }

    @Override
    public StatPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // A second tag 10 merges into the existing AnchorStatEvent. Its scalars are
            // overwritten, and its soundEffectUsage list grows.
            if (anchorStatEvent == null) {
              anchorStatEvent = new AnchorStatEvent();
            }
            input.readMessage(anchorStatEvent);
            break;
          case 18:
            if (anchorVoipQosSliceStatEvent == null) {
              anchorVoipQosSliceStatEvent = new AnchorVoipQoSSliceStatEvent();
            }
            input.readMessage(anchorVoipQosSliceStatEvent);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * The stat package of ClientLog.RawReportEvent; its fields are not read.
   */
  public static final class RawStatPackage extends MessageNano {

    public RawStatPackage() {
      clear();
    }

    public RawStatPackage clear() {
      // Like RawEventPackage, every incoming field is skipped and dropped, so writing it back
      // gives an empty body.
      cachedSize = -1;
      return this;
    }

    @Override
    public RawStatPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * A Wi-Fi network seen by the device (UserDeviceStat.wifi); no caller sets a field of it yet.
   */
  public static final class WiFiPackage extends MessageNano {

    /**
     * Lazily created shared empty array, built with the same double-checked locking as
     * SoundEffectUsagePackage.emptyArray.
     */
    private static volatile WiFiPackage[] _emptyArray;

    public static WiFiPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new WiFiPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public WiFiPackage() {
      clear();
    }

    public WiFiPackage clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public WiFiPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            // The message has no fields, so every tag lands here; parsing ends at tag 0 or at an
            // end-group tag.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }
}
