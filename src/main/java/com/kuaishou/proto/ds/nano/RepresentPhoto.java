/*
 * Encodes a photo reference as a protobuf-nano message and decodes it again; the message has two
 * strings and an int. Fields at their defaults, an empty string or zero, are left out of both
 * writeTo and computeSerializedSize, which must agree so that enclosing messages get a correct
 * length prefix. mergeFrom overwrites each field with the last value seen for its tag and skips
 * tags it does not know.
 */
package com.kuaishou.proto.ds.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RepresentPhoto extends MessageNano {
    /**
     * One zero-length array shared by all callers of emptyArray, which RecoUserParams uses as the
     * default for its photo list.
     */
    private static volatile RepresentPhoto[] $_emptyArray;
    public int index;
    public String liveId;
    public String photoId;

    public static RepresentPhoto[] emptyArray() {
        if ($_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if ($_emptyArray == null) {
                    $_emptyArray = new RepresentPhoto[0];
                }
            }
        }
        return $_emptyArray;
    }

    public RepresentPhoto() {
        clear_2();
    }

    public RepresentPhoto clear_2() {
        this.photoId = "";
        this.index = 0;
        this.liveId = "";
        // -1 forces the next size query to recompute rather than reuse a stale total.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.photoId.equals("")) {
            output.writeString(1, this.photoId);
        }
        if (this.index != 0) {
            // index is written as a signed int32 varint, so a negative value takes ten bytes on
            // the wire.
            output.writeInt32(2, this.index);
        }
        if (!this.liveId.equals("")) {
            output.writeString(3, this.liveId);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.photoId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.photoId);
        }
        if (this.index != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.index);
        }
        if (!this.liveId.equals("")) {
            // Mirrors the three checks in writeTo, in the same order, so the computed total
            // matches the bytes written.
            return size + CodedOutputByteBufferNano.computeStringSize(3, this.liveId);
        }
        return size;
    }

    public RepresentPhoto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 10 is field 1 as a length-delimited string, 16 is field 2 as a varint, and
                // 26 is field 3 as a string.
                if (tag == 10) {
                    this.photoId = input.readString();
                } else if (tag == 16) {
                    this.index = input.readInt32();
                } else if (tag == 26) {
                    this.liveId = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    public static RepresentPhoto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (RepresentPhoto) MessageNano.mergeFrom(new RepresentPhoto(), data);
    }

    public static RepresentPhoto parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RepresentPhoto().mergeFrom(input);
    }
}
