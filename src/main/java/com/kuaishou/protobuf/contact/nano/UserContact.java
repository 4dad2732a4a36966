/*
 * Serializes one contact as two string fields, contactName (field 1) and phoneHash (field 2), each
 * omitted when empty. mergeFrom overwrites a field each time its tag appears, so a repeated tag
 * keeps the last value, and unknown fields are skipped.
 */
package com.kuaishou.protobuf.contact.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserContact extends MessageNano {

  private static volatile UserContact[] _emptyArray;

  public String contactName;

  public String phoneHash;

  public static UserContact[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new UserContact[0];
        }
      }
    }
    return _emptyArray;
  }

  public UserContact() {
    clear_2();
  }

  public static UserContact parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new UserContact(), data);
  }

  public static UserContact parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new UserContact().mergeFrom(input);
  }

  /**
   * Empty strings rather than null are required, since writeTo and computeSerializedSize call
   * equals on both fields; cachedSize -1 forces the size to be recomputed.
   */
  public UserContact clear_2() {
    contactName = "";
    phoneHash = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.contactName.equals("")) {
      output.writeString(1, this.contactName);
    }
    if (!this.phoneHash.equals("")) {
      output.writeString(2, this.phoneHash);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Must mirror writeTo field for field; UserAddressBook relies on this size when it writes each
    // contact with a length prefix.
    int size = super.computeSerializedSize();
    if (!this.contactName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.contactName);
    }
    if (!this.phoneHash.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.phoneHash);
    }
    return size;
  }

  @Override
  public UserContact mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 10 is field 1 and tag 18 is field 2, both length-delimited (number*8+2).
        case 10: {
          this.contactName = input.readString();
          break;
        }
        case 18: {
          this.phoneHash = input.readString();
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
