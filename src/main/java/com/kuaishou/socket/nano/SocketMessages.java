/*
 * Defines the frame envelope of the socket connection: PayloadType and CompressionType hold
 * integer codes, and SocketMessage carries one code of each plus raw payload bytes. Encoding
 * writes only fields that differ from their defaults, so a frame with payloadType 0,
 * compressionType NONE and an empty payload encodes to zero bytes. Decoding reads tags in a loop
 * until end of input and skips unknown fields, so frames with extra fields still parse. Nothing
 * here decompresses or decodes the payload; the codes only label it.
 */
package com.kuaishou.socket.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * The long connection's frame: one SocketMessage per frame, its payload the encoded message its payloadType names.
 */
public interface SocketMessages {
  /** Kinds of payload a SocketMessage carries; CS_* go from client to server, SC_* back. */
  interface PayloadType {
    /**
     * Codes 1 to 6 and 101 to 119 form two separate ranges; 0 is also the field default, so an
     * UNKNOWN type is never written on the wire.
     */
    int UNKNOWN = 0;
    int CS_HEARTBEAT = 1;
    int CS_ENTER_ROOM = 2;
    int CS_USER_PAUSE = 3;
    int CS_USER_EXIT = 4;
    int CS_VOIP_SIGNAL = 5;
    int CS_AUTHOR_PUSH_TRAFFIC_ZERO = 6;
    int SC_HEARTBEAT_ACK = 101;
    int SC_ERROR = 102;
    int SC_ENTER_ROOM_ACK = 103;
    int SC_FEED_PUSH = 104;
    int SC_AUTHOR_PAUSE = 105;
    int SC_AUTHOR_RESUME = 106;
    int SC_AUTHOR_PUSH_TRAFFIC_ZERO = 107;
    int SC_ASSISTANT_STATUS = 108;
    int SC_LIVE_CHAT_CALL = 109;
    int SC_LIVE_CHAT_CALL_ACCEPTED = 110;
    int SC_LIVE_CHAT_CALL_REJECTED = 111;
    int SC_LIVE_CHAT_READY = 112;
    int SC_LIVE_CHAT_GUEST_END_CALL = 113;
    int SC_LIVE_CHAT_ENDED = 114;
    int SC_RENDERING_MAGIC_FACE_DISABLE = 115;
    int SC_RENDERING_MAGIC_FACE_ENABLE = 116;
    int SC_VOIP_SIGNAL = 117;
    int SC_CURRENT_RED_PACK_FEED = 118;
    int SC_GUESS_CLOSED = 119;
  }

  /** How the payload bytes are packed: as they are, or gzip-compressed. */
  interface CompressionType {
    int NONE = 0;
    int GZIP = 1;
  }

  /** One frame of the long connection: payloadType is a PayloadType, payload the encoded message. */
  public static final class SocketMessage extends MessageNano {
    private static volatile SocketMessage[] _emptyArray;

    public static SocketMessage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SocketMessage[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Holds a PayloadType code; mergeFrom stores any int read from the wire as it is, including
     * codes not listed.
     */
    public int payloadType;
    public int compressionType;
    public byte[] payload;

    public SocketMessage() {
      clear();
    }

    public SocketMessage clear() {
      payloadType = 0;
      compressionType = 0;
      // The shared empty array is the default; writeTo compares contents with Arrays.equals, so
      // any zero-length payload is also left off the wire.
      payload = WireFormatNano.EMPTY_BYTES;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.payloadType != 0) {
        output.writeInt32(1, this.payloadType);
      }
      if (this.compressionType != 0) {
        output.writeInt32(2, this.compressionType);
      }
      if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(3, this.payload);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors writeTo field by field; both must skip the same defaults, or the length prefix an
      // enclosing message writes for this one would not match its bytes.
      int size = super.computeSerializedSize();
      if (this.payloadType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.payloadType);
      }
      if (this.compressionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.compressionType);
      }
      if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
        size += CodedOutputByteBufferNano.computeBytesSize(3, this.payload);
      }
      return size;
    }

    @Override
    public SocketMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // A tag is field number times 8 plus wire type: 8 is field 1 varint, 16 field 2 varint, 26
        // field 3 length-delimited. A repeated field overwrites the earlier value, and tag 0 means
        // end of input.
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
          case 8: {
            this.payloadType = input.readInt32();
            break;
          }
          case 16: {
            this.compressionType = input.readInt32();
            break;
          }
          case 26: {
            this.payload = input.readBytes();
            break;
          }
        }
      }
    }

    public static SocketMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SocketMessage(), data);
    }

    public static SocketMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SocketMessage().mergeFrom(input);
    }
  }
}
