/*
 * Holds an origin code plus five optional nested messages and converts the whole to and from
 * protobuf wire format. A nested field is sent only when non-null, and mergeFrom creates it on
 * first sight and merges later occurrences into that same instance. The origin code is kept only
 * when it is one of the codes 0 to 17; any other value read from the wire is discarded. writeTo
 * and computeSerializedSize walk the same fields in the same order and must stay in step.
 */
package com.kuaishou.proto.ds.nano;

public final class ProfileOriginSourceParam extends
        com.google.protobuf.nano.MessageNano {

    private static volatile ProfileOriginSourceParam[] _emptyArray;

    /**
     * Lazily builds one shared zero-length array under double-checked locking; volatile
     * publication makes the built array visible to other threads.
     */
    public static ProfileOriginSourceParam[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ProfileOriginSourceParam[0];
                }
            }
        }
        return _emptyArray;
    }

    // .ProfileOriginSource source = 1;
    public int source;

    // .LiveStreamParam liveStreamParam = 2;
    public com.kuaishou.proto.ds.nano.LiveStreamParam liveStreamParam;

    // .PhotoParam photoParam = 3;
    public com.kuaishou.proto.ds.nano.PhotoParam photoParam;

    // .UserSearchParam userSearchParam = 4;
    public com.kuaishou.proto.ds.nano.UserSearchParam userSearchParam;

    // .PymkParam pymkParam = 5;
    public com.kuaishou.proto.ds.nano.PymkParam pymkParam;

    // .OtherSourceParam otherSourceParam = 6;
    public com.kuaishou.proto.ds.nano.OtherSourceParam otherSourceParam;

    public ProfileOriginSourceParam() {
        clear_2();
    }

    public static ProfileOriginSourceParam parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return (ProfileOriginSourceParam) com.google.protobuf.nano.MessageNano.mergeFrom(new ProfileOriginSourceParam(), data);
    }

    public static ProfileOriginSourceParam parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new ProfileOriginSourceParam().mergeFrom(input);
    }

    /**
     * Null nested messages mean absent; clear_2 drops the references rather than clearing those
     * messages, so instances held elsewhere keep their contents.
     */
    public ProfileOriginSourceParam clear_2() {
        source = 0;
        liveStreamParam = null;
        photoParam = null;
        userSearchParam = null;
        pymkParam = null;
        otherSourceParam = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Zero is the default and is not sent; the code is written as a signed int32 varint.
        if (source != 0) {
            output.writeInt32(1, source);
        }
        if (liveStreamParam != null) {
            // writeMessage writes the tag, then the nested size cached during
            // computeSerializedSize as a length prefix, then the nested bytes, so the size must
            // have been computed over the tree before writeTo runs.
            output.writeMessage(2, liveStreamParam);
        }
        if (photoParam != null) {
            output.writeMessage(3, photoParam);
        }
        if (userSearchParam != null) {
            output.writeMessage(4, userSearchParam);
        }
        if (pymkParam != null) {
            output.writeMessage(5, pymkParam);
        }
        if (otherSourceParam != null) {
            output.writeMessage(6, otherSourceParam);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (source != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(1, source);
        }
        if (liveStreamParam != null) {
            // Each nested cost is its tag, a varint length prefix and the nested size; computing
            // it also caches that size on the nested message for writeTo.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(2, liveStreamParam);
        }
        if (photoParam != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(3, photoParam);
        }
        if (userSearchParam != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(4, userSearchParam);
        }
        if (pymkParam != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(5, pymkParam);
        }
        if (otherSourceParam != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(6, otherSourceParam);
        }
        return size;
    }

    @Override
    public ProfileOriginSourceParam mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            // Tags 18 to 50 step by 8 because fields 2 to 6 are length-delimited (field * 8 + 2),
            // while 8 is field 1 as a varint.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped; a false result, as for an end-group tag, ends
                    // parsing.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    int value = input.readInt32();
                    // Codes outside 0 to 17 match no case, so source keeps its previous value;
                    // reading 20 into a fresh instance leaves source at 0.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                            source = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    // Reusing an existing instance makes a repeated occurrence merge field by
                    // field into the earlier one instead of replacing it.
                    if (liveStreamParam == null) {
                        liveStreamParam = new com.kuaishou.proto.ds.nano.LiveStreamParam();
                    }
                    // readMessage confines reading to the length prefix, so the nested mergeFrom
                    // stops at its own end before this loop continues.
                    input.readMessage(liveStreamParam);
                    break;
                }
                case 26: {
                    if (photoParam == null) {
                        photoParam = new com.kuaishou.proto.ds.nano.PhotoParam();
                    }
                    input.readMessage(photoParam);
                    break;
                }
                case 34: {
                    if (userSearchParam == null) {
                        userSearchParam = new com.kuaishou.proto.ds.nano.UserSearchParam();
                    }
                    input.readMessage(userSearchParam);
                    break;
                }
                case 42: {
                    if (pymkParam == null) {
                        pymkParam = new com.kuaishou.proto.ds.nano.PymkParam();
                    }
                    input.readMessage(pymkParam);
                    break;
                }
                case 50: {
                    if (otherSourceParam == null) {
                        otherSourceParam = new com.kuaishou.proto.ds.nano.OtherSourceParam();
                    }
                    input.readMessage(otherSourceParam);
                    break;
                }
            }
        }
    }
}
