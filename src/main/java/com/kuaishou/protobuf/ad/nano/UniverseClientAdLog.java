/*
 * Carries one client ad log record, made of two page ids, a grid unit id, two positions, an
 * action, a type and an extra string, as a protobuf nano message. MessageNano calls
 * computeSerializedSize and then writeTo, which both leave out fields still at 0 or "". mergeFrom
 * reads tags until end of input and stores every value as read, with no range check on action or
 * type. clear_2 resets all fields and marks the cached size stale.
 */
package com.kuaishou.protobuf.ad.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UniverseClientAdLog extends MessageNano {

    /**
     * Shared zero-length array, built lazily under InternalNano.LAZY_INIT_LOCK with the same
     * double-checked pattern as the other message classes.
     */
    private static volatile UniverseClientAdLog[] _emptyArray;

    public static UniverseClientAdLog[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniverseClientAdLog[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Sent as int64 under field 1; a negative id costs ten varint bytes on the wire.
     */
    public long pageId;

    public long subPageId;

    /**
     * Must stay non-null, like extField, because both serialization methods call equals on it.
     */
    public String gridUnitId;

    public int gridPos;

    public int adPos;

    public int action;

    public int type;

    public String extField;


    /**
     * Sets the defaults through clear_2, so a new message serializes to zero bytes.
     */
    public UniverseClientAdLog() {
        clear_2();
    }

    public static UniverseClientAdLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniverseClientAdLog(), data);
    }

    public static UniverseClientAdLog parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniverseClientAdLog().mergeFrom(input);
    }

    /**
     * Returns this after resetting, and sets cachedSize to -1 so any length cached before the
     * reset is not reused.
     */
    public UniverseClientAdLog clear_2() {
        pageId = 0L;
        subPageId = 0L;
        gridUnitId = "";
        gridPos = 0;
        adPos = 0;
        action = 0;
        type = 0;
        extField = "";
        cachedSize = -1;
        return this;
    }

    /**
     * Writes fields 1 to 8 in order and omits any at 0 or the empty string; a reader then restores
     * those omitted fields to the same defaults.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (pageId != 0) {
            output.writeInt64(1, pageId);
        }
        if (subPageId != 0) {
            output.writeInt64(2, subPageId);
        }
        if (!gridUnitId.equals("")) {
            output.writeString(3, gridUnitId);
        }
        if (gridPos != 0) {
            output.writeInt32(4, gridPos);
        }
        if (adPos != 0) {
            output.writeInt32(5, adPos);
        }
        if (action != 0) {
            output.writeInt32(6, action);
        }
        if (type != 0) {
            output.writeInt32(7, type);
        }
        if (!extField.equals("")) {
            output.writeString(8, extField);
        }
        super.writeTo(output);
    }

    /**
     * Must mirror writeTo field for field. Example: pageId 300 adds computeInt64Size(1, 300) = 1
     * tag byte + 2 varint bytes = 3.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (pageId != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, pageId);
        }
        if (subPageId != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, subPageId);
        }
        if (!gridUnitId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, gridUnitId);
        }
        if (gridPos != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, gridPos);
        }
        if (adPos != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, adPos);
        }
        if (action != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, action);
        }
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, type);
        }
        if (!extField.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, extField);
        }
        return size;
    }

    /**
     * Unlike ClientParams, no field is filtered against a list of codes, so any int or long read
     * is stored; values repeated in the input end with the last one read.
     */
    @Override
    public UniverseClientAdLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    pageId = input.readInt64();
                    break;
                }
                case 16: {
                    subPageId = input.readInt64();
                    break;
                }
                // 26 = (3 << 3) | 2, field 3 with wire type 2 (length-delimited string).
                case 26: {
                    gridUnitId = input.readString();
                    break;
                }
                case 32: {
                    gridPos = input.readInt32();
                    break;
                }
                case 40: {
                    adPos = input.readInt32();
                    break;
                }
                case 48: {
                    action = input.readInt32();
                    break;
                }
                case 56: {
                    type = input.readInt32();
                    break;
                }
                // 66 = (8 << 3) | 2, the extField string; content is stored without checking.
                case 66: {
                    extField = input.readString();
                    break;
                }
                // Fields this class does not know are skipped and parsing continues; a false
                // result, returned for an end-group tag, ends this message.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
