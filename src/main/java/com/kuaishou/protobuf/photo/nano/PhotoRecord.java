/*
 * Serializes and parses a tree of protocol-buffer nano messages whose root, Record, holds scalar
 * settings, an optional SystemInfo, an optional music message and repeated Motion, SpeedPart,
 * RecordPart, MagicEmoji, RecordFilter, Makeup and TimingStop entries; SwapInfo nests inside
 * MagicEmoji and Part inside Makeup. Each class runs the same cycle: the constructor calls clear_2
 * to set defaults, computeSerializedSize predicts the byte count with the same skip-if-default
 * tests that writeTo uses, and writeTo emits fields in ascending field number. mergeFrom reads
 * tags until the input ends and dispatches on the combined field number and wire type, recursing
 * into nested messages. The Camera and BeautyType annotations list the only integers mergeFrom
 * accepts for two Record fields.
 */
package com.kuaishou.protobuf.photo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Members of an interface are implicitly public and static, so the explicit modifiers on the
 * nested classes would trigger the named inspection. The interface declares no methods and serves
 * only as the enclosing scope for the message classes and the two annotation types.
 */
@SuppressWarnings("UnnecessaryInterfaceModifier")
public interface PhotoRecord {

  /**
   * Ten scalar fields, numbered 1 to 10, that Record carries as its optional field 10. Doubles use
   * the 64-bit fixed wire type, ints a varint and booleans a one-byte varint.
   */
  public final static class SystemInfo extends MessageNano {

    /**
     * Shared zero-length array, created on first use; volatile so a thread that sees it non-null
     * also sees the finished array.
     */
    private static volatile SystemInfo[] _emptyArray;

