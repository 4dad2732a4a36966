/*
 * Declares the MusicType numbering for tracks and a MusicIdentity message holding a type and a
 * numeric id, encoded through the protobuf nano library. MusicIdentity clears itself on
 * construction, writes only non-default fields, and when parsing accepts only MusicType values.
 * MusicClientLogProto.MusicIdentityClient accepts the same set of constants when it parses its own
 * type field.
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

public interface MusicProto {

  /**
   * Source-only int constants numbered 0 through 10; the parsers drop any other number read from
   * the wire.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface MusicType {
    int UNKNOWN_TYPE = 0;

    int KUWO = 1;

    int KARA = 2;

    int LIP = 3;

    int BGM_LOCAL = 4;

    int BAIDU = 5;

    int DEVICE_LOCAL = 6;

    int ORIGINAL = 7;

    int COVER = 8;

    int PHOTO_SOUND_TRACK = 9;

    int OVERSEA_UGS = 10;
  }

  public final static class MusicIdentity extends
      MessageNano {

    private static volatile MusicIdentity[] _emptyArray;
    /**
     * Lazily creates one shared zero-length array under the library-wide init lock, with the
     * volatile field making it visible to all threads.
     */
    public static MusicIdentity[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MusicIdentity[0];
          }
        }
      }
      return _emptyArray;
    }

    public @MusicType int type;

    /**
     * Encoded as uint64, so wire values above Long.MAX_VALUE appear as negative longs.
     */
    public long id;

    public MusicIdentity() {
      clear_2();
    }

    public static MusicIdentity parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MusicIdentity(), data);
    }

    public static MusicIdentity parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new MusicIdentity().mergeFrom(input);
    }

    /**
     * Setting cachedSize to -1 forces the next size query to recompute.
     */
    public MusicIdentity clear_2() {
      type = 0;
      id = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (this.id != 0) {
        output.writeUInt64(2, this.id);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (this.id != 0) {
        size += CodedOutputByteBufferNano.computeUInt64Size(2, this.id);
      }
      return size;
    }

    @Override
    public MusicIdentity mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Tag 8 is field 1 as a varint and 16 is field 2 as a varint; unknown fields are skipped,
      // and tag 0 or an end-group tag ends parsing.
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
            int value = input.readInt32();
            // An out-of-range type is discarded, leaving type as it was.
            switch (value) {
              case MusicType.UNKNOWN_TYPE:
              case MusicType.KUWO:
              case MusicType.KARA:
              case MusicType.LIP:
              case MusicType.BGM_LOCAL:
              case MusicType.BAIDU:
              case MusicType.DEVICE_LOCAL:
              case MusicType.ORIGINAL:
              case MusicType.COVER:
              case MusicType.PHOTO_SOUND_TRACK:
              case MusicType.OVERSEA_UGS: {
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
        }
      }
    }
  }
}
