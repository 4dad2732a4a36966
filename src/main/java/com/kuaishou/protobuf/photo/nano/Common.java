/*
 * Carries basic capture details and encodes or decodes them in protocol buffer wire format: the
 * author, latitude and longitude as text, a network type code and a capture time. clear_2 sets the
 * zero defaults that writeTo and computeSerializedSize treat as unset and leave out. mergeFrom
 * overwrites fields as their tags arrive. The write and size paths must agree field for field,
 * since this count sets the length prefix when the message is nested inside another.
 */
package com.kuaishou.protobuf.photo.nano;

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
 * 通用基础信息
 */
public final class Common extends MessageNano {
    /**
     * Zero-length array shared by every caller of emptyArray, built lazily under the library's
     * lazy-init lock and volatile for visibility across threads.
     */
    private static volatile Common[] _emptyArray;
    /**
     * 拍摄作者
     */
    public java.lang.String author;
    /**
     * 纬度
     */
    public java.lang.String latitude;
    /**
     * 经度
     */
    public java.lang.String longitude;
    /**
     * 网络类型
     */
    public int networkType;
    /**
     * 拍摄时间
     */
    public long time;

    public Common() {
        // Leaves the strings empty rather than null, which writeTo and computeSerializedSize rely
        // on when they call equals.
        clear_2();
    }

    /**
     * 网络类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkType {
        /**
         * 未知
         */
        int UNKNOWN = 0;
        /**
         * WiFi
         */
        int WIFI = 1;
        /**
         * 运营商网络
         */
        int CELLULAR = 2;
    }

    public static Common[] emptyArray() {
        // Double-checked locking: only the first callers contend for the lock, and the inner test
        // keeps a second array from being created.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Common[0];
                }
            }
        }
        return _emptyArray;
    }

    public static Common parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Fields missing from data keep their defaults; bad bytes raise
        // InvalidProtocolBufferNanoException.
        return (Common) MessageNano.mergeFrom(new Common(), data);
    }

    public static Common parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Common().mergeFrom(input);
    }

    public Common clear_2() {
        this.author = "";
        this.latitude = "";
        this.longitude = "";
        this.networkType = 0;
        this.time = 0;
        // Marks the size as not yet computed so a later request does not reuse a size from before
        // the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.author.equals("")) {
            output.writeString(1, this.author);
        }
        // Coordinates travel as strings, so no numeric range check happens here; an empty string
        // is the only value left out.
        if (!this.latitude.equals("")) {
            output.writeString(2, this.latitude);
        }
        if (!this.longitude.equals("")) {
            output.writeString(3, this.longitude);
        }
        int networkType = this.networkType;
        if (networkType != 0) {
            output.writeInt32(4, networkType);
        }
        long time = this.time;
        if (time != 0) {
            // time is written as a signed int64 varint, so a negative time still goes out and
            // costs ten bytes after the tag.
            output.writeInt64(5, time);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (!this.author.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.author);
        }
        if (!this.latitude.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.latitude);
        }
        if (!this.longitude.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.longitude);
        }
        int networkType = this.networkType;
        if (networkType != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, networkType);
        }
        long time = this.time;
        // Example: author "ab" and networkType WIFI (1) give 4 bytes for field 1 (tag, length, two
        // characters) plus 2 for field 4, a total of 6.
        return time != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(5, time) : computeSerializedSize;
    }

    @Override
    public Common mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            // 10 and 18 are fields 1 and 2 as length-delimited strings; 26, field 3, falls through
            // to the final else below, 32 is field 4 as a varint and 40 is field 5 as a varint.
            if (readTag == 10) {
                this.author = input.readString();
            } else if (readTag == 18) {
                this.latitude = input.readString();
            } else if (readTag != 26) {
                if (readTag == 32) {
                    int readInt32 = input.readInt32();
                    // Codes other than 0, 1 or 2 are read and discarded, so networkType keeps its
                    // earlier value.
                    if (readInt32 == 0 || readInt32 == 1 || readInt32 == 2) {
                        this.networkType = readInt32;
                    }
                } else if (readTag != 40) {
                    // Unmatched tags go to parseUnknownField, which skips them; a false result
                    // from an end-group tag ends parsing early with the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, readTag)) {
                        return this;
                    }
                } else {
                    this.time = input.readInt64();
                }
            } else {
                this.longitude = input.readString();
            }
        }
    }
}
