/*
 * Carries a single search keyword as a protobuf-nano message and converts it to and from wire
 * format. An empty keyword is treated as unset: writeTo emits nothing for it and
 * computeSerializedSize adds nothing, so a default instance encodes to zero bytes. mergeFrom keeps
 * the last keyword read and skips every other field.
 */
package com.kuaishou.proto.ds.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserSearchParam extends MessageNano {
    private static volatile UserSearchParam[] $_emptyArray;
    public String keyword;

    public static UserSearchParam[] emptyArray() {
        if ($_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if ($_emptyArray == null) {
                    $_emptyArray = new UserSearchParam[0];
                }
            }
        }
        return $_emptyArray;
    }

    public UserSearchParam() {
        clear_2();
    }

    public UserSearchParam clear_2() {
        this.keyword = "";
        // -1 marks the size as unknown, so the next query recomputes it from keyword.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.keyword.equals("")) {
            output.writeString(1, this.keyword);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Mirrors the check in writeTo; a keyword of "ab" adds 4 bytes: one tag byte, one length
        // byte and two characters.
        if (this.keyword.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(1, this.keyword);
    }

    public UserSearchParam mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 10 is field 1, length-delimited; anything else is skipped, and
                // parseUnknownField returns false only on an end-group tag.
                if (tag != 10) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.keyword = input.readString();
                }
            } else {
                return this;
            }
        }
    }

    public static UserSearchParam parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Wraps the array and merges it into a new instance; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return (UserSearchParam) MessageNano.mergeFrom(new UserSearchParam(), data);
    }

    public static UserSearchParam parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserSearchParam().mergeFrom(input);
    }
}
