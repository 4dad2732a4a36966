/*
 * Protocol buffer nano message holding a single repeated unsigned 32-bit field 1 for source page
 * types. The constructor resets it through clear_2. writeTo emits one tagged varint per element,
 * and computeSerializedSize counts the same bytes. mergeFrom reads until end of input and appends
 * values to the existing array, from either the unpacked or the packed wire form.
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
 * 从其它页面跳转过来
 */
public final class OtherSourceParam extends
    MessageNano {

  /**
   * 来源页面类型
   */
  public int[] sourcePage;

  /**
   * Shared zero-length array, initialised once under the library's lazy-init lock with a volatile
   * double-checked test.
   */
  private static volatile OtherSourceParam[] _emptyArray;
  public static OtherSourceParam[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new OtherSourceParam[0];
        }
      }
    }
    return _emptyArray;
  }

  public OtherSourceParam() {
    clear_2();
  }

  public static OtherSourceParam parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new OtherSourceParam(), data);
  }


  public static OtherSourceParam parseFrom(
      CodedInputByteBufferNano input)
      throws IOException {
    return new OtherSourceParam().mergeFrom(input);
  }

  /**
   * Sets sourcePage to the shared empty int array and marks the cached size stale with -1.
   */
  public OtherSourceParam clear_2() {
    sourcePage = WireFormatNano.EMPTY_INT_ARRAY;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // Nothing is written for an empty array, so it reads back as the empty default.
    if (this.sourcePage != null && this.sourcePage.length > 0) {
      for (int i = 0; i < this.sourcePage.length; i++) {
        output.writeUInt32(1, this.sourcePage[i]);
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.sourcePage != null && this.sourcePage.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < this.sourcePage.length; i++) {
        dataSize += CodedOutputByteBufferNano
            .computeUInt32SizeNoTag(this.sourcePage[i]);
      }
      size += dataSize;
      // One tag byte per element covers the unpacked tag 8; for example, [3, 150] gives 1+2 data
      // bytes plus 2 tag bytes, 5 in all.
      size += 1 * this.sourcePage.length;
    }
    return size;
  }

  @Override
  public OtherSourceParam mergeFrom(
          CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown tags are skipped; an end-group tag ends parsing early.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // Tag 8 is field 1 unpacked. The array grows by the run of consecutive tag-8 entries, and
        // a tag is consumed after every value but the last. With one held value and a run of two,
        // newArray has length three.
        case 8: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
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
        // Tag 10 is field 1 packed. Values are counted up to the pushed limit, the position is
        // rewound to read them into the grown array, and then the outer limit is restored.
        case 10: {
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
      }
    }
  }
}
