/*
 * Carries one signed 32-bit reason code and converts it to and from protobuf wire format, where it
 * is field 1 as a varint.
 */
package com.kuaishou.proto.ds.nano;

public final class PymkParam extends
        com.google.protobuf.nano.MessageNano {

    private static volatile PymkParam[] _emptyArray;

    /**
     * Returns one shared zero-length array, created once under double-checked locking on the
     * library-wide lock.
     */
    public static PymkParam[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PymkParam[0];
                }
            }
        }
        return _emptyArray;
    }

    // int32 recoReason = 1;
    public int recoReason;

    public PymkParam() {
        clear_2();
    }

    public static PymkParam parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return (PymkParam) com.google.protobuf.nano.MessageNano.mergeFrom(new PymkParam(), data);
    }

    public static PymkParam parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new PymkParam().mergeFrom(input);
    }

    public PymkParam clear_2() {
        recoReason = 0;
        // Invalidates the size cached by getSerializedSize after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Zero is the default and is omitted; a negative value is sign-extended and takes ten
        // varint bytes plus the tag.
        if (recoReason != 0) {
            output.writeInt32(1, recoReason);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must match writeTo: for recoReason 5 this adds 2 bytes, one tag byte and one value byte.
        if (recoReason != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(1, recoReason);
        }
        return size;
    }

    @Override
    public PymkParam mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            // Tag 8 is field 1 with wire type 0; tag 0 means end of input, and unknown tags are
            // skipped until the helper returns false.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // A later occurrence overwrites an earlier one.
                    recoReason = input.readInt32();
                    break;
                }
            }
        }
    }
}
