/*
 * Serializes an address book message: a repeated list of UserContact entries as field 1 and a
 * userId as field 2. writeTo and computeSerializedSize walk the same array in order and skip null
 * entries, so both agree on size. mergeFrom appends parsed contacts to any already present instead
 * of replacing them.
 */
package com.kuaishou.protobuf.contact.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserAddressBook extends MessageNano {

  private static volatile UserAddressBook[] _emptyArray;

  public UserContact[] userContact;

  public long userId;

  public static UserAddressBook[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new UserAddressBook[0];
        }
      }
    }
    return _emptyArray;
  }

  public UserAddressBook() {
    clear_2();
  }

  public static UserAddressBook parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new UserAddressBook(), data);
  }

  public static UserAddressBook parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new UserAddressBook().mergeFrom(input);
  }

  public UserAddressBook clear_2() {
    // Starts from the shared empty array rather than null, so callers can read its length without
    // a null check.
    userContact = UserContact.emptyArray();
    userId = 0L;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Each non-null contact becomes its own length-delimited field 1 entry; null slots are
    // skipped, so the written count can be smaller than the array length.
    if (this.userContact != null && this.userContact.length > 0) {
      for (int i = 0; i < this.userContact.length; i++) {
        UserContact element = this.userContact[i];
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    if (this.userId != 0L) {
      output.writeUInt64(2, this.userId);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.userContact != null && this.userContact.length > 0) {
      for (int i = 0; i < this.userContact.length; i++) {
        UserContact element = this.userContact[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, element);
        }
      }
    }
    if (this.userId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.userId);
    }
    return size;
  }

  @Override
  public UserAddressBook mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          // Counts how many consecutive tag-10 entries follow, so the array grows once per run;
          // for example, 2 existing contacts plus 3 incoming give a new array of 5, with the old 2
          // copied first.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          int i = this.userContact == null ? 0 : this.userContact.length;
          UserContact[] newArray = new UserContact[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.userContact, 0, newArray, 0, i);
          }
          // Every entry but the last consumes the following tag, already known to be 10; the last
          // is read without readTag so the outer loop reads the next field's tag itself. In the
          // example, indices 2 and 3 are read here and index 4 below.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new UserContact();
            input.readMessage(newArray[i]);
            input.readTag();
          }

          newArray[i] = new UserContact();
          input.readMessage(newArray[i]);
          this.userContact = newArray;
          break;
        }
        case 16: {
          this.userId = input.readUInt64();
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
  }
}
