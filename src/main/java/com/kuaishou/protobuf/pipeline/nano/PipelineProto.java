/*
 * Defines a protobuf-nano message with a 64-bit integer field 1 and a byte-array field 2, and the
 * code that reads and writes it. parseFrom creates an instance whose constructor calls clear() to
 * set defaults, then mergeFrom fills it from tags. writeTo and computeSerializedSize use the same
 * conditions, so fields at their default values are neither written nor counted.
 */
package com.kuaishou.protobuf.pipeline.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public interface PipelineProto {

  final class PipelineSegmentMetadata extends MessageNano {
    /**
     * The field is volatile so that the double-checked locking in emptyArray() shows a fully built
     * array to other threads.
     */
    private static volatile PipelineSegmentMetadata[] _emptyArray;
    public static PipelineSegmentMetadata[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          // Checking again under the lock stops two threads from each creating an array, so every
          // caller gets the same instance.
          if (_emptyArray == null) {
            _emptyArray = new PipelineSegmentMetadata[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * CRC-32 校验和
     */
    public long crc32;

    /**
     * EditorSdk 方案数据
     */
    public byte[] editorSdkMetadata;

    public PipelineSegmentMetadata() {
      clear();
    }

    public static PipelineSegmentMetadata parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PipelineSegmentMetadata(), data);
    }

    public static PipelineSegmentMetadata parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new PipelineSegmentMetadata().mergeFrom(input);
    }

    public PipelineSegmentMetadata clear() {
      crc32 = 0L;
      editorSdkMetadata = WireFormatNano.EMPTY_BYTES;
      // Setting cachedSize to -1 marks the cached size as stale, so it is computed again after a
      // reset.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.crc32 != 0) {
        output.writeInt64(1, this.crc32);
      }
      // Arrays.equals compares contents, so any zero-length array is skipped, not only the shared
      // empty instance.
      if (!Arrays.equals(this.editorSdkMetadata, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(2, this.editorSdkMetadata);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.crc32 != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.crc32);
      }
      if (!Arrays.equals(this.editorSdkMetadata, WireFormatNano.EMPTY_BYTES)) {
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.editorSdkMetadata);
      }
      return size;
    }

    @Override
    public PipelineSegmentMetadata mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unknown fields are skipped. A false result ends parsing.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // 8 is (1 << 3) | 0, meaning field 1 with varint wire type.
          case 8: {
            this.crc32 = input.readInt64();
            break;
          }
          // 18 is (2 << 3) | 2, meaning field 2, length-delimited. A repeated occurrence replaces
          // the earlier bytes.
          case 18: {
            this.editorSdkMetadata = input.readBytes();
            break;
          }
        }
      }
    }
  }
}
