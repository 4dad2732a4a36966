/*
 * Carries a photo id and an index as a protobuf nano message, used as the repeated photo element
 * of RecoUserParams. Both fields are written only when non-default, so a photo with an empty id
 * and index 0 serializes to zero bytes, and computeSerializedSize mirrors the same checks.
 * mergeFrom reads tags 10 (field 1, string) and 16 (field 2, varint) until the input ends and
 * skips all other fields.
 */
package com.kuaishou.protobuf.oversea.pymk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RepresentPhoto extends MessageNano
{
  private static volatile RepresentPhoto[] _emptyArray;
  public String photoId;
  public int index;

  public static RepresentPhoto[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new RepresentPhoto[0];
        }
      }
    }

    return _emptyArray;
  }

  public RepresentPhoto()
  {
    clear();
  }

  public RepresentPhoto clear()
  {
    photoId = "";
    index = 0;
    // -1 marks the cached size stale, so a nested write by RecoUserParams recomputes this photo's
    // length prefix.
    cachedSize = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (!photoId.equals("")) {
      output.writeString(1, photoId);
    }

    int i = index;
    if (i != 0) {
      output.writeInt32(2, i);
    }

    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (!photoId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, photoId);
    }

    int i = index;
    if (i != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, i);
    }

    return size;
  }

  public RepresentPhoto mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true) {
      int tag = input.readTag();
      switch (tag)
      {
      // Tag 0 comes back at the end of the input, or at the end of the current nested message's
      // bytes, and ends parsing.
      case 0:
        return this;
      case 10:
        photoId = input.readString();
        break;
      case 16:
        index = input.readInt32();
        break;
      default:
        if (!WireFormatNano.parseUnknownField(input, tag))
          return this;
        break;
      }
    }
  }

  public static RepresentPhoto parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    // Reads the whole byte array into a fresh instance; malformed input surfaces as
    // InvalidProtocolBufferNanoException.
    return (RepresentPhoto)MessageNano.mergeFrom(new RepresentPhoto(), data);
  }

  public static RepresentPhoto parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new RepresentPhoto().mergeFrom(input);
  }
}
