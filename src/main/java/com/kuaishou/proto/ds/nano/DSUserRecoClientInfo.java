/*
 * Protocol buffer nano message with sixteen scalar client and server fields, numbered 1 to 16,
 * made of strings and unsigned 32- and 64-bit integers. The constructor sets defaults through
 * clear_2. writeTo emits a field only when it differs from its default, and computeSerializedSize
 * repeats the same tests so the two agree. mergeFrom switches on raw tag values, so a field seen
 * twice keeps its last value.
 */
package com.kuaishou.proto.ds.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 客户端的一些信息
 */
public final class DSUserRecoClientInfo extends
    MessageNano {

  /**
   * 我的用户ID userId
   */
  public long userId;

  /**
   * 请求过来的用户ip
   */
  public long userRemoteIp;

  /**
   * 设备ID
   */
  public String deviceId;

  /**
   * 客户端类型
   */
  public int clientId;

  /**
   * 客户端版本
   */
  public String appver;

  /**
   * 操作系统版本
   */
  public String sysver;

  /**
   * 手机型号
   */
  public String mod;

  /**
   * 客户端定位到的位置信息
   */
  public String location;

  /**
   * 网络类型
   */
  public String net;

  /**
   * 日志ID
   */
  public String ksLogId;

  /**
   * 渠道号
   */
  public String channel;

  /**
   * 服务端时间戳
   */
  public long serverTimestamp;

  /**
   * 服务器机器信息
   */
  public String serverInfo;

  /**
   * 客户端系统语言环境
   */
  public String locale;

  /**
   * 请求连接的端口
   */
  public int userRemotePort;

  /**
   * 设备联合ID
   */
  public String digitalUnionId;

  /**
   * Shared zero-length array, created once under the library's lazy-init lock; volatile makes the
   * double-checked null test safe to read without locking.
   */
  private static volatile DSUserRecoClientInfo[] _emptyArray;
  public static DSUserRecoClientInfo[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new DSUserRecoClientInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  public DSUserRecoClientInfo() {
    clear_2();
  }

  /**
   * Decodes a whole byte array into a new instance; malformed bytes surface as
   * InvalidProtocolBufferNanoException.
   */
  public static DSUserRecoClientInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new DSUserRecoClientInfo(), data);
  }


  /**
   * Reads fields from the stream into a new instance until end of input or an end-group tag.
   */
  public static DSUserRecoClientInfo parseFrom(
      CodedInputByteBufferNano input)
      throws IOException {
    return new DSUserRecoClientInfo().mergeFrom(input);
  }

  /**
   * Sets every field to zero or the empty string, the values writeTo leaves out, and marks the
   * cached size stale with -1.
   */
  public DSUserRecoClientInfo clear_2() {
    userId = 0L;
    userRemoteIp = 0L;
    deviceId = "";
    clientId = 0;
    appver = "";
    sysver = "";
    mod = "";
    location = "";
    net = "";
    ksLogId = "";
    channel = "";
    serverTimestamp = 0L;
    serverInfo = "";
    locale = "";
    userRemotePort = 0;
    digitalUnionId = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // Fields are written in field-number order and only when non-default, so a zero ID or an empty
    // string is absent on the wire and reads back as the same default.
    if (this.userId != 0L) {
      output.writeUInt64(1, this.userId);
    }
    if (this.userRemoteIp != 0L) {
      output.writeUInt64(2, this.userRemoteIp);
    }
    if (!this.deviceId.equals("")) {
      output.writeString(3, this.deviceId);
    }
    if (this.clientId != 0) {
      output.writeUInt32(4, this.clientId);
    }
    if (!this.appver.equals("")) {
      output.writeString(5, this.appver);
    }
    if (!this.sysver.equals("")) {
      output.writeString(6, this.sysver);
    }
    if (!this.mod.equals("")) {
      output.writeString(7, this.mod);
    }
    if (!this.location.equals("")) {
      output.writeString(8, this.location);
    }
    if (!this.net.equals("")) {
      output.writeString(9, this.net);
    }
    if (!this.ksLogId.equals("")) {
      output.writeString(10, this.ksLogId);
    }
    if (!this.channel.equals("")) {
      output.writeString(11, this.channel);
    }
    if (this.serverTimestamp != 0L) {
      // A uint64 varint of a Java long: any negative value is sent as its unsigned bit pattern and
      // takes ten bytes.
      output.writeUInt64(12, this.serverTimestamp);
    }
    if (!this.serverInfo.equals("")) {
      output.writeString(13, this.serverInfo);
    }
    if (!this.locale.equals("")) {
      output.writeString(14, this.locale);
    }
    if (this.userRemotePort != 0) {
      output.writeUInt32(15, this.userRemotePort);
    }
    if (!this.digitalUnionId.equals("")) {
      // Field 16 is the first whose tag needs two varint bytes: 16 << 3 | 2 = 130.
      output.writeString(16, this.digitalUnionId);
    }
  super.writeTo(output);
}

  @Override
  protected int computeSerializedSize() {
    // Sums the same non-default fields that writeTo emits; any field added to one method must be
    // added to the other, or the serialized size will not match the bytes written.
    int size = super.computeSerializedSize();
    if (this.userId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, this.userId);
    }
    if (this.userRemoteIp != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.userRemoteIp);
    }
    if (!this.deviceId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.deviceId);
    }
    if (this.clientId != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(4, this.clientId);
    }
    if (!this.appver.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.appver);
    }
    if (!this.sysver.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.sysver);
    }
    if (!this.mod.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.mod);
    }
    if (!this.location.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(8, this.location);
    }
    if (!this.net.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, this.net);
    }
    if (!this.ksLogId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(10, this.ksLogId);
    }
    if (!this.channel.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(11, this.channel);
    }
    if (this.serverTimestamp != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(12, this.serverTimestamp);
    }
    if (!this.serverInfo.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(13, this.serverInfo);
    }
    if (!this.locale.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(14, this.locale);
    }
    if (this.userRemotePort != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(15, this.userRemotePort);
    }
    if (!this.digitalUnionId.equals("")) {
      // computeStringSize counts the two-byte tag of field 16 along with the length prefix and
      // UTF-8 bytes.
      size += CodedOutputByteBufferNano.computeStringSize(16, this.digitalUnionId);
    }
    return size;
  }

  @Override
  public DSUserRecoClientInfo mergeFrom(
          CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      // Each case value is the field number shifted left three bits plus the wire type; for
      // example, 8 is field 1 as a varint and 26 is field 3 length-delimited.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unrecognised tags are skipped; an end-group tag stops parsing and returns what has
          // been read so far.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          // The unsigned 64-bit value is stored in a signed long, so values above Long.MAX_VALUE
          // read as negative.
          this.userId = input.readUInt64();
          break;
        }
        case 16: {
          this.userRemoteIp = input.readUInt64();
          break;
        }
        case 26: {
          this.deviceId = input.readString();
          break;
        }
        case 32: {
          // A uint32 stored in a signed int: values at or above 2^31 read as negative.
          this.clientId = input.readUInt32();
          break;
        }
        case 42: {
          this.appver = input.readString();
          break;
        }
        case 50: {
          this.sysver = input.readString();
          break;
        }
        case 58: {
          this.mod = input.readString();
          break;
        }
        case 66: {
          this.location = input.readString();
          break;
        }
        case 74: {
          this.net = input.readString();
          break;
        }
        case 82: {
          this.ksLogId = input.readString();
          break;
        }
        case 90: {
          this.channel = input.readString();
          break;
        }
        case 96: {
          this.serverTimestamp = input.readUInt64();
          break;
        }
        case 106: {
          this.serverInfo = input.readString();
          break;
        }
        case 114: {
          this.locale = input.readString();
          break;
        }
        case 120: {
          this.userRemotePort = input.readUInt32();
          break;
        }
        // Tag 130 takes two bytes on the wire, but readTag returns it as the plain int 130.
        case 130: {
          this.digitalUnionId = input.readString();
          break;
        }
      }
    }
  }
}
