/*
 * Holds the Music message: four descriptive strings, an int type restricted to the Type constants,
 * three int64 values and two more strings, under field numbers 1 to 10. clear_2 sets strings to ""
 * and numbers to 0, and writeTo and computeSerializedSize both skip any field still at that
 * default, so a new Music serializes to nothing from its own fields. mergeFrom decodes tags in a
 * loop, lets later values replace earlier ones and keeps only type numbers 0 to 9. The static
 * parseFrom helpers build a fresh Music and merge the input into it.
 */
package com.kuaishou.protobuf.photo.nano;

public interface PhotoMusic {

/**
 * Nested in an interface, so the class is implicitly public and static and is reached as
 * PhotoMusic.Music.
 */
public final static class Music extends
      com.google.protobuf.nano.MessageNano {

    private static volatile com.kuaishou.protobuf.photo.nano.PhotoMusic.Music[] _emptyArray;
    /**
     * Lazily creates one shared empty Music array, with the same double-checked locking as the
     * other messages.
     */
    public static com.kuaishou.protobuf.photo.nano.PhotoMusic.Music[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new com.kuaishou.protobuf.photo.nano.PhotoMusic.Music[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string id = 1;
    public java.lang.String id;
    // optional string name = 2;
    public java.lang.String name;
    // optional string url = 3;
    public java.lang.String url;
    // optional string artist = 4;
    public java.lang.String artist;
    // optional Type type = 5;
    public int type;
    // optional int64 channelId = 6;
    public long channelId;
    // optional int64 usedStart = 7;
    public long usedStart;
    // optional int64 usedDuration = 8;
    public long usedDuration;
    // optional string tag_source_photo_id = 9;
    public java.lang.String tagSourcePhotoId;
    // optional string exp_tag = 10;
    public java.lang.String expTag;

    /**
     * Starts every field at its default through clear_2, so a new Music holds no nulls.
     */
    public Music() {
      clear_2();
    }

    /**
     * Strings are reset to "", not null; writeTo and computeSerializedSize call equals on them, so
     * each string field must stay non-null before serializing.
     */
    public Music clear_2() {
      id = "";
      name = "";
      url = "";
      artist = "";
      type = 0;
      channelId = 0L;
      usedStart = 0L;
      usedDuration = 0L;
      tagSourcePhotoId = "";
      expTag = "";
      // Forces the next size query to recompute instead of using a stale cached value.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // A field equal to its default ("" or 0) is not written, so on parsing it can't be told
      // apart from an unset field.
      if (!this.id.equals("")) {
        output.writeString(1, this.id);
      }
      if (!this.name.equals("")) {
        output.writeString(2, this.name);
      }
      if (!this.url.equals("")) {
        output.writeString(3, this.url);
      }
      if (!this.artist.equals("")) {
        output.writeString(4, this.artist);
      }
      if (this.type != 0) {
        // Written as a varint under field 5; any int is written here, although mergeFrom keeps
        // only 0 to 9.
        output.writeInt32(5, this.type);
      }
      if (this.channelId != 0L) {
        output.writeInt64(6, this.channelId);
      }
      if (this.usedStart != 0L) {
        output.writeInt64(7, this.usedStart);
      }
      if (this.usedDuration != 0L) {
        output.writeInt64(8, this.usedDuration);
      }
      if (!this.tagSourcePhotoId.equals("")) {
        output.writeString(9, this.tagSourcePhotoId);
      }
      if (!this.expTag.equals("")) {
        output.writeString(10, this.expTag);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors writeTo field for field, so both count the same bytes.
      int size = super.computeSerializedSize();
      if (!this.id.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.id);
      }
      if (!this.name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.name);
      }
      if (!this.url.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(3, this.url);
      }
      if (!this.artist.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(4, this.artist);
      }
      if (this.type != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(5, this.type);
      }
      if (this.channelId != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(6, this.channelId);
      }
      if (this.usedStart != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(7, this.usedStart);
      }
      if (this.usedDuration != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(8, this.usedDuration);
      }
      if (!this.tagSourcePhotoId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(9, this.tagSourcePhotoId);
      }
      if (!this.expTag.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(10, this.expTag);
      }
      return size;
    }

    @Override
    public com.kuaishou.protobuf.photo.nano.PhotoMusic.Music mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        // Tag 10 = 1 << 3 | 2 is field 1 as a length-delimited string; tag 40 = 5 << 3 | 0 is
        // field 5 as a varint.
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
            // Each string read replaces the previous value, so if a field repeats, the last
            // occurrence wins.
            this.id = input.readString();
            break;
          }
          case 18: {
            this.name = input.readString();
            break;
          }
          case 26: {
            this.url = input.readString();
            break;
          }
          case 34: {
            this.artist = input.readString();
            break;
          }
          case 40: {
            // The number is always consumed, but only 0 to 9 are stored; for example 12 is dropped
            // and type keeps its earlier value, which is 0 on a fresh instance.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
              case 7:
              case 8:
              case 9:
                this.type = value;
                break;
            }
            break;
          }
          case 48: {
            // Tags 48, 56 and 64 are fields 6, 7 and 8 as varints, each read as a signed 64-bit
            // value.
            this.channelId = input.readInt64();
            break;
          }
          case 56: {
            this.usedStart = input.readInt64();
            break;
          }
          case 64: {
            this.usedDuration = input.readInt64();
            break;
          }
          case 74: {
            this.tagSourcePhotoId = input.readString();
            break;
          }
          case 82: {
            this.expTag = input.readString();
            break;
          }
        }
      }
    }

    public static com.kuaishou.protobuf.photo.nano.PhotoMusic.Music parseFrom(
        byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Builds a new Music and merges the whole array into it.
      return com.google.protobuf.nano.MessageNano.mergeFrom(new com.kuaishou.protobuf.photo.nano.PhotoMusic.Music(), data);
    }

    public static com.kuaishou.protobuf.photo.nano.PhotoMusic.Music parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Leaves the stream just past the last field this message read.
      return new com.kuaishou.protobuf.photo.nano.PhotoMusic.Music().mergeFrom(input);
    }
    /**
     * Source-only annotation grouping the allowed int values of type; it has no effect at run
     * time.
     */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
    public @interface Type {
      public static final int UNKNOWN = 0;
      public static final int BGM = 1;
      public static final int KARA = 2;
      public static final int LIP = 3;
      public static final int ELECTRICAL = 4;
      public static final int BAIDU = 5;
      public static final int LOCAL = 6;
      public static final int ORIGINAL = 7;
      public static final int COVER = 8;
      public static final int SOUND_TRACK = 9;
    }
  }
}
