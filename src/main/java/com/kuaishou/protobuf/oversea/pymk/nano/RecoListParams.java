/*
 * Holds four list-request parameters as a protobuf nano message and converts them to and from the
 * wire format. writeTo and computeSerializedSize skip every field still at its default (false,
 * empty string, zero) and must keep identical conditions, because the computed size becomes the
 * length prefix when this message is nested, and a mismatch would corrupt the output. mergeFrom
 * reads tags until the input ends and writes fields on top of whatever the object already holds,
 * so a fresh result needs parseFrom or a prior clear().
 */
package com.kuaishou.protobuf.oversea.pymk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RecoListParams extends MessageNano
{
  /**
   * Shared zero-length array, created lazily with double-checked locking on the library's lock;
   * volatile makes the published reference visible to other threads.
   */
  private static volatile RecoListParams[] _emptyArray;
  public boolean isMorePage;
  public boolean isManualRefresh;
  public String prsid;
  public int requestSourceType;

  public static RecoListParams[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new RecoListParams[0];
        }
      }
    }

    return _emptyArray;
  }

  public RecoListParams()
  {
    clear();
  }

  public RecoListParams clear()
  {
    isMorePage = false;
    isManualRefresh = false;
    prsid = "";
    requestSourceType = 0;
    // -1 marks the cached serialized size as stale, so the next size request recomputes it.
    cachedSize = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    boolean bool = isMorePage;
    if (bool) {
      output.writeBool(1, bool);
    }

    bool = isManualRefresh;
    if (bool) {
      output.writeBool(2, bool);
    }

    if (!prsid.equals("")) {
      output.writeString(3, prsid);
    }

    int i = requestSourceType;
    if (i != 0) {
      output.writeInt32(4, i);
    }

    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    boolean bool = isMorePage;
    if (bool) {
      size += CodedOutputByteBufferNano.computeBoolSize(1, bool);
    }

    bool = isManualRefresh;
    if (bool) {
      size += CodedOutputByteBufferNano.computeBoolSize(2, bool);
    }

    if (!prsid.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, prsid);
    }

    int i = requestSourceType;
    if (i != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, i);
    }

    return size;
  }

  public RecoListParams mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true) {
      int tag = input.readTag();
      switch (tag)
      {
      case 0:
        return this;
      // Each tag is the field number shifted left by three plus the wire type: 8 is field 1 as a
      // varint, 26 is field 3 length-delimited.
      case 8:
        isMorePage = input.readBool();
        break;
      case 16:
        isManualRefresh = input.readBool();
        break;
      case 26:
        prsid = input.readString();
        break;
      case 32:
        int value = input.readInt32();
        switch (value)
        {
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
        case 16:
        case 17:
        case 18:
          // Only codes 0 to 14 and 16 to 18 are stored; any other value, such as 15, is read and
          // dropped, leaving the previous value in place.
          requestSourceType = value;
        }
        break;
      default:
        if (!WireFormatNano.parseUnknownField(input, tag))
          return this;
        break;
      }
    }
  }

  public static RecoListParams parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return (RecoListParams)MessageNano.mergeFrom(new RecoListParams(), data);
  }

  public static RecoListParams parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new RecoListParams().mergeFrom(input);
  }
}
