/*
 * Holds two flags, a string and a scenario code, and converts them to and from protobuf wire
 * format. Fields left at the defaults set by clear_2 are not sent, and writeTo and
 * computeSerializedSize must count the same bytes. mergeFrom keeps the scenario code only when it
 * is one of the RecoPortal values 0 to 24.
 */
package com.kuaishou.proto.ds.nano;

public final class RecoListParams extends
        com.google.protobuf.nano.MessageNano {

    private static volatile RecoListParams[] _emptyArray;

    /**
     * Lazily creates one shared zero-length array; volatile plus the second null check under the
     * shared lock keep two threads from each publishing one.
     */
    public static RecoListParams[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RecoListParams[0];
                }
            }
        }
        return _emptyArray;
    }

    // bool isMorePage = 1; // 是否为加载更多页
    public boolean isMorePage;

    // bool isManualRefresh = 2; // 是否手动下拉刷新
    public boolean isManualRefresh;

    // string prsid = 3; // 来源PRS
    public java.lang.String prsid;

    // RecoPortal userRecoPortal = 4; // 用户推荐的场景，默认0
    public int userRecoPortal;

    public RecoListParams() {
        clear_2();
    }

    public static RecoListParams parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return (RecoListParams) com.google.protobuf.nano.MessageNano.mergeFrom(new RecoListParams(), data);
    }

    public static RecoListParams parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new RecoListParams().mergeFrom(input);
    }

    public RecoListParams clear_2() {
        isMorePage = false;
        isManualRefresh = false;
        prsid = "";
        userRecoPortal = 0;
        // Resets the cached size so getSerializedSize recomputes it after the fields change.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // A flag is sent only when true, so false and absent read back the same.
        if (isMorePage != false) {
            output.writeBool(1, isMorePage);
        }
        if (isManualRefresh != false) {
            output.writeBool(2, isManualRefresh);
        }
        if (!this.prsid.equals("")) {
            output.writeString(3, this.prsid);
        }
        // Zero is the default scenario and is not sent.
        if (userRecoPortal != 0) {
            output.writeInt32(4, userRecoPortal);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (isMorePage != false) {
            // computeBoolSize(1, true) is 2 bytes: one tag byte and one value byte.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeBoolSize(1, isMorePage);
        }
        if (isManualRefresh != false) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeBoolSize(2, isManualRefresh);
        }
        if (!this.prsid.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(3, this.prsid);
        }
        // Counted as a signed int32, matching writeInt32 in writeTo.
        if (userRecoPortal != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(4, userRecoPortal);
        }
        return size;
    }

    @Override
    public RecoListParams mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // Tags are field * 8 + wire type: 8, 16 and 32 are fields 1, 2 and 4 as varints, and
            // 26 is field 3 as a length-delimited string.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped; parsing ends when the helper returns false.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    isMorePage = input.readBool();
                    break;
                }
                case 16: {
                    isManualRefresh = input.readBool();
                    break;
                }
                case 26: {
                    // Each string occurrence replaces the previous value.
                    prsid = input.readString();
                    break;
                }
                case 32: {
                    int value = input.readInt32();
                    // Values outside 0 to 24 match no case and are discarded, leaving
                    // userRecoPortal as it was; reading 30 into a fresh instance keeps 0.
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
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                            userRecoPortal = value;
                            break;
                    }
                    break;
                }
            }
        }
    }
}
