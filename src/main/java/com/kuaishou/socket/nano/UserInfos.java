/*
 * Two small protobuf-nano messages: PicUrl, four string fields of a picture address, and UserInfo,
 * a 64-bit id with a name. Each encodes only fields that differ from their defaults (empty string,
 * zero id), computes its size by the same rule, and decodes by looping over tags until end of
 * input, skipping unknown ones. Both keep a lazily created shared empty array for callers that
 * need a zero-length result.
 */
package com.kuaishou.socket.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * User data carried by the live and message protos.
 */
public interface UserInfos {
  /** One CDN address of a picture. */
  public static final class PicUrl extends MessageNano {
    private static volatile PicUrl[] _emptyArray;

    public static PicUrl[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PicUrl[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Never null after clear; writeTo calls equals on each of these, so assigning null to one
     * makes writing throw NullPointerException.
     */
    public String cdn;
    public String url;
    public String urlPattern;
    public String ip;

    public PicUrl() {
      clear();
    }

    /**
     * Resets to exactly the defaults the encoder leaves out, so a cleared PicUrl encodes to zero
     * bytes; cachedSize -1 forces the size to be computed again.
     */
    public PicUrl clear() {
      cdn = "";
      url = "";
      urlPattern = "";
      ip = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.cdn.equals("")) {
        output.writeString(1, this.cdn);
      }
      if (!this.url.equals("")) {
        output.writeString(2, this.url);
      }
      if (!this.urlPattern.equals("")) {
        output.writeString(3, this.urlPattern);
      }
      if (!this.ip.equals("")) {
        output.writeString(4, this.ip);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.cdn.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.cdn);
      }
      if (!this.url.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.url);
      }
      if (!this.urlPattern.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.urlPattern);
      }
      if (!this.ip.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.ip);
      }
      return size;
    }

    /**
     * Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2 (length-delimited); the same field
     * number arriving with another wire type falls to default and is skipped rather than read.
     */
    @Override
    public PicUrl mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.cdn = input.readString();
            break;
          }
          case 18: {
            this.url = input.readString();
            break;
          }
          case 26: {
            this.urlPattern = input.readString();
            break;
          }
          case 34: {
            this.ip = input.readString();
            break;
          }
        }
      }
    }

    public static PicUrl parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PicUrl(), data);
    }

    public static PicUrl parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new PicUrl().mergeFrom(input);
    }
  }

  /** A user as the live feeds name it. */
  public static final class UserInfo extends MessageNano {
    private static volatile UserInfo[] _emptyArray;

    public static UserInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Written as int64, a varint, so a negative id takes the full ten bytes on the wire.
     */
    public long userId;
    public String userName;

    public UserInfo() {
      clear();
    }

    public UserInfo clear() {
      userId = 0L;
      userName = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Zero is the default and is not written, so an id of 0 costs no bytes and still reads back
      // as 0.
      if (this.userId != 0) {
        output.writeInt64(1, this.userId);
      }
      if (!this.userName.equals("")) {
        output.writeString(2, this.userName);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // For example userId 1 with an empty name gives 2 bytes: one tag byte and one varint byte.
      if (this.userId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.userId);
      }
      if (!this.userName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.userName);
      }
      return size;
    }

    @Override
    public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited; a later
          // occurrence of either replaces the earlier value.
          case 8: {
            this.userId = input.readInt64();
            break;
          }
          case 18: {
            this.userName = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a fresh UserInfo; malformed or truncated input raises
     * InvalidProtocolBufferNanoException.
     */
    public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserInfo(), data);
    }

    public static UserInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new UserInfo().mergeFrom(input);
    }
  }
}
