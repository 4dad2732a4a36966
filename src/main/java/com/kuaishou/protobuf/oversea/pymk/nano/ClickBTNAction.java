/*
 * Holds an element name and a list of 64-bit integers, and converts them to and from protobuf nano
 * wire bytes, with field 1 as the string and field 2 as the repeated int64 list. The constructor
 * sets defaults through clear_2. writeTo and computeSerializedSize skip and count exactly the same
 * fields. mergeFrom accepts field 2 either as one tag per value or as one packed block, and
 * appends to the list in both cases.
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
 * @Description: 点击按钮参数
 */
public final class ClickBTNAction extends MessageNano {

    /**
     * Shared zero-length array, created on first request; the volatile field plus the lock in
     * emptyArray make creation happen once across threads.
     */
    private static volatile ClickBTNAction[] _emptyArray;

    public static ClickBTNAction[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ClickBTNAction[0];
                }
            }
        }
        return _emptyArray;
    }

    public long[] clickListParams;// 点击列表参数

    public String elementName;// 元素名称


    public ClickBTNAction() {
        clear_2();
    }

    public static ClickBTNAction parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ClickBTNAction(), data);
    }

    public static ClickBTNAction parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ClickBTNAction().mergeFrom(input);
    }

    /**
     * Sets cachedSize to -1 so a size computed before the fields changed is not reused.
     */
    public ClickBTNAction clear_2() {
        elementName = "";
        clickListParams = WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // An empty name is not written, so empty and unset read back the same; elementName must be
        // non-null because equals is called on it.
        if (!this.elementName.equals("")) {
            output.writeString(1, this.elementName);
        }
        // Values are written unpacked, one tag plus varint per element, so three values produce
        // three field-2 entries.
        if (this.clickListParams != null && this.clickListParams.length > 0) {
            for (int i = 0; i < this.clickListParams.length; i++) {
                output.writeInt64(2, this.clickListParams[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.elementName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.elementName);
        }
        if (this.clickListParams != null && this.clickListParams.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.clickListParams.length; i++) {
                dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.clickListParams[i]);
            }
            size += dataSize;
            // Each unpacked element carries the tag (2 << 3) | 0 = 16, which fits in one byte,
            // hence one extra byte per element.
            size += 1 * this.clickListParams.length;
        }
        return size;
    }

    @Override
    public ClickBTNAction mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            } else if (tag == 10) {
                this.elementName = input.readString();
            } else if (tag == 16) {
                // Tag 16 is field 2 as a varint; the helper counts this and the following
                // consecutive tag-16 entries so the array grows once. With 2 stored values and a
                // run of 3, the new array has 5 slots: indexes 2 and 3 are each read followed by
                // their next tag, and index 4 is read last without consuming the tag after it,
                // which is left for the outer loop.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                int i = this.clickListParams == null ? 0 : this.clickListParams.length;
                long[] newArray = new long[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.clickListParams, 0, newArray, 0, i);
                }
                while (i < newArray.length - 1) {
                    newArray[i] = input.readInt64();
                    input.readTag();
                    i++;
                }
                newArray[i] = input.readInt64();
                this.clickListParams = newArray;
            } else if (tag == 18) {
                // Tag 18 is field 2 packed, a length prefix followed by varints. The limit
                // confines reading to that block, a first pass counts the values, and the rewind
                // lets a second pass fill the array sized from that count.
                int length = input.pushLimit(input.readRawVarint32());
                int arrayLength2 = 0;
                int startPos = input.getPosition();
                while (input.getBytesUntilLimit() > 0) {
                    input.readInt64();
                    arrayLength2++;
                }
                input.rewindToPosition(startPos);
                int i2 = this.clickListParams == null ? 0 : this.clickListParams.length;
                long[] newArray2 = new long[(i2 + arrayLength2)];
                if (i2 != 0) {
                    System.arraycopy(this.clickListParams, 0, newArray2, 0, i2);
                }
                while (i2 < newArray2.length) {
                    newArray2[i2] = input.readInt64();
                    i2++;
                }
                this.clickListParams = newArray2;
                input.popLimit(length);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                // Unknown fields are skipped; when the helper reports false, parsing stops and the
                // message read so far is returned.
                return this;
            }
        }
    }
}
