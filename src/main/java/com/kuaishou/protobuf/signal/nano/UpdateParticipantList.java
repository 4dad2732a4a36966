/*
 * Holds a message with a repeated Participant field (field 1) and a string field (field 2), and
 * converts it to and from the protobuf nano wire format. The constructor calls clear_2 to set
 * defaults. writeTo and computeSerializedSize walk the fields in the same order with the same skip
 * rules, so the computed size matches the written bytes. mergeFrom reads tags until the input ends
 * and appends participants to any it already holds.
 */
package com.kuaishou.protobuf.signal.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UpdateParticipantList extends MessageNano {
  /**
   * Zero-length array shared by every caller of emptyArray. It is volatile and created with a
   * double null check under the library lock, so only one is published to all threads.
   */
  private static volatile UpdateParticipantList[] _emptyArray;
  public Participant[] participant;
  public String msg;

  public static UpdateParticipantList[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new UpdateParticipantList[0];
        }
      }
    }
    return _emptyArray;
  }

  public UpdateParticipantList() {
    clear_2();
  }

  public static UpdateParticipantList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new UpdateParticipantList(), data);
  }

  public static UpdateParticipantList parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new UpdateParticipantList().mergeFrom(input);
  }

  public UpdateParticipantList clear_2() {
    participant = Participant.emptyArray();
    msg = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    int i;
    Participant element;
    if (participant != null && participant.length > 0) {
      for (i = 0; i < participant.length; i++) {
        element = participant[i];
        // Null slots are skipped here and in computeSerializedSize alike, so the two stay in
        // agreement.
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    if (!msg.equals("")) {
      output.writeString(2, msg);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    int i;
    Participant element;
    if (participant != null && participant.length > 0) {
      for (i = 0; i < participant.length; i++) {
        element = participant[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, element);
        }
      }
    }
    if (!msg.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, msg);
    }
    return size;
  }

  @Override
  public UpdateParticipantList mergeFrom(CodedInputByteBufferNano input) throws IOException {
    int tag;
    while ((tag = input.readTag()) != 0) {
      switch (tag) {
        // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2).
        case 10: {
          int i;
          // Counts how many tag-10 entries follow in a row, so all of them fit in one array
          // growth. Existing elements are copied first, so repeated merges append rather than
          // replace.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          i = participant == null ? 0 : participant.length;
          Participant[] temp = new Participant[i + arrayLength];
          if (i != 0) {
            System.arraycopy(participant, 0, temp, 0, i);
          }
          for (; i < temp.length - 1; i++) {
            temp[i] = new Participant();
            input.readMessage(temp[i]);
            // Consumes the tag of the next element. The last element is read after the loop
            // without this call, which leaves the while loop's readTag to fetch the following
            // field.
            input.readTag();
          }
          temp[i] = new Participant();
          input.readMessage(temp[i]);
          participant = temp;
          break;
        }
        case 18: {
          msg = input.readString();
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
    return this;
  }
}
