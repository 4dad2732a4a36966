/*
 * Holds a photo message of two unsigned 64-bit ids, a list of unsigned 32-bit page codes and two
 * strings, and converts it to and from protobuf wire format. writeTo and computeSerializedSize
 * skip every field still at the default that clear_2 sets, and they must agree byte for byte.
 * mergeFrom overwrites the scalar fields but appends to sourcePage, so parsing into an instance
 * that already holds data extends the list instead of replacing it.
 */
package com.kuaishou.proto.ds.nano;

public final class PhotoParam extends
        com.google.protobuf.nano.MessageNano {

    private static volatile PhotoParam[] _emptyArray;

    public static PhotoParam[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // Double-checked locking on the library-wide lock: the field is volatile, and the
            // second null test stops two racing threads from each creating an array.
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PhotoParam[0];
                }
            }
        }
        return _emptyArray;
    }

    // uint64 photoId = 1;
    public long photoId;

    // uint64 authorId = 2;
    public long authorId;

    // repeated uint32 sourcePage = 3;
    public int[] sourcePage;

    // string sPhotoId = 4;
    public java.lang.String sPhotoId;

    // string sAuthorId = 5;
    public java.lang.String sAuthorId;

    public PhotoParam() {
        clear_2();
    }

    public static PhotoParam parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return (PhotoParam) com.google.protobuf.nano.MessageNano.mergeFrom(new PhotoParam(), data);
    }

    public static PhotoParam parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new PhotoParam().mergeFrom(input);
    }

    public PhotoParam clear_2() {
        photoId = 0L;
        authorId = 0L;
        sourcePage = com.google.protobuf.nano.WireFormatNano.EMPTY_INT_ARRAY;
        sPhotoId = "";
        sAuthorId = "";
        // Marks any size cached by getSerializedSize as stale, since the fields it was computed
        // from have just changed.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (photoId != 0L) {
            output.writeUInt64(1, photoId);
        }
        if (authorId != 0L) {
            output.writeUInt64(2, authorId);
        }
        // Elements are written unpacked, each with its own field-3 varint tag, which is why
        // mergeFrom must handle tag 24; a null array is treated like an empty one.
        if (sourcePage != null && sourcePage.length > 0) {
            for (int i = 0; i < sourcePage.length; i++) {
                output.writeUInt32(3, sourcePage[i]);
            }
        }
        if (!this.sPhotoId.equals("")) {
            output.writeString(4, this.sPhotoId);
        }
        if (!this.sAuthorId.equals("")) {
            output.writeString(5, this.sAuthorId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (photoId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeUInt64Size(1, photoId);
        }
        if (authorId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeUInt64Size(2, authorId);
        }
        if (sourcePage != null && sourcePage.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < sourcePage.length; i++) {
                dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32SizeNoTag(sourcePage[i]);
            }
            size += dataSize;
            // Tag 24 fits in one varint byte, so each element adds exactly one tag byte; for
            // example {1, 300} costs 1 + 2 data bytes plus 2 tag bytes, 5 in total.
            size += 1 * sourcePage.length;
        }
        if (!this.sPhotoId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(4, this.sPhotoId);
        }
        if (!this.sAuthorId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(5, this.sAuthorId);
        }
        return size;
    }

    @Override
    public PhotoParam mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            // Each tag is field * 8 + wire type, so 8, 16 and 24 are fields 1 to 3 as varints, and
            // 26, 34 and 42 are fields 3 to 5 as length-delimited data.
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
                    photoId = input.readUInt64();
                    break;
                }
                case 16: {
                    authorId = input.readUInt64();
                    break;
                }
                case 24: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano
                            .getRepeatedFieldArrayLength(input, 24);
                    int i = sourcePage == null ? 0 : sourcePage.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(sourcePage, 0, newArray, 0, i);
                    }
                    // Each element but the last is followed by another tag 24, which is consumed
                    // here; the last one's following tag is left for the outer loop. With 2
                    // existing values and a run of 3, slots 2 and 3 read a tag and slot 4 does
                    // not.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    sourcePage = newArray;
                    break;
                }
                // Same field sent packed: one length prefix, then varints back to back with no
                // tags; both encodings append to the same array.
                case 26: {
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    // The first pass only counts varints so the array can be sized exactly;
                    // rewinding lets the second pass read the same bytes into it before popLimit
                    // restores the outer limit.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = sourcePage == null ? 0 : sourcePage.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(sourcePage, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    sourcePage = newArray;
                    input.popLimit(limit);
                    break;
                }
                case 34: {
                    sPhotoId = input.readString();
                    break;
                }
                case 42: {
                    sAuthorId = input.readString();
                    break;
                }
            }
        }
    }
}
