/*
 * A protobuf-nano message with no fields of its own: it encodes to zero bytes, and parsing reads
 * past every field of its input until end of data or an end-group tag. Each static parseFrom
 * builds a fresh instance and merges into it, and emptyArray lazily creates one shared zero-length
 * array.
 */
package com.kuaishou.protobuf.signal.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/** One entry of UpdateParticipantList; nothing reads its fields yet, so it carries none. */
public final class Participant extends MessageNano {
  private static volatile Participant[] _emptyArray;

  /**
   * Double-checked locking on the library's shared lock: the volatile field lets later callers
   * skip the lock, and the second null check stops two threads from each creating an array.
   */
  public static Participant[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new Participant[0];
        }
      }
    }
    return _emptyArray;
  }


  public Participant() {
    clear();
  }

  public Participant clear() {
    // -1 marks the size as not yet computed, so the next size query recomputes it.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    return size;
  }

  @Override
  public Participant mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  public static Participant parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new Participant(), data);
  }

  public static Participant parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new Participant().mergeFrom(input);
  }
}
