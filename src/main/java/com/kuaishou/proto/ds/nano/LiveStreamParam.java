/*
 * Protocol buffer nano message for live-stream page parameters: two strings, two unsigned 64-bit
 * IDs and a repeated unsigned 32-bit field 4. The constructor resets fields via clear_2. writeTo
 * and computeSerializedSize skip the same default values and must stay in step. mergeFrom loops
 * over tags until input ends, overwriting scalars and appending sourcePage values to those already
 * held, in either unpacked or packed form.
 */
package com.kuaishou.proto.ds.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * liveStream页面的参数
 */
public final class LiveStreamParam extends
    MessageNano {

  /**
   * liveId 字符串
   */
  public String strLiveId;

  /**
   * liveId
   */
  public long liveId;

  /**
   * 拥有者ID
   */
  public long ownerId;

  /**
   * 来源页面类型
   */
  public int[] sourcePage;

  /**
   * 拥有者ID 字符串
   */
  public String sOwnerId;

  /**
   * Shared zero-length array, created lazily under the library-wide lock with a volatile
   * double-checked test.
   */
  private static volatile LiveStreamParam[] _emptyArray;
  public static LiveStreamParam[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new LiveStreamParam[0];
        }
      }
    }
    return _emptyArray;
  }

  public LiveStreamParam() {
    clear_2();
  }

  public static LiveStreamParam parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new LiveStreamParam(), data);
  }


  public static LiveStreamParam parseFrom(
      CodedInputByteBufferNano input)
      throws IOException {
    return new LiveStreamParam().mergeFrom(input);
  }

  /**
   * Resets to proto defaults, with sourcePage set to the library's shared empty int array, and
   * sets cachedSize to -1 so the size is recomputed.
   */
  public LiveStreamParam clear_2() {
    strLiveId = "";
    liveId = 0L;
    ownerId = 0L;
    sourcePage = WireFormatNano.EMPTY_INT_ARRAY;
    sOwnerId = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.strLiveId.equals("")) {
      output.writeString(1, this.strLiveId);
    }
    if (this.liveId != 0L) {
      output.writeUInt64(2, this.liveId);
    }
    if (this.ownerId != 0L) {
      output.writeUInt64(3, this.ownerId);
    }
    // sourcePage is written unpacked, one tag-4 varint per element.
    if (this.sourcePage != null && this.sourcePage.length > 0) {
      for (int i = 0; i < this.sourcePage.length; i++) {
        output.writeUInt32(4, this.sourcePage[i]);
      }
    }
    if (!this.sOwnerId.equals("")) {
      output.writeString(5, this.sOwnerId);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.strLiveId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.strLiveId);
    }
    if (this.liveId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.liveId);
    }
    if (this.ownerId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(3, this.ownerId);
    }
    if (this.sourcePage != null && this.sourcePage.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < this.sourcePage.length; i++) {
        dataSize += CodedOutputByteBufferNano
            .computeUInt32SizeNoTag(this.sourcePage[i]);
      }
      size += dataSize;
      // Adds one tag byte per element to match the unpacked writes; for example, [1, 200] costs
      // 1+2 data bytes plus 2 tag bytes, 5 in all.
      size += 1 * this.sourcePage.length;
    }
    if (!this.sOwnerId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.sOwnerId);
    }
    return size;
  }

  @Override
  public LiveStreamParam mergeFrom(
          CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      int tag = input.readTag();
      // Case values are field << 3 | wire type; for example, 16 is field 2 as a varint and 34 is
      // field 4 length-delimited.
      switch (tag) {
        case 0:
          return this;
        default: {
          // An unknown field is skipped; an end-group tag returns the message as parsed so far.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          this.strLiveId = input.readString();
          break;
        }
        case 16: {
          this.liveId = input.readUInt64();
          break;
        }
        case 24: {
          this.ownerId = input.readUInt64();
          break;
        }
        // Unpacked field 4. The count takes in this entry and the consecutive tag-32 entries after
        // it. Each value except the last is followed by reading the next tag, which leaves the tag
        // after the run for the outer loop. New values are appended after the existing ones.
        case 32: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
          int i = this.sourcePage == null ? 0 : this.sourcePage.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.sourcePage, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; ++i) {
            newArray[i] = input.readUInt32();
            input.readTag();
          }
          newArray[i] = input.readUInt32();
          this.sourcePage = newArray;
          break;
        }
        // Packed field 4. The varints inside the limit are counted, the position is rewound, and
        // the array is grown and filled in a second pass; popLimit then restores the enclosing
        // limit.
        case 34: {
          int length = input.readRawVarint32();
          int limit = input.pushLimit(length);
          int arrayLength = 0;
          int startPos = input.getPosition();
          while (input.getBytesUntilLimit() > 0) {
            input.readUInt32();
            arrayLength++;
          }
          input.rewindToPosition(startPos);
          int i = this.sourcePage == null ? 0 : this.sourcePage.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.sourcePage, 0, newArray, 0, i);
          }
          for (; i < newArray.length; ++i) {
            newArray[i] = input.readUInt32();
          }
          this.sourcePage = newArray;
          input.popLimit(limit);
          break;
        }
        case 42: {
          this.sOwnerId = input.readString();
          break;
        }
      }
    }
  }
}
