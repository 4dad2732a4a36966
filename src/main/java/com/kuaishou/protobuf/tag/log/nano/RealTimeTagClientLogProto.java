/*
 * Defines client log records for tag real-show and tag action events, with their protobuf nano
 * wire encoding. RealTimeTagClientLog is the top-level record: it carries a client timestamp and
 * at most one of four payloads in a shared slot, two of them TagRealShowLog and two TagActionLog.
 * TagRealShowLog lists TagIdentityClient entries, while TagActionLog holds one such entry plus an
 * action code from TagActionType. Each message resets itself with clear_2 in its constructor,
 * writes and sizes its fields under matching skip rules, and merges input tag by tag until the
 * stream ends.
 */
package com.kuaishou.protobuf.tag.log.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RealTimeTagClientLogProto {
  /**
   * Source-retained annotation listing the int codes for TagActionLog.actionType.
   * TagActionLog.mergeFrom keeps only these four values when reading.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface TagActionType {
    public static final int TAG_ACTION_TYPE_UNKNOWN = 0;

    public static final int TAG_CLICK = 1;

    public static final int PHOTO_CLICK = 2;

    public static final int MORE_TAG_BUTTON_CLICK = 3;
  }

  /**
   * Message with an int type code (field 1), a string id (field 2) and a repeated list of photo id
   * strings (field 3).
   */
  public final class TagIdentityClient extends MessageNano {
    /**
     * Shared zero-length array, created once under the library lock and published through the
     * volatile field.
     */
    private static volatile TagIdentityClient[] _emptyArray;
    public int type;
    public String id;
    public String[] photoId;

    public static TagIdentityClient[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TagIdentityClient[0];
          }
        }
      }
      return _emptyArray;
    }

    public TagIdentityClient() {
      clear_2();
    }

    public static TagIdentityClient parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TagIdentityClient(), data);
    }

    public static TagIdentityClient parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new TagIdentityClient().mergeFrom(input);
    }

    public TagIdentityClient clear_2() {
      type = 0;
      id = "";
      photoId = WireFormatNano.EMPTY_STRING_ARRAY;
      // -1 marks the cached size as stale, so the next size query recomputes it after the reset.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Zero and empty values are the defaults and are not written, and mergeFrom leaves fields at
      // those defaults when they are absent, so they round-trip.
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (!id.equals("")) {
        output.writeString(2, id);
      }
      if (photoId != null && photoId.length > 0) {
        for (int i = 0; i < photoId.length; i++) {
          String element = photoId[i];
          // Null entries are skipped, the same as in computeSerializedSize.
          if (element != null) {
            output.writeString(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (!id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, id);
      }
      if (photoId != null && photoId.length > 0) {
        // Each photo id costs its length-prefixed bytes plus one tag byte, since tag 26 fits in a
        // single varint byte. For example, ids "ab" and "c" give dataSize (1+2)+(1+1)=5 plus 2 tag
        // bytes, 7 in all. Null entries count for nothing, matching writeTo.
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < photoId.length; i++) {
          String element = photoId[i];
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        size += 1 * dataCount;
      }
      return size;
    }

    @Override
    public TagIdentityClient mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int tag;
      while ((tag = input.readTag()) != 0) {
        switch (tag) {
          // Tag 8 is field 1 as a varint (1 << 3 | 0).
          case 8: {
            int value = input.readInt32();
            // Only the listed codes are stored. Any other value has been read and is dropped by
            // continue, which goes on to the outer while loop's next tag and leaves type
            // unchanged.
            switch (value) {
              case 0:
              case 1:
              case 256:
              case 384:
              case 512:
              case 65536:
              case 128:
              case 129:
              case 130:
              case 131:
              case 132:
              case 133:
              case 134:
              case 135:
                this.type = value;
                break;
              default:
                continue;
            }
            break;
          }
          case 18: {
            id = input.readString();
            break;
          }
          // Tag 26 is field 3, length-delimited. The run of consecutive tag-26 strings is counted
          // ahead and appended after any ids already held.
          case 26: {
            int i;
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            i = photoId == null ? 0 : photoId.length;
            String[] temp = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(photoId, 0, temp, 0, i);
            }
            for (; i < temp.length - 1; i++) {
              temp[i] = input.readString();
              // Consumes the next element's tag. The final string is read after the loop without
              // it, so the outer loop reads the following tag.
              input.readTag();
            }
            temp[i] = input.readString();
            photoId = temp;
            break;
          }
          default: {
            // Unknown fields are skipped. A false result stops parsing and returns what has been
            // read so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
      return this;
    }
  }

  /**
   * Action record: session id (field 1), action code (field 2) and an optional nested
   * TagIdentityClient (field 3).
   */
  public final class TagActionLog extends MessageNano {
    private static volatile TagActionLog[] _emptyArray;
    public String sessionId;

    public int actionType;

    public TagIdentityClient tag;

    public static TagActionLog[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TagActionLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public TagActionLog() {
      clear_2();
    }

    public static TagActionLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TagActionLog(), data);
    }

    public static TagActionLog parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new TagActionLog().mergeFrom(input);
    }

    public TagActionLog clear_2() {
      sessionId = "";
      actionType = 0;
      // Null means the nested message is absent. writeTo and computeSerializedSize then leave
      // field 3 out.
      tag = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!sessionId.equals("")) {
        output.writeString(1, sessionId);
      }
      if (actionType != 0) {
        output.writeInt32(2, actionType);
      }
      if (tag != null) {
        output.writeMessage(3, tag);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, sessionId);
      }
      if (actionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, actionType);
      }
      if (tag != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, tag);
      }
      return size;
    }

    @Override
    public TagActionLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // This local tag shadows the field named tag, so the nested message below is reached through
      // this.tag.
      int tag;
      while ((tag = input.readTag()) != 0) {
        switch (tag) {
          case 10: {
            sessionId = input.readString();
            break;
          }
          case 16: {
            int value = input.readInt32();
            // Keeps only codes 0 to 3, the TagActionType values. Other values are dropped by
            // continue and actionType keeps its previous value.
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
                this.actionType = value;
                break;
              default:
                continue;
            }
            break;
          }
          case 26: {
            // A repeated field 3 merges into the existing nested message instead of replacing it,
            // and it is created only on first use.
            if (this.tag == null) {
              this.tag = new TagIdentityClient();
            }
            input.readMessage(this.tag);
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
      return this;
    }
  }

  /**
   * Real-show record: session id (field 1) and a repeated list of TagIdentityClient messages
   * (field 2).
   */
  public final class TagRealShowLog extends MessageNano {
    private static volatile TagRealShowLog[] _emptyArray;
    public String sessionId;
    public TagIdentityClient[] tagIdentity;

    public static TagRealShowLog[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TagRealShowLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public TagRealShowLog() {
      clear_2();
    }

    public static TagRealShowLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TagRealShowLog(), data);
    }

    public static TagRealShowLog parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new TagRealShowLog().mergeFrom(input);
    }

    public TagRealShowLog clear_2() {
      sessionId = "";
      tagIdentity = TagIdentityClient.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!sessionId.equals("")) {
        output.writeString(1, sessionId);
      }
      if (tagIdentity != null && tagIdentity.length > 0) {
        for (int i = 0; i < tagIdentity.length; i++) {
          TagIdentityClient element = tagIdentity[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, sessionId);
      }
      if (tagIdentity != null && tagIdentity.length > 0) {
        for (int i = 0; i < tagIdentity.length; i++) {
          TagIdentityClient element = tagIdentity[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public TagRealShowLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int tag;
      while ((tag = input.readTag()) != 0) {
        switch (tag) {
          case 10: {
            sessionId = input.readString();
            break;
          }
          case 18: {
            int i;
            // Counts the consecutive tag-18 entries ahead, then grows the array once. Previously
            // held identities are copied first, so each merge appends.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            i = tagIdentity == null ? 0 : tagIdentity.length;
            TagIdentityClient[] temp = new TagIdentityClient[i + arrayLength];
            if (i != 0) {
              System.arraycopy(tagIdentity, 0, temp, 0, i);
            }
            for (; i < temp.length - 1; i++) {
              temp[i] = new TagIdentityClient();
              input.readMessage(temp[i]);
              // Consumes the tag of the next element. The last element is read after the loop, so
              // the while loop's readTag sees the next field.
              input.readTag();
            }
            temp[i] = new TagIdentityClient();
            input.readMessage(temp[i]);
            tagIdentity = temp;
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
      return this;
    }
  }

  /**
   * Top-level log record: a choice of one of four payloads in fields 1 to 4, plus an unsigned
   * client timestamp in field 7.
   */
  public final class RealTimeTagClientLog extends MessageNano {
    /**
     * These field numbers match the tags used by writeTo and mergeFrom: tag = field << 3 | 2, so
     * field 1 gives 10 and field 4 gives 34.
     */
    public static final int TAG_NAVI_REAL_SHOW_FIELD_NUMBER = 1;
    public static final int TAG_NAVI_ACTION_FIELD_NUMBER = 2;
    public static final int TAG_LIST_REAL_SHOW_FIELD_NUMBER = 3;
    public static final int TAG_LIST_ACTION_FIELD_NUMBER = 4;
    private static volatile RealTimeTagClientLog[] _emptyArray;
    /**
     * Says which payload log_ holds: 0 none, 1 and 3 a TagRealShowLog, 2 and 4 a TagActionLog.
     * Setters and mergeFrom always change both fields together, and getters and writeTo cast log_
     * by this value.
     */
    private int logCase_ = 0;
    private Object log_;
    public long clientTimestampMs;

    public static RealTimeTagClientLog[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RealTimeTagClientLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public RealTimeTagClientLog() {
      clear_2();
    }

    public static RealTimeTagClientLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RealTimeTagClientLog(), data);
    }

    public static RealTimeTagClientLog parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new RealTimeTagClientLog().mergeFrom(input);
    }

    public int getLogCase() {
      return this.logCase_;
    }

    public RealTimeTagClientLog clearLog() {
      logCase_ = 0;
      log_ = null;
      return this;
    }

    public boolean hasTagNaviRealShow() {
      return logCase_ == 1;
    }

    /**
     * Returns null, not an exception, when another payload or none is set.
     */
    public TagRealShowLog getTagNaviRealShow() {
      if (logCase_ == 1) {
        return (TagRealShowLog) log_;
      }
      return null;
    }

    /**
     * Replaces whatever payload another setter or mergeFrom stored, since all four share log_.
     */
    public RealTimeTagClientLog setTagNaviRealShow(TagRealShowLog value) {
      // Rejecting null keeps log_ non-null whenever logCase_ is nonzero, which writeTo and
      // computeSerializedSize rely on when they cast and write it.
      if (value == null) {
        throw new NullPointerException();
      }
      logCase_ = 1;
      log_ = value;
      return this;
    }

    public boolean hasTagNaviAction() {
      return logCase_ == 2;
    }

    public TagActionLog getTagNaviAction() {
      if (logCase_ == 2) {
        return (TagActionLog) log_;
      }
      return null;
    }

    public RealTimeTagClientLog setTagNaviAction(TagActionLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      logCase_ = 2;
      log_ = value;
      return this;
    }

    public boolean hasTagListRealShow() {
      return logCase_ == 3;
    }

    public TagRealShowLog getTagListRealShow() {
      if (logCase_ == 3) {
        return (TagRealShowLog) log_;
      }
      return null;
    }

    public RealTimeTagClientLog setTagListRealShow(TagRealShowLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      logCase_ = 3;
      log_ = value;
      return this;
    }

    public boolean hasTagListAction() {
      return logCase_ == 4;
    }

    public TagActionLog getTagListAction() {
      if (logCase_ == 4) {
        return (TagActionLog) log_;
      }
      return null;
    }

    public RealTimeTagClientLog setTagListAction(TagActionLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      logCase_ = 4;
      log_ = value;
      return this;
    }

    public RealTimeTagClientLog clear_2() {
      clientTimestampMs = 0L;
      // Resets the payload choice to 0 with log_ null, so a cleared record writes only what
      // clientTimestampMs holds.
      clearLog();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Only the branch matching logCase_ runs, so at most one of fields 1 to 4 is written.
      if (logCase_ == 1) {
        output.writeMessage(1, (MessageNano) log_);
      }
      if (logCase_ == 2) {
        output.writeMessage(2, (MessageNano) log_);
      }
      if (logCase_ == 3) {
        output.writeMessage(3, (MessageNano) log_);
      }
      if (logCase_ == 4) {
        output.writeMessage(4, (MessageNano) log_);
      }
      if (clientTimestampMs != 0L) {
        // Written as an unsigned 64-bit varint. The 0 default is skipped, and mergeFrom then
        // leaves 0 in place.
        output.writeUInt64(7, clientTimestampMs);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (logCase_ == 1) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) log_);
      }
      if (logCase_ == 2) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) log_);
      }
      if (logCase_ == 3) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) log_);
      }
      if (logCase_ == 4) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) log_);
      }
      if (clientTimestampMs != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(7, clientTimestampMs);
      }
      return size;
    }

    @Override
    public RealTimeTagClientLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int tag;
      while ((tag = input.readTag()) != 0) {
        switch (tag) {
          case 10: {
            // Switching payload kinds discards the old object and starts a fresh one. A repeated
            // tag of the same kind merges into the existing object.
            if (logCase_ != 1) {
              log_ = new TagRealShowLog();
            }
            input.readMessage((MessageNano) log_);
            logCase_ = 1;
            break;
          }
          case 18: {
            if (logCase_ != 2) {
              log_ = new TagActionLog();
            }
            input.readMessage((MessageNano) log_);
            logCase_ = 2;
            break;
          }
          case 26: {
            if (logCase_ != 3) {
              log_ = new TagRealShowLog();
            }
            input.readMessage((MessageNano) log_);
            logCase_ = 3;
            break;
          }
          case 34: {
            if (logCase_ != 4) {
              log_ = new TagActionLog();
            }
            input.readMessage((MessageNano) log_);
            logCase_ = 4;
            break;
          }
          // Tag 56 is field 7 as a varint (7 << 3 | 0).
          case 56: {
            clientTimestampMs = input.readUInt64();
            break;
          }
          default: {
            // Unknown tags are skipped. A false result ends the merge early with the fields read
            // so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
      return this;
    }
  }

}
