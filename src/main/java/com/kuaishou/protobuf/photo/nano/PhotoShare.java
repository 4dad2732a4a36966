/*
 * Holds the Share message: one string and three boolean flags under field numbers 1 to 4. clear_2
 * sets the string to "" and the flags to false, and writeTo and computeSerializedSize both omit
 * any field still at that default, so they always agree on the byte count. mergeFrom loops over
 * tags until the input ends, storing each known field as read so that repeats overwrite, and hands
 * unknown tags to the shared skip routine. The parseFrom helpers wrap a fresh Share around
 * mergeFrom.
 */
package com.kuaishou.protobuf.photo.nano;

public interface PhotoShare {

public final static class Share extends
      com.google.protobuf.nano.MessageNano {

    private static volatile com.kuaishou.protobuf.photo.nano.PhotoShare.Share[] _emptyArray;
    /**
     * Returns one shared zero-length array, created once under the library's lazy-init lock.
     */
    public static com.kuaishou.protobuf.photo.nano.PhotoShare.Share[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new com.kuaishou.protobuf.photo.nano.PhotoShare.Share[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string fromPage = 1;
    public java.lang.String fromPage;
    // optional bool magicFaceTagEnabled = 2;
    public boolean magicFaceTagEnabled;
    // optional bool musicTagEnabled = 3;
    public boolean musicTagEnabled;
    // optional bool sameFrameEnabled = 4;
    public boolean sameFrameEnabled;

    public Share() {
      clear_2();
    }

    /**
     * Resets to defaults and clears the cached size so the next size query recomputes it; fromPage
     * becomes "" because writeTo calls equals on it and it must not be null.
     */
    public Share clear_2() {
      fromPage = "";
      magicFaceTagEnabled = false;
      musicTagEnabled = false;
      sameFrameEnabled = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Only a non-empty fromPage and flags that are true are written, so an all-default Share
      // writes no bytes of its own.
      if (!this.fromPage.equals("")) {
        output.writeString(1, this.fromPage);
      }
      if (this.magicFaceTagEnabled != false) {
        output.writeBool(2, this.magicFaceTagEnabled);
      }
      if (this.musicTagEnabled != false) {
        output.writeBool(3, this.musicTagEnabled);
      }
      if (this.sameFrameEnabled != false) {
        output.writeBool(4, this.sameFrameEnabled);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Each true flag adds the same small fixed amount, because its tag and the value 1 each fit
      // in one byte.
      int size = super.computeSerializedSize();
      if (!this.fromPage.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.fromPage);
      }
      if (this.magicFaceTagEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(2, this.magicFaceTagEnabled);
      }
      if (this.musicTagEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(3, this.musicTagEnabled);
      }
      if (this.sameFrameEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(4, this.sameFrameEnabled);
      }
      return size;
    }

    @Override
    public com.kuaishou.protobuf.photo.nano.PhotoShare.Share mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        // Tags 16, 24 and 32 are fields 2, 3 and 4 with wire type 0 (2 << 3, 3 << 3, 4 << 3); tag
        // 10 is field 1 as a string.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.fromPage = input.readString();
            break;
          }
          case 16: {
            // Each boolean overwrites any earlier value, so the last occurrence in the input
            // decides the flag.
            this.magicFaceTagEnabled = input.readBool();
            break;
          }
          case 24: {
            this.musicTagEnabled = input.readBool();
            break;
          }
          case 32: {
            this.sameFrameEnabled = input.readBool();
            break;
          }
        }
      }
    }

    public static com.kuaishou.protobuf.photo.nano.PhotoShare.Share parseFrom(
        byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Parses the full byte array into a new Share; an empty array yields a Share with all
      // defaults.
      return com.google.protobuf.nano.MessageNano.mergeFrom(new com.kuaishou.protobuf.photo.nano.PhotoShare.Share(), data);
    }

    public static com.kuaishou.protobuf.photo.nano.PhotoShare.Share parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new com.kuaishou.protobuf.photo.nano.PhotoShare.Share().mergeFrom(input);
    }
  }
}
