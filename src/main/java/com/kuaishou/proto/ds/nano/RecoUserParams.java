/*
 * Holds one user entry as a protobuf-nano message and converts it to and from the protobuf wire
 * format. The entry has three strings, two ints and a list of RepresentPhoto submessages. clear_2
 * sets every field to its proto default, and writeTo and computeSerializedSize both skip fields at
 * those defaults, so a cleared object encodes to zero bytes of its own. computeSerializedSize must
 * follow writeTo field by field, because an enclosing message uses it for this one's length
 * prefix. mergeFrom reads tags until the input ends, overwriting scalars and appending photo
 * entries to the array already held.
 */
package com.kuaishou.proto.ds.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RecoUserParams extends MessageNano {
    /**
     * Zero-length array shared by every caller, created lazily under the library's global lock;
     * volatile so the double-checked read in emptyArray sees a fully built array.
     */
    private static volatile RecoUserParams[] $_emptyArray;
    public int followLocation;
    public int index;
    public RepresentPhoto[] photo;
    public String profileUserId;
    public String recoOpenLocation;
    public String recoUserId;

    public static RecoUserParams[] emptyArray() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an array.
        if ($_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if ($_emptyArray == null) {
                    $_emptyArray = new RecoUserParams[0];
                }
            }
        }
        return $_emptyArray;
    }

    public RecoUserParams() {
        // Defaults are set through clear_2, so the strings are never null and photo starts as the
        // shared empty array.
        clear_2();
    }

    public RecoUserParams clear_2() {
        this.recoUserId = "";
        this.profileUserId = "";
        this.recoOpenLocation = "";
        this.index = 0;
        this.photo = RepresentPhoto.emptyArray();
        this.followLocation = 0;
        // -1 marks the cached size as unknown, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.recoUserId.equals("")) {
            output.writeString(1, this.recoUserId);
        }
        if (!this.profileUserId.equals("")) {
            output.writeString(2, this.profileUserId);
        }
        if (!this.recoOpenLocation.equals("")) {
            output.writeString(3, this.recoOpenLocation);
        }
        if (this.index != 0) {
            output.writeInt32(4, this.index);
        }
        // Null elements are skipped, so an array {a, null, b} writes two field-5 entries.
        if (this.photo != null && this.photo.length > 0) {
            for (int i = 0; i < this.photo.length; i++) {
                RepresentPhoto element = this.photo[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        if (this.followLocation != 0) {
            output.writeInt32(6, this.followLocation);
        }
        // The base class adds its own output last; this pairs with super.computeSerializedSize so
        // the byte count and the bytes written stay equal.
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.recoUserId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.recoUserId);
        }
        if (!this.profileUserId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.profileUserId);
        }
        if (!this.recoOpenLocation.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.recoOpenLocation);
        }
        if (this.index != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.index);
        }
        if (this.photo != null && this.photo.length > 0) {
            for (int i = 0; i < this.photo.length; i++) {
                RepresentPhoto element = this.photo[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }
        }
        if (this.followLocation != 0) {
            // Each condition here matches one in writeTo; if they differ, an enclosing message
            // writes a wrong length prefix for this one.
            return size + CodedOutputByteBufferNano.computeInt32Size(6, this.followLocation);
        }
        return size;
    }

    public RecoUserParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left by three, ORed with the wire type: 10 is
            // field 1 length-delimited, 32 is field 4 varint, 42 is field 5 length-delimited and
            // 48 is field 6 varint; readTag returns 0 at the end of input.
            int tag = input.readTag();
            if (tag != 0) {
                switch (tag) {
                    case 10:
                        this.recoUserId = input.readString();
                        break;
                    case 18:
                        this.profileUserId = input.readString();
                        break;
                    case 26:
                        this.recoOpenLocation = input.readString();
                        break;
                    case 32:
                        this.index = input.readInt32();
                        break;
                    case 42:
                        // Counts how many field-5 entries follow back to back and rewinds, so the
                        // array grows once per run instead of once per entry.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = this.photo == null ? 0 : this.photo.length;
                        RepresentPhoto[] newArray = new RepresentPhoto[(arrayLength + i)];
                        if (i != 0) {
                            System.arraycopy(this.photo, 0, newArray, 0, i);
                        }
                        // With 2 photos already held and a run of 3 entries, newArray has 5 slots:
                        // slots 2 and 3 are read here, each followed by readTag to consume the
                        // next entry's tag, and slot 4 is read below without a readTag, because
                        // the outer loop reads the tag that follows the run.
                        while (i < newArray.length - 1) {
                            newArray[i] = new RepresentPhoto();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new RepresentPhoto();
                        input.readMessage(newArray[i]);
                        this.photo = newArray;
                        break;
                    case 48:
                        // A value outside 0 to 4, such as 7, is read and dropped, leaving
                        // followLocation at whatever it held before.
                        int value = input.readInt32();
                        // Unknown enum values are ignored
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.followLocation = value;
                                break;
                        }
                        break;
                    default:
                        // Other tags are skipped; parseUnknownField returns false on an end-group
                        // tag, which ends this message's parse.
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            } else {
                return this;
            }
        }
    }

    public static RecoUserParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Wraps the whole array as input and merges it into a fresh instance; malformed bytes
        // surface as InvalidProtocolBufferNanoException.
        return (RecoUserParams) MessageNano.mergeFrom(new RecoUserParams(), data);
    }

    public static RecoUserParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Parsing stops at a zero tag, which readTag returns at the end of the input or at its
        // current limit.
        return new RecoUserParams().mergeFrom(input);
    }
}
