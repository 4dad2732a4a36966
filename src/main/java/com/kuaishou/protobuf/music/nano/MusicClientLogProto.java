/*
 * Defines client-side log messages for music events and their binary wire encoding through the
 * protobuf nano library. MusicClientLog is the top-level record: it holds a business type plus at
 * most one of four payloads, two of type MusicRealShowLog and two of MusicActionLog, selected by a
 * case number. Both payload types identify tracks with MusicIdentityClient, whose type is checked
 * against the MusicType values in MusicProto. Each message clears itself in its constructor, skips
 * default-valued fields when writing, and on read merges into its existing state instead of
 * replacing it.
 */
package com.kuaishou.protobuf.music.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MusicClientLogProto {

  /**
   * Source-only int constants for MusicClientLog.businessType; when parsing, values other than
   * CLOUD, KARAOKE and PLAY_SCRIPT are dropped and businessType keeps its previous value.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface BusinessType {
    int CLOUD = 0;

    int KARAOKE = 1;

    int PLAY_SCRIPT = 2;
  }

  /**
   * Source-only int constants for MusicActionLog.actionType; when parsing, only 0 through 4 are
   * accepted and any other number is dropped.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface MusicActionType {
    /**
     * 未知
     */
    int MUSIC_ACTION_TYPE_UNKNOWN = 0;

    int CLICK = 1;

    int CONFIRM = 2;

    int CLICK_TAG = 3;

    int COLLECT = 4;
  }

  /**
   * Identifies one track by type, numeric id and string eId; MusicActionLog holds one, and
   * MusicRealShowLog holds a repeated list of them.
   */
  public final static class MusicIdentityClient extends
      MessageNano {

    private static volatile MusicIdentityClient[] _emptyArray;
    /**
     * Returns one shared zero-length array, created lazily with double-checked locking; the
     * volatile field makes the published reference visible to other threads, and sharing it is
     * harmless because an empty array has no slots to write.
     */
    public static MusicIdentityClient[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MusicIdentityClient[0];
          }
        }
      }
      return _emptyArray;
    }

    // 取值见 MusicProto.MusicType
    public @MusicProto.MusicType int type;

    /**
     * Encoded as unsigned 64-bit, so wire values above Long.MAX_VALUE show up here as negative
     * longs.
     */
    public long id;

    public String eId;

    public MusicIdentityClient() {
      clear_2();
    }

    /**
     * Parses a complete buffer into a fresh instance; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static MusicIdentityClient parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MusicIdentityClient(), data);
    }

    /**
     * Reads until tag 0 or an end-group tag, so the stream must be bounded to this one message.
     */
    public static MusicIdentityClient parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new MusicIdentityClient().mergeFrom(input);
    }

    /**
     * Resets every field to its wire default and sets cachedSize to -1, so the next size query
     * recomputes instead of reusing a stale value.
     */
    public MusicIdentityClient clear_2() {
      type = 0;
      id = 0;
      eId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields equal to their default (0 or empty string) are omitted; a reader restores those
      // defaults through clear_2, so a round trip keeps the values.
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (this.id != 0) {
        output.writeUInt64(2, this.id);
      }
      if (!this.eId.equals("")) {
        output.writeString(3, this.eId);
      }
      super.writeTo(output);
    }

    /**
     * Must apply exactly the same skip conditions as writeTo, otherwise the length prefix an
     * enclosing message writes would not match the bytes actually emitted.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (this.id != 0) {
        size += CodedOutputByteBufferNano.computeUInt64Size(2, this.id);
      }
      if (!this.eId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.eId);
      }
      return size;
    }

    @Override
    public MusicIdentityClient mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Each tag is the field number shifted left three bits, ORed with the wire type: 8 is field
      // 1 as a varint, 16 is field 2 as a varint, 26 is field 3 length-delimited.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 means the input is exhausted.
          case 0:
            return this;
          // Unknown fields are skipped and not kept; parseUnknownField returns false on an
          // end-group tag, which also ends this message.
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            int value = input.readInt32();
            // A number outside the eleven MusicProto.MusicType constants is ignored, so type keeps
            // its previous value; for example, 42 on the wire leaves a freshly cleared instance
            // with type 0.
            switch (value) {
              case MusicProto.MusicType.UNKNOWN_TYPE:
              case MusicProto.MusicType.KUWO:
              case MusicProto.MusicType.KARA:
              case MusicProto.MusicType.LIP:
              case MusicProto.MusicType.BGM_LOCAL:
              case MusicProto.MusicType.BAIDU:
              case MusicProto.MusicType.DEVICE_LOCAL:
              case MusicProto.MusicType.ORIGINAL:
              case MusicProto.MusicType.COVER:
              case MusicProto.MusicType.PHOTO_SOUND_TRACK:
              case MusicProto.MusicType.OVERSEA_UGS: {
                this.type = value;
                break;
              }
            }
            break;
          }
          case 16: {
            this.id = input.readUInt64();
            break;
          }
          case 26: {
            this.eId = input.readString();
            break;
          }
        }
      }
    }
  }

  /**
   * One user action within a session, naming the action and optionally the track it targeted.
   */
  public final static class MusicActionLog extends
      MessageNano {

    private static volatile MusicActionLog[] _emptyArray;
    public static MusicActionLog[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MusicActionLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public String sessionId;

    public @MusicActionType int actionType;

    /**
     * Null means absent; writeTo emits field 3 only when this is set.
     */
    public MusicIdentityClient musicId;

    public MusicActionLog() {
      clear_2();
    }

    public static MusicActionLog parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MusicActionLog(), data);
    }

    public static MusicActionLog parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new MusicActionLog().mergeFrom(input);
    }

    public MusicActionLog clear_2() {
      sessionId = "";
      actionType = 0;
      musicId = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      if (this.actionType != 0) {
        output.writeInt32(2, this.actionType);
      }
      if (this.musicId != null) {
        output.writeMessage(3, this.musicId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
      }
      if (this.actionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.actionType);
      }
      if (this.musicId != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.musicId);
      }
      return size;
    }

    @Override
    public MusicActionLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.sessionId = input.readString();
            break;
          }
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case MusicActionType.MUSIC_ACTION_TYPE_UNKNOWN:
              case MusicActionType.CLICK:
              case MusicActionType.CONFIRM:
              case MusicActionType.CLICK_TAG:
              case MusicActionType.COLLECT: {
                this.actionType = value;
                break;
              }
            }
            break;
          }
          case 26: {
            // A repeated field 3 is merged into the existing musicId rather than replacing it, so
            // a later occurrence overwrites only the sub-fields it carries.
            if (this.musicId == null) {
              this.musicId = new MusicIdentityClient();
            }
            input.readMessage(this.musicId);
            break;
          }
        }
      }
    }
  }

  /**
   * Lists the tracks shown in a session; musicId is repeated and encoded as one field-2 entry per
   * element.
   */
  public final static class MusicRealShowLog extends
      MessageNano {

    private static volatile MusicRealShowLog[] _emptyArray;
    public static MusicRealShowLog[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MusicRealShowLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public String sessionId;

    public MusicIdentityClient[] musicId;

    public MusicRealShowLog() {
      clear_2();
    }

    public static MusicRealShowLog parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MusicRealShowLog(), data);
    }

    public static MusicRealShowLog parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new MusicRealShowLog().mergeFrom(input);
    }

    public MusicRealShowLog clear_2() {
      sessionId = "";
      // Starts from the shared empty array rather than null, so after clear_2 the array can be
      // read without a null check.
      musicId = MusicIdentityClient.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      // Null slots are skipped, so fewer entries than musicId.length may be written;
      // computeSerializedSize skips them the same way.
      if (this.musicId != null && this.musicId.length > 0) {
        for (int i = 0; i < this.musicId.length; i++) {
          MusicIdentityClient element = this.musicId[i];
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
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
      }
      if (this.musicId != null && this.musicId.length > 0) {
        for (int i = 0; i < this.musicId.length; i++) {
          MusicIdentityClient element = this.musicId[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public MusicRealShowLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.sessionId = input.readString();
            break;
          }
          case 18: {
            // getRepeatedFieldArrayLength counts the consecutive field-2 entries starting at this
            // one without consuming them, so the array grows once per run; new elements are
            // appended after any existing ones.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.musicId == null ? 0 : this.musicId.length;
            MusicIdentityClient[] newArray = new MusicIdentityClient[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.musicId, 0, newArray, 0, i);
            }
            // Every element but the last is read and then the next tag is consumed, which is the
            // same tag 18 counted above. Example: 2 existing elements and a run of 3 give a
            // length-5 array; slots 2 and 3 are read with readTag, slot 4 without.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new MusicIdentityClient();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new MusicIdentityClient();
            // The tag after the final element is left for the outer loop's readTag, which
            // dispatches whatever field comes next.
            input.readMessage(newArray[i]);
            this.musicId = newArray;
            break;
          }
        }
      }
    }
  }

  /**
   * Top-level record with a business type and at most one log payload; logCase_ records which
   * payload log_ holds, using that payload's field number, or 0 for none.
   */
  public final static class MusicClientLog extends
      MessageNano {
    /**
     * These field numbers double as logCase_ values and match the numbers writeTo uses, so the
     * active case and the wire field agree.
     */
    public final static int SEARCH_REAL_SHOW_FIELD_NUMBER = 1;
    public final static int SEARCH_ACTION_FIELD_NUMBER = 2;
    public final static int RECO_REAL_SHOW_FIELD_NUMBER = 3;
    public final static int RECO_ACTION_FIELD_NUMBER = 4;

    private static volatile MusicClientLog[] _emptyArray;
    public static MusicClientLog[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MusicClientLog[0];
          }
        }
      }
      return _emptyArray;
    }

    // 使用方首先需要判断是否有值 has，再调用 getter
    private int logCase_ = 0;
    /**
     * Holds a MusicRealShowLog for cases 1 and 3 and a MusicActionLog for cases 2 and 4; the
     * getters cast according to logCase_, so the two fields must only change together.
     */
    private Object log_;

    public @BusinessType int businessType;

    /**
     * Returns 0 when no payload is set, otherwise one of the four *_FIELD_NUMBER constants.
     */
    public int getLogCase() {
      return this.logCase_;
    }

    /**
     * Drops only the payload; businessType is left unchanged.
     */
    public MusicClientLog clearLog() {
      logCase_ = 0;
      log_ = null;
      return this;
    }

    // 搜索页 RealShow
    public boolean hasSearchRealShow() {
      return this.logCase_ == SEARCH_REAL_SHOW_FIELD_NUMBER;
    }

    /**
     * Returns null rather than throwing when another case, or none, is active.
     */
    public MusicRealShowLog getSearchRealShow() {
      if (this.logCase_ == SEARCH_REAL_SHOW_FIELD_NUMBER) {
        return (MusicRealShowLog) this.log_;
      }
      return null;
    }

    /**
     * Setting any case replaces whatever payload was held before; null is rejected so that an
     * active case never pairs with a null log_.
     */
    public MusicClientLog setSearchRealShow(MusicRealShowLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.logCase_ = SEARCH_REAL_SHOW_FIELD_NUMBER;
      this.log_ = value;
      return this;
    }

    // 搜索页 Action
    public boolean hasSearchAction() {
      return this.logCase_ == SEARCH_ACTION_FIELD_NUMBER;
    }

    public MusicActionLog getSearchAction() {
      if (this.logCase_ == SEARCH_ACTION_FIELD_NUMBER) {
        return (MusicActionLog) this.log_;
      }
      return null;
    }

    public MusicClientLog setSearchAction(MusicActionLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.logCase_ = SEARCH_ACTION_FIELD_NUMBER;
      this.log_ = value;
      return this;
    }

    // 推荐页 RealShow
    public boolean hasRecoRealShow() {
      return this.logCase_ == RECO_REAL_SHOW_FIELD_NUMBER;
    }

    /**
     * The same MusicRealShowLog type serves both search and recommendation, so only the case
     * number, not the object's class, tells them apart.
     */
    public MusicRealShowLog getRecoRealShow() {
      if (this.logCase_ == RECO_REAL_SHOW_FIELD_NUMBER) {
        return (MusicRealShowLog) this.log_;
      }
      return null;
    }

    public MusicClientLog setRecoRealShow(MusicRealShowLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.logCase_ = RECO_REAL_SHOW_FIELD_NUMBER;
      this.log_ = value;
      return this;
    }

    // 推荐页 Action
    public boolean hasRecoAction() {
      return this.logCase_ == RECO_ACTION_FIELD_NUMBER;
    }

    public MusicActionLog getRecoAction() {
      if (this.logCase_ == RECO_ACTION_FIELD_NUMBER) {
        return (MusicActionLog) this.log_;
      }
      return null;
    }

    public MusicClientLog setRecoAction(MusicActionLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.logCase_ = RECO_ACTION_FIELD_NUMBER;
      this.log_ = value;
      return this;
    }

    public MusicClientLog() {
      clear_2();
    }

    public static MusicClientLog parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MusicClientLog(), data);
    }

    public static MusicClientLog parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new MusicClientLog().mergeFrom(input);
    }

    /**
     * Delegates the payload reset to clearLog so logCase_ and log_ are cleared together.
     */
    public MusicClientLog clear_2() {
      businessType = 0;
      clearLog();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // At most one of these four branches can match, so only the active payload is written; with
      // no case set, only businessType can appear.
      if (this.logCase_ == SEARCH_REAL_SHOW_FIELD_NUMBER) {
        output.writeMessage(1, (MusicRealShowLog) this.log_);
      }
      if (this.logCase_ == SEARCH_ACTION_FIELD_NUMBER) {
        output.writeMessage(2, (MusicActionLog) this.log_);
      }
      if (this.logCase_ == RECO_REAL_SHOW_FIELD_NUMBER) {
        output.writeMessage(3, (MusicRealShowLog) this.log_);
      }
      if (this.logCase_ == RECO_ACTION_FIELD_NUMBER) {
        output.writeMessage(4, (MusicActionLog) this.log_);
      }
      if (this.businessType != 0) {
        output.writeInt32(5, this.businessType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Mirrors writeTo's case checks, so a payload of an inactive case adds nothing to the size.
      if (logCase_ == SEARCH_REAL_SHOW_FIELD_NUMBER) {
        size += CodedOutputByteBufferNano.computeMessageSize(
            1, (MusicRealShowLog) this.log_);
      }
      if (logCase_ == SEARCH_ACTION_FIELD_NUMBER) {
        size += CodedOutputByteBufferNano.computeMessageSize(
            2, (MusicActionLog) this.log_);
      }
      if (logCase_ == RECO_REAL_SHOW_FIELD_NUMBER) {
        size += CodedOutputByteBufferNano.computeMessageSize(
            3, (MusicRealShowLog) this.log_);
      }
      if (logCase_ == RECO_ACTION_FIELD_NUMBER) {
        size += CodedOutputByteBufferNano.computeMessageSize(
            4, (MusicActionLog) this.log_);
      }
      if (this.businessType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.businessType);
      }
      return size;
    }

    @Override
    public MusicClientLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            // If the same case is already active, the incoming bytes merge into the existing
            // payload; otherwise a fresh object replaces whatever was held. For example, input
            // carrying field 1 and then field 4 ends with logCase_ 4 and only the action payload.
            if (this.logCase_ != SEARCH_REAL_SHOW_FIELD_NUMBER) {
              this.log_ = new MusicRealShowLog();
            }
            input.readMessage((MusicRealShowLog) this.log_);
            this.logCase_ = SEARCH_REAL_SHOW_FIELD_NUMBER;
            break;
          }
          case 18: {
            if (this.logCase_ != SEARCH_ACTION_FIELD_NUMBER) {
              this.log_ = new MusicActionLog();
            }
            input.readMessage((MusicActionLog) this.log_);
            this.logCase_ = SEARCH_ACTION_FIELD_NUMBER;
            break;
          }
          case 26: {
            if (this.logCase_ != RECO_REAL_SHOW_FIELD_NUMBER) {
              this.log_ = new MusicRealShowLog();
            }
            input.readMessage((MusicRealShowLog) this.log_);
            this.logCase_ = RECO_REAL_SHOW_FIELD_NUMBER;
            break;
          }
          case 34: {
            if (this.logCase_ != RECO_ACTION_FIELD_NUMBER) {
              this.log_ = new MusicActionLog();
            }
            input.readMessage((MusicActionLog) this.log_);
            this.logCase_ = RECO_ACTION_FIELD_NUMBER;
            break;
          }
          case 40: {
            int value = input.readInt32();
            // Values other than 0, 1 and 2 are ignored, and businessType keeps its previous value.
            switch (value) {
              case BusinessType.CLOUD:
              case BusinessType.KARAOKE:
              case BusinessType.PLAY_SCRIPT: {
                this.businessType = value;
                break;
              }
            }
            break;
          }
        }
      }
    }
  }
}
