/*
 * Holds one reported event record and converts it to and from the protocol buffer wire format. The
 * record carries a type code, user and device identifiers, version strings, a message, a file key,
 * a timestamp and an application name. The constructor and clear_2 reset every field to its zero
 * default. writeTo and computeSerializedSize walk the fields in the same order and skip any field
 * still at that default, and mergeFrom reads tags until the input ends, overwriting whichever
 * fields appear. computeSerializedSize must count exactly the bytes writeTo emits, because that
 * count becomes cachedSize.
 */
package com.kuaishou.protobuf.pc.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上报的崩溃/异常/启动等事件
 */
public final class PCExceptionEvent extends MessageNano {
    /**
     * Zero-length array shared by every caller of emptyArray, created on first use and only
     * assigned while still null; volatile so a thread that sees it non-null also sees the finished
     * array.
     */
    private static volatile PCExceptionEvent[] _emptyArray;
    /**
     * Event类型
     */
    public int type;
    /**
     * 用户ID
     */
    public long userId;
    /**
     * 设备ID
     */
    public java.lang.String deviceId;
    /**
     * 版本号
     */
    public java.lang.String version;
    /**
     * 电脑操作系统信息
     */
    public java.lang.String systemVersion;
    /**
     * Event message
     */
    public java.lang.String exceptionMessage;
    /**
     * 文件上传名
     */
    public java.lang.String fileKey;
    /**
     * 时间戳
     */
    public long timestamp;
    /**
     * 应用名称
     */
    public java.lang.String application;

    public PCExceptionEvent() {
        // Starts from the defaults so the strings are empty rather than null; writeTo and
        // computeSerializedSize call equals on each string field and rely on this.
        clear_2();
    }

    /**
     * Event类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        /**
         * mergeFrom accepts only these four codes for field 1 and drops any other number it reads.
         */
        int UNKNOWN = 0;
        int CRASH = 1;
        int EXCEPTION = 2;
        int LAUNCH = 3;
    }

    public static PCExceptionEvent[] emptyArray() {
        // Double-checked locking: the outer null test avoids taking the shared lock after the
        // first call, and the inner test stops two threads that both passed the outer test from
        // each creating an array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PCExceptionEvent[0];
                }
            }
        }
        return _emptyArray;
    }

    public static PCExceptionEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Merges into a fresh instance, so fields absent from data keep the constructor's
        // defaults; malformed bytes surface as InvalidProtocolBufferNanoException.
        return (PCExceptionEvent) MessageNano.mergeFrom(new PCExceptionEvent(), data);
    }

    public static PCExceptionEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PCExceptionEvent().mergeFrom(input);
    }

    /**
     * Also sets cachedSize to -1 so the next size request recomputes instead of reusing a size
     * taken before the reset; returns this so calls can be chained.
     */
    public PCExceptionEvent clear_2() {
        this.type = 0;
        this.userId = 0;
        this.deviceId = "";
        this.version = "";
        this.systemVersion = "";
        this.exceptionMessage = "";
        this.fileKey = "";
        this.timestamp = 0;
        this.application = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int type = this.type;
        if (type != 0) {
            // Field 1 goes out as a signed varint; a positive code such as CRASH (1) costs two
            // bytes, tag 8 then value 1.
            output.writeInt32(1, type);
        }
        long userId = this.userId;
        if (userId != 0) {
            // userId and timestamp go out as unsigned varints, so a negative long is sent as its
            // two's-complement bit pattern and takes ten bytes after the tag.
            output.writeUInt64(2, userId);
        }
        // Empty strings count as unset and are left off the wire, so a reader cannot tell an empty
        // value from an absent one.
        if (!this.deviceId.equals("")) {
            output.writeString(3, this.deviceId);
        }
        if (!this.version.equals("")) {
            output.writeString(4, this.version);
        }
        if (!this.systemVersion.equals("")) {
            output.writeString(5, this.systemVersion);
        }
        if (!this.exceptionMessage.equals("")) {
            output.writeString(6, this.exceptionMessage);
        }
        if (!this.fileKey.equals("")) {
            output.writeString(7, this.fileKey);
        }
        long timestamp = this.timestamp;
        if (timestamp != 0) {
            output.writeUInt64(8, timestamp);
        }
        if (!this.application.equals("")) {
            output.writeString(9, this.application);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base class's count and adds, field by field, the same tag-plus-value
        // sizes that writeTo emits under the same conditions.
        int computeSerializedSize = super.computeSerializedSize();
        int type = this.type;
        if (type != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        long userId = this.userId;
        if (userId != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(2, userId);
        }
        if (!this.deviceId.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.deviceId);
        }
        if (!this.version.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.version);
        }
        if (!this.systemVersion.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.systemVersion);
        }
        if (!this.exceptionMessage.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(6, this.exceptionMessage);
        }
        if (!this.fileKey.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.fileKey);
        }
        long timestamp = this.timestamp;
        if (timestamp != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(8, timestamp);
        }
        // Example: with only type = 2 and application = "pc" set, the total is 2 bytes for field 1
        // plus 4 for field 9 (tag, length 2, two characters), giving 6.
        return !this.application.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(9, this.application) : computeSerializedSize;
    }

    @Override
    public PCExceptionEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of input, which ends the loop and returns this with
            // every field read so far.
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            // Each tag is field number * 8 + wire type: 8 is field 1 as a varint, 26 to 58 are
            // fields 3 to 7 length-delimited, 64 is field 8 as a varint and 74 is field 9
            // length-delimited.
            if (readTag == 8) {
                int readInt32 = input.readInt32();
                // A code outside 0 to 3 is consumed but ignored, leaving type at whatever it held
                // before rather than resetting it to UNKNOWN.
                if (readInt32 == 0 || readInt32 == 1 || readInt32 == 2 || readInt32 == 3) {
                    this.type = readInt32;
                }
            } else if (readTag == 16) {
                this.userId = input.readUInt64();
            } else if (readTag == 26) {
                this.deviceId = input.readString();
            } else if (readTag == 34) {
                this.version = input.readString();
            } else if (readTag == 42) {
                this.systemVersion = input.readString();
            } else if (readTag == 50) {
                this.exceptionMessage = input.readString();
            } else if (readTag == 58) {
                this.fileKey = input.readString();
            } else if (readTag == 64) {
                this.timestamp = input.readUInt64();
            } else if (readTag != 74) {
                if (!WireFormatNano.parseUnknownField(input, readTag)) {
                    return this;
                }
            } else {
                // Reached only for tag 74, field 9 as a length-delimited string; the inverted test
                // above routes it here.
                this.application = input.readString();
            }
        }
    }
}
