/*
 * Defines a protobuf nano message that groups six optional sub-messages (common, video info,
 * record, edit, share, live clip) under field numbers 3 to 8, so they travel as one record. The
 * constructor calls clear_2 to put every field at null. writeTo and computeSerializedSize walk the
 * same non-null fields in the same order, so the predicted byte count matches what is written.
 * mergeFrom reads tags until the input ends, builds each sub-message on first sight and merges any
 * repeat into it. The static parseFrom methods create a fresh instance and feed the input through
 * mergeFrom.
 */
package com.kuaishou.protobuf.photo.nano;

public final class PhotoMetaForHive extends com.google.protobuf.nano.MessageNano {

  /**
   * Shared zero-length array; volatile so a thread that sees it non-null also sees it fully built.
   */
  private static volatile com.kuaishou.protobuf.photo.nano.PhotoMetaForHive[] _emptyArray;
  public static com.kuaishou.protobuf.photo.nano.PhotoMetaForHive[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      // Double-checked locking: the second null test inside the lock stops two racing threads from
      // each creating an array.
      synchronized (
          com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new com.kuaishou.protobuf.photo.nano.PhotoMetaForHive[0];
        }
      }
    }
    return _emptyArray;
  }

  // optional .kuaishou.protobuf.photo.Common common = 3;
  public com.kuaishou.protobuf.photo.nano.Common common;
  // optional .kuaishou.protobuf.photo.VideoInfo videoInfo = 4;
  public com.kuaishou.protobuf.photo.nano.PhotoVideoInfo.VideoInfo videoInfo;
  // optional .kuaishou.protobuf.photo.Record record = 5;
  public com.kuaishou.protobuf.photo.nano.PhotoRecord.Record record;
  // optional .kuaishou.protobuf.photo.Edit edit = 6;
  public com.kuaishou.protobuf.photo.nano.PhotoEdit.Edit edit;
  // optional .kuaishou.protobuf.photo.Share share = 7;
  public com.kuaishou.protobuf.photo.nano.PhotoShare.Share share;
  // optional .kuaishou.protobuf.photo.LiveClip liveClip = 8;
  public com.kuaishou.protobuf.photo.nano.PhotoLiveClip.LiveClip liveClip;

  public PhotoMetaForHive() {
    clear_2();
  }

  /**
   * Nulls every sub-message, so none is written until it is set; returns this so calls can be
   * chained.
   */
  public PhotoMetaForHive clear_2() {
    common = null;
    videoInfo = null;
    record = null;
    edit = null;
    share = null;
    liveClip = null;
    // -1 marks the cached serialized size as not yet computed, so the next size query recomputes
    // it after the reset.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
      throws java.io.IOException {
    // Null fields are omitted entirely; each non-null one is written length-prefixed under its
    // field number, in ascending order 3 to 8.
    if (this.common != null) {
      output.writeMessage(3, this.common);
    }
    if (this.videoInfo != null) {
      output.writeMessage(4, this.videoInfo);
    }
    if (this.record != null) {
      output.writeMessage(5, this.record);
    }
    if (this.edit != null) {
      output.writeMessage(6, this.edit);
    }
    if (this.share != null) {
      output.writeMessage(7, this.share);
    }
    if (this.liveClip != null) {
      output.writeMessage(8, this.liveClip);
    }
    // Runs after the known fields, so anything the base class emits comes last.
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Must test exactly the fields writeTo writes; if one adds a field and the other doesn't, the
    // length prefix of an enclosing message would be wrong.
    int size = super.computeSerializedSize();
    if (this.common != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(3, this.common);
    }
    if (this.videoInfo != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(4, this.videoInfo);
    }
    if (this.record != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(5, this.record);
    }
    if (this.edit != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(6, this.edit);
    }
    if (this.share != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(7, this.share);
    }
    if (this.liveClip != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(8, this.liveClip);
    }
    return size;
  }

  @Override
  public com.kuaishou.protobuf.photo.nano.PhotoMetaForHive mergeFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      // A tag is fieldNumber << 3 | wireType; for example 26 = 3 << 3 | 2, field 3 as a
      // length-delimited message.
      int tag = input.readTag();
      switch (tag) {
        // Tag 0 means the input has ended, so the message is complete.
        case 0:
          return this;
        default: {
          // Skips a field this message doesn't know; a false return ends parsing and keeps what
          // was read so far.
          if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 26: {
          // The sub-message is created only when absent, so a second occurrence of field 3 merges
          // into the first instead of replacing it.
          if (this.common == null) {
            this.common = new com.kuaishou.protobuf.photo.nano.Common();
          }
          input.readMessage(this.common);
          break;
        }
        case 34: {
          if (this.videoInfo == null) {
            this.videoInfo = new com.kuaishou.protobuf.photo.nano.PhotoVideoInfo.VideoInfo();
          }
          input.readMessage(this.videoInfo);
          break;
        }
        case 42: {
          if (this.record == null) {
            this.record = new com.kuaishou.protobuf.photo.nano.PhotoRecord.Record();
          }
          input.readMessage(this.record);
          break;
        }
        case 50: {
          if (this.edit == null) {
            this.edit = new com.kuaishou.protobuf.photo.nano.PhotoEdit.Edit();
          }
          input.readMessage(this.edit);
          break;
        }
        case 58: {
          if (this.share == null) {
            this.share = new com.kuaishou.protobuf.photo.nano.PhotoShare.Share();
          }
          input.readMessage(this.share);
          break;
        }
        case 66: {
          if (this.liveClip == null) {
            this.liveClip = new com.kuaishou.protobuf.photo.nano.PhotoLiveClip.LiveClip();
          }
          input.readMessage(this.liveClip);
          break;
        }
      }
    }
  }

  public static com.kuaishou.protobuf.photo.nano.PhotoMetaForHive parseFrom(
      byte[] data)
      throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    // Parses the whole array into a fresh instance, so no state leaks between calls.
    return com.google.protobuf.nano.MessageNano.mergeFrom(new com.kuaishou.protobuf.photo.nano.PhotoMetaForHive(), data);
  }

  public static com.kuaishou.protobuf.photo.nano.PhotoMetaForHive parseFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    // Reads from the stream's current position until tag 0 or a stop returned by the unknown-field
    // skip.
    return new com.kuaishou.protobuf.photo.nano.PhotoMetaForHive().mergeFrom(input);
  }
}
