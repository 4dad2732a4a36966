/*
 * Defines nano protobuf messages for the content side of a client log event. Each constructor
 * calls clear() to set proto3 defaults. writeTo emits only fields that differ from those defaults,
 * and computeSerializedSize adds up the same fields. mergeFrom reads tags until readTag returns 0
 * at the end of the input or of the enclosing message.
 */
package com.kuaishou.client.log.content.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Content packages of the live client log (ClientLog.ReportEvent): what an event is about.
 */
public interface ClientContent {
  /**
   * Carried by task, click and show events; no caller sets a field of it yet.
   */
  public static final class ContentPackage extends MessageNano {

    public ContentPackage() {
      clear();
    }

    public ContentPackage clear() {
      // Marks the cached serialized size as stale, so the next getCachedSize call recomputes it.
      cachedSize = -1;
      return this;
    }

    @Override
    public ContentPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            // ContentPackage declares no fields, so every tag is skipped and its field dropped;
            // parseUnknownField returns false only on an end-group tag, which ends the parse.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * One sound effect of a push: its name, type and reverb level.
   */
  public static final class SoundEffectPackage extends MessageNano {

    public String name;
    public int type;
    public int reverbLevel;

    public SoundEffectPackage() {
      clear();
    }

    public SoundEffectPackage clear() {
      name = "";
      type = 0;
      reverbLevel = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A null or empty name writes nothing, so a reader sees "" either way; type and reverbLevel
      // are likewise left out at 0.
      if (name != null && !name.equals("")) {
        output.writeString(1, name);
      }
      if (type != 0) {
        output.writeInt32(2, type);
      }
      if (reverbLevel != 0) {
        output.writeInt32(3, reverbLevel);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Must test the same conditions as writeTo, because the length prefix written for this
      // message inside another message comes from this size.
      int size = super.computeSerializedSize();
      if (name != null && !name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, name);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, type);
      }
      if (reverbLevel != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, reverbLevel);
      }
      return size;
    }

    @Override
    public SoundEffectPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // A tag is the field number shifted left 3 plus the wire type: 10 is field 1
          // length-delimited, 16 is field 2 varint and 24 is field 3 varint.
          case 10:
            name = input.readString();
            break;
          case 16:
            type = input.readInt32();
            break;
          case 24:
            reverbLevel = input.readInt32();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }
}
