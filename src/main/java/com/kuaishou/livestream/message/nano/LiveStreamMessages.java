/*
 * Holds the protocol buffer messages of a live room connection as nested classes on the protobuf
 * nano runtime. Each class has public fields, a clear() that resets them to defaults, a writeTo
 * and computeSerializedSize pair that emit only fields differing from their default, and a
 * mergeFrom that reads wire tags until the input ends. The classes prefixed CS and SC are the
 * top-level messages. CommentFeed, LikeFeed, GiftFeed, SystemNoticeFeed and EnterRoomFeed travel
 * in arrays inside SCFeedPush, and GiftFeed nests DrawingGift, which nests DrawingGiftPoint.
 * Nothing in the objects is synchronized except the lazy creation of each class's shared empty
 * array.
 */
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.socket.nano.UserInfos;

import java.io.IOException;
import java.util.Arrays;

/**
 * The messages of the live long connection, each sent as the payload of a SocketMessages.SocketMessage.
 */
public interface LiveStreamMessages {
  /** Client heartbeat, sent at the interval SCEnterRoomAck gives. */
  public static final class CSHeartbeat extends MessageNano {
    /**
     * Shared zero-length array of CSHeartbeat, created on first request; volatile so a thread that
     * sees it set also sees the finished array.
     */
    private static volatile CSHeartbeat[] _emptyArray;

    /**
     * Double-checked creation under the runtime's shared lazy-init lock: the first null test keeps
     * later calls lock-free, and the second stops two racing threads from each building an array.
     * Every call returns the same instance, which is harmless because a zero-length array holds
     * nothing that could change.
     */
    public static CSHeartbeat[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CSHeartbeat[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, int64 varint. Zero counts as absent, so a heartbeat whose timestamp is 0 serializes
     * to no bytes at all and parses back unchanged.
     */
    public long timestamp;

    /**
     * Goes through clear() so that a new object and a reset one hold the same defaults.
     */
    public CSHeartbeat() {
      clear();
    }

    /**
     * Puts the field back to its default and sets cachedSize to -1. That marks the cached
     * serialized size as unknown, so the next size query recomputes it instead of reusing a size
     * from before the reset. Returns this for chaining.
     */
    public CSHeartbeat clear() {
      timestamp = 0L;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes field 1 only when it is non-zero. The test must match the one in
     * computeSerializedSize, because a parent message writes this message's length from the
     * computed size before it calls writeTo.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.timestamp != 0) {
        output.writeInt64(1, this.timestamp);
      }
      super.writeTo(output);
    }

    /**
     * Adds the tag byte and the varint bytes of the timestamp. Example: 1000 is below 16384, so it
     * takes 2 varint bytes; with the one-byte tag, the message is 3 bytes.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.timestamp != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp);
      }
      return size;
    }

    /**
     * Loops over tags until readTag returns 0 at the end of the input or its current limit. Tag 8
     * is field 1 with the varint wire type (1 << 3 | 0). Any other tag goes to parseUnknownField,
     * which skips the field's data and drops it. A false return from it, as for an end-group tag,
     * ends parsing early. If field 1 appears twice, the last value wins.
     */
    @Override
    public CSHeartbeat mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.timestamp = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a new object; malformed or truncated data surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static CSHeartbeat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSHeartbeat(), data);
    }

