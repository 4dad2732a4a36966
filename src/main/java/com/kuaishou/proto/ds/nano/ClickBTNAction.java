/*
 * Protocol buffer nano message for a button click, with a string field 1 and a repeated 64-bit
 * integer field 2. The constructor resets every field through clear_2. writeTo and
 * computeSerializedSize must agree byte for byte. mergeFrom reads tag after tag until input ends
 * and appends repeated values to any the instance already holds.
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
 * 按钮点击信息
 */
public final class ClickBTNAction extends
    MessageNano {

  /**
   * 控件名字
   */
  public String elementName;

  /**
   * 点击参数
   */
  public long[] clickListParams;

  /**
   * Shared zero-length array built once under the library's lazy-init lock; volatile lets the
   * double-checked null test see a fully published array.
   */
  private static volatile ClickBTNAction[] _emptyArray;
  public static ClickBTNAction[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ClickBTNAction[0];
        }
      }
    }
    return _emptyArray;
  }

  public ClickBTNAction() {
    clear_2();
  }

  public static ClickBTNAction parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ClickBTNAction(), data);
  }


  public static ClickBTNAction parseFrom(
      CodedInputByteBufferNano input)
      throws IOException {
    return new ClickBTNAction().mergeFrom(input);
  }

  /**
   * Restores proto defaults and sets cachedSize to -1 so the size is recomputed before the next
   * serialization; returns this for chaining.
   */
  public ClickBTNAction clear_2() {
    elementName = "";
    clickListParams = WireFormatNano.EMPTY_LONG_ARRAY;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // Empty values are not written, so a reader gets them back from the clear_2 defaults.
    if (!this.elementName.equals("")) {
      output.writeString(1, this.elementName);
    }
    if (this.clickListParams != null && this.clickListParams.length > 0) {
      // Elements go out unpacked, one tag-2 varint each; mergeFrom also accepts the packed form.
      for (int i = 0; i < this.clickListParams.length; i++) {
        output.writeInt64(2, this.clickListParams[i]);
      }
    }
  super.writeTo(output);
}

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.elementName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.elementName);
    }
    if (this.clickListParams != null && this.clickListParams.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < this.clickListParams.length; i++) {
        dataSize += CodedOutputByteBufferNano
            .computeInt64SizeNoTag(this.clickListParams[i]);
      }
      size += dataSize;
      // One tag byte per element matches the unpacked layout of writeTo; for example, values 1, 2
      // and 300 give 1+1+2 data bytes plus 3 tag bytes, 7 in all.
      size += 1 * this.clickListParams.length;
    }
    return size;
  }

  @Override
  public ClickBTNAction mergeFrom(
          CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown tags are skipped, and an end-group tag makes this return false, which ends the
          // message.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          this.elementName = input.readString();
          break;
        }
        // Tag 16 is field 2 unpacked. The count covers this entry and the tag-16 entries right
        // after it. The loop consumes the next tag after each value except the last, so the outer
        // loop reads the following tag itself. With two held values and three on the wire,
        // newArray holds five.
        case 16: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
          int i = this.clickListParams == null ? 0 : this.clickListParams.length;
          long[] newArray = new long[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.clickListParams, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; ++i) {
            newArray[i] = input.readInt64();
            input.readTag();
          }
          newArray[i] = input.readInt64();
          this.clickListParams = newArray;
          break;
        }
        // Tag 18 is field 2 packed. The values are read once under the pushed limit to count them,
        // then the position is rewound and they are read again into the grown array; popLimit
        // restores the outer limit.
        case 18: {
          int length = input.readRawVarint32();
          int limit = input.pushLimit(length);
          int arrayLength = 0;
          int startPos = input.getPosition();
          while (input.getBytesUntilLimit() > 0) {
            input.readInt64();
            arrayLength++;
          }
          input.rewindToPosition(startPos);
          int i = this.clickListParams == null ? 0 : this.clickListParams.length;
          long[] newArray = new long[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.clickListParams, 0, newArray, 0, i);
          }
          for (; i < newArray.length; ++i) {
            newArray[i] = input.readInt64();
          }
          this.clickListParams = newArray;
          input.popLimit(limit);
          break;
        }
      }
    }
  }
}
