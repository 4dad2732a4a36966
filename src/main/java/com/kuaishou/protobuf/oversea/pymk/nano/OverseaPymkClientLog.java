/*
 * Log record that bundles a user id string, bucket text, a time value and an action code with
 * nested messages: a ClientInfo, a RecoListParams, a RepresentPhoto, a ClickBTNAction and a
 * repeated RecoUserParams list, encoded as protobuf nano fields 1 to 9. Nested messages stay null
 * until set or until their tag is parsed. writeTo and computeSerializedSize skip null or default
 * fields in the same order. mergeFrom merges into existing nested objects rather than replacing
 * them, appends to the user list, and keeps only action codes from 0 to 12.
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
 * @Description: 外网pymk相关
 */
public final class OverseaPymkClientLog extends MessageNano {

    private static volatile OverseaPymkClientLog[] _emptyArray;

    public static OverseaPymkClientLog[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OverseaPymkClientLog[0];
                }
            }
        }
        return _emptyArray;
    }

    public String userId;// 用户ID

    public String bucket;// 分桶信息

    public long time;// 时间戳

    /**
     * The ActionType annotation has source retention, so it guides tools only; the values
     * mergeFrom accepts, 0 to 12, match its constants.
     */
    @ActionType
    public int actionType;// 操作动作

    public ClickBTNAction clickBtnParams;// 点击按钮参数

    public RepresentPhoto photoParams;// 照片参数

    public RecoListParams listParams;// 列表参数

    /**
     * Never null after clear_2, which installs the shared empty array; null elements are allowed
     * and are skipped by writeTo and computeSerializedSize.
     */
    public RecoUserParams[] userParam;// 推荐用户参数

    public ClientInfo clientInfo;// base info


    public OverseaPymkClientLog() {
        clear_2();
    }

    public static OverseaPymkClientLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new OverseaPymkClientLog(), data);
    }

    public static OverseaPymkClientLog parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new OverseaPymkClientLog().mergeFrom(input);
    }

    /**
     * Strings go to empty, numbers to 0, nested messages to null and the list to the shared empty
     * array, and the cached size is marked as not computed.
     */
    public OverseaPymkClientLog clear_2() {
        this.userId = "";
        this.clientInfo = null;
        this.time = 0;
        this.actionType = 0;
        this.listParams = null;
        this.userParam = RecoUserParams.emptyArray();
        this.bucket = "";
        this.photoParams = null;
        this.clickBtnParams = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.userId.equals("")) {
            output.writeString(1, this.userId);
        }
        if (this.clientInfo != null) {
            output.writeMessage(2, this.clientInfo);
        }
        if (this.time != 0) {
            output.writeUInt64(3, this.time);
        }
        // An action of 0 is never written, so it reads back as the default.
        if (this.actionType != 0) {
            output.writeInt32(4, this.actionType);
        }
        if (this.listParams != null) {
            output.writeMessage(5, this.listParams);
        }
        // Each non-null element is written as its own field-6 message; a list of [a, null, b]
        // produces two entries.
        if (this.userParam != null && this.userParam.length > 0) {
            for (int i = 0; i < this.userParam.length; i++) {
                RecoUserParams element = this.userParam[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        if (!this.bucket.equals("")) {
            output.writeString(7, this.bucket);
        }
        if (this.photoParams != null) {
            output.writeMessage(8, this.photoParams);
        }
        if (this.clickBtnParams != null) {
            output.writeMessage(9, this.clickBtnParams);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo, including skipping null list elements, so the computed size matches the
        // bytes written.
        int size = super.computeSerializedSize();
        if (!this.userId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.userId);
        }
        if (this.clientInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.clientInfo);
        }
        if (this.time != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.time);
        }
        if (this.actionType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.actionType);
        }
        if (this.listParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.listParams);
        }
        if (this.userParam != null && this.userParam.length > 0) {
            for (int i = 0; i < this.userParam.length; i++) {
                RecoUserParams element = this.userParam[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        if (!this.bucket.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.bucket);
        }
        if (this.photoParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, this.photoParams);
        }
        if (this.clickBtnParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, this.clickBtnParams);
        }
        return size;
    }

    @Override
    public OverseaPymkClientLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            } else if (tag == 10) {
                this.userId = input.readString();
            } else if (tag == 18) {
                // If clientInfo already exists, the new bytes are merged into it, so fields from
                // either occurrence are kept and later values win.
                if (this.clientInfo == null) {
                    this.clientInfo = new ClientInfo();
                }
                input.readMessage(this.clientInfo);
            } else if (tag == 24) {
                this.time = input.readUInt64();
            } else if (tag == 32) {
                // Only values 0 to 12 are stored; any other code is read and dropped, leaving
                // actionType unchanged, so a 13 arriving after a 4 leaves 4.
                int value = input.readInt32();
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
                        this.actionType = value;
                        break;
                }
            } else if (tag == 42) {
                if (this.listParams == null) {
                    this.listParams = new RecoListParams();
                }
                input.readMessage(this.listParams);
            } else if (tag == 50) {
                // Tag 50 is field 6 as length-delimited. The helper counts the run of consecutive
                // tag-50 entries and existing elements are copied over. Every new element except
                // the last is read and then its following tag is consumed, while the last leaves
                // the next tag for the outer loop. With an empty list and a run of 2, index 0 is
                // read, the second tag 50 is consumed, then index 1 is read.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                int i = this.userParam == null ? 0 : this.userParam.length;
                RecoUserParams[] newArray = new RecoUserParams[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.userParam, 0, newArray, 0, i);
                }
                while (i < newArray.length - 1) {
                    newArray[i] = new RecoUserParams();
                    input.readMessage(newArray[i]);
                    input.readTag();
                    i++;
                }
                newArray[i] = new RecoUserParams();
                input.readMessage(newArray[i]);
                this.userParam = newArray;
            } else if (tag == 58) {
                this.bucket = input.readString();
            } else if (tag == 66) {
                if (this.photoParams == null) {
                    this.photoParams = new RepresentPhoto();
                }
                input.readMessage(this.photoParams);
            } else if (tag == 74) {
                if (this.clickBtnParams == null) {
                    this.clickBtnParams = new ClickBTNAction();
                }
                input.readMessage(this.clickBtnParams);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                // Unknown fields are skipped; a false result from the helper stops parsing and
                // returns the record as read so far.
                return this;
            }
        }
    }
}
