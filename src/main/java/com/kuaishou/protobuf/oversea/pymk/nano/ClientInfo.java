/*
 * Carries client and server metadata, such as ids, version and device strings, network text, a
 * timestamp and remote address numbers, as sixteen protobuf fields, and converts them to and from
 * wire bytes. clear_2 sets every field to 0 or the empty string. writeTo emits the fields that
 * differ from those defaults in field order 1 to 16, and computeSerializedSize adds up the same
 * set so the two agree. mergeFrom reads tags until the input ends and overwrites a field each time
 * its tag appears.
 */
package com.kuaishou.protobuf.oversea.pymk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * @Description: base info
 */
public final class ClientInfo extends MessageNano {

    /**
     * Shared zero-length array, lazily created once under the library lock and published through
     * the volatile field.
     */
    private static volatile ClientInfo[] _emptyArray;

    public static ClientInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ClientInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public int clientId;// 客户端标识

    public String appver;// 应用程序版本号

    public String channel;// 渠道号

    public String deviceId;// 设备DeviceId

    public String sysver;// 系统版本

    public String mod;// 手机设备型号

    public String locale;// 系统语言

    public String location;// 位置

    public String net;// 网络类型

    public String ksLogId;// 日志ID

    public long userId;// 用户ID

    public long userRemoteIp;// 用户远端IP

    public String digitalUnionId;

    public long serverTimestamp;// 服务器时间戳

    public String serverInfo;// 服务器信息

    public int userRemotePort;// 用户远端端口号


    /**
     * Starting from clear_2 leaves every string non-null, which writeTo and computeSerializedSize
     * rely on when they call equals.
     */
    public ClientInfo() {
        clear_2();
    }

    /**
     * The static helper fills a fresh instance through mergeFrom and throws
     * InvalidProtocolBufferNanoException when the bytes cannot be parsed.
     */
    public static ClientInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ClientInfo(), data);
    }

    /**
     * Reads from the caller's stream until tag 0 or until the unknown-field helper stops parsing,
     * so any limit on the stream is set by the caller.
     */
    public static ClientInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ClientInfo().mergeFrom(input);
    }

    /**
     * Resets all sixteen fields to 0 or the empty string, the same values writeTo treats as
     * absent, and marks the cached size as not computed.
     */
    public ClientInfo clear_2() {
        userId = 0;
        userRemoteIp = 0;
        deviceId = "";
        clientId = 0;
        appver = "";
        sysver = "";
        mod = "";
        location = "";
        net = "";
        ksLogId = "";
        channel = "";
        serverTimestamp = 0;
        serverInfo = "";
        locale = "";
        userRemotePort = 0;
        digitalUnionId = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A field equal to its default is omitted, so setting userId to 0 cannot be told apart on
        // the wire from never setting it; the string fields must be non-null, since equals is
        // called on each.
        if (this.userId != 0) {
            output.writeUInt64(1, this.userId);
        }
        if (this.userRemoteIp != 0) {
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
        if (this.serverTimestamp != 0) {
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
            output.writeString(16, this.digitalUnionId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must mirror writeTo field for field; each helper counts tag bytes plus the encoded
        // value, for example a 3-character ASCII deviceId costs 1 tag byte, 1 length byte and 3
        // data bytes, 5 in all.
        int size = super.computeSerializedSize();
        if (this.userId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.userId);
        }
        if (this.userRemoteIp != 0) {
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
        if (this.serverTimestamp != 0) {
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
            size += CodedOutputByteBufferNano.computeStringSize(16, this.digitalUnionId);
        }
        return size;
    }

    @Override
    public ClientInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Each case value is the wire tag (field number << 3) | wire type: 8 is field 1 as a
            // varint, 26 is field 3 as length-delimited, and 130 is field 16 as length-delimited,
            // a tag that takes two varint bytes.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // A repeated tag overwrites the earlier value, so the last occurrence in the
                    // input wins.
                    this.userId = input.readUInt64();
                    break;
                case 16:
                    this.userRemoteIp = input.readUInt64();
                    break;
                case 26:
                    this.deviceId = input.readString();
                    break;
                case 32:
                    this.clientId = input.readUInt32();
                    break;
                case 42:
                    this.appver = input.readString();
                    break;
                case 50:
                    this.sysver = input.readString();
                    break;
                case 58:
                    this.mod = input.readString();
                    break;
                case 66:
                    this.location = input.readString();
                    break;
                case 74:
                    this.net = input.readString();
                    break;
                case 82:
                    this.ksLogId = input.readString();
                    break;
                case 90:
                    this.channel = input.readString();
                    break;
                case 96:
                    this.serverTimestamp = input.readUInt64();
                    break;
                case 106:
                    this.serverInfo = input.readString();
                    break;
                case 114:
                    this.locale = input.readString();
                    break;
                case 120:
                    this.userRemotePort = input.readUInt32();
                    break;
                case 130:
                    this.digitalUnionId = input.readString();
                    break;
                default:
                    // Unrecognised tags are skipped; a false result from the helper ends parsing
                    // and returns what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