    /**
     * Reads until the given input's end or current limit, so a caller reading this message from
     * among other data must set a limit first.
     */
    public static CSHeartbeat parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CSHeartbeat().mergeFrom(input);
    }
  }

  /** Asks to join a live stream's room; answered by SCEnterRoomAck or SCError. */
  public static final class CSEnterRoom extends MessageNano {
    /**
     * Shared empty CSEnterRoom array, created lazily in the same way as every emptyArray in this
     * interface.
     */
    private static volatile CSEnterRoom[] _emptyArray;

    public static CSEnterRoom[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CSEnterRoom[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1. Every string field here must be non-null whenever the message is written or sized,
     * since both methods call equals on it. clear() sets each string to the empty string, which
     * counts as absent.
     */
    public String liveStreamId;
    /**
     * Field 2, written like the other strings as a tag, a length varint and the UTF-8 bytes.
     */
    public String token;
    /**
     * Field 3. False is omitted; true costs 2 bytes, one tag and one varint.
     */
    public boolean isAuthor;
    public int reconnectCount;
    /**
     * Field 5, int32. Negative values are sign-extended to 64 bits on the wire, so a lastErrorCode
     * of -1 costs 10 varint bytes plus the tag, 11 in all, against 2 for a small positive code.
     */
    public int lastErrorCode;
    public String expTag;
    public String attach;
    public String deviceId;
    public String appVer;
    public String locale;
    /**
     * Fields 11 and 12 use the fixed 64-bit wire type, so each non-zero coordinate costs exactly 9
     * bytes, one tag and eight data bytes, whatever its value.
     */
    public double latitude;
    public double longitude;
    /**
     * Field 13, int64 varint; a negative userId would take the full 10 varint bytes.
     */
    public long userId;
    public String operator;
    /**
     * Field 15. Its tag, 120, is still below 128 and so fits in one byte.
     */
    public boolean firstEnterRoom;

    public CSEnterRoom() {
      clear();
    }

    /**
     * Restores every field to its default (empty strings, zero numbers, false flags). The old
     * strings are simply dropped.
     */
    public CSEnterRoom clear() {
      liveStreamId = "";
      token = "";
      isAuthor = false;
      reconnectCount = 0;
      lastErrorCode = 0;
      expTag = "";
      attach = "";
      deviceId = "";
      appVer = "";
      locale = "";
      latitude = 0D;
      longitude = 0D;
      userId = 0L;
      operator = "";
      firstEnterRoom = false;
      cachedSize = -1;
      return this;
    }

    /**
     * Emits non-default fields in ascending field number. Example: a request with only
     * liveStreamId set to a 12-character ASCII id writes one tag byte, one length byte and 12 data
     * bytes, 14 bytes in all.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.liveStreamId.equals("")) {
        output.writeString(1, this.liveStreamId);
      }
      if (!this.token.equals("")) {
        output.writeString(2, this.token);
      }
      if (this.isAuthor) {
        output.writeBool(3, this.isAuthor);
      }
      if (this.reconnectCount != 0) {
        output.writeInt32(4, this.reconnectCount);
      }
      if (this.lastErrorCode != 0) {
        output.writeInt32(5, this.lastErrorCode);
      }
      if (!this.expTag.equals("")) {
        output.writeString(6, this.expTag);
      }
      if (!this.attach.equals("")) {
        output.writeString(7, this.attach);
      }
      if (!this.deviceId.equals("")) {
        output.writeString(8, this.deviceId);
      }
      if (!this.appVer.equals("")) {
        output.writeString(9, this.appVer);
      }
      if (!this.locale.equals("")) {
        output.writeString(10, this.locale);
      }
      // Compares bit patterns, not values. -0.0 has different bits from 0.0 and is therefore
      // written, and NaN is written as well; only positive zero is treated as absent.
      if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
        output.writeDouble(11, this.latitude);
      }
      if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
        output.writeDouble(12, this.longitude);
      }
      if (this.userId != 0) {
        output.writeInt64(13, this.userId);
      }
      if (!this.operator.equals("")) {
        output.writeString(14, this.operator);
      }
      if (this.firstEnterRoom) {
        output.writeBool(15, this.firstEnterRoom);
      }
      super.writeTo(output);
    }

    /**
     * Mirrors writeTo test for test. If the two ever disagree, an enclosing message would write a
     * length prefix that does not match the bytes that follow, and readers would misparse
     * everything after it.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.liveStreamId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.liveStreamId);
      }
      if (!this.token.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.token);
      }
      if (this.isAuthor) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, this.isAuthor);
      }
      if (this.reconnectCount != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.reconnectCount);
      }
      if (this.lastErrorCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.lastErrorCode);
      }
      if (!this.expTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.expTag);
      }
      if (!this.attach.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.attach);
      }
      if (!this.deviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.deviceId);
      }
      if (!this.appVer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, this.appVer);
      }
      if (!this.locale.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, this.locale);
      }
      // Each present coordinate adds 9 bytes here, matching the fixed64 write above.
      if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(11, this.latitude);
      }
      if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(12, this.longitude);
      }
      if (this.userId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(13, this.userId);
      }
      if (!this.operator.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, this.operator);
      }
      if (this.firstEnterRoom) {
        size += CodedOutputByteBufferNano.computeBoolSize(15, this.firstEnterRoom);
      }
      return size;
    }

    /**
     * Each case value is the field number shifted left three bits plus the wire type. Strings use
     * type 2 (field 1 gives 10, field 14 gives 114), varints type 0 (field 3 gives 24, field 13
     * gives 104), and doubles type 1 (field 11 gives 89, field 12 gives 97). A known field sent
     * with another wire type matches no case and is skipped as unknown. Merging into an object
     * that already holds values overwrites only the fields present in the input.
     */
    @Override
    public CSEnterRoom mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.liveStreamId = input.readString();
            break;
          }
          case 18: {
            this.token = input.readString();
            break;
          }
          case 24: {
            this.isAuthor = input.readBool();
            break;
          }
          case 32: {
            this.reconnectCount = input.readInt32();
            break;
          }
          case 40: {
            this.lastErrorCode = input.readInt32();
            break;
          }
          case 50: {
            this.expTag = input.readString();
            break;
          }
          case 58: {
            this.attach = input.readString();
            break;
          }
          case 66: {
            this.deviceId = input.readString();
            break;
          }
          case 74: {
            this.appVer = input.readString();
            break;
          }
          case 82: {
            this.locale = input.readString();
            break;
          }
          case 89: {
            this.latitude = input.readDouble();
            break;
          }
          case 97: {
            this.longitude = input.readDouble();
            break;
          }
          case 104: {
            this.userId = input.readInt64();
            break;
          }
          case 114: {
            this.operator = input.readString();
            break;
          }
          case 120: {
            this.firstEnterRoom = input.readBool();
            break;
          }
        }
      }
    }

    /**
     * Builds a fresh request from bytes; fields missing from the data keep the defaults set by the
     * constructor.
     */
    public static CSEnterRoom parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSEnterRoom(), data);
    }

    public static CSEnterRoom parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CSEnterRoom().mergeFrom(input);
    }
  }

  /** The anchor pauses the live (pauseType as in SCAuthorPause). */
  public static final class CSUserPause extends MessageNano {
    /**
     * Lazily built shared empty array of CSUserPause.
     */
    private static volatile CSUserPause[] _emptyArray;

    public static CSUserPause[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CSUserPause[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, int64 varint, omitted when 0.
     */
    public long time;
    /**
     * Field 2, int32 varint. Because 0 is omitted, a pause of type 0 looks the same on the wire as
     * one sent with no type.
     */
    public int pauseType;

    public CSUserPause() {
      clear();
    }

    public CSUserPause clear() {
      time = 0L;
      pauseType = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.time != 0) {
        output.writeInt64(1, this.time);
      }
      // The time and pauseType tests are independent, so either field can be written without the
      // other.
      if (this.pauseType != 0) {
        output.writeInt32(2, this.pauseType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.time != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.time);
      }
      if (this.pauseType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.pauseType);
      }
      return size;
    }

    /**
     * Tag 8 is field 1 and tag 16 is field 2, both varints. Fields may come in either order; each
     * case only stores what it reads.
     */
    @Override
    public CSUserPause mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.time = input.readInt64();
            break;
          }
          case 16: {
            this.pauseType = input.readInt32();
            break;
          }
        }
      }
    }

    /**
     * Parses a full byte array; a missing pauseType reads back as 0.
     */
    public static CSUserPause parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSUserPause(), data);
    }

    public static CSUserPause parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CSUserPause().mergeFrom(input);
    }
  }

  /** The client leaves the room. */
  public static final class CSUserExit extends MessageNano {
    private static volatile CSUserExit[] _emptyArray;

    public static CSUserExit[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CSUserExit[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, int64, and the only field; an exit whose time is 0 serializes to zero bytes.
     */
    public long time;

    public CSUserExit() {
      clear();
    }

    public CSUserExit clear() {
      time = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.time != 0) {
        output.writeInt64(1, this.time);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.time != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.time);
      }
      return size;
    }

    /**
     * Only tag 8 is recognised; every other field is skipped and discarded.
     */
    @Override
    public CSUserExit mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.time = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * An empty array parses to an object with time 0, because readTag returns 0 at once.
     */
    public static CSUserExit parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSUserExit(), data);
    }

    public static CSUserExit parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CSUserExit().mergeFrom(input);
    }
  }

  /** A VOIP signalling message from the engine, relayed to the server. */
  public static final class CSVoipSignal extends MessageNano {
    private static volatile CSVoipSignal[] _emptyArray;

    public static CSVoipSignal[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CSVoipSignal[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, opaque bytes carried as they are; this class neither reads nor checks their
     * content.
     */
    public byte[] signal;

    public CSVoipSignal() {
      clear();
    }

    public CSVoipSignal clear() {
      // Uses the runtime's shared zero-length array, so clearing allocates nothing.
      signal = WireFormatNano.EMPTY_BYTES;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Arrays.equals compares contents, so any zero-length array, not only the shared instance,
      // counts as absent and is not written.
      if (!Arrays.equals(this.signal, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(1, this.signal);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!Arrays.equals(this.signal, WireFormatNano.EMPTY_BYTES)) {
        // Counts tag, length varint and payload. Example: a 200-byte signal costs 1 + 2 + 200 =
        // 203 bytes, since 200 exceeds 127 and needs two varint bytes.
        size += CodedOutputByteBufferNano.computeBytesSize(1, this.signal);
      }
      return size;
    }

    @Override
    public CSVoipSignal mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1 with the length-delimited wire type. Each occurrence replaces the
          // signal held so far; repeated occurrences are not concatenated.
          case 10: {
            this.signal = input.readBytes();
            break;
          }
        }
      }
    }

    /**
     * Malformed length prefixes, such as one running past the end of the data, surface as
     * InvalidProtocolBufferNanoException.
     */
    public static CSVoipSignal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSVoipSignal(), data);
    }

    public static CSVoipSignal parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CSVoipSignal().mergeFrom(input);
    }
  }

  /** The anchor reports that its push sends no traffic. */
  public static final class CSAuthorPushTrafficZero extends MessageNano {
    private static volatile CSAuthorPushTrafficZero[] _emptyArray;

    public static CSAuthorPushTrafficZero[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CSAuthorPushTrafficZero[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, int64, and the only field; omitted when 0.
     */
    public long time;

    public CSAuthorPushTrafficZero() {
      clear();
    }

    public CSAuthorPushTrafficZero clear() {
      time = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.time != 0) {
        output.writeInt64(1, this.time);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.time != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.time);
      }
      return size;
    }

    /**
     * Recognises tag 8 alone and skips the rest, so extra fields from the sender are lost.
     */
    @Override
    public CSAuthorPushTrafficZero mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.time = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * Same wire layout as CSUserExit: one optional int64 at field 1.
     */
    public static CSAuthorPushTrafficZero parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CSAuthorPushTrafficZero(), data);
    }

    public static CSAuthorPushTrafficZero parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CSAuthorPushTrafficZero().mergeFrom(input);
    }
  }

  /** Answer to CSHeartbeat; clientTimestamp echoes its timestamp. */
  public static final class SCHeartbeatAck extends MessageNano {
    private static volatile SCHeartbeatAck[] _emptyArray;

    public static SCHeartbeatAck[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCHeartbeatAck[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1 (tag 8), int64 varint.
     */
    public long timestamp;
    /**
     * Field 2 (tag 16), int64 varint. It is written independently of field 1, so either may be
     * absent while the other is present.
     */
    public long clientTimestamp;

    public SCHeartbeatAck() {
      clear();
    }

    public SCHeartbeatAck clear() {
      timestamp = 0L;
      clientTimestamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.timestamp != 0) {
        output.writeInt64(1, this.timestamp);
      }
      if (this.clientTimestamp != 0) {
        output.writeInt64(2, this.clientTimestamp);
      }
      super.writeTo(output);
    }

    /**
     * Example: both timestamps set to 1000 give 3 + 3 = 6 bytes, one tag byte and two varint bytes
     * per field.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.timestamp != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp);
      }
      if (this.clientTimestamp != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.clientTimestamp);
      }
      return size;
    }

    /**
     * Fields may arrive in any order; each case only stores what it reads, and a repeated field
     * keeps its last value.
     */
    @Override
    public SCHeartbeatAck mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.timestamp = input.readInt64();
            break;
          }
          case 16: {
            this.clientTimestamp = input.readInt64();
            break;
          }
        }
      }
    }

    public static SCHeartbeatAck parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCHeartbeatAck(), data);
    }

    public static SCHeartbeatAck parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCHeartbeatAck().mergeFrom(input);
    }
  }

  /** The server refuses or ends the session. */
  public static final class SCError extends MessageNano {
    private static volatile SCError[] _emptyArray;

    public static SCError[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCError[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, int32. 0 is omitted, so an error parsed without a code field reads as code 0.
     */
    public int code;
    /**
     * Field 2, UTF-8 string. It must be non-null when the message is written or sized.
     */
    public String msg;

    public SCError() {
      clear();
    }

    public SCError clear() {
      code = 0;
      msg = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (!this.msg.equals("")) {
        output.writeString(2, this.msg);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      // computeStringSize counts UTF-8 bytes, not Java chars. Example: a message of three CJK
      // characters, each 3 bytes in UTF-8, costs 9 data bytes plus one length byte and one tag
      // byte, 11 in all.
      if (!this.msg.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
      }
      return size;
    }

    /**
     * Tag 8 reads the code and tag 18 (field 2, length-delimited) reads the message, decoded from
     * UTF-8 by readString.
     */
    @Override
    public SCError mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.code = input.readInt32();
            break;
          }
          case 18: {
            this.msg = input.readString();
            break;
          }
        }
      }
    }

    public static SCError parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCError(), data);
    }

    public static SCError parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCError().mergeFrom(input);
    }
  }

  /** The room is joined. */
  public static final class SCEnterRoomAck extends MessageNano {
    private static volatile SCEnterRoomAck[] _emptyArray;

    public static SCEnterRoomAck[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCEnterRoomAck[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, int64. The three fields carry whatever the sender set; the class enforces no
     * relation between them, such as the minimum not exceeding the maximum.
     */
    public long minReconnectMs;
    public long maxReconnectMs;
    /**
     * Field 3. 0 is both the default and the value read when the field is missing.
     */
    public long heartbeatIntervalMs;

    public SCEnterRoomAck() {
      clear();
    }

    public SCEnterRoomAck clear() {
      minReconnectMs = 0L;
      maxReconnectMs = 0L;
      heartbeatIntervalMs = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.minReconnectMs != 0) {
        output.writeInt64(1, this.minReconnectMs);
      }
      if (this.maxReconnectMs != 0) {
        output.writeInt64(2, this.maxReconnectMs);
      }
      if (this.heartbeatIntervalMs != 0) {
        output.writeInt64(3, this.heartbeatIntervalMs);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Example: minReconnectMs 1000, maxReconnectMs 5000 and heartbeatIntervalMs 20000 cost 1+2,
      // 1+2 and 1+3 bytes, 10 in total. 20000 is at least 16384 and so needs three varint bytes.
      int size = super.computeSerializedSize();
      if (this.minReconnectMs != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.minReconnectMs);
      }
      if (this.maxReconnectMs != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.maxReconnectMs);
      }
      if (this.heartbeatIntervalMs != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.heartbeatIntervalMs);
      }
      return size;
    }

    /**
     * Tags 8, 16 and 24 are fields 1 to 3, all with the varint type.
     */
    @Override
    public SCEnterRoomAck mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.minReconnectMs = input.readInt64();
            break;
          }
          case 16: {
            this.maxReconnectMs = input.readInt64();
            break;
          }
          case 24: {
            this.heartbeatIntervalMs = input.readInt64();
            break;
          }
        }
      }
    }

    public static SCEnterRoomAck parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCEnterRoomAck(), data);
    }

    public static SCEnterRoomAck parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCEnterRoomAck().mergeFrom(input);
    }
  }

  /** A viewer's comment. */
  public static final class CommentFeed extends MessageNano {
    private static volatile CommentFeed[] _emptyArray;

    public static CommentFeed[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CommentFeed[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, string id; empty counts as absent.
     */
    public String id;
    /**
     * Field 2, a nested UserInfo message. Null means absent and writes nothing. A non-null but
     * empty UserInfo is still written, as a tag and a zero length.
     */
    public UserInfos.UserInfo user;
    public String content;
    public long time;
    /**
     * Field 5, int64 varint.
     */
    public long sortRank;

    public CommentFeed() {
      clear();
    }

    public CommentFeed clear() {
      id = "";
      // clear() drops the UserInfo reference rather than clearing that object, so a UserInfo held
      // elsewhere is left untouched.
      user = null;
      content = "";
      time = 0L;
      sortRank = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.id.equals("")) {
        output.writeString(1, this.id);
      }
      // The nested message goes out as tag, length and body. Its own writeTo and
      // computeSerializedSize must agree, just as this class's must.
      if (this.user != null) {
        output.writeMessage(2, this.user);
      }
      if (!this.content.equals("")) {
        output.writeString(3, this.content);
      }
      if (this.time != 0) {
        output.writeInt64(4, this.time);
      }
      if (this.sortRank != 0) {
        output.writeInt64(5, this.sortRank);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
      }
      if (this.user != null) {
        // Adds tag, length varint and the nested size; an empty UserInfo costs 2 bytes.
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.user);
      }
      if (!this.content.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.content);
      }
      if (this.time != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.time);
      }
      if (this.sortRank != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.sortRank);
      }
      return size;
    }

    @Override
    public CommentFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.id = input.readString();
            break;
          }
          case 18: {
            // A second occurrence of field 2 merges into the UserInfo already held instead of
            // replacing it. readMessage confines reading to the length prefix, so the nested
            // message cannot consume the rest of this one.
            if (this.user == null) {
              this.user = new UserInfos.UserInfo();
            }
            input.readMessage(this.user);
            break;
          }
          case 26: {
            this.content = input.readString();
            break;
          }
          // Tag 32 is field 4 (time) and tag 40 is field 5 (sortRank), both varints.
          case 32: {
            this.time = input.readInt64();
            break;
          }
          case 40: {
            this.sortRank = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * Strings, user, time and sortRank missing from the data keep their defaults; user stays null.
     */
    public static CommentFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CommentFeed(), data);
    }

    public static CommentFeed parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CommentFeed().mergeFrom(input);
    }
  }

  /** A viewer's like. */
  public static final class LikeFeed extends MessageNano {
    private static volatile LikeFeed[] _emptyArray;

    public static LikeFeed[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LikeFeed[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1. After field 2 the numbering differs from CommentFeed: time is field 3 here and
     * sortRank field 4.
     */
    public String id;
    /**
     * Field 2, nested UserInfo; null when absent.
     */
    public UserInfos.UserInfo user;
    public long time;
    public long sortRank;

    public LikeFeed() {
      clear();
    }

    public LikeFeed clear() {
      id = "";
      user = null;
      time = 0L;
      sortRank = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.id.equals("")) {
        output.writeString(1, this.id);
      }
      if (this.user != null) {
        output.writeMessage(2, this.user);
      }
      // Field 3 carries time here, and it is read back under tag 24.
      if (this.time != 0) {
        output.writeInt64(3, this.time);
      }
      if (this.sortRank != 0) {
        output.writeInt64(4, this.sortRank);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
      }
      if (this.user != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.user);
      }
      if (this.time != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.time);
      }
      if (this.sortRank != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.sortRank);
      }
      return size;
    }

    @Override
    public LikeFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.id = input.readString();
            break;
          }
          // Merges into an existing UserInfo when the field repeats, and creates one only on first
          // sight.
          case 18: {
            if (this.user == null) {
              this.user = new UserInfos.UserInfo();
            }
            input.readMessage(this.user);
            break;
          }
          // Tags 24 and 32 are fields 3 and 4, both varints.
          case 24: {
            this.time = input.readInt64();
            break;
          }
          case 32: {
            this.sortRank = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * Parses a full byte array into a fresh LikeFeed with user null until field 2 is seen.
     */
    public static LikeFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LikeFeed(), data);
    }

    public static LikeFeed parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new LikeFeed().mergeFrom(input);
    }
  }

  /** One gift placed on a drawing. */
  public static final class DrawingGiftPoint extends MessageNano {
    private static volatile DrawingGiftPoint[] _emptyArray;

    public static DrawingGiftPoint[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new DrawingGiftPoint[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, int32 gift id.
     */
    public int giftId;
    /**
     * Fields 2 to 5 hold the edges as int32. Each is omitted at 0 and reads back as 0 when
     * missing, so a point at left 0 and top 0 keeps its position through a round trip while
     * costing no bytes for those edges.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    public DrawingGiftPoint() {
      clear();
    }

    public DrawingGiftPoint clear() {
      giftId = 0;
      left = 0;
      top = 0;
      right = 0;
      bottom = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * Negative edges are accepted, but each costs 11 bytes, since int32 values are sign-extended
     * to ten varint bytes.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.giftId != 0) {
        output.writeInt32(1, this.giftId);
      }
      if (this.left != 0) {
        output.writeInt32(2, this.left);
      }
      if (this.top != 0) {
        output.writeInt32(3, this.top);
      }
      if (this.right != 0) {
        output.writeInt32(4, this.right);
      }
      if (this.bottom != 0) {
        output.writeInt32(5, this.bottom);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Example: giftId 5, left 10, top 20, right 30 and bottom 40 cost 2 bytes per field (one
      // tag, one varint), 10 in all.
      int size = super.computeSerializedSize();
      if (this.giftId != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.giftId);
      }
      if (this.left != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.left);
      }
      if (this.top != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.top);
      }
      if (this.right != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.right);
      }
      if (this.bottom != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.bottom);
      }
      return size;
    }

    /**
     * Tags 8 to 40, in steps of 8, are fields 1 to 5, all varints.
     */
    @Override
    public DrawingGiftPoint mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.giftId = input.readInt32();
            break;
          }
          case 16: {
            this.left = input.readInt32();
            break;
          }
          case 24: {
            this.top = input.readInt32();
            break;
          }
          case 32: {
            this.right = input.readInt32();
            break;
          }
          case 40: {
            this.bottom = input.readInt32();
            break;
          }
        }
      }
    }

    /**
     * Parses one point from a full byte array; in practice points arrive through DrawingGift's
     * repeated field.
     */
    public static DrawingGiftPoint parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DrawingGiftPoint(), data);
    }

    public static DrawingGiftPoint parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new DrawingGiftPoint().mergeFrom(input);
    }
  }

  /** A gift drawn as a picture of gifts. */
  public static final class DrawingGift extends MessageNano {
    private static volatile DrawingGift[] _emptyArray;

    public static DrawingGift[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new DrawingGift[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, int32. Width and height are not checked against the points' coordinates.
     */
    public int width;
    public int height;
    /**
     * Field 3, repeated message. clear() sets it to the shared empty array; write and size also
     * accept null and treat it as empty.
     */
    public DrawingGiftPoint[] points;

    public DrawingGift() {
      clear();
    }

    public DrawingGift clear() {
      width = 0;
      height = 0;
      // The default is DrawingGiftPoint's shared zero-length array, so a cleared drawing allocates
      // nothing.
      points = DrawingGiftPoint.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.width != 0) {
        output.writeInt32(1, this.width);
      }
      if (this.height != 0) {
        output.writeInt32(2, this.height);
      }
      // Each non-null element is written as its own field-3 occurrence (tag, length, body), and
      // null elements are skipped. Example: an array of 3 with one null serializes as 2 points and
      // parses back as an array of 2.
      if (this.points != null && this.points.length > 0) {
        for (int i = 0; i < this.points.length; i++) {
          DrawingGiftPoint element = this.points[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.width);
      }
      if (this.height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.height);
      }
      // Sums computeMessageSize over the non-null points; the null skip must match writeTo
      // exactly.
      if (this.points != null && this.points.length > 0) {
        for (int i = 0; i < this.points.length; i++) {
          DrawingGiftPoint element = this.points[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      return size;
    }

    @Override
    public DrawingGift mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.width = input.readInt32();
            break;
          }
          case 16: {
            this.height = input.readInt32();
            break;
          }
          case 26: {
            // getRepeatedFieldArrayLength looks ahead and counts the consecutive field-3 entries
            // starting here, this one included, then returns the input to where it was.
            // arrayLength is therefore at least 1.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            // Parsing appends to points rather than replacing them: the existing elements are
            // copied to the front of the new array.
            int i = this.points == null ? 0 : this.points.length;
            DrawingGiftPoint[] newArray = new DrawingGiftPoint[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.points, 0, newArray, 0, i);
            }
            // Reads all but the last new element, each followed by readTag to consume the next
            // entry's tag, which the look-ahead showed to be 26. Example: with 2 points already
            // held and 3 consecutive entries, the array grows to 5; slots 2 and 3 are read here
            // and slot 4 below.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new DrawingGiftPoint();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // The last element is read without consuming the tag after it, so the outer loop's
            // readTag sees the next field. Field-3 entries separated by other fields are handled
            // as separate runs, and each run appends.
            newArray[i] = new DrawingGiftPoint();
            input.readMessage(newArray[i]);
            this.points = newArray;
            break;
          }
        }
      }
    }

    /**
     * A fresh object starts with the empty array, so the parsed points are exactly those in the
     * data, in wire order.
     */
    public static DrawingGift parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DrawingGift(), data);
    }

    public static DrawingGift parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new DrawingGift().mergeFrom(input);
    }
  }

  /** A gift sent to the anchor. */
  public static final class GiftFeed extends MessageNano {
    private static volatile GiftFeed[] _emptyArray;

    public static GiftFeed[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new GiftFeed[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, string id.
     */
    public String id;
    /**
     * Field 2, nested UserInfo; null when absent.
     */
    public UserInfos.UserInfo user;
    public long time;
    /**
     * Field 4, int32; batchSize, comboCount and rank follow as fields 5 to 7.
     */
    public int giftId;
    public int batchSize;
    public int comboCount;
    public int rank;
    /**
     * Field 8, string; empty counts as absent.
     */
    public String mergeKey;
    public long expireDate;
    /**
     * Field 10, int64; sortRank and magicFaceId follow as fields 11 and 12.
     */
    public long clientTimestamp;
    public long sortRank;
    public long magicFaceId;
    /**
     * Field 13, int32 here, whereas SystemNoticeFeed's displayDuration is an int64 at field 6.
     */
    public int displayDuration;
    public int starLevel;
    public int subStarLevel;
    /**
     * Field 16. Its tag, 128, is the first that needs two varint bytes, so a value below 128 costs
     * 3 bytes.
     */
    public int assistantType;
    /**
     * Field 17, nested DrawingGift; null when the gift has no drawing. Its tag, 138, also takes
     * two bytes.
     */
    public DrawingGift drawingGift;

    public GiftFeed() {
      clear();
    }

    public GiftFeed clear() {
      id = "";
      user = null;
      time = 0L;
      giftId = 0;
      batchSize = 0;
      comboCount = 0;
      rank = 0;
      mergeKey = "";
      expireDate = 0L;
      clientTimestamp = 0L;
      sortRank = 0L;
      magicFaceId = 0L;
      displayDuration = 0;
      starLevel = 0;
      subStarLevel = 0;
      assistantType = 0;
      // Drops the nested references instead of clearing those objects.
      drawingGift = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes fields 1 to 17 in order, each only when it differs from its default. The nested
     * DrawingGift writes its width, height and points after its own length prefix.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.id.equals("")) {
        output.writeString(1, this.id);
      }
      if (this.user != null) {
        output.writeMessage(2, this.user);
      }
      if (this.time != 0) {
        output.writeInt64(3, this.time);
      }
      if (this.giftId != 0) {
        output.writeInt32(4, this.giftId);
      }
      if (this.batchSize != 0) {
        output.writeInt32(5, this.batchSize);
      }
      if (this.comboCount != 0) {
        output.writeInt32(6, this.comboCount);
      }
      if (this.rank != 0) {
        output.writeInt32(7, this.rank);
      }
      if (!this.mergeKey.equals("")) {
        output.writeString(8, this.mergeKey);
      }
      if (this.expireDate != 0) {
        output.writeInt64(9, this.expireDate);
      }
      if (this.clientTimestamp != 0) {
        output.writeInt64(10, this.clientTimestamp);
      }
      if (this.sortRank != 0) {
        output.writeInt64(11, this.sortRank);
      }
      if (this.magicFaceId != 0) {
        output.writeInt64(12, this.magicFaceId);
      }
      if (this.displayDuration != 0) {
        output.writeInt32(13, this.displayDuration);
      }
      if (this.starLevel != 0) {
        output.writeInt32(14, this.starLevel);
      }
      if (this.subStarLevel != 0) {
        output.writeInt32(15, this.subStarLevel);
      }
      if (this.assistantType != 0) {
        output.writeInt32(16, this.assistantType);
      }
      if (this.drawingGift != null) {
        output.writeMessage(17, this.drawingGift);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
      }
      if (this.user != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.user);
      }
      if (this.time != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.time);
      }
      if (this.giftId != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.giftId);
      }
      if (this.batchSize != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.batchSize);
      }
      if (this.comboCount != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.comboCount);
      }
      if (this.rank != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.rank);
      }
      if (!this.mergeKey.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.mergeKey);
      }
      if (this.expireDate != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(9, this.expireDate);
      }
      if (this.clientTimestamp != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(10, this.clientTimestamp);
      }
      if (this.sortRank != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(11, this.sortRank);
      }
      if (this.magicFaceId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(12, this.magicFaceId);
      }
      if (this.displayDuration != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(13, this.displayDuration);
      }
      if (this.starLevel != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(14, this.starLevel);
      }
      if (this.subStarLevel != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(15, this.subStarLevel);
      }
      if (this.assistantType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(16, this.assistantType);
      }
      // Sizing recurses into DrawingGift and, through it, into every point, so a drawing with many
      // points dominates this feed's size.
      if (this.drawingGift != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(17, this.drawingGift);
      }
      return size;
    }

    @Override
    public GiftFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.id = input.readString();
            break;
          }
          case 18: {
            if (this.user == null) {
              this.user = new UserInfos.UserInfo();
            }
            input.readMessage(this.user);
            break;
          }
          case 24: {
            this.time = input.readInt64();
            break;
          }
          case 32: {
            this.giftId = input.readInt32();
            break;
          }
          case 40: {
            this.batchSize = input.readInt32();
            break;
          }
          case 48: {
            this.comboCount = input.readInt32();
            break;
          }
          case 56: {
            this.rank = input.readInt32();
            break;
          }
          case 66: {
            this.mergeKey = input.readString();
            break;
          }
          case 72: {
            this.expireDate = input.readInt64();
            break;
          }
          case 80: {
            this.clientTimestamp = input.readInt64();
            break;
          }
          case 88: {
            this.sortRank = input.readInt64();
            break;
          }
          case 96: {
            this.magicFaceId = input.readInt64();
            break;
          }
          case 104: {
            this.displayDuration = input.readInt32();
            break;
          }
          case 112: {
            this.starLevel = input.readInt32();
            break;
          }
          case 120: {
            this.subStarLevel = input.readInt32();
            break;
          }
          // Tag 128 is field 16 with the varint type (16 << 3 | 0). readTag returns the decoded
          // value, so a two-byte tag is compared like a one-byte one.
          case 128: {
            this.assistantType = input.readInt32();
            break;
          }
          // Tag 138 is field 17, length-delimited (17 << 3 | 2). A second occurrence merges into
          // the DrawingGift already held; because DrawingGift appends repeated points, the points
          // of both occurrences end up in one array.
          case 138: {
            if (this.drawingGift == null) {
              this.drawingGift = new DrawingGift();
            }
            input.readMessage(this.drawingGift);
            break;
          }
        }
      }
    }

    /**
     * Every field missing from the data keeps its default; user and drawingGift stay null.
     */
    public static GiftFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GiftFeed(), data);
    }

    public static GiftFeed parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new GiftFeed().mergeFrom(input);
    }
  }

  /** A notice shown in the live. */
  public static final class SystemNoticeFeed extends MessageNano {
    private static volatile SystemNoticeFeed[] _emptyArray;

    public static SystemNoticeFeed[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SystemNoticeFeed[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, string id; same first three fields as GiftFeed.
     */
    public String id;
    public UserInfos.UserInfo user;
    public long time;
    /**
     * Field 4 holds the title and field 5 the content, both strings.
     */
    public String title;
    public String content;
    /**
     * Field 6, int64 varint.
     */
    public long displayDuration;
    /**
     * Field 7, int32; the class gives its values no meaning.
     */
    public int displayType;
    public long sortRank;

    public SystemNoticeFeed() {
      clear();
    }

    public SystemNoticeFeed clear() {
      id = "";
      user = null;
      time = 0L;
      title = "";
      content = "";
      displayDuration = 0L;
      displayType = 0;
      sortRank = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.id.equals("")) {
        output.writeString(1, this.id);
      }
      if (this.user != null) {
        output.writeMessage(2, this.user);
      }
      if (this.time != 0) {
        output.writeInt64(3, this.time);
      }
      // Title and content are tested separately, so a notice with content but no title writes only
      // field 5.
      if (!this.title.equals("")) {
        output.writeString(4, this.title);
      }
      if (!this.content.equals("")) {
        output.writeString(5, this.content);
      }
      if (this.displayDuration != 0) {
        output.writeInt64(6, this.displayDuration);
      }
      if (this.displayType != 0) {
        output.writeInt32(7, this.displayType);
      }
      if (this.sortRank != 0) {
        output.writeInt64(8, this.sortRank);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
      }
      if (this.user != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.user);
      }
      if (this.time != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.time);
      }
      if (!this.title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.title);
      }
      if (!this.content.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.content);
      }
      if (this.displayDuration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, this.displayDuration);
      }
      if (this.displayType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.displayType);
      }
      if (this.sortRank != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(8, this.sortRank);
      }
      return size;
    }

    @Override
    public SystemNoticeFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.id = input.readString();
            break;
          }
          case 18: {
            if (this.user == null) {
              this.user = new UserInfos.UserInfo();
            }
            input.readMessage(this.user);
            break;
          }
          case 24: {
            this.time = input.readInt64();
            break;
          }
          // Tags 34 and 42 are fields 4 and 5 with the length-delimited type; 48, 56 and 64 are
          // fields 6 to 8 as varints.
          case 34: {
            this.title = input.readString();
            break;
          }
          case 42: {
            this.content = input.readString();
            break;
          }
          case 48: {
            this.displayDuration = input.readInt64();
            break;
          }
          case 56: {
            this.displayType = input.readInt32();
            break;
          }
          case 64: {
            this.sortRank = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * Parses a full byte array; the user stays null unless field 2 is present.
     */
    public static SystemNoticeFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SystemNoticeFeed(), data);
    }

    public static SystemNoticeFeed parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SystemNoticeFeed().mergeFrom(input);
    }
  }

  /** A viewer entered the room. */
  public static final class EnterRoomFeed extends MessageNano {
    private static volatile EnterRoomFeed[] _emptyArray;

    public static EnterRoomFeed[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EnterRoomFeed[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, string id.
     */
    public String id;
    /**
     * Field 2. An entry with no user writes nothing for it and parses back with user null.
     */
    public UserInfos.UserInfo user;
    public long time;
    /**
     * Field 4, int64. The whole wire layout matches LikeFeed.
     */
    public long sortRank;

    public EnterRoomFeed() {
      clear();
    }

    public EnterRoomFeed clear() {
      id = "";
      user = null;
      time = 0L;
      sortRank = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.id.equals("")) {
        output.writeString(1, this.id);
      }
      if (this.user != null) {
        output.writeMessage(2, this.user);
      }
      if (this.time != 0) {
        output.writeInt64(3, this.time);
      }
      if (this.sortRank != 0) {
        output.writeInt64(4, this.sortRank);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
      }
      if (this.user != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.user);
      }
      if (this.time != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.time);
      }
      if (this.sortRank != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.sortRank);
      }
      return size;
    }

    /**
     * Same tags as LikeFeed: 10, 18, 24 and 32.
     */
    @Override
    public EnterRoomFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.id = input.readString();
            break;
          }
          case 18: {
            if (this.user == null) {
              this.user = new UserInfos.UserInfo();
            }
            input.readMessage(this.user);
            break;
          }
          case 24: {
            this.time = input.readInt64();
            break;
          }
          case 32: {
            this.sortRank = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * Parses a full byte array into a fresh EnterRoomFeed.
     */
    public static EnterRoomFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EnterRoomFeed(), data);
    }

    public static EnterRoomFeed parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new EnterRoomFeed().mergeFrom(input);
    }
  }

  /** A batch of room feeds and the counts at send time. */
  public static final class SCFeedPush extends MessageNano {
    private static volatile SCFeedPush[] _emptyArray;

    public static SCFeedPush[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCFeedPush[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, a string form of the watching count, kept apart from the numeric field 3; nothing
     * here keeps the two consistent.
     */
    public String displayWatchingCount;
    /**
     * Field 3. Field numbers 2 and 5 are not used by this class, so input carrying them is skipped
     * as unknown.
     */
    public long watchingCount;
    /**
     * Field 4, int64.
     */
    public long likeCount;
    /**
     * Fields 6 to 10 are repeated messages, one array per feed kind. clear() sets each array to
     * its type's shared empty array.
     */
    public CommentFeed[] commentFeeds;
    public LikeFeed[] likeFeeds;
    public GiftFeed[] giftFeeds;
    public SystemNoticeFeed[] systemNoticeFeeds;
    public EnterRoomFeed[] enterRoomFeeds;

    public SCFeedPush() {
      clear();
    }

    public SCFeedPush clear() {
      displayWatchingCount = "";
      watchingCount = 0L;
      likeCount = 0L;
      commentFeeds = CommentFeed.emptyArray();
      likeFeeds = LikeFeed.emptyArray();
      giftFeeds = GiftFeed.emptyArray();
      systemNoticeFeeds = SystemNoticeFeed.emptyArray();
      enterRoomFeeds = EnterRoomFeed.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.displayWatchingCount.equals("")) {
        output.writeString(1, this.displayWatchingCount);
      }
      if (this.watchingCount != 0) {
        output.writeInt64(3, this.watchingCount);
      }
      if (this.likeCount != 0) {
        output.writeInt64(4, this.likeCount);
      }
      // Writes all comment feeds, then likes, gifts, notices and entries; each element is its own
      // occurrence and nulls are skipped. Grouping by kind means the bytes keep no interleaving of
      // kinds; only the order within each kind survives.
      if (this.commentFeeds != null && this.commentFeeds.length > 0) {
        for (int i = 0; i < this.commentFeeds.length; i++) {
          CommentFeed element = this.commentFeeds[i];
          if (element != null) {
            output.writeMessage(6, element);
          }
        }
      }
      if (this.likeFeeds != null && this.likeFeeds.length > 0) {
        for (int i = 0; i < this.likeFeeds.length; i++) {
          LikeFeed element = this.likeFeeds[i];
          if (element != null) {
            output.writeMessage(7, element);
          }
        }
      }
      if (this.giftFeeds != null && this.giftFeeds.length > 0) {
        for (int i = 0; i < this.giftFeeds.length; i++) {
          GiftFeed element = this.giftFeeds[i];
          if (element != null) {
            output.writeMessage(8, element);
          }
        }
      }
      if (this.systemNoticeFeeds != null && this.systemNoticeFeeds.length > 0) {
        for (int i = 0; i < this.systemNoticeFeeds.length; i++) {
          SystemNoticeFeed element = this.systemNoticeFeeds[i];
          if (element != null) {
            output.writeMessage(9, element);
          }
        }
      }
      if (this.enterRoomFeeds != null && this.enterRoomFeeds.length > 0) {
        for (int i = 0; i < this.enterRoomFeeds.length; i++) {
          EnterRoomFeed element = this.enterRoomFeeds[i];
          if (element != null) {
            output.writeMessage(10, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Example: two comment feeds of 20 bytes each add 2 × (1 tag + 1 length + 20) = 44 bytes.
      int size = super.computeSerializedSize();
      if (!this.displayWatchingCount.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.displayWatchingCount);
      }
      if (this.watchingCount != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.watchingCount);
      }
      if (this.likeCount != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.likeCount);
      }
      if (this.commentFeeds != null && this.commentFeeds.length > 0) {
        for (int i = 0; i < this.commentFeeds.length; i++) {
          CommentFeed element = this.commentFeeds[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, element);
          }
        }
      }
      if (this.likeFeeds != null && this.likeFeeds.length > 0) {
        for (int i = 0; i < this.likeFeeds.length; i++) {
          LikeFeed element = this.likeFeeds[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, element);
          }
        }
      }
      if (this.giftFeeds != null && this.giftFeeds.length > 0) {
        for (int i = 0; i < this.giftFeeds.length; i++) {
          GiftFeed element = this.giftFeeds[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, element);
          }
        }
      }
      if (this.systemNoticeFeeds != null && this.systemNoticeFeeds.length > 0) {
        for (int i = 0; i < this.systemNoticeFeeds.length; i++) {
          SystemNoticeFeed element = this.systemNoticeFeeds[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, element);
          }
        }
      }
      if (this.enterRoomFeeds != null && this.enterRoomFeeds.length > 0) {
        for (int i = 0; i < this.enterRoomFeeds.length; i++) {
          EnterRoomFeed element = this.enterRoomFeeds[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, element);
          }
        }
      }
      return size;
    }

    @Override
    public SCFeedPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.displayWatchingCount = input.readString();
            break;
          }
          case 24: {
            this.watchingCount = input.readInt64();
            break;
          }
          case 32: {
            this.likeCount = input.readInt64();
            break;
          }
          // Tags 50, 58, 66, 74 and 82 are fields 6 to 10, length-delimited. Each case grows its
          // array by the run length found by look-ahead, appends the new elements after the
          // existing ones, and leaves the tag after the run for the outer loop, as DrawingGift
          // does for its points.
          case 50: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            int i = this.commentFeeds == null ? 0 : this.commentFeeds.length;
            CommentFeed[] newArray = new CommentFeed[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.commentFeeds, 0, newArray, 0, i);
            }
            // Every element in the run except the last is followed by readTag, which consumes the
            // tag 50 in front of the next element.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new CommentFeed();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new CommentFeed();
            input.readMessage(newArray[i]);
            this.commentFeeds = newArray;
            break;
          }
          // Example: likes split into two runs by a gift entry end up in one likeFeeds array
          // holding both runs in order.
          case 58: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
            int i = this.likeFeeds == null ? 0 : this.likeFeeds.length;
            LikeFeed[] newArray = new LikeFeed[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.likeFeeds, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new LikeFeed();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new LikeFeed();
            input.readMessage(newArray[i]);
            this.likeFeeds = newArray;
            break;
          }
          // Each GiftFeed is read with readMessage, which limits it to its length prefix before
          // GiftFeed.mergeFrom runs, nested user and drawing included.
          case 66: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
            int i = this.giftFeeds == null ? 0 : this.giftFeeds.length;
            GiftFeed[] newArray = new GiftFeed[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.giftFeeds, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new GiftFeed();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new GiftFeed();
            input.readMessage(newArray[i]);
            this.giftFeeds = newArray;
            break;
          }
          // Notices use the same append scheme under tag 74.
          case 74: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
            int i = this.systemNoticeFeeds == null ? 0 : this.systemNoticeFeeds.length;
            SystemNoticeFeed[] newArray = new SystemNoticeFeed[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.systemNoticeFeeds, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SystemNoticeFeed();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new SystemNoticeFeed();
            input.readMessage(newArray[i]);
            this.systemNoticeFeeds = newArray;
            break;
          }
          // Entry feeds use the same append scheme under tag 82.
          case 82: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
            int i = this.enterRoomFeeds == null ? 0 : this.enterRoomFeeds.length;
            EnterRoomFeed[] newArray = new EnterRoomFeed[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.enterRoomFeeds, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new EnterRoomFeed();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new EnterRoomFeed();
            input.readMessage(newArray[i]);
            this.enterRoomFeeds = newArray;
            break;
          }
        }
      }
    }

    /**
     * Every array of a fresh object starts empty, so each ends up holding exactly the elements of
     * its field, in wire order.
     */
    public static SCFeedPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCFeedPush(), data);
    }

    public static SCFeedPush parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCFeedPush().mergeFrom(input);
    }
  }

  /** The anchor paused; pauseType 2 is a pause to share. */
  public static final class SCAuthorPause extends MessageNano {
    /**
     * Lazily built shared empty array of SCAuthorPause.
     */
    private static volatile SCAuthorPause[] _emptyArray;

    public static SCAuthorPause[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCAuthorPause[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, int64.
     */
    public long time;
    /**
     * Field 2, int32, with the same number and type as CSUserPause.pauseType; the two messages
     * share one wire layout and parse each other's bytes to the same values.
     */
    public int pauseType;

    public SCAuthorPause() {
      clear();
    }

    public SCAuthorPause clear() {
      time = 0L;
      pauseType = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.time != 0) {
        output.writeInt64(1, this.time);
      }
      if (this.pauseType != 0) {
        output.writeInt32(2, this.pauseType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.time != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.time);
      }
      if (this.pauseType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.pauseType);
      }
      return size;
    }

    @Override
    public SCAuthorPause mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.time = input.readInt64();
            break;
          }
          // Tag 16 is field 2 with the varint type.
          case 16: {
            this.pauseType = input.readInt32();
            break;
          }
        }
      }
    }

    /**
     * Parses a full byte array; a missing pauseType reads back as 0.
     */
    public static SCAuthorPause parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCAuthorPause(), data);
    }

    public static SCAuthorPause parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCAuthorPause().mergeFrom(input);
    }
  }

  /** The anchor resumed. */
  public static final class SCAuthorResume extends MessageNano {
    private static volatile SCAuthorResume[] _emptyArray;

    public static SCAuthorResume[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCAuthorResume[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, int64, and the only field; the wire layout matches CSUserExit and both
     * push-traffic-zero messages.
     */
    public long time;

    public SCAuthorResume() {
      clear();
    }

    public SCAuthorResume clear() {
      time = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.time != 0) {
        output.writeInt64(1, this.time);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.time != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.time);
      }
      return size;
    }

    /**
     * Recognises only tag 8; any other field is skipped.
     */
    @Override
    public SCAuthorResume mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.time = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * An empty array parses to an object with time 0.
     */
    public static SCAuthorResume parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCAuthorResume(), data);
    }

    public static SCAuthorResume parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCAuthorResume().mergeFrom(input);
    }
  }

  /** The server sees no push traffic from the anchor. */
  public static final class SCAuthorPushTrafficZero extends MessageNano {
    private static volatile SCAuthorPushTrafficZero[] _emptyArray;

    public static SCAuthorPushTrafficZero[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCAuthorPushTrafficZero[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, int64; laid out exactly like CSAuthorPushTrafficZero.
     */
    public long time;

    public SCAuthorPushTrafficZero() {
      clear();
    }

    public SCAuthorPushTrafficZero clear() {
      time = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.time != 0) {
        output.writeInt64(1, this.time);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.time != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.time);
      }
      return size;
    }

    /**
     * Recognises only tag 8; any other field is skipped and dropped.
     */
    @Override
    public SCAuthorPushTrafficZero mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.time = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * Parses a full byte array into a fresh object.
     */
    public static SCAuthorPushTrafficZero parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCAuthorPushTrafficZero(), data);
    }

    public static SCAuthorPushTrafficZero parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCAuthorPushTrafficZero().mergeFrom(input);
    }
  }

  /** A room assistant was set or removed. */
  public static final class SCAssistantStatus extends MessageNano {
    private static volatile SCAssistantStatus[] _emptyArray;

    public static SCAssistantStatus[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCAssistantStatus[0];
          }
        }
      }
      return _emptyArray;
    }


    public SCAssistantStatus() {
      clear();
    }

    /**
     * Only invalidates the cached size, since there are no fields to reset.
     */
    public SCAssistantStatus clear() {
      cachedSize = -1;
      return this;
    }

    /**
     * Writes nothing of its own, so the serialized message is empty.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    /**
     * Adds nothing to the base size.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    /**
     * Every tag falls to the default branch, so any fields the sender included are skipped and
     * lost; a parsed object never carries data.
     */
    @Override
    public SCAssistantStatus mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Any well-formed input parses to an equivalent empty object; only malformed data throws.
     */
    public static SCAssistantStatus parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCAssistantStatus(), data);
    }

    public static SCAssistantStatus parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCAssistantStatus().mergeFrom(input);
    }
  }

  /** A guest asks to join a live chat. */
  public static final class SCLiveChatCall extends MessageNano {
    private static volatile SCLiveChatCall[] _emptyArray;

    public static SCLiveChatCall[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCLiveChatCall[0];
          }
        }
      }
      return _emptyArray;
    }


    public SCLiveChatCall() {
      clear();
    }

    /**
     * Declares no fields; clearing only invalidates the cached size.
     */
    public SCLiveChatCall clear() {
      cachedSize = -1;
      return this;
    }

    /**
     * Emits no bytes of its own.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    /**
     * All fields in the input are skipped; the loop ends at the end of input or at an end-group
     * tag.
     */
    @Override
    public SCLiveChatCall mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Every well-formed byte array gives an equivalent empty object.
     */
    public static SCLiveChatCall parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCLiveChatCall(), data);
    }

    public static SCLiveChatCall parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCLiveChatCall().mergeFrom(input);
    }
  }

  /** The live chat call was accepted. */
  public static final class SCLiveChatCallAccepted extends MessageNano {
    private static volatile SCLiveChatCallAccepted[] _emptyArray;

    public static SCLiveChatCallAccepted[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCLiveChatCallAccepted[0];
          }
        }
      }
      return _emptyArray;
    }


    public SCLiveChatCallAccepted() {
      clear();
    }

    /**
     * Declares no fields; only the cached size is reset.
     */
    public SCLiveChatCallAccepted clear() {
      cachedSize = -1;
      return this;
    }

    /**
     * Serializes to an empty payload.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    /**
     * Consumes and discards every field in the input.
     */
    @Override
    public SCLiveChatCallAccepted mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Every well-formed byte array gives an equivalent empty object; malformed data throws
     * InvalidProtocolBufferNanoException.
     */
    public static SCLiveChatCallAccepted parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCLiveChatCallAccepted(), data);
    }

    public static SCLiveChatCallAccepted parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCLiveChatCallAccepted().mergeFrom(input);
    }
  }

  /** The live chat call was rejected. */
  public static final class SCLiveChatCallRejected extends MessageNano {
    private static volatile SCLiveChatCallRejected[] _emptyArray;

    public static SCLiveChatCallRejected[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCLiveChatCallRejected[0];
          }
        }
      }
      return _emptyArray;
    }


    public SCLiveChatCallRejected() {
      clear();
    }

    /**
     * No fields; resetting only invalidates the cached size.
     */
    public SCLiveChatCallRejected clear() {
      cachedSize = -1;
      return this;
    }

    /**
     * Nothing of its own to write.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    /**
     * Skips every field it meets; a parsed object carries no data.
     */
    @Override
    public SCLiveChatCallRejected mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Every well-formed byte array gives an equivalent empty object.
     */
    public static SCLiveChatCallRejected parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCLiveChatCallRejected(), data);
    }

    public static SCLiveChatCallRejected parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCLiveChatCallRejected().mergeFrom(input);
    }
  }

  /** The live chat can start. */
  public static final class SCLiveChatReady extends MessageNano {
    private static volatile SCLiveChatReady[] _emptyArray;

    public static SCLiveChatReady[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCLiveChatReady[0];
          }
        }
      }
      return _emptyArray;
    }


    public SCLiveChatReady() {
      clear();
    }

    /**
     * No fields to reset.
     */
    public SCLiveChatReady clear() {
      cachedSize = -1;
      return this;
    }

    /**
     * Emits no bytes of its own.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    /**
     * Skips every field until the input ends.
     */
    @Override
    public SCLiveChatReady mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Every well-formed byte array gives an equivalent empty object.
     */
    public static SCLiveChatReady parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCLiveChatReady(), data);
    }

    public static SCLiveChatReady parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCLiveChatReady().mergeFrom(input);
    }
  }

  /** The guest ended the live chat. */
  public static final class SCLiveChatGuestEndCall extends MessageNano {
    private static volatile SCLiveChatGuestEndCall[] _emptyArray;

    public static SCLiveChatGuestEndCall[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCLiveChatGuestEndCall[0];
          }
        }
      }
      return _emptyArray;
    }


    public SCLiveChatGuestEndCall() {
      clear();
    }

    /**
     * Only invalidates the cached size.
     */
    public SCLiveChatGuestEndCall clear() {
      cachedSize = -1;
      return this;
    }

    /**
     * Serializes to an empty payload.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    /**
     * Discards all fields present in the input.
     */
    @Override
    public SCLiveChatGuestEndCall mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Every well-formed byte array gives an equivalent empty object; malformed data throws.
     */
    public static SCLiveChatGuestEndCall parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCLiveChatGuestEndCall(), data);
    }

    public static SCLiveChatGuestEndCall parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCLiveChatGuestEndCall().mergeFrom(input);
    }
  }

  /** A VOIP signalling message for the engine. */
  public static final class SCVoipSignal extends MessageNano {
    private static volatile SCVoipSignal[] _emptyArray;

    public static SCVoipSignal[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCVoipSignal[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1, opaque bytes carried as they are; same layout as CSVoipSignal, so either class
     * parses the other's bytes.
     */
    public byte[] signal;

    public SCVoipSignal() {
      clear();
    }

    public SCVoipSignal clear() {
      // Shares the runtime's zero-length array, so clearing allocates nothing.
      signal = WireFormatNano.EMPTY_BYTES;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Any zero-length array counts as absent, since Arrays.equals compares contents, not
      // identity.
      if (!Arrays.equals(this.signal, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(1, this.signal);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Tag, length varint and payload. Example: a 100-byte signal costs 1 + 1 + 100 = 102 bytes.
      if (!Arrays.equals(this.signal, WireFormatNano.EMPTY_BYTES)) {
        size += CodedOutputByteBufferNano.computeBytesSize(1, this.signal);
      }
      return size;
    }

    @Override
    public SCVoipSignal mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Each occurrence of tag 10 replaces the signal held so far.
          case 10: {
            this.signal = input.readBytes();
            break;
          }
        }
      }
    }

    /**
     * Parses a full byte array; with no field 1, signal stays the empty array.
     */
    public static SCVoipSignal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCVoipSignal(), data);
    }

    public static SCVoipSignal parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCVoipSignal().mergeFrom(input);
    }
  }

  /** The red pack currently open in the room. */
  public static final class SCCurrentRedPackFeed extends MessageNano {
    private static volatile SCCurrentRedPackFeed[] _emptyArray;

    public static SCCurrentRedPackFeed[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCCurrentRedPackFeed[0];
          }
        }
      }
      return _emptyArray;
    }


    public SCCurrentRedPackFeed() {
      clear();
    }

    /**
     * Declares no fields; only the cached size is reset.
     */
    public SCCurrentRedPackFeed clear() {
      cachedSize = -1;
      return this;
    }

    /**
     * Serializes to an empty payload.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    /**
     * Every field present is skipped, so any data sent with this message is dropped on parsing.
     */
    @Override
    public SCCurrentRedPackFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Every well-formed byte array gives an equivalent empty object.
     */
    public static SCCurrentRedPackFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCCurrentRedPackFeed(), data);
    }

    public static SCCurrentRedPackFeed parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCCurrentRedPackFeed().mergeFrom(input);
    }
  }

  /** A guessing game was closed. */
  public static final class SCGuessClosed extends MessageNano {
    private static volatile SCGuessClosed[] _emptyArray;

    public static SCGuessClosed[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SCGuessClosed[0];
          }
        }
      }
      return _emptyArray;
    }


    public SCGuessClosed() {
      clear();
    }

    /**
     * No fields; clearing only invalidates the cached size.
     */
    public SCGuessClosed clear() {
      cachedSize = -1;
      return this;
    }

    /**
     * Emits no bytes of its own.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    /**
     * Skips and discards every field until the input ends.
     */
    @Override
    public SCGuessClosed mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Every well-formed byte array gives an equivalent empty object; malformed data throws
     * InvalidProtocolBufferNanoException.
     */
    public static SCGuessClosed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SCGuessClosed(), data);
    }

    /**
     * Reads to the end or current limit of the given input, discarding whatever fields it finds.
     */
    public static SCGuessClosed parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SCGuessClosed().mergeFrom(input);
    }
  }
}