    /**
     * Returns the one shared zero-length array, so repeated fields can start empty without
     * allocating. A zero-length array can never hold an element, so handing the same instance to
     * every caller cannot leak data between messages.
     */
    public static SystemInfo[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        // The lock is the library-wide object shared with every other class's emptyArray. The
        // second null check inside it matters because two threads can both pass the outer check;
        // only the first to get the lock creates the array.
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SystemInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public SystemInfo() {
      // Fields get their defaults through clear_2 rather than initializers, so a new instance and
      // a reused one start from the same state.
      clear_2();
    }

    public SystemInfo clear_2() {
      // Resets every field to the value that writeTo treats as absent, so a cleared message
      // serializes to zero bytes. Returning this lets a caller chain clear_2 with mergeFrom to
      // reuse an instance.
      recordStartCpuUtilization = 0.0D;
      recordFinishCpuUtilization = 0.0D;
      recordStartUsedMem = 0.0D;
      recordFinishUsedMem = 0.0D;
      recordStartBatteryTemperature = 0;
      recordFinishBatteryTemperature = 0;
      recordStartBatteryLevel = 0;
      recordFinishBatteryLevel = 0;
      recordStartIsCharging = false;
      recordFinishIsCharging = false;
      // Minus one marks the serialized size as not yet computed, so the next size request
      // recomputes it instead of trusting a value from before the reset.
      cachedSize = -1;
      return this;
    }

    // | DOUBLE      recordStartCpuUtilization      | id:0x1
    public double recordStartCpuUtilization;
    // | DOUBLE      recordFinishCpuUtilization     | id:0x2
    public double recordFinishCpuUtilization;
    // | DOUBLE      recordStartUsedMem             | id:0x3
    public double recordStartUsedMem;
    // | DOUBLE      recordFinishUsedMem            | id:0x4
    public double recordFinishUsedMem;
    // | INT32       recordStartBatteryTemperature  | id:0x5
    public int recordStartBatteryTemperature;
    // | INT32       recordFinishBatteryTemperature | id:0x6
    public int recordFinishBatteryTemperature;
    // | INT32       recordStartBatteryLevel        | id:0x7
    public int recordStartBatteryLevel;
    // | INT32       recordFinishBatteryLevel       | id:0x8
    public int recordFinishBatteryLevel;
    // | BOOL        recordStartIsCharging          | id:0x9
    public boolean recordStartIsCharging;
    // | BOOL        recordFinishIsCharging         | id:0xa
    public boolean recordFinishIsCharging;

    /**
     * Writes each non-default field as a tag followed by its value, in field-number order, so an
     * all-default message writes nothing of its own. The tests must match computeSerializedSize
     * exactly; a parent writes this message's cached size as its length prefix, and a mismatch
     * would corrupt every byte that follows.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // Comparing raw bits rather than with != means negative zero and NaN both count as set and
      // are written, while positive 0.0 is skipped. For example, -0.0 has its sign bit set, so its
      // bits differ from 0.0 and the field goes out as tag byte 9 plus eight bytes.
      if (Double.doubleToLongBits(this.recordStartCpuUtilization) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(1, this.recordStartCpuUtilization); // id:0x1
      }
      if (Double.doubleToLongBits(this.recordFinishCpuUtilization) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(2, this.recordFinishCpuUtilization); // id:0x2
      }
      if (Double.doubleToLongBits(this.recordStartUsedMem) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(3, this.recordStartUsedMem); // id:0x3
      }
      if (Double.doubleToLongBits(this.recordFinishUsedMem) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(4, this.recordFinishUsedMem); // id:0x4
      }
      // Zero is the int32 default and is skipped. A negative temperature is still written, and as
      // an int32 varint it takes ten bytes because the value is sign-extended to 64 bits.
      if (this.recordStartBatteryTemperature != 0) {
        output.writeInt32(5, this.recordStartBatteryTemperature); // id:0x5
      }
      if (this.recordFinishBatteryTemperature != 0) {
        output.writeInt32(6, this.recordFinishBatteryTemperature); // id:0x6
      }
      if (this.recordStartBatteryLevel != 0) {
        output.writeInt32(7, this.recordStartBatteryLevel); // id:0x7
      }
      if (this.recordFinishBatteryLevel != 0) {
        output.writeInt32(8, this.recordFinishBatteryLevel); // id:0x8
      }
      // Only true is written; false is the default and is left out, which is what a reader assumes
      // when the tag is missing.
      if (this.recordStartIsCharging) {
        output.writeBool(9, this.recordStartIsCharging); // id:0x9
      }
      if (this.recordFinishIsCharging) {
        output.writeBool(10, this.recordFinishIsCharging); // id:0xa
      }
      // The base class adds its own bytes last, after every declared field.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Starts from the base class's count and adds one term per field that writeTo would emit,
      // under the same conditions.
      int size = super.computeSerializedSize();
      // A set double costs one tag byte plus eight fixed bytes, so if only
      // recordStartCpuUtilization is non-zero the total is 9.
      if (Double.doubleToLongBits(this.recordStartCpuUtilization) != Double.doubleToLongBits(0.0D)) {
        size += CodedOutputByteBufferNano
            .computeDoubleSize(1, this.recordStartCpuUtilization); // id:0x1
      }
      if (Double.doubleToLongBits(this.recordFinishCpuUtilization) != Double.doubleToLongBits(0.0D)) {
        size += CodedOutputByteBufferNano
            .computeDoubleSize(2, this.recordFinishCpuUtilization); // id:0x2
      }
      if (Double.doubleToLongBits(this.recordStartUsedMem) != Double.doubleToLongBits(0.0D)) {
        size += CodedOutputByteBufferNano
            .computeDoubleSize(3, this.recordStartUsedMem); // id:0x3
      }
      if (Double.doubleToLongBits(this.recordFinishUsedMem) != Double.doubleToLongBits(0.0D)) {
        size += CodedOutputByteBufferNano
            .computeDoubleSize(4, this.recordFinishUsedMem); // id:0x4
      }
      // An int32 term is the tag byte plus the value's varint: 40 fits in one byte for 2 in total,
      // while -1 needs ten value bytes for 11.
      if (this.recordStartBatteryTemperature != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(5, this.recordStartBatteryTemperature); // id:0x5
      }
      if (this.recordFinishBatteryTemperature != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(6, this.recordFinishBatteryTemperature); // id:0x6
      }
      if (this.recordStartBatteryLevel != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(7, this.recordStartBatteryLevel); // id:0x7
      }
      if (this.recordFinishBatteryLevel != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(8, this.recordFinishBatteryLevel); // id:0x8
      }
      // A set boolean always costs exactly two bytes: one tag byte and one varint byte holding 1.
      if (this.recordStartIsCharging) {
        size += CodedOutputByteBufferNano
            .computeBoolSize(9, this.recordStartIsCharging); // id:0x9
      }
      if (this.recordFinishIsCharging) {
        size += CodedOutputByteBufferNano
            .computeBoolSize(10, this.recordFinishIsCharging); // id:0xa
      }
      return size;
    }

    @Override
    public SystemInfo mergeFrom(
        CodedInputByteBufferNano input)
        throws IOException {
      // Reads fields until the input runs out and assigns each one it recognizes, overwriting the
      // current value. A field number that appears twice keeps the later value, and fields absent
      // from the input keep whatever the instance held before.
      while (true) {
        // A tag packs the field number and the wire type as (number << 3) | type; readTag returns
        // 0 when no bytes remain in the current limit, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unrecognized tags are skipped according to their wire type so newer senders' fields
            // do not break parsing. A false result means an end-group tag was met, which closes
            // this message.
            if (!WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // id:0x1
          case 9: {
            // Tag 9 is (1 << 3) | 1: field 1 with wire type 1, the eight-byte fixed form used for
            // doubles. Tags 17, 25 and 33 below follow the same pattern for fields 2 to 4.
            this.recordStartCpuUtilization = input.readDouble();
            break;
          }
          // id:0x2
          case 17: {
            this.recordFinishCpuUtilization = input.readDouble();
            break;
          }
          // id:0x3
          case 25: {
            this.recordStartUsedMem = input.readDouble();
            break;
          }
          // id:0x4
          case 33: {
            this.recordFinishUsedMem = input.readDouble();
            break;
          }
          // id:0x5
          case 40: {
            // Tag 40 is (5 << 3) | 0, field 5 as a varint; tags 48, 56 and 64 carry fields 6 to 8
            // the same way.
            this.recordStartBatteryTemperature = input.readInt32();
            break;
          }
          // id:0x6
          case 48: {
            this.recordFinishBatteryTemperature = input.readInt32();
            break;
          }
          // id:0x7
          case 56: {
            this.recordStartBatteryLevel = input.readInt32();
            break;
          }
          // id:0x8
          case 64: {
            this.recordFinishBatteryLevel = input.readInt32();
            break;
          }
          // id:0x9
          case 72: {
            // Tags 72 and 80 are fields 9 and 10 as varints; any non-zero varint reads as true.
            this.recordStartIsCharging = input.readBool();
            break;
          }
          // id:0xa
          case 80: {
            this.recordFinishIsCharging = input.readBool();
            break;
          }
        }
      }
    }

    public static SystemInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      // Fills a new instance from the whole array; the library helper reports malformed bytes as
      // InvalidProtocolBufferNanoException.
      return MessageNano.mergeFrom(new SystemInfo(), data);
    }

    public static SystemInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      // Reads from an already positioned stream into a new instance, stopping at the end of the
      // stream's current limit.
      return new SystemInfo().mergeFrom(input);
    }
  }

  /**
   * Describes one entry of Record's repeated field 21: twelve string, integer, float or message
   * fields plus an optional SwapInfo submessage. Field 5 is a float stored in the fixed 32-bit
   * wire type, and field 12 is the only nested message.
   */
  public final static class MagicEmoji extends MessageNano {

    /**
     * Two-field submessage stored in MagicEmoji field 12: a string name and a boolean flag.
     */
    public static final class SwapInfo extends MessageNano {

      /**
       * Lazily created shared zero-length array for this type.
       */
      private static volatile SwapInfo[] _emptyArray;

      /**
       * Same lazily created shared empty array as the other message classes, built at most once
       * under the shared library lock.
       */
      public static SwapInfo[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
          synchronized (
              InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new SwapInfo[0];
            }
          }
        }
        return _emptyArray;
      }

      public SwapInfo() {
        // Defaults come from clear_2 so construction and reuse match.
        clear_2();
      }

      public SwapInfo clear_2() {
        // Strings default to the empty string, not null, because writeTo and computeSerializedSize
        // call equals on them and would throw on null; any caller setting name must keep it
        // non-null.
        name = "";
        embed = false;
        cachedSize = -1;
        return this;
      }

      // | OCT_STRING  name         | id:0x1
      public String name;
      // | BOOL        embed        | id:0x2
      public boolean embed;

      /**
       * Writes name as field 1 if non-empty and embed as field 2 if true, then the base class's
       * bytes.
       */
      @Override
      public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
          throws java.io.IOException {
        if (!this.name.equals("")) {
          output.writeString(1, this.name); // id:0x1
        }
        if (this.embed) {
          output.writeBool(2, this.embed); // id:0x2
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        // A string term is one tag byte, a varint length and the UTF-8 bytes: name "abc" costs 1 +
        // 1 + 3 = 5, and with embed true the total is 7.
        int size = super.computeSerializedSize();
        if (!this.name.equals("")) {
          size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeStringSize(1, this.name); // id:0x1
        }
        if (this.embed) {
          size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(2, this.embed); // id:0x2
        }
        return size;
      }

      @Override
      public SwapInfo mergeFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws java.io.IOException {
        // Later occurrences of a field overwrite earlier ones; unknown tags are skipped and a zero
        // tag ends the message.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!com.google.protobuf.nano.WireFormatNano
                  .parseUnknownField(input, tag)) {
                return this;
              }
              break;
            }
            // id:0x1
            case 10: {
              // Tag 10 is (1 << 3) | 2, field 1 in length-delimited form, the wire type used for
              // strings.
              this.name = input.readString();
              break;
            }
            // id:0x2
            case 16: {
              // Tag 16 is (2 << 3) | 0, field 2 as a varint.
              this.embed = input.readBool();
              break;
            }
          }
        }
      }

      public static SwapInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // Parses a complete byte array into a fresh SwapInfo.
        return MessageNano.mergeFrom(new SwapInfo(), data);
      }

      public static SwapInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        // Parses from a positioned stream into a fresh SwapInfo.
        return new SwapInfo().mergeFrom(input);
      }
    }

    /**
     * Lazily created shared zero-length array, used as the starting value of Record's magicEmoji
     * field.
     */
    private static volatile MagicEmoji[] _emptyArray;

    /**
     * Creates the shared empty array once, re-checking inside the shared lock so concurrent first
     * callers agree on one instance.
     */
    public static MagicEmoji[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MagicEmoji[0];
          }
        }
      }
      return _emptyArray;
    }

    public MagicEmoji() {
      // Defaults come from clear_2.
      clear_2();
    }

    public MagicEmoji clear_2() {
      // All string fields start as empty strings so the equals checks in writeTo never see null;
      // swapInfo alone starts as null, which writeTo treats as absent.
      name = "";
      magicEmojiId = "";
      type = "";
      magicFaceTag = "";
      image = "";
      imageUrls = "";
      resource = "";
      resourceUrls = "";
      location = 0L;
      duration = 0L;
      slimmingIntensity = 0.0f;
      // A null submessage is how this class marks field 12 as unset; mergeFrom creates the
      // instance only when the tag arrives.
      swapInfo = null;
      kmojiSettings = "";
      cachedSize = -1;
      return this;
    }

    // | OCT_STRING  name         | id:0x1
    public String name;
    // | OCT_STRING  magicEmojiId | id:0x2
    public String magicEmojiId;
    // | OCT_STRING  type         | id:0x3
    public String type;
    // | OCT_STRING  magicFaceTag | id:0x4
    public String magicFaceTag;
    // | OCT_STRING  image        | id:0x6
    public String image;
    // | OCT_STRING  imageUrls    | id:0x7
    public String imageUrls;
    // | OCT_STRING  resource     | id:0x8
    public String resource;
    // | OCT_STRING  resourceUrls | id:0x9
    public String resourceUrls;
    // | INT64       location     | id:0xa
    public long location;
    // | INT64       duration     | id:0xb
    public long duration;
    // | FLOAT       slimmingIntensity    | id:0x5
    public float slimmingIntensity;
    // | SWAP_INFO   swapInfo     | id:0xc
    public SwapInfo swapInfo;
    // | OCT_STRING  kmojiSettings| id:0xd
    public String kmojiSettings;

    /**
     * Emits fields in field-number order, so slimmingIntensity, field 5, goes out between
     * magicFaceTag and image even though it is declared later. Each string field is skipped when
     * empty, numbers when zero, and the submessage when null.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.name.equals("")) {
        output.writeString(1, this.name); // id:0x1
      }
      if (!this.magicEmojiId.equals("")) {
        output.writeString(2, this.magicEmojiId); // id:0x2
      }
      if (!this.type.equals("")) {
        output.writeString(3, this.type); // id:0x3
      }
      if (!this.magicFaceTag.equals("")) {
        output.writeString(4, this.magicFaceTag); // id:0x4
      }
      // Bit comparison treats only positive 0.0f as unset; -0.0f and NaN are written as tag 45
      // plus four fixed bytes.
      if (Float.floatToIntBits(this.slimmingIntensity) != Float.floatToIntBits(0.0F)) {
        output.writeFloat(5, this.slimmingIntensity); // id:0x5
      }
      if (!this.image.equals("")) {
        output.writeString(6, this.image); // id:0x6
      }
      if (!this.imageUrls.equals("")) {
        output.writeString(7, this.imageUrls); // id:0x7
      }
      if (!this.resource.equals("")) {
        output.writeString(8, this.resource); // id:0x8
      }
      if (!this.resourceUrls.equals("")) {
        output.writeString(9, this.resourceUrls); // id:0x9
      }
      // An int64 varint is skipped at zero; a negative location would cost ten value bytes, since
      // negatives use the full 64-bit varint.
      if (this.location != 0L) {
        output.writeInt64(10, this.location); // id:0xa
      }
      if (this.duration != 0L) {
        output.writeInt64(11, this.duration); // id:0xb
      }
      // writeMessage prefixes the nested bytes with swapInfo's cached size, so that size must
      // reflect its current fields at write time.
      if (this.swapInfo != null) {
        output.writeMessage(12, this.swapInfo); // id:0xc
      }
      if (!this.kmojiSettings.equals("")) {
        output.writeString(13, this.kmojiSettings); // id:0xd
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors every condition in writeTo, adding one term per field that will be written.
      int size = super.computeSerializedSize();
      if (!this.name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, this.name); // id:0x1
      }
      if (!this.magicEmojiId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.magicEmojiId); // id:0x2
      }
      if (!this.type.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(3, this.type); // id:0x3
      }
      if (!this.magicFaceTag.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(4, this.magicFaceTag); // id:0x4
      }
      // A set float costs one tag byte plus four bytes, five in total.
      if (Float.floatToIntBits(this.slimmingIntensity) != Float.floatToIntBits(0.0F)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.
                computeFloatSize(5, this.slimmingIntensity); // id:0x5
      }
      if (!this.image.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(6, this.image); // id:0x6
      }
      if (!this.imageUrls.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(7, this.imageUrls); // id:0x7
      }
      if (!this.resource.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(8, this.resource); // id:0x8
      }
      if (!this.resourceUrls.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(9, this.resourceUrls); // id:0x9
      }
      if (this.location != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(10, this.location); // id:0xa
      }
      if (this.duration != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(11, this.duration); // id:0xb
      }
      if (this.swapInfo != null) {
        // This call asks swapInfo for its serialized size, which also stores that size in swapInfo
        // for writeMessage to reuse as the length prefix.
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(12, this.swapInfo); // id:0xc
      }
      if (!this.kmojiSettings.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(13, this.kmojiSettings); // id:0xd
      }
      return size;
    }

    @Override
    public MagicEmoji mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Loops over tags until input ends; strings and numbers are overwritten by later duplicates,
      // while the submessage is merged into rather than replaced.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // id:0x1
          case 10: {
            // Tags 10, 18, 26, 34, 50, 58, 66, 74 and 106 are (n << 3) | 2 for string fields 1, 2,
            // 3, 4, 6, 7, 8, 9 and 13.
            this.name = input.readString();
            break;
          }
          // id:0x2
          case 18: {
            this.magicEmojiId = input.readString();
            break;
          }
          // id:0x3
          case 26: {
            this.type = input.readString();
            break;
          }
          // id:0x4
          case 34: {
            this.magicFaceTag = input.readString();
            break;
          }
          // id:0x5
          case 45: {
            // Tag 45 is (5 << 3) | 5: field 5 in the four-byte fixed wire type, matching
            // writeFloat.
            this.slimmingIntensity = input.readFloat();
            break;
          }
          // id:0x6
          case 50: {
            this.image = input.readString();
            break;
          }
          // id:0x7
          case 58: {
            this.imageUrls = input.readString();
            break;
          }
          // id:0x8
          case 66: {
            this.resource = input.readString();
            break;
          }
          // id:0x9
          case 74: {
            this.resourceUrls = input.readString();
            break;
          }
          // id:0xa
          case 80: {
            // Tags 80 and 88 are fields 10 and 11 as varints, read as 64-bit signed values.
            this.location = input.readInt64();
            break;
          }
          // id:0xb
          case 88: {
            this.duration = input.readInt64();
            break;
          }
          // id:0xc
          case 98: {
            // If field 12 appears twice, the second occurrence merges into the instance made for
            // the first: a name set only in the first copy survives unless the second sets it
            // again.
            if (this.swapInfo == null) {
              this.swapInfo = new SwapInfo();
            }
            // Reads the length prefix and parses exactly that many bytes into swapInfo, then
            // resumes this message after them.
            input.readMessage(this.swapInfo);
            break;
          }
          // id:0xd
          case 106: {
            this.kmojiSettings = input.readString();
            break;
          }
        }
      }
    }

    public static MagicEmoji parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Parses a complete byte array into a fresh MagicEmoji.
      return MessageNano.mergeFrom(new MagicEmoji(), data);
    }

    public static MagicEmoji parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      // Parses from a positioned stream into a fresh MagicEmoji.
      return new MagicEmoji().mergeFrom(input);
    }
  }

  /**
   * Message with one string field and a repeated Part field, stored as entries of Record field 23;
   * each Part is written as its own length-delimited field 2 entry.
   */
  public final static class Makeup extends MessageNano {

    /**
     * Three-field submessage: two strings and a float, forming one element of Makeup's part array.
     */
    public static final class Part extends MessageNano {

      /**
       * Lazily created shared empty array; Makeup's clear_2 uses it as the initial part value.
       */
      private static volatile Part[] _emptyArray;
      /**
       * Empty array.
       */
      public static Part[] emptyArray() {

        // Lazily initializes the empty array
        if (_emptyArray == null) {
          // The second null check under the shared lock keeps concurrent first callers from
          // creating separate arrays.
          synchronized (
                  InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new Part[0];
            }
          }
        }
        return _emptyArray;
      }
      /**
       * Empty Makeup.Part.
       */
      public Part() {
        // Defaults come from clear_2, shared with the reuse path.
        clear_2();
      }
      /**
       * Clear.
       */
      public Part clear_2() {
        // Both strings start empty rather than null because writeTo calls equals on them.
        partId = "";
        materialId = "";
        intensity = 0.0f;
        cachedSize = -1;
        return this;
      }

      // | STRING partId        | id:0x1
      public String partId;
      // | STRING materialId   | id:0x2
      public String materialId;
      // | FLOAT intensity   | id:0x3
      public float intensity;
      /**
       * Writes partId, materialId and intensity in that order, each only when non-default.
       */
      @Override
      public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
              throws java.io.IOException {
        if (!this.partId.equals("")) {
          output.writeString(1, this.partId); // id:0x1
        }
        if (!this.materialId.equals("")) {
          output.writeString(2, this.materialId); // id:0x2
        }
        // Raw-bit comparison: -0.0f and NaN are written, positive 0.0f is skipped.
        if (Float.floatToIntBits(this.intensity) != Float.floatToIntBits(0.0F)) {
          output.writeFloat(3, this.intensity); // id:0x3
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        // Adds one term per field that writeTo emits: for example partId "ab" plus an intensity of
        // 0.5 gives (1 + 1 + 2) + 5 = 9 bytes.
        int size = super.computeSerializedSize();
        if (!this.partId.equals("")) {
          size += CodedOutputByteBufferNano
                  .computeStringSize(1, this.partId); // id:0x1
        }
        if (!this.materialId.equals("")) {
          size += CodedOutputByteBufferNano
                  .computeStringSize(2, this.materialId); // id:0x2
        }
        if (Float.floatToIntBits(this.intensity) != Float.floatToIntBits(0.0F)) {
          size += CodedOutputByteBufferNano.computeFloatSize(3, this.intensity); // id:0x3
        }
        return size;
      }

      @Override
      public Part mergeFrom(
              com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws java.io.IOException {
        // Reads tags until input ends, overwriting fields on duplicates and skipping unknown tags.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!com.google.protobuf.nano.WireFormatNano
                      .parseUnknownField(input, tag)) {
                return this;
              }
              break;
            }
            // id:0x1
            case 10: {
              this.partId = input.readString();
              break;
            }
            // id:0x2
            case 18: {
              this.materialId = input.readString();
              break;
            }
            // Tag 29 is (3 << 3) | 5: field 3, intensity, in the four-byte fixed wire type.
            case 29 : {
              this.intensity = input.readFloat();
              break;
            }
          }
        }
      }

      public static Part parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a complete byte array into a fresh Part.
        return MessageNano.mergeFrom(new Part(), data);
      }

      public static Part parseFrom(CodedInputByteBufferNano input)
              throws java.io.IOException {
        // Parses from a positioned stream into a fresh Part.
        return new Part().mergeFrom(input);
      }
    }

    /**
     * Lazily created shared empty array, used as Record's initial makeup value.
     */
    private static volatile Makeup[] _emptyArray;

    /**
     * Creates the shared empty array once under the shared library lock.
     */
    public static Makeup[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
                InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Makeup[0];
          }
        }
      }
      return _emptyArray;
    }

    public Makeup() {
      // Defaults come from clear_2.
      clear_2();
    }

    public Makeup clear_2() {
      // suiteId starts empty for the equals checks, and part starts as the shared zero-length
      // array, which mergeFrom replaces rather than writes into.
      suiteId = "";
      part = Makeup.Part.emptyArray();
      cachedSize = -1;
      return this;
    }

    // | OCT_STRING  suiteId         | id:0x1
    public String suiteId;

    // | arr_MESSAGE part        | id:0x2
    public Part[] part;

    /**
     * Writes suiteId if non-empty, then every non-null part element as a separate field 2 entry in
     * array order.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
      if (!this.suiteId.equals("")) {
        output.writeString(1, this.suiteId); // id:0x1
      }

      // The null and length checks let part be null or empty without error; null slots inside the
      // array are skipped, so a three-slot array holding one null writes two entries.
      if (this.part != null && this.part.length > 0) {
        for (int i = 0; i < this.part.length; i++) {
          Part element = this.part[i];
          if (element != null) {
            output.writeMessage(2, element); // id:0x2
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Sums the suiteId term and one computeMessageSize term per non-null element, skipping
      // exactly the slots writeTo skips.
      int size = super.computeSerializedSize();
      if (!this.suiteId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeStringSize(1, this.suiteId); // id:0x1
      }
      if (this.part != null && this.part.length > 0) {
        for (int i = 0; i < this.part.length; i++) {
          Part element = this.part[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(2, element); // id:0x2
          }
        }
      }
      return size;
    }

    @Override
    public Makeup mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
      // Reads tags until input ends; suiteId is overwritten on duplicates, while part entries are
      // appended to whatever the array already holds.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                    .parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // id:0x1
          case 10: {
            this.suiteId = input.readString();
            break;
          }

          // id:0x2
          case 18: {
            // The library counts this entry and any directly following entries with the same tag
            // 18, then rewinds, so the whole run is read into one new array instead of growing it
            // once per element.
            int arrayLength = com.google.protobuf.nano.WireFormatNano.
                    getRepeatedFieldArrayLength(input, 18);
            // Existing elements are kept: if part held 2 elements and 3 entries follow on the
            // wire, i starts at 2 and the new array has 5 slots.
            int i = this.part == null ? 0 : this.part.length;
            Part[] newArray = new Part[i + arrayLength];
            if (i != 0) {
              System.arraycopy(
                      this.part, 0, newArray, 0, i);
            }
            // Each element but the last is read and then the next tag is consumed; those tags are
            // known to be 18 because they were counted. In the example, i runs 2 and 3 here.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Part();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // The final element, slot 4 in the example, is read without consuming a tag, so the
            // outer loop's next readTag sees whatever follows the run.
            newArray[i] = new Part();
            input.readMessage(newArray[i]);
            this.part = newArray;
            break;
          }
        }
      }
    }

    public static Makeup parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Parses a complete byte array into a fresh Makeup.
      return MessageNano.mergeFrom(new Makeup(), data);
    }

    public static Makeup parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      // Parses from a positioned stream into a fresh Makeup.
      return new Makeup().mergeFrom(input);
    }
  }

  /**
   * Twelve double fields in four x/y/z groups plus an int64, numbered 1 to 13; stored as entries
   * of Record's repeated field 18.
   */
  public final static class Motion extends MessageNano {

    /**
     * Lazily created shared empty array, used as Record's initial motion value.
     */
    private static volatile Motion[] _emptyArray;

    /**
     * Builds the shared empty array once, re-checking under the shared lock.
     */
    public static Motion[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Motion[0];
          }
        }
      }
      return _emptyArray;
    }

    public Motion() {
      // Defaults come from clear_2.
      clear_2();
    }

    public Motion clear_2() {
      // All twelve doubles and focus return to zero so a cleared instance writes no field bytes.
      accelerationX = 0.0;
      accelerationY = 0.0;
      accelerationZ = 0.0;
      attitudeX = 0.0;
      attitudeY = 0.0;
      attitudeZ = 0.0;
      gravityX = 0.0;
      gravityY = 0.0;
      gravityZ = 0.0;
      rateX = 0.0;
      rateY = 0.0;
      rateZ = 0.0;
      focus = 0;
      cachedSize = -1;
      return this;
    }

    // | DOUBLE      accelerationX| id:0x1
    public double accelerationX;
    // | DOUBLE      accelerationY| id:0x2
    public double accelerationY;
    // | DOUBLE      accelerationZ| id:0x3
    public double accelerationZ;
    // | DOUBLE      attitudeX    | id:0x4
    public double attitudeX;
    // | DOUBLE      attitudeY    | id:0x5
    public double attitudeY;
    // | DOUBLE      attitudeZ    | id:0x6
    public double attitudeZ;
    // | DOUBLE      gravityX     | id:0x7
    public double gravityX;
    // | DOUBLE      gravityY     | id:0x8
    public double gravityY;
    // | DOUBLE      gravityZ     | id:0x9
    public double gravityZ;
    // | DOUBLE      rateX        | id:0xa
    public double rateX;
    // | DOUBLE      rateY        | id:0xb
    public double rateY;
    // | DOUBLE      rateZ        | id:0xc
    public double rateZ;
    // | INT64       focus        | id:0xd
    public long focus;

    /**
     * Writes each non-zero field in field-number order; a Motion whose values are all zero still
     * occupies an entry in the parent, made of just a tag and a zero length.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Bit comparison writes -0.0 and NaN and skips only positive 0.0, which changes the output
      // for sensor readings that round to negative zero.
      if (Double.doubleToLongBits(this.accelerationX) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(1, this.accelerationX); // id:0x1
      }
      if (Double.doubleToLongBits(this.accelerationY) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(2, this.accelerationY); // id:0x2
      }
      if (Double.doubleToLongBits(this.accelerationZ) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(3, this.accelerationZ); // id:0x3
      }
      if (Double.doubleToLongBits(this.attitudeX) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(4, this.attitudeX); // id:0x4
      }
      if (Double.doubleToLongBits(this.attitudeY) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(5, this.attitudeY); // id:0x5
      }
      if (Double.doubleToLongBits(this.attitudeZ) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(6, this.attitudeZ); // id:0x6
      }
      if (Double.doubleToLongBits(this.gravityX) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(7, this.gravityX); // id:0x7
      }
      if (Double.doubleToLongBits(this.gravityY) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(8, this.gravityY); // id:0x8
      }
      if (Double.doubleToLongBits(this.gravityZ) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(9, this.gravityZ); // id:0x9
      }
      if (Double.doubleToLongBits(this.rateX) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(10, this.rateX); // id:0xa
      }
      if (Double.doubleToLongBits(this.rateY) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(11, this.rateY); // id:0xb
      }
      if (Double.doubleToLongBits(this.rateZ) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(12, this.rateZ); // id:0xc
      }
      // focus is written as a 64-bit varint when non-zero; negative values take ten bytes.
      if (this.focus != 0L) {
        output.writeInt64(13, this.focus); // id:0xd
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Each set double adds nine bytes, so a Motion with only the three acceleration values set
      // measures 27 bytes.
      int size = super.computeSerializedSize();
      if (Double.doubleToLongBits(this.accelerationX) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(1, this.accelerationX); // id:0x1
      }
      if (Double.doubleToLongBits(this.accelerationY) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(2, this.accelerationY); // id:0x2
      }
      if (Double.doubleToLongBits(this.accelerationZ) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(3, this.accelerationZ); // id:0x3
      }
      if (Double.doubleToLongBits(this.attitudeX) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(4, this.attitudeX); // id:0x4
      }
      if (Double.doubleToLongBits(this.attitudeY) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(5, this.attitudeY); // id:0x5
      }
      if (Double.doubleToLongBits(this.attitudeZ) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(6, this.attitudeZ); // id:0x6
      }
      if (Double.doubleToLongBits(this.gravityX) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(7, this.gravityX); // id:0x7
      }
      if (Double.doubleToLongBits(this.gravityY) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(8, this.gravityY); // id:0x8
      }
      if (Double.doubleToLongBits(this.gravityZ) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(9, this.gravityZ); // id:0x9
      }
      if (Double.doubleToLongBits(this.rateX) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(10, this.rateX); // id:0xa
      }
      if (Double.doubleToLongBits(this.rateY) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(11, this.rateY); // id:0xb
      }
      if (Double.doubleToLongBits(this.rateZ) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(12, this.rateZ); // id:0xc
      }
      if (this.focus != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(13, this.focus); // id:0xd
      }
      return size;
    }

    @Override
    public Motion mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Reads tags until input ends; duplicates overwrite and unknown tags are skipped.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // id:0x1
          case 9: {
            // Tags 9, 17, 25 and onward to 97 step by 8, each being (n << 3) | 1 for double field
            // n from 1 to 12.
            this.accelerationX = input.readDouble();
            break;
          }
          // id:0x2
          case 17: {
            this.accelerationY = input.readDouble();
            break;
          }
          // id:0x3
          case 25: {
            this.accelerationZ = input.readDouble();
            break;
          }
          // id:0x4
          case 33: {
            this.attitudeX = input.readDouble();
            break;
          }
          // id:0x5
          case 41: {
            this.attitudeY = input.readDouble();
            break;
          }
          // id:0x6
          case 49: {
            this.attitudeZ = input.readDouble();
            break;
          }
          // id:0x7
          case 57: {
            this.gravityX = input.readDouble();
            break;
          }
          // id:0x8
          case 65: {
            this.gravityY = input.readDouble();
            break;
          }
          // id:0x9
          case 73: {
            this.gravityZ = input.readDouble();
            break;
          }
          // id:0xa
          case 81: {
            this.rateX = input.readDouble();
            break;
          }
          // id:0xb
          case 89: {
            this.rateY = input.readDouble();
            break;
          }
          // id:0xc
          case 97: {
            this.rateZ = input.readDouble();
            break;
          }
          // id:0xd
          case 104: {
            // Tag 104 is (13 << 3) | 0, field 13 as a varint.
            this.focus = input.readInt64();
            break;
          }
        }
      }
    }

    public static Motion parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Parses a complete byte array into a fresh Motion.
      return MessageNano.mergeFrom(new Motion(), data);
    }

    public static Motion parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      // Parses from a positioned stream into a fresh Motion.
      return new Motion().mergeFrom(input);
    }
  }

  /**
   * Two int64 fields and a float, stored as entries of Record's repeated field 19.
   */
  public final static class SpeedPart extends MessageNano {

    /**
     * Lazily created shared empty array, used as Record's initial speedPart value.
     */
    private static volatile SpeedPart[] _emptyArray;

    /**
     * Builds the shared empty array once under the shared library lock.
     */
    public static SpeedPart[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SpeedPart[0];
          }
        }
      }
      return _emptyArray;
    }

    public SpeedPart() {
      // Defaults come from clear_2.
      clear_2();
    }

    public SpeedPart clear_2() {
      // Resets both longs and the float to zero and marks the size as not computed.
      start = 0L;
      duration = 0L;
      scale = 0.0f;
      cachedSize = -1;
      return this;
    }

    // | INT64       start   | id:0x1
    public long start;

    // | INT64       duration| id:0x2
    public long duration;

    // | FLOAT       scale   | id:0x3
    public float scale;

    /**
     * Writes start and duration as varints when non-zero and scale as a fixed float when its bits
     * differ from 0.0f.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.start != 0L) {
        output.writeInt64(1, this.start); // id:0x1
      }
      if (this.duration != 0L) {
        output.writeInt64(2, this.duration); // id:0x2
      }
      if (Float.floatToIntBits(this.scale) != Float.floatToIntBits(0.0f)) {
        output.writeFloat(3, this.scale); // id:0x3
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Adds one term per written field: start 1000 costs 1 + 2 = 3 bytes, and a scale of 2.0
      // costs 5.
      int size = super.computeSerializedSize();
      if (this.start != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(1, this.start); // id:0x1
      }
      if (this.duration != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(2, this.duration); // id:0x2
      }
      if (Float.floatToIntBits(this.scale) != Float.floatToIntBits(0.0f)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeFloatSize(3, this.scale); // id:0x3
      }
      return size;
    }

    @Override
    public SpeedPart mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Reads tags until input ends; later duplicates overwrite earlier values.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // id:0x1
          case 8: {
            // Tag 8 is (1 << 3) | 0 and tag 16 is (2 << 3) | 0, the two varint fields.
            this.start = input.readInt64();
            break;
          }
          // id:0x2
          case 16: {
            this.duration = input.readInt64();
            break;
          }
          // id:0x3
          case 29: {
            // Tag 29 is (3 << 3) | 5, the float in the four-byte fixed wire type.
            this.scale = input.readFloat();
            break;
          }
        }
      }
    }

    public static SpeedPart parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Parses a complete byte array into a fresh SpeedPart.
      return MessageNano.mergeFrom(new SpeedPart(), data);
    }

    public static SpeedPart parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      // Parses from a positioned stream into a fresh SpeedPart.
      return new SpeedPart().mergeFrom(input);
    }
  }

  /**
   * Two int64 fields, stored as entries of Record's repeated field 20.
   */
  public final static class RecordPart extends MessageNano {

    /**
     * Lazily created shared empty array, used as Record's initial recordPart value.
     */
    private static volatile RecordPart[] _emptyArray;

    /**
     * Builds the shared empty array once under the shared library lock.
     */
    public static RecordPart[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RecordPart[0];
          }
        }
      }
      return _emptyArray;
    }

    public RecordPart() {
      // Defaults come from clear_2.
      clear_2();
    }

    public RecordPart clear_2() {
      // Both longs go to zero, so a cleared instance writes nothing of its own.
      start = 0L;
      duration = 0L;
      cachedSize = -1;
      return this;
    }

    // | INT64       start                    | id:0x1
    public long start;

    // | INT64       duration                 | id:0x2
    public long duration;

    /**
     * Writes start and duration as varints, each only when non-zero.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.start != 0L) {
        output.writeInt64(1, this.start); // id:0x1
      }
      if (this.duration != 0L) {
        output.writeInt64(2, this.duration); // id:0x2
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Adds one term per non-zero field: a start of 0 with a duration of 300 totals 1 + 2 = 3
      // bytes.
      int size = super.computeSerializedSize();
      if (this.start != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(1, this.start); // id:0x1
      }
      if (this.duration != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(2, this.duration); // id:0x2
      }
      return size;
    }

    @Override
    public RecordPart mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Reads tags until input ends; duplicates overwrite and unknown tags are skipped.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // id:0x1
          case 8: {
            // Tags 8 and 16 are fields 1 and 2 as varints.
            this.start = input.readInt64();
            break;
          }
          // id:0x2
          case 16: {
            this.duration = input.readInt64();
            break;
          }
        }
      }
    }

    public static RecordPart parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Parses a complete byte array into a fresh RecordPart.
      return MessageNano.mergeFrom(new RecordPart(), data);
    }

    public static RecordPart parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      // Parses from a positioned stream into a fresh RecordPart.
      return new RecordPart().mergeFrom(input);
    }
  }

  /**
   * Three ints, a float and a string, stored as entries of Record's repeated field 22.
   */
  public final static class RecordFilter extends MessageNano {

    /**
     * Lazily created shared empty array, used as Record's initial recordFilter value.
     */
    private static volatile RecordFilter[] _emptyArray;

    /**
     * Builds the shared empty array once under the shared library lock.
     */
    public static RecordFilter[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RecordFilter[0];
          }
        }
      }
      return _emptyArray;
    }

    public RecordFilter() {
      // Defaults come from clear_2.
      clear_2();
    }

    public RecordFilter clear_2() {
      // name is reset to an empty string rather than null because writeTo calls equals on it.
      lookupId = 0;
      intensity = 0.0f;
      position = 0;
      segmentIndex = 0;
      name = "";
      cachedSize = -1;
      return this;
    }

    // | INT32       lookupId                 | id:0x1
    public int lookupId;

    // | FLOAT       intensity                | id:0x2
    public float intensity;

    // | INT32       position                 | id:0x3
    public int position;

    // | INT32       segmentIndex             | id:0x4
    public int segmentIndex;

    // | OCT_STRING  name                     | id:0x5
    public String name;

    /**
     * Writes the five fields in number order, skipping zero ints, positive-zero intensity and an
     * empty name.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.lookupId != 0) {
        output.writeInt32(1, this.lookupId); // id:0x1
      }
      if (Float.floatToIntBits(this.intensity) != Float.floatToIntBits(0.0f)) {
        output.writeFloat(2, this.intensity); // id:0x2
      }
      if (this.position != 0) {
        output.writeInt32(3, this.position); // id:0x3
      }
      if (this.segmentIndex != 0) {
        output.writeInt32(4, this.segmentIndex); // id:0x4
      }
      if (!this.name.equals("")) {
        output.writeString(5, this.name); // id:0x5
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors writeTo's tests: lookupId 3 plus name "x" totals (1 + 1) + (1 + 1 + 1) = 5 bytes.
      int size = super.computeSerializedSize();
      if (this.lookupId != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(1, this.lookupId); // id:0x1
      }
      if (Float.floatToIntBits(this.intensity) != Float.floatToIntBits(0.0f)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeFloatSize(2, this.intensity); // id:0x2
      }
      if (this.position != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(3, this.position); // id:0x3
      }
      if (this.segmentIndex != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(4, this.segmentIndex); // id:0x4
      }
      if (!this.name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.
            computeStringSize(5, this.name); // id:0x5
      }
      return size;
    }

    @Override
    public RecordFilter mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Reads tags until input ends; duplicates overwrite and unknown tags are skipped.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // id:0x1
          case 8: {
            // Tags 8, 24 and 32 are fields 1, 3 and 4 as varints.
            this.lookupId = input.readInt32();
            break;
          }
          // id:0x2
          case 21: {
            // Tag 21 is (2 << 3) | 5, the float field in the four-byte fixed wire type.
            this.intensity = input.readFloat();
            break;
          }
          // id:0x3
          case 24: {
            this.position = input.readInt32();
            break;
          }
          // id:0x4
          case 32: {
            this.segmentIndex = input.readInt32();
            break;
          }
          // id:0x5
          case 42: {
            // Tag 42 is (5 << 3) | 2, the length-delimited string field.
            this.name = input.readString();
            break;
          }
        }
      }
    }

    public static RecordFilter parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Parses a complete byte array into a fresh TimingStop-free RecordFilter instance.
      return MessageNano.mergeFrom(new RecordFilter(), data);
    }

    public static RecordFilter parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      // Parses from a positioned stream into a fresh RecordFilter.
      return new RecordFilter().mergeFrom(input);
    }
  }

  /**
   * Two int64 fields, stored as entries of Record's repeated field 24; its members are declared in
   * a different order from the other classes, which has no effect on behaviour.
   */
  public final static class TimingStop extends MessageNano {
    public TimingStop() {
      // Defaults come from clear_2.
      clear_2();
    }

    public TimingStop clear_2() {
      // Both longs go to zero and the cached size is marked not computed.
      location = 0L;
      stop = 0L;
      cachedSize = -1;
      return this;
    }

    /**
     * Lazily created shared empty array, used as Record's initial timingStop value.
     */
    private static volatile TimingStop[] _emptyArray;

    /**
     * Builds the shared empty array once, re-checking under the shared library lock.
     */
    public static TimingStop[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TimingStop[0];
          }
        }
      }
      return _emptyArray;
    }

    // | INT64       location | id:0x1
    public long location;
    // | INT64       stop    | id:0x2
    public long stop;

    /**
     * Writes location and stop as varints, each only when non-zero.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.location != 0L) {
        output.writeInt64(1, this.location); // id:0x1
      }
      if (this.stop != 0L) {
        output.writeInt64(2, this.stop); // id:0x2
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Adds one term per non-zero field; a stop of 5000 costs 1 + 2 = 3 bytes.
      int size = super.computeSerializedSize();
      if (this.location != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(1, this.location); // id:0x1
      }
      if (this.stop != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(2, this.stop); // id:0x2
      }
      return size;
    }

    @Override
    public TimingStop mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Reads tags until input ends; duplicates overwrite and unknown tags are skipped.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // id:0x1
          case 8: {
            // Tags 8 and 16 are fields 1 and 2 as varints.
            this.location = input.readInt64();
            break;
          }
          // id:0x2
          case 16: {
            this.stop = input.readInt64();
            break;
          }
        }
      }
    }

    public static TimingStop parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Parses a complete byte array into a fresh TimingStop.
      return MessageNano.mergeFrom(new TimingStop(), data);
    }

    public static TimingStop parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      // Parses from a positioned stream into a fresh TimingStop.
      return new TimingStop().mergeFrom(input);
    }
  }

  /**
   * Root message with 26 fields: scalars, two optional submessages (fields 10 and 15) and seven
   * repeated message fields (18 to 24). Fields from 16 upward have tags of 128 or more, so each of
   * their tags takes two varint bytes on the wire.
   */
  public final static class Record extends MessageNano {

    /**
     * Lazily created shared empty array for this type.
     */
    private static volatile Record[] _emptyArray;

    /**
     * Builds the shared empty array once under the shared library lock.
     */
    public static Record[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Record[0];
          }
        }
      }
      return _emptyArray;
    }

    public Record() {
      // Defaults come from clear_2.
      clear_2();
    }

    public Record clear_2() {
      // Resets every field to its absent value: zero numbers, false flags, empty strings, null
      // submessages and shared empty arrays, and marks the cached size as not computed.
      camera = 0;
      openLight = false;
      segmentCount = 0;
      discardedSegmentCount = 0;
      cameraFocus = 0.0f;
      recorderName = "";
      hardwareBitrate = 0;
      softwareBitrate = 0;
      realFps = 0.0D;
      systemInfo = null;
      beatsEnabled = false;
      proportionFaceDetected = 0.0D;
      recordBeautyEnabled = false;
      magicHasMusic = false;
      recordMusic = null;
      beautyType = 0;
      beautyConfig = "";
      // The seven repeated fields start as each type's shared zero-length array; mergeFrom always
      // builds a new array before adding elements, so the shared instances are never written to.
      motion = Motion.emptyArray();
      speedPart = SpeedPart.emptyArray();
      recordPart = RecordPart.emptyArray();
      magicEmoji = MagicEmoji.emptyArray();
      recordFilter = RecordFilter.emptyArray();
      makeup = Makeup.emptyArray();
      timingStop = TimingStop.emptyArray();
      earphoneEnabled = false;
      audioDriverEnabled = false;
      cachedSize = -1;
      return this;
    }

    //负责拍摄的摄像头
    //0 未知 /1 前置/2 后置
    // | INT32       camera                          | id:0x1
    @Camera
    public int camera;

    //是否开了闪光灯 | id:0x2
    public boolean openLight;

    //拍摄的段数 | id:0x3
    public int segmentCount;

    //丢弃的段数 | id:0x4
    public int discardedSegmentCount;

    //相机对焦 | id:0x5
    public float cameraFocus;

    //拍摄录制器类型 | id:0x6
    public String recorderName;

    //硬编码码率 | id:0x7
    public int hardwareBitrate;

    //软编码码率 | id:0x8
    public int softwareBitrate;

    //实时fps | id:0x9
    public double realFps;

    //系统状态 | id:0xa
    public SystemInfo systemInfo;

    //是否开启鼓点 | id:0xb
    public boolean beatsEnabled;

    //检测取景框内，人脸占据的比例 | id:0xc
    public double proportionFaceDetected;

    //是否开启美颜 | id:0xd
    public boolean recordBeautyEnabled;

    //魔法表情是否带音乐 | id:0xe
    public boolean magicHasMusic;

    //录制音乐信息 | id:0xf
    public PhotoMusic.Music recordMusic;

    //美颜类型 | id:0x10
    @BeautyType
    public int beautyType;

    //美颜设置 | id:0x11
    public String beautyConfig;

    //运动捕捉数据 | id:0x12
    public Motion[] motion;

    //变速比率更改  arr<message> | id:0x13
    public SpeedPart[] speedPart;

    //启停数据  arr<message> | id:0x14
    public RecordPart[] recordPart;

    //贴纸信息 | id:0x15
    public MagicEmoji[] magicEmoji;

    //应用滤镜信息 | id:0x16
    public RecordFilter[] recordFilter;

    //美妆信息 | id:0x17
    public Makeup[] makeup;

    //定时停止 | id:0x18
    public TimingStop[] timingStop;

    //耳返 | id:0x19
    public boolean earphoneEnabled;

    //是否开启音频驱动 | id:0x1a
    public boolean audioDriverEnabled;

    /**
     * Writes fields in number order, skipping each default, and writes every non-null element of
     * each repeated field as its own length-delimited entry under that field's number.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // camera 0 is skipped, so a value equal to Camera.UNKNOWN2 is indistinguishable on the wire
      // from an unset field.
      if (this.camera != 0) {
        output.writeInt32(1, this.camera); // id:0x1
      }
      if (this.openLight) {
        output.writeBool(2, this.openLight); // id:0x2
      }
      if (this.segmentCount != 0) {
        output.writeInt32(3, this.segmentCount); // id:0x3
      }
      if (this.discardedSegmentCount != 0) {
        output.writeInt32(4, this.discardedSegmentCount); // id:0x4
      }
      // Raw-bit comparison: -0.0f and NaN are written, positive 0.0f is skipped.
      if (Float.floatToIntBits(this.cameraFocus) != Float.floatToIntBits(0.0F)) {
        output.writeFloat(5, this.cameraFocus); // id:0x5
      }
      if (!this.recorderName.equals("")) {
        output.writeString(6, this.recorderName); // id:0x6
      }
      if (this.hardwareBitrate != 0) {
        output.writeInt32(7, this.hardwareBitrate); // id:0x7
      }
      if (this.softwareBitrate != 0) {
        output.writeInt32(8, this.softwareBitrate); // id:0x8
      }
      if (Double.doubleToLongBits(this.realFps) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(9, this.realFps); // id:0x9
      }
      // Each submessage is written with its cached size as the length prefix, so its size must be
      // computed after its last change and before this call.
      if (this.systemInfo != null) {
        output.writeMessage(10, this.systemInfo); // id:0xa
      }
      if (this.beatsEnabled) {
        output.writeBool(11, this.beatsEnabled); // id:0xb
      }
      if (Double.doubleToLongBits(this.proportionFaceDetected) != Double.doubleToLongBits(0.0D)) {
        output.writeDouble(12, this.proportionFaceDetected); // id:0xc
      }
      if (this.recordBeautyEnabled) {
        output.writeBool(13, this.recordBeautyEnabled); // id:0xd
      }
      if (this.magicHasMusic) {
        output.writeBool(14, this.magicHasMusic); // id:0xe
      }
      // The music submessage follows the same null-means-absent rule as systemInfo.
      if (this.recordMusic != null) {
        output.writeMessage(15, this.recordMusic); // id:0xf
      }
      if (this.beautyType != 0) {
        output.writeInt32(16, this.beautyType); // id:0x10
      }
      if (!this.beautyConfig.equals("")) {
        output.writeString(17, this.beautyConfig); // id:0x11
      }
      // For each repeated field, a null array, an empty array and null slots are all skipped, so
      // only real elements reach the output.
      if (this.motion != null && this.motion.length > 0) {
        for (int i = 0; i < this.motion.length; i++) {
          Motion element = this.motion[i];
          if (element != null) {
            output.writeMessage(18, element); // id:0x12
          }
        }
      }
      if (this.speedPart != null && this.speedPart.length > 0) {
        for (int i = 0; i < this.speedPart.length; i++) {
          SpeedPart element = this.speedPart[i];
          if (element != null) {
            output.writeMessage(19, element); // id:0x13
          }
        }
      }
      if (this.recordPart != null && this.recordPart.length > 0) {
        for (int i = 0; i < this.recordPart.length; i++) {
          RecordPart element = this.recordPart[i];
          if (element != null) {
            output.writeMessage(20, element); // id:0x14
          }
        }
      }
      if (this.magicEmoji != null && this.magicEmoji.length > 0) {
        for (int i = 0; i < this.magicEmoji.length; i++) {
          MagicEmoji element = this.magicEmoji[i];
          if (element != null) {
            output.writeMessage(21, element); // id:0x15
          }
        }
      }
      if (this.recordFilter != null && this.recordFilter.length > 0) {
        for (int i = 0; i < this.recordFilter.length; i++) {
          RecordFilter element = this.recordFilter[i];
          if (element != null) {
            output.writeMessage(22, element); // id:0x16
          }
        }
      }
      if (this.makeup != null && this.makeup.length > 0) {
        for (int i = 0; i < this.makeup.length; i++) {
          Makeup element = this.makeup[i];
          if (element != null) {
            output.writeMessage(23, element); // id:0x17
          }
        }
      }
      if (this.timingStop != null && this.timingStop.length > 0) {
        for (int i = 0; i < this.timingStop.length; i++) {
          TimingStop element = this.timingStop[i];
          if (element != null) {
            output.writeMessage(24, element); // id:0x18
          }
        }
      }
      if (this.earphoneEnabled) {
        output.writeBool(25, this.earphoneEnabled); // id:0x19
      }
      if (this.audioDriverEnabled) {
        output.writeBool(26, this.audioDriverEnabled); // id:0x1a
      }
      // The base class's bytes follow all declared fields.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors writeTo term by term; a submessage or repeated element is measured through
      // computeMessageSize, which also refreshes that element's cached size.
      int size = super.computeSerializedSize();
      // A camera value of 1 costs 1 tag byte plus 1 value byte, 2 in total.
      if (this.camera != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(1, this.camera); // id:0x1
      }
      if (this.openLight) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(2, this.openLight); // id:0x2
      }
      if (this.segmentCount != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(3, this.segmentCount); // id:0x3
      }
      if (this.discardedSegmentCount != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(4, this.discardedSegmentCount); // id:0x4
      }
      if (Float.floatToIntBits(this.cameraFocus) != Float.floatToIntBits(0.0F)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeFloatSize(5, this.cameraFocus); // id:0x5
      }
      if (!this.recorderName.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(6, this.recorderName); // id:0x6
      }
      if (this.hardwareBitrate != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(7, this.hardwareBitrate); // id:0x7
      }
      if (this.softwareBitrate != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(8, this.softwareBitrate); // id:0x8
      }
      if (Double.doubleToLongBits(this.realFps) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(9, this.realFps); // id:0x9
      }
      if (this.systemInfo != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(10, this.systemInfo); // id:0xa
      }
      if (this.beatsEnabled) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(11, this.beatsEnabled); // id:0xb
      }
      if (Double.doubleToLongBits(this.proportionFaceDetected) != Double.doubleToLongBits(0.0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeDoubleSize(12, this.proportionFaceDetected); // id:0xc
      }
      if (this.recordBeautyEnabled) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(13, this.recordBeautyEnabled); // id:0xd
      }
      if (this.magicHasMusic) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(14, this.magicHasMusic); // id:0xe
      }
      if (this.recordMusic != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(15, this.recordMusic); // id:0xf
      }
      // Field 16 onward has a tag of at least 128, so the tag itself is two bytes: beautyType 1
      // costs 2 + 1 = 3 bytes.
      if (this.beautyType != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(16, this.beautyType); // id:0x10
      }
      if (!this.beautyConfig.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(17, this.beautyConfig); // id:0x11
      }
      // Each element term is tag bytes, a varint length and the element's own size; a Motion with
      // only accelerationX set costs 2 + 1 + 9 = 12 bytes.
      if (this.motion != null && this.motion.length > 0) {
        for (int i = 0; i < this.motion.length; i++) {
          Motion element = this.motion[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(18, element); // id:0x12
          }
        }
      }
      if (this.speedPart != null && this.speedPart.length > 0) {
        for (int i = 0; i < this.speedPart.length; i++) {
          SpeedPart element = this.speedPart[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(19, element); // id:0x13
          }
        }
      }
      if (this.recordPart != null && this.recordPart.length > 0) {
        for (int i = 0; i < this.recordPart.length; i++) {
          RecordPart element = this.recordPart[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(20, element); // id:0x14
          }
        }
      }
      if (this.magicEmoji != null && this.magicEmoji.length > 0) {
        for (int i = 0; i < this.magicEmoji.length; i++) {
          MagicEmoji element = this.magicEmoji[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(21, element); // id:0x15
          }
        }
      }
      if (this.recordFilter != null && this.recordFilter.length > 0) {
        for (int i = 0; i < this.recordFilter.length; i++) {
          RecordFilter element = this.recordFilter[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(22, element); // id:0x16
          }
        }
      }
      if (this.makeup != null && this.makeup.length > 0) {
        for (int i = 0; i < this.makeup.length; i++) {
          Makeup element = this.makeup[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(23, element); // id:0x17
          }
        }
      }
      if (this.timingStop != null && this.timingStop.length > 0) {
        for (int i = 0; i < this.timingStop.length; i++) {
          TimingStop element = this.timingStop[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(24, element); // id:0x18
          }
        }
      }
      if (this.earphoneEnabled) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(25, this.earphoneEnabled); // id:0x19
      }
      if (this.audioDriverEnabled) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(26, this.audioDriverEnabled); // id:0x1a
      }
      return size;
    }

    @Override
    public Record mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Reads tags until input ends; scalars are overwritten by later duplicates, submessages
      // merged into, and repeated entries appended.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano
                .parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // id:0x1
          case 8: {
            // Tag 8 is field 1 as a varint. The value is read first and only stored if it is one
            // of the three Camera constants.
            int value = input.readInt32();
            // A value outside 0 to 2, such as 5, matches no case, so the bytes are consumed but
            // camera keeps its previous value.
            switch (value) {
              case Camera.UNKNOWN2:
              case Camera.FRONT:
              case Camera.BACK:
                this.camera = value;
                break;
            }
            break;
          }
          // id:0x2
          case 16: {
            this.openLight = input.readBool();
            break;
          }
          // id:0x3
          case 24: {
            this.segmentCount = input.readInt32();
            break;
          }
          // id:0x4
          case 32: {
            this.discardedSegmentCount = input.readInt32();
            break;
          }
          // id:0x5
          case 45: {
            // Tag 45 is (5 << 3) | 5, field 5 in the four-byte fixed wire type.
            this.cameraFocus = input.readFloat();
            break;
          }
          // id:0x6
          case 50: {
            this.recorderName = input.readString();
            break;
          }
          // id:0x7
          case 56: {
            this.hardwareBitrate = input.readInt32();
            break;
          }
          // id:0x8
          case 64: {
            this.softwareBitrate = input.readInt32();
            break;
          }
          // id:0x9
          case 73: {
            // Tag 73 is (9 << 3) | 1 and tag 97 further down is (12 << 3) | 1, the two double
            // fields.
            this.realFps = input.readDouble();
            break;
          }
          // id:0xa
          case 82: {
            // A second field 10 occurrence merges into the existing SystemInfo rather than
            // replacing it, so values set only in the first copy are kept.
            if (this.systemInfo == null) {
              this.systemInfo = new SystemInfo();
            }
            input.readMessage(this.systemInfo);
            break;
          }
          // id:0xb
          case 88: {
            this.beatsEnabled = input.readBool();
            break;
          }
          // id:0xc
          case 97: {
            this.proportionFaceDetected = input.readDouble();
            break;
          }
          // id:0xd
          case 104: {
            this.recordBeautyEnabled = input.readBool();
            break;
          }
          // id:0xe
          case 112: {
            this.magicHasMusic = input.readBool();
            break;
          }
          // Tag 122 is (15 << 3) | 2; like systemInfo, the music submessage is created once and
          // merged into on later occurrences.
          case 122: {
            if (this.recordMusic == null) {
              this.recordMusic = new PhotoMusic.Music();
            }
            input.readMessage(this.recordMusic);
            break;
          }

          // Tag 128 is (16 << 3) | 0, the first two-byte tag. As with camera, only the three
          // BeautyType constants are stored and any other value is dropped.
          case 128: {
            int value = input.readInt32();
            switch (value) {
              case BeautyType.UNKNOWN3:
              case BeautyType.KUAISHOW:
              case BeautyType.ARCSOFT:
                this.beautyType = value;
                break;
            }
            break;
          }

          // Tag 138 is (17 << 3) | 2, the beautyConfig string.
          case 138 : {
            this.beautyConfig = input.readString();
            break;
          }

          // id:0x12
          case 146: {
            // Tag 146 is (18 << 3) | 2. As in Makeup, the run of consecutive tag-146 entries is
            // counted first, then existing elements are copied and the new ones appended: 1
            // existing plus 2 on the wire gives a 3-slot array.
            int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 146);
            int i = this.motion == null ? 0 : this.motion.length;
            Motion[] newArray = new Motion[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.motion, 0, newArray, 0, i);
            }
            // All but the last new element are followed by a readTag that consumes the next
            // entry's already-counted tag.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Motion();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // The last element is read without consuming a tag so the outer loop sees the field
            // that follows the run.
            newArray[i] = new Motion();
            input.readMessage(newArray[i]);
            this.motion = newArray;
            break;
          }
          // id:0x13
          case 154: {
            // Tag 154 is (19 << 3) | 2; the SpeedPart run is appended with the same count, copy
            // and read pattern.
            int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 154);
            int i = this.speedPart == null ? 0 : this.speedPart.length;
            SpeedPart[] newArray = new SpeedPart[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.speedPart, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SpeedPart();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new SpeedPart();
            input.readMessage(newArray[i]);
            this.speedPart = newArray;
            break;
          }
          // id:0x14
          case 162: {
            // Tag 162 is (20 << 3) | 2, appending RecordPart entries the same way.
            int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 162);
            int i = this.recordPart == null ? 0 : this.recordPart.length;
            RecordPart[] newArray = new RecordPart[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.recordPart, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new RecordPart();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new RecordPart();
            input.readMessage(newArray[i]);
            this.recordPart = newArray;
            break;
          }
          // id:0x15
          case 170: {
            // Tag 170 is (21 << 3) | 2, appending MagicEmoji entries the same way.
            int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 170);
            int i = this.magicEmoji == null ? 0 : this.magicEmoji.length;
            MagicEmoji[] newArray = new MagicEmoji[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.magicEmoji, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new MagicEmoji();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new MagicEmoji();
            input.readMessage(newArray[i]);
            this.magicEmoji = newArray;
            break;
          }
          // id:0x16
          case 178: {
            // Tag 178 is (22 << 3) | 2, appending RecordFilter entries the same way.
            int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 178);
            int i = this.recordFilter == null ? 0 : this.recordFilter.length;
            RecordFilter[] newArray = new RecordFilter[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.recordFilter, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new RecordFilter();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new RecordFilter();
            input.readMessage(newArray[i]);
            this.recordFilter = newArray;
            break;
          }
          // id:0x17
          case 186: {
            // Tag 186 is (23 << 3) | 2, appending Makeup entries the same way.
            int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 186);
            int i = this.makeup == null ? 0 : this.makeup.length;
            Makeup[] newArray = new Makeup[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.makeup, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Makeup();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Makeup();
            input.readMessage(newArray[i]);
            this.makeup = newArray;
            break;
          }
          // id:0x18
          case 194: {
            // Tag 194 is (24 << 3) | 2, appending TimingStop entries the same way.
            int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 194);
            int i = this.timingStop == null ? 0 : this.timingStop.length;
            TimingStop[] newArray = new TimingStop[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.timingStop, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new TimingStop();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new TimingStop();
            input.readMessage(newArray[i]);
            this.timingStop = newArray;
            break;
          }
          // id:0x19
          case 200: {
            // Tag 200 is (25 << 3) | 0 and tag 208 is (26 << 3) | 0, the last two boolean fields.
            this.earphoneEnabled = input.readBool();
            break;
          }
          // id:0x1a
          case 208: {
            this.audioDriverEnabled = input.readBool();
            break;
          }
        }
      }
    }

    public static Record parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Parses a complete byte array into a fresh Record, including all nested and repeated
      // messages.
      return MessageNano.mergeFrom(new Record(), data);
    }

    public static Record parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
      // Parses from a positioned stream into a fresh Record.
      return new Record().mergeFrom(input);
    }
  }

  /**
   * Source-only annotation used to mark int fields that should hold one of these constants; it
   * leaves nothing in compiled classes, so enforcement at parse time comes only from the switch in
   * Record.mergeFrom.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Camera {
    /**
     * Zero doubles as the int default, so this constant is never written by writeTo.
     */
    int UNKNOWN2 = 0;
    int FRONT = 1;
    int BACK = 2;
  }

  /**
   * Source-only marker for beautyType values; Record.mergeFrom accepts exactly these three
   * constants and ignores any other integer.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface BeautyType {
    /**
     * Zero doubles as the int default, so this constant is never written by writeTo.
     */
    int UNKNOWN3 = 0;
    int KUAISHOW = 1;
    int ARCSOFT = 2;
  }
}
