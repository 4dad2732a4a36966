/*
 * Represents one client log record as a protobuf-nano message. It holds a user id, a timestamp, an
 * action code, five optional submessages and two repeated lists of RecoUserParams. Submessage
 * fields start null and repeated fields start as RecoUserParams' shared empty array. writeTo and
 * computeSerializedSize emit only fields that are non-null, non-empty or non-zero, in field-number
 * order. mergeFrom reads tag by tag: it creates a submessage only when that submessage's tag first
 * appears and merges later occurrences into the same object, appends repeated entries after any
 * already held, and stops at the end of input or at an end-group tag.
 */
package com.kuaishou.proto.ds.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserRecoNewClientLog extends MessageNano {
    /**
     * Zero-length array shared by all callers of emptyArray, built once under the library lock.
     */
    private static volatile UserRecoNewClientLog[] $_emptyArray;
    public int actionType;
    public ClickBTNAction clickBtnParams;
    public DSUserRecoClientInfo dsUserRecoClientInfo;
    public RecoUserParams[] followingUserParams;
    public RecoListParams listParams;
    public RecoUserParams[] showUserParams;
    public RepresentPhoto photoParams;
    public long time;
    public RecoUserParams userParams;
    public String userId;

    public static UserRecoNewClientLog[] emptyArray() {
        if ($_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if ($_emptyArray == null) {
                    $_emptyArray = new UserRecoNewClientLog[0];
                }
            }
        }
        return $_emptyArray;
    }

    public UserRecoNewClientLog() {
        clear_2();
    }

    public UserRecoNewClientLog clear_2() {
        this.userId = "";
        // Submessages are null rather than empty instances, so an unset submessage costs no bytes
        // and no allocation.
        this.dsUserRecoClientInfo = null;
        this.time = 0;
        this.actionType = 0;
        this.listParams = null;
        this.showUserParams = RecoUserParams.emptyArray();
        this.userParams = null;
        this.photoParams = null;
        this.clickBtnParams = null;
        this.followingUserParams = RecoUserParams.emptyArray();
        // Resets the size cache only after every field has its default, so no stale total survives
        // a clear.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.userId.equals("")) {
            output.writeString(1, this.userId);
        }
        if (this.dsUserRecoClientInfo != null) {
            output.writeMessage(2, this.dsUserRecoClientInfo);
        }
        if (this.time != 0) {
            // time is encoded as an unsigned 64-bit varint; the long's bits are written as they
            // are, so a negative value takes the full ten bytes.
            output.writeUInt64(3, this.time);
        }
        if (this.actionType != 0) {
            output.writeInt32(4, this.actionType);
        }
        if (this.listParams != null) {
            output.writeMessage(5, this.listParams);
        }
        // Each non-null element becomes its own field-6 entry and nulls are skipped;
        // followingUserParams below is handled the same way with field 10.
        if (this.showUserParams != null && this.showUserParams.length > 0) {
            for (int i = 0; i < this.showUserParams.length; i++) {
                RecoUserParams element = this.showUserParams[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        if (this.userParams != null) {
            output.writeMessage(7, this.userParams);
        }
        if (this.photoParams != null) {
            output.writeMessage(8, this.photoParams);
        }
        if (this.clickBtnParams != null) {
            output.writeMessage(9, this.clickBtnParams);
        }
        if (this.followingUserParams != null && this.followingUserParams.length > 0) {
            for (int i2 = 0; i2 < this.followingUserParams.length; i2++) {
                RecoUserParams element2 = this.followingUserParams[i2];
                if (element2 != null) {
                    output.writeMessage(10, element2);
                }
            }
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        // Each branch matches the corresponding check in writeTo; a mismatch gives an enclosing
        // message a wrong length for this one.
        int size = super.computeSerializedSize();
        if (!this.userId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.userId);
        }
        if (this.dsUserRecoClientInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.dsUserRecoClientInfo);
        }
        if (this.time != 0) {
            // A varint takes one byte per seven bits of the value, so a time of 300 needs 9 bits
            // and therefore 2 bytes, plus 1 byte for tag 24.
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.time);
        }
        if (this.actionType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.actionType);
        }
        if (this.listParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.listParams);
        }
        if (this.showUserParams != null && this.showUserParams.length > 0) {
            for (int i = 0; i < this.showUserParams.length; i++) {
                RecoUserParams element = this.showUserParams[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        if (this.userParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.userParams);
        }
        if (this.photoParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, this.photoParams);
        }
        if (this.clickBtnParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, this.clickBtnParams);
        }
        if (this.followingUserParams != null && this.followingUserParams.length > 0) {
            for (int i2 = 0; i2 < this.followingUserParams.length; i2++) {
                RecoUserParams element2 = this.followingUserParams[i2];
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(10, element2);
                }
            }
        }
        return size;
    }

    public UserRecoNewClientLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // keepReading becomes false only in the default branch, when parseUnknownField meets
            // an end-group tag.
            boolean keepReading = true;
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of input or at the current limit, which ends a
                // complete message.
                case 0:
                    return this;
                case 10:
                    this.userId = input.readString();
                    break;
                case 18:
                    // Because an existing instance is reused, a second field-2 entry merges into
                    // the first instead of replacing it; fields 5, 7, 8 and 9 behave the same.
                    if (this.dsUserRecoClientInfo == null) {
                        this.dsUserRecoClientInfo = new DSUserRecoClientInfo();
                    }
                    input.readMessage(this.dsUserRecoClientInfo);
                    break;
                case 24:
                    this.time = input.readUInt64();
                    break;
                case 32:
                    // Values 0 to 11 are stored; any other value is consumed and dropped, so
                    // actionType keeps its earlier value: a 12 read after a 3 leaves 3.
                    int value = input.readInt32();
                    // Unknown enum values are ignored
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
                            this.actionType = value;
                            break;
                    }
                    break;
                case 42:
                    if (this.listParams == null) {
                        this.listParams = new RecoListParams();
                    }
                    input.readMessage(this.listParams);
                    break;
                case 50:
                    // Counts the run of consecutive field-6 entries starting here and rewinds, so
                    // the loop below reads them again.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i = 0;
                    if (this.showUserParams != null) {
                        i = this.showUserParams.length;
                    }
                    RecoUserParams[] newArray = new RecoUserParams[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.showUserParams, 0, newArray, 0, i);
                    }
                    // For a run of 2 with 1 entry already held, newArray has 3 slots: slot 1 is
                    // read here and readTag consumes slot 2's tag, then slot 2 is read below; the
                    // tag after the run is left for the outer loop.
                    while (i < newArray.length - 1) {
                        newArray[i] = new RecoUserParams();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new RecoUserParams();
                    input.readMessage(newArray[i]);
                    // The field is replaced only after every entry in the run has been read; if a
                    // read throws, the old array stays in place.
                    this.showUserParams = newArray;
                    break;
                case 58:
                    if (this.userParams == null) {
                        this.userParams = new RecoUserParams();
                    }
                    input.readMessage(this.userParams);
                    break;
                case 66:
                    if (this.photoParams == null) {
                        this.photoParams = new RepresentPhoto();
                    }
                    input.readMessage(this.photoParams);
                    break;
                case 74:
                    if (this.clickBtnParams == null) {
                        this.clickBtnParams = new ClickBTNAction();
                    }
                    input.readMessage(this.clickBtnParams);
                    break;
                case 82:
                    // Uses the same run-and-append scheme as field 6, with tag 82 (field 10,
                    // length-delimited) for followingUserParams.
                    int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                    int i2 = 0;
                    if (this.followingUserParams != null) {
                        i2 = this.followingUserParams.length;
                    }
                    RecoUserParams[] newArray2 = new RecoUserParams[(arrayLength2 + i2)];
                    if (i2 != 0) {
                        System.arraycopy(this.followingUserParams, 0, newArray2, 0, i2);
                    }
                    while (i2 < newArray2.length - 1) {
                        newArray2[i2] = new RecoUserParams();
                        input.readMessage(newArray2[i2]);
                        input.readTag();
                        i2++;
                    }
                    newArray2[i2] = new RecoUserParams();
                    input.readMessage(newArray2[i2]);
                    this.followingUserParams = newArray2;
                    break;
                default:
                    // Other fields are skipped; false here means an end-group tag was reached.
                    keepReading = WireFormatNano.parseUnknownField(input, tag);
                    break;
            }
            if (!keepReading) {
                return this;
            }
        }
    }

    public static UserRecoNewClientLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Merges the bytes into a fresh instance, so any field absent from the data keeps the
        // default set by clear_2.
        return (UserRecoNewClientLog) MessageNano.mergeFrom(new UserRecoNewClientLog(), data);
    }

    public static UserRecoNewClientLog parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Parsing stops at a zero tag, which readTag returns at the end of the input or at its
        // current limit.
        return new UserRecoNewClientLog().mergeFrom(input);
    }
}
