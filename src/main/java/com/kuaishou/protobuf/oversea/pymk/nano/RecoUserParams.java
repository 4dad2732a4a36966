/*
 * Describes one recommended user as a protobuf nano message: ids, open location, position, follow
 * location, an experiment tag and a list of representative photos. writeTo emits only non-default
 * fields, and writes each non-null photo as a nested field 5. computeSerializedSize applies the
 * same checks, so the two agree byte for byte. mergeFrom folds incoming fields onto the current
 * object: scalars and strings are replaced, but photos are appended to the existing array.
 */
package com.kuaishou.protobuf.oversea.pymk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RecoUserParams extends MessageNano
{
  private static volatile RecoUserParams[] _emptyArray;
  public String recoUserId;
  public String profileUserId;
  public String recoOpenLocation;
  public int index;
  public RepresentPhoto[] photo;
  public int followLocation;
  public String expTag;

  public static RecoUserParams[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new RecoUserParams[0];
        }
      }
    }

    return _emptyArray;
  }

  public RecoUserParams()
  {
    clear();
  }

  public RecoUserParams clear()
  {
    recoUserId = "";
    profileUserId = "";
    recoOpenLocation = "";
    index = 0;
    // Uses the shared empty array rather than null, so the length checks and appends below start
    // from zero elements.
    photo = RepresentPhoto.emptyArray();
    followLocation = 0;
    expTag = "";
    cachedSize = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (!recoUserId.equals("")) {
      output.writeString(1, recoUserId);
    }

    if (!profileUserId.equals("")) {
      output.writeString(2, profileUserId);
    }

    if (!recoOpenLocation.equals("")) {
      output.writeString(3, recoOpenLocation);
    }

    int i = index;
    if (i != 0) {
      output.writeInt32(4, i);
    }

    // Null entries are skipped, so an array with gaps serializes as only its present photos.
    if ((photo != null) && (photo.length > 0)) {
      for (i = 0; i < photo.length; ++i) {
        RepresentPhoto element = photo[i];
        if (element != null) {
          output.writeMessage(5, element);
        }
      }
    }

    i = followLocation;
    if (i != 0) {
      output.writeInt32(6, i);
    }

    if (!expTag.equals("")) {
      output.writeString(7, expTag);
    }

    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (!recoUserId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, recoUserId);
    }

    if (!profileUserId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, profileUserId);
    }

    if (!recoOpenLocation.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, recoOpenLocation);
    }

    int i = index;
    if (i != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, i);
    }

    if ((photo != null) && (photo.length > 0)) {
      for (i = 0; i < photo.length; ++i) {
        RepresentPhoto element = photo[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(5, element);
        }
      }
    }

    i = followLocation;
    if (i != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(6, i);
    }

    if (!expTag.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, expTag);
    }

    return size;
  }

  public RecoUserParams mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true) {
      int tag = input.readTag();
      switch (tag)
      {
      case 0:
        return this;
      case 10:
        recoUserId = input.readString();
        break;
      case 18:
        profileUserId = input.readString();
        break;
      case 26:
        recoOpenLocation = input.readString();
        break;
      case 32:
        index = input.readInt32();
        break;
      case 42:
        // Counts how many tag-42 entries follow back to back, leaving the input at the first one,
        // so all of them are read in one growth step.
        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
        // Existing photos are kept and the new ones appended: with 2 held and 3 arriving, newArray
        // has 5 slots and reading starts at index 2.
        int i = (photo == null) ? 0 : photo.length;
        RepresentPhoto[] newArray = new RepresentPhoto[i + arrayLength];
        if (i != 0) {
          System.arraycopy(photo, 0, newArray, 0, i);
        }
        for (; i < newArray.length - 1; ++i) {
          newArray[i] = new RepresentPhoto();
          input.readMessage(newArray[i]);
          // Consumes the next tag, known to be 42, before the next element; the last element is
          // read below without this step, so the outer loop reads the tag that follows the run.
          input.readTag();
        }

        newArray[i] = new RepresentPhoto();
        input.readMessage(newArray[i]);
        photo = newArray;
        break;
      case 48:
        int value = input.readInt32();
        switch (value)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
          // Values outside 0 to 4 are discarded, and followLocation keeps its prior value.
          followLocation = value;
        }
        break;
      case 58:
        expTag = input.readString();
        break;
      default:
        // Unknown fields are skipped; a false result, as for a group-end tag, ends parsing of this
        // message.
        if (!WireFormatNano.parseUnknownField(input, tag))
          return this;
        break;
      }
    }
  }

  public static RecoUserParams parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return (RecoUserParams)MessageNano.mergeFrom(new RecoUserParams(), data);
  }

  public static RecoUserParams parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new RecoUserParams().mergeFrom(input);
  }
}
