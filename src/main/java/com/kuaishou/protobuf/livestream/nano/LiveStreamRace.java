/*
 * Defines a message with no fields of its own. writeTo and computeSerializedSize defer to
 * MessageNano, whose defaults write nothing and count zero bytes, so an instance always serializes
 * to an empty message. Parsing skips every tag until the input ends or an end-group tag appears.
 * clear only resets the cached size, and both parseFrom helpers build a fresh instance and merge
 * into it.
 */
package com.kuaishou.protobuf.livestream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/** Result of racing the long-connection servers; the connector reports none yet, so it carries no fields. */
public final class LiveStreamRace extends MessageNano {
  private static volatile LiveStreamRace[] _emptyArray;

  /**
   * Lazily builds one shared zero-length array using double-checked locking on the library-wide
   * lock. The volatile field makes the published array visible to other threads without locking on
   * later calls.
   */
  public static LiveStreamRace[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new LiveStreamRace[0];
        }
      }
    }
    return _emptyArray;
  }


  public LiveStreamRace() {
    clear();
  }

  public LiveStreamRace clear() {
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
  public LiveStreamRace mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Every tag is unknown here. parseUnknownField skips the field's bytes and returns false
          // only on an end-group tag, which ends this message early.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  public static LiveStreamRace parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new LiveStreamRace(), data);
  }

  public static LiveStreamRace parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new LiveStreamRace().mergeFrom(input);
  }
}
