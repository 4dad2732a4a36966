/*
 * Defines protobuf nano message classes for device, application, location, identity, experiment,
 * performance-monitoring, network and time details, plus source-only annotations that hold int
 * constants. Each message keeps its fields as public mutable values, and clear() resets them to
 * empty string, zero or false. Serializing goes through computeSerializedSize and writeTo, which
 * skip any field still at that default, so both must test the same conditions or the computed size
 * and the written bytes would disagree. Parsing reads tags in a loop inside mergeFrom until the
 * input ends, overwriting only the fields it meets, and parseFrom runs that loop on a freshly
 * cleared instance.
 */
package com.kuaishou.client.log.packages.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Serves only as a namespace with no methods of its own; the classes and annotations nested in an
 * interface are implicitly public and static, so code anywhere can reach them as ClientBase.X.
 */
public interface ClientBase {
  
  /**
   * Source retention means the compiler drops the annotation itself and only the int constants
   * remain; being compile-time constants they are inlined into each user, so renumbering one needs
   * every user rebuilt. The values run without gaps from 0 to 39.
   */
  @Retention (RetentionPolicy.SOURCE)
  @interface ThirdPartyPlatform {
    // Zero is what a cleared int field holds, so an int meant to carry one of these constants
    // reads as this value until something assigns it.
    int UNKNOWN1 = 0;
    int EMAIL = 1;
    int PHONE = 2;
    int WECHAT_TIMELINE = 3;
    int QQ_ZONE = 4;
    int WECHAT = 5;
    int QQ = 6;
    int SINA_WEIBO = 7;
    int FACEBOOK = 8;
    int TWITTER = 9;
    int WHATS_APP = 10;
    int MESSENGER = 11;
    int YOUTUBE = 12;
    int PINTEREST = 13;
    int KAKAOTALK = 14;
    int KIK = 15;
    int INSTAGRAM = 16;
    int VK = 17;
    int VIBER = 18;
    int LINE = 19;
    int BBM = 20;
    int GOOGLE = 21;
    int NAVER = 22;
    int COPY_LINK = 23;
    int IM_FRIEND = 24;
    int ZALO = 25;
    int TELEGRAM = 26;
    int GOOGLEPLUS = 27;
    int MORE = 28;
    int KAKAOTALK_STORY = 29;
    int FACEBOOK_LITE = 30;
    int INSTAGRAM_STORY = 31;
    int MESSENGER_LITE = 32;
    int TWITTER_LITE = 33;
    int SMS = 34;
    int SHAREIT = 35;
    int PHONE_QUICK_LOGIN = 36;
    int DUET = 37;
    int FACEBOOK_STORY = 38;
    int KWAI = 39;
  }
  
  /**
   * Message with three string fields, numbers 1 to 3, all sent as length-delimited data; an
   * instance reused for a second parse keeps any value the new input lacks unless clear() runs
   * first.
   */
  static final class DevicePackage extends
      com.google.protobuf.nano.MessageNano {
    
    /**
     * Volatile so a thread that sees a non-null reference also sees the fully built array, which
     * the double-checked locking in emptyArray depends on.
     */
    private static volatile DevicePackage[] _emptyArray;
    /**
     * Returns one shared zero-length array built on the first call, so callers needing an empty
     * DevicePackage[] avoid a new allocation each time; the lock is shared by every message class
     * here.
     */
    public static DevicePackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        // The outer null test skips locking once the array exists; the inner test stops two
        // threads that both saw null from each building and publishing their own array.
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new DevicePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    // string os_version = 1;
    public String osVersion;
    // string model = 2;
    public String model;
    // string ua = 3;
    public String ua;

    /**
     * Running clear() here means no string field starts as null, which writeTo and
     * computeSerializedSize need because they call equals on each one.
     */
    public DevicePackage() {
      clear();
    }

    /**
     * Returns this so a reset can be chained, for example obj.clear().mergeFrom(input) to reuse
     * one instance for a fresh parse.
     */
    public DevicePackage clear() {
      osVersion = "";
      model = "";
      ua = "";
      // -1 marks the size the base class caches as unknown, so the next size query recomputes it
      // instead of reporting the size from before the reset.
      cachedSize = -1;
      return this;
    }

    /**
     * Writes fields in ascending number order, each only when it is not the empty string; a field
     * set to null throws NullPointerException from equals, so the public fields must stay
     * non-null.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.osVersion.equals("")) {
        output.writeString(1, this.osVersion);
      }
      if (!this.model.equals("")) {
        output.writeString(2, this.model);
      }
      if (!this.ua.equals("")) {
        output.writeString(3, this.ua);
      }
      // Appends whatever the base class contributes after the known fields, keeping the same order
      // as computeSerializedSize adds its parts.
      super.writeTo(output);
    }

    /**
     * Must apply exactly the tests writeTo uses, since the output buffer is sized from this
     * figure. For osVersion "12" the field costs one tag byte, one length byte and two data bytes,
     * 4 in total.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.osVersion.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, this.osVersion);
      }
      if (!this.model.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(2, this.model);
      }
      if (!this.ua.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(3, this.ua);
      }
      return size;
    }

    /**
     * Does not clear first: fields found in the input overwrite the current values and others keep
     * theirs, and a field that appears twice ends with its last value.
     */
    @Override
    public DevicePackage mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        // readTag returns 0 once the input has no more bytes, which is the normal way out of this
        // loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unknown tags are skipped, not stored, so re-serializing this object drops them; a
            // false result, which comes from an end-group tag, ends this message.
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1 shifted left three bits (8) plus wire type 2 for length-delimited
          // data; 18 and 26 are fields 2 and 3 built the same way.
          case 10: {
            this.osVersion = input.readString();
            break;
          }
          case 18: {
            this.model = input.readString();
            break;
          }
          case 26: {
            this.ua = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Starts from a new instance so any field absent from data keeps its cleared default; bytes
     * that cannot be parsed surface as InvalidProtocolBufferNanoException.
     */
    public static DevicePackage parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new DevicePackage(), data);
    }

    /**
     * Reads until readTag gives 0, so the stream must hold only this message or be limited to its
     * length by the caller, or later bytes merge into it.
     */
    public static DevicePackage parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new DevicePackage().mergeFrom(input);
    }
  }

  /**
   * Message of seven fields mixing three strings, a signed 32-bit version code, two booleans and
   * an unsigned 64-bit timestamp, each skipped on output while at its default.
   */
  static final class ApplicationPackage extends
      com.google.protobuf.nano.MessageNano {

    private static volatile ApplicationPackage[] _emptyArray;
    /**
     * Same double-checked lazy creation as in the other messages, producing one shared zero-length
     * ApplicationPackage array.
     */
    public static ApplicationPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ApplicationPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    // string package_name = 1;
    public String packageName;
    // string name = 2;
    public String name;
    // string version_name = 3;
    public String versionName;
    // int32 version_code = 4;
    public int versionCode;
    // bool system = 5;
    public boolean system;
    // bool running = 6;
    public boolean running;
    // uint64 first_installation_timestamp = 7;
    public long firstInstallationTimestamp;

    /**
     * Goes through clear() so string fields start as empty strings rather than null.
     */
    public ApplicationPackage() {
      clear();
    }

    /**
     * Resets all seven fields and the cached size; a reused instance must be cleared before
     * parsing, or values from the earlier message survive where the new input is silent.
     */
    public ApplicationPackage clear() {
      packageName = "";
      name = "";
      versionName = "";
      versionCode = 0;
      system = false;
      running = false;
      firstInstallationTimestamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Strings go out only when non-empty, so an empty package name and a missing one encode
      // identically and a reader cannot tell them apart.
      if (!this.packageName.equals("")) {
        output.writeString(1, this.packageName);
      }
      if (!this.name.equals("")) {
        output.writeString(2, this.name);
      }
      if (!this.versionName.equals("")) {
        output.writeString(3, this.versionName);
      }
      // Sent as a varint; 0 is skipped entirely, while a negative versionCode is sign-extended and
      // takes ten bytes on the wire.
      if (this.versionCode != 0) {
        output.writeInt32(4, this.versionCode);
      }
      // Booleans are written only when true, so false and absent both parse back as false.
      if (this.system != false) {
        output.writeBool(5, this.system);
      }
      if (this.running != false) {
        output.writeBool(6, this.running);
      }
      // Java has no unsigned long, so timestamps above Long.MAX_VALUE show up here as negative
      // values; they still round-trip bit for bit through writeUInt64 and readUInt64.
      if (this.firstInstallationTimestamp != 0L) {
        output.writeUInt64(7, this.firstInstallationTimestamp);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Starts from the base class figure and adds each field under the same tests writeTo uses.
      int size = super.computeSerializedSize();
      if (!this.packageName.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, this.packageName);
      }
      if (!this.name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(2, this.name);
      }
      if (!this.versionName.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(3, this.versionName);
      }
      // For versionCode 300 this adds 3 bytes: one tag byte plus two varint bytes, since 300 needs
      // nine bits and each varint byte carries seven.
      if (this.versionCode != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(4, this.versionCode);
      }
      // A true boolean adds 2 bytes, one for the tag and one for the value.
      if (this.system != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(5, this.system);
      }
      if (this.running != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(6, this.running);
      }
      if (this.firstInstallationTimestamp != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeUInt64Size(7, this.firstInstallationTimestamp);
      }
      return size;
    }

    /**
     * Same tag loop as the other messages; a version code outside int range sent by another writer
     * is cut to its low 32 bits by readInt32.
     */
    @Override
    public ApplicationPackage mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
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
          // Tags 10, 18 and 26 are fields 1 to 3 as length-delimited strings, each read with its
          // length prefix.
          case 10: {
            this.packageName = input.readString();
            break;
          }
          case 18: {
            this.name = input.readString();
            break;
          }
          case 26: {
            this.versionName = input.readString();
            break;
          }
          // Tag 32 is field 4 with wire type 0 (varint); 40, 48 and 56 are fields 5, 6 and 7 with
          // the same wire type, so they read no length prefix.
          case 32: {
            this.versionCode = input.readInt32();
            break;
          }
          case 40: {
            // readBool treats any nonzero varint as true, so a writer that sends 2 still yields
            // true here.
            this.system = input.readBool();
            break;
          }
          case 48: {
            this.running = input.readBool();
            break;
          }
          case 56: {
            this.firstInstallationTimestamp = input.readUInt64();
            break;
          }
        }
      }
    }

    /**
     * Delegates to the library helper, which runs mergeFrom over the whole array on a new
     * instance.
     */
    public static ApplicationPackage parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new ApplicationPackage(), data);
    }

    public static ApplicationPackage parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new ApplicationPackage().mergeFrom(input);
    }
  }

  /**
   * Message of six address strings followed by two doubles, latitude and longitude, where a string
   * is skipped when empty and a double when its bits equal those of +0.0.
   */
  static final class LocationPackage extends
      com.google.protobuf.nano.MessageNano {

    private static volatile LocationPackage[] _emptyArray;
    /**
     * Shared zero-length LocationPackage array, created lazily under the common nano lock.
     */
    public static LocationPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LocationPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    // string unnormalized = 1;
    public String unnormalized;
    // string country = 2;
    public String country;
    // string province = 3;
    public String province;
    // string city = 4;
    public String city;
    // string county = 5;
    public String county;
    // string street = 6;
    public String street;
    // double latitude = 7;
    public double latitude;
    // double longitude = 8;
    public double longitude;

    public LocationPackage() {
      clear();
    }

    /**
     * The two doubles reset to +0.0, which is the bit pattern writeTo treats as unset.
     */
    public LocationPackage clear() {
      unnormalized = "";
      country = "";
      province = "";
      city = "";
      county = "";
      street = "";
      latitude = 0D;
      longitude = 0D;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // The six strings are written first, in field order 1 to 6, then the two doubles.
      if (!this.unnormalized.equals("")) {
        output.writeString(1, this.unnormalized);
      }
      if (!this.country.equals("")) {
        output.writeString(2, this.country);
      }
      if (!this.province.equals("")) {
        output.writeString(3, this.province);
      }
      if (!this.city.equals("")) {
        output.writeString(4, this.city);
      }
      if (!this.county.equals("")) {
        output.writeString(5, this.county);
      }
      if (!this.street.equals("")) {
        output.writeString(6, this.street);
      }
      // Compares bit patterns rather than values, so -0.0, whose sign bit differs, is still
      // written while +0.0 is skipped; a point at exactly 0 latitude is therefore not sent at all.
      if (java.lang.Double.doubleToLongBits(this.latitude)
          != java.lang.Double.doubleToLongBits(0D)) {
        output.writeDouble(7, this.latitude);
      }
      if (java.lang.Double.doubleToLongBits(this.longitude)
          != java.lang.Double.doubleToLongBits(0D)) {
        output.writeDouble(8, this.longitude);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Each non-empty string adds its tag, length varint and UTF-8 byte count.
      int size = super.computeSerializedSize();
      if (!this.unnormalized.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, this.unnormalized);
      }
      if (!this.country.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(2, this.country);
      }
      if (!this.province.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(3, this.province);
      }
      if (!this.city.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(4, this.city);
      }
      if (!this.county.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(5, this.county);
      }
      if (!this.street.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(6, this.street);
      }
      // Each double that passes the test adds a fixed 9 bytes, one tag byte plus eight data bytes,
      // whatever its value.
      if (java.lang.Double.doubleToLongBits(this.latitude)
          != java.lang.Double.doubleToLongBits(0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeDoubleSize(7, this.latitude);
      }
      if (java.lang.Double.doubleToLongBits(this.longitude)
          != java.lang.Double.doubleToLongBits(0D)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeDoubleSize(8, this.longitude);
      }
      return size;
    }

    /**
     * Fields absent from the input keep their current values, so coordinates from an earlier parse
     * on the same instance can survive.
     */
    @Override
    public LocationPackage mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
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
            this.unnormalized = input.readString();
            break;
          }
          case 18: {
            this.country = input.readString();
            break;
          }
          case 26: {
            this.province = input.readString();
            break;
          }
          // Tags 34, 42 and 50 are fields 4, 5 and 6 as length-delimited strings.
          case 34: {
            this.city = input.readString();
            break;
          }
          case 42: {
            this.county = input.readString();
            break;
          }
          case 50: {
            this.street = input.readString();
            break;
          }
          // Tag 57 is field 7 shifted left three bits (56) plus wire type 1 for fixed 64-bit data;
          // 65 is field 8 built the same way, and both read exactly eight bytes.
          case 57: {
            this.latitude = input.readDouble();
            break;
          }
          case 65: {
            this.longitude = input.readDouble();
            break;
          }
        }
      }
    }

    /**
     * Any coordinate missing from data parses as +0.0, the same as one sent as zero.
     */
    public static LocationPackage parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new LocationPackage(), data);
    }

    public static LocationPackage parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new LocationPackage().mergeFrom(input);
    }
  }

  /**
   * Message of five strings and one unsigned 64-bit user id; the id is the only numeric field and
   * is skipped on output when it is 0.
   */
  static final class IdentityPackage extends
      com.google.protobuf.nano.MessageNano {

    private static volatile IdentityPackage[] _emptyArray;
    /**
     * Shared zero-length IdentityPackage array, built once under the common nano lock.
     */
    public static IdentityPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new IdentityPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    // string device_id = 1;
    public String deviceId;
    // uint64 user_id = 2;
    public long userId;
    // string iu_id = 3;
    public String iuId;
    // string s_user_id = 4;
    public String sUserId;
    // string user_flag = 5;
    public String userFlag;
    // string global_id = 6;
    public String globalId;

    public IdentityPackage() {
      clear();
    }

    /**
     * userId resets to 0, the value writeTo treats as absent.
     */
    public IdentityPackage clear() {
      deviceId = "";
      userId = 0L;
      iuId = "";
      sUserId = "";
      userFlag = "";
      globalId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.deviceId.equals("")) {
        output.writeString(1, this.deviceId);
      }
      // Tested against 0 only, so a negative long is written as a large unsigned value and reads
      // back as the same negative long.
      if (this.userId != 0L) {
        output.writeUInt64(2, this.userId);
      }
      if (!this.iuId.equals("")) {
        output.writeString(3, this.iuId);
      }
      if (!this.sUserId.equals("")) {
        output.writeString(4, this.sUserId);
      }
      if (!this.userFlag.equals("")) {
        output.writeString(5, this.userFlag);
      }
      if (!this.globalId.equals("")) {
        output.writeString(6, this.globalId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Totals the same five strings and the id that writeTo would emit.
      int size = super.computeSerializedSize();
      if (!this.deviceId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, this.deviceId);
      }
      // A userId of 1 adds 2 bytes, a tag plus one varint byte; a negative value, taken as
      // unsigned, adds 11 because its varint needs all ten bytes.
      if (this.userId != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeUInt64Size(2, this.userId);
      }
      if (!this.iuId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(3, this.iuId);
      }
      if (!this.sUserId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(4, this.sUserId);
      }
      if (!this.userFlag.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(5, this.userFlag);
      }
      if (!this.globalId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(6, this.globalId);
      }
      return size;
    }

    /**
     * Overwrites only the identity fields present in the input; a missing userId leaves the
     * current value in place.
     */
    @Override
    public IdentityPackage mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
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
            this.deviceId = input.readString();
            break;
          }
          // Tag 16 is field 2 with wire type 0, read as a raw varint into the long.
          case 16: {
            this.userId = input.readUInt64();
            break;
          }
          // Tags 26, 34, 42 and 50 are fields 3 to 6 as length-delimited strings.
          case 26: {
            this.iuId = input.readString();
            break;
          }
          case 34: {
            this.sUserId = input.readString();
            break;
          }
          case 42: {
            this.userFlag = input.readString();
            break;
          }
          case 50: {
            this.globalId = input.readString();
            break;
          }
        }
      }
    }

    /**
     * A fresh instance ensures no identity value from another message leaks into the result.
     */
    public static IdentityPackage parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new IdentityPackage(), data);
    }

    public static IdentityPackage parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new IdentityPackage().mergeFrom(input);
    }
  }

  /**
   * Message holding one pair of strings; when both are empty the encoding is zero bytes long, and
   * parsing zero bytes gives back such an instance.
   */
  static final class Experiment extends
      com.google.protobuf.nano.MessageNano {

    private static volatile Experiment[] _emptyArray;
    /**
     * Shared zero-length Experiment array, built lazily under the common nano lock.
     */
    public static Experiment[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Experiment[0];
          }
        }
      }
      return _emptyArray;
    }

    // string name = 1;
    public String name;
    // string value = 2;
    public String value;

    public Experiment() {
      clear();
    }

    /**
     * Both strings reset to empty, which makes the cleared instance encode to nothing.
     */
    public Experiment clear() {
      name = "";
      value = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // The first string goes out as field 1 and the second as field 2, each only when non-empty.
      if (!this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (!this.value.equals("")) {
        output.writeString(2, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // For a first string "a" and an empty second one the total is 3: tag, length and one data
      // byte.
      int size = super.computeSerializedSize();
      if (!this.name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, this.name);
      }
      if (!this.value.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(2, this.value);
      }
      return size;
    }

    @Override
    public Experiment mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Tags 10 and 18 are fields 1 and 2 as length-delimited strings; anything else is skipped.
      while (true) {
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
            this.name = input.readString();
            break;
          }
          case 18: {
            this.value = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Delegates to the library helper on a fresh instance, so missing strings stay empty.
     */
    public static Experiment parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Experiment(), data);
    }

    public static Experiment parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Experiment().mergeFrom(input);
    }
  }

  /**
   * Message of ten boolean flags in fields 1 to 10 and a string in field 11; each flag is sent
   * only when true.
   */
  static final class PerformanceMonitoringStatus extends
      com.google.protobuf.nano.MessageNano {

    private static volatile PerformanceMonitoringStatus[] _emptyArray;
    /**
     * Shared zero-length PerformanceMonitoringStatus array, created once under the common nano
     * lock.
     */
    public static PerformanceMonitoringStatus[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PerformanceMonitoringStatus[0];
          }
        }
      }
      return _emptyArray;
    }

    // bool activity_launch_monitoring_enabled = 1;
    public boolean activityLaunchMonitoringEnabled;
    // bool block_monitoring_enabled = 2;
    public boolean blockMonitoringEnabled;
    // bool thread_count_monitoring_enabled = 3;
    public boolean threadCountMonitoringEnabled;
    // bool fd_count_monitoring_enabled = 4;
    public boolean fdCountMonitoringEnabled;
    // bool jvm_heap_monitoring_enabled = 5;
    public boolean jvmHeapMonitoringEnabled;
    // bool native_heap_monitoring_enabled = 6;
    public boolean nativeHeapMonitoringEnabled;
    // bool battery_monitoring_enabled = 7;
    public boolean batteryMonitoringEnabled;
    // bool network_monitoring_enabled = 8;
    public boolean networkMonitoringEnabled;
    // bool shared_preferences_monitoring_enabled = 9;
    public boolean sharedPreferencesMonitoringEnabled;
    // bool frame_rate_monitoring_enabled = 10;
    public boolean frameRateMonitoringEnabled;
    // string process = 11;
    public String process;

    public PerformanceMonitoringStatus() {
      clear();
    }

    /**
     * All flags reset to false, so a cleared instance sends none of them.
     */
    public PerformanceMonitoringStatus clear() {
      activityLaunchMonitoringEnabled = false;
      blockMonitoringEnabled = false;
      threadCountMonitoringEnabled = false;
      fdCountMonitoringEnabled = false;
      jvmHeapMonitoringEnabled = false;
      nativeHeapMonitoringEnabled = false;
      batteryMonitoringEnabled = false;
      networkMonitoringEnabled = false;
      sharedPreferencesMonitoringEnabled = false;
      frameRateMonitoringEnabled = false;
      process = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Each true flag costs two bytes, a one-byte tag and a one-byte value, so all ten set add 20
      // bytes before the string.
      if (this.activityLaunchMonitoringEnabled != false) {
        output.writeBool(1, this.activityLaunchMonitoringEnabled);
      }
      if (this.blockMonitoringEnabled != false) {
        output.writeBool(2, this.blockMonitoringEnabled);
      }
      if (this.threadCountMonitoringEnabled != false) {
        output.writeBool(3, this.threadCountMonitoringEnabled);
      }
      if (this.fdCountMonitoringEnabled != false) {
        output.writeBool(4, this.fdCountMonitoringEnabled);
      }
      if (this.jvmHeapMonitoringEnabled != false) {
        output.writeBool(5, this.jvmHeapMonitoringEnabled);
      }
      if (this.nativeHeapMonitoringEnabled != false) {
        output.writeBool(6, this.nativeHeapMonitoringEnabled);
      }
      if (this.batteryMonitoringEnabled != false) {
        output.writeBool(7, this.batteryMonitoringEnabled);
      }
      if (this.networkMonitoringEnabled != false) {
        output.writeBool(8, this.networkMonitoringEnabled);
      }
      if (this.sharedPreferencesMonitoringEnabled != false) {
        output.writeBool(9, this.sharedPreferencesMonitoringEnabled);
      }
      if (this.frameRateMonitoringEnabled != false) {
        output.writeBool(10, this.frameRateMonitoringEnabled);
      }
      // The string comes last, as field 11, only when non-empty.
      if (!this.process.equals("")) {
        output.writeString(11, this.process);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Adds 2 bytes for each true flag under the same tests writeTo uses, then the string size.
      int size = super.computeSerializedSize();
      if (this.activityLaunchMonitoringEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(1, this.activityLaunchMonitoringEnabled);
      }
      if (this.blockMonitoringEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(2, this.blockMonitoringEnabled);
      }
      if (this.threadCountMonitoringEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(3, this.threadCountMonitoringEnabled);
      }
      if (this.fdCountMonitoringEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(4, this.fdCountMonitoringEnabled);
      }
      if (this.jvmHeapMonitoringEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(5, this.jvmHeapMonitoringEnabled);
      }
      if (this.nativeHeapMonitoringEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(6, this.nativeHeapMonitoringEnabled);
      }
      if (this.batteryMonitoringEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(7, this.batteryMonitoringEnabled);
      }
      if (this.networkMonitoringEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(8, this.networkMonitoringEnabled);
      }
      if (this.sharedPreferencesMonitoringEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(9, this.sharedPreferencesMonitoringEnabled);
      }
      if (this.frameRateMonitoringEnabled != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(10, this.frameRateMonitoringEnabled);
      }
      if (!this.process.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(11, this.process);
      }
      return size;
    }

    @Override
    public PerformanceMonitoringStatus mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Flags absent from the input keep their current values, so reusing an instance without
      // clear() can leave a flag true that the new message did not send.
      while (true) {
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
          // Flag tags are the field number times 8 with wire type 0, running from 8 to 80 for
          // fields 1 to 10.
          case 8: {
            this.activityLaunchMonitoringEnabled = input.readBool();
            break;
          }
          case 16: {
            this.blockMonitoringEnabled = input.readBool();
            break;
          }
          case 24: {
            this.threadCountMonitoringEnabled = input.readBool();
            break;
          }
          case 32: {
            this.fdCountMonitoringEnabled = input.readBool();
            break;
          }
          case 40: {
            this.jvmHeapMonitoringEnabled = input.readBool();
            break;
          }
          case 48: {
            this.nativeHeapMonitoringEnabled = input.readBool();
            break;
          }
          case 56: {
            this.batteryMonitoringEnabled = input.readBool();
            break;
          }
          case 64: {
            this.networkMonitoringEnabled = input.readBool();
            break;
          }
          case 72: {
            this.sharedPreferencesMonitoringEnabled = input.readBool();
            break;
          }
          case 80: {
            this.frameRateMonitoringEnabled = input.readBool();
            break;
          }
          // Tag 90 is field 11 shifted left three bits (88) plus wire type 2 for length-delimited
          // data.
          case 90: {
            this.process = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Parsing an empty array yields every flag false and an empty string.
     */
    public static PerformanceMonitoringStatus parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new PerformanceMonitoringStatus(), data);
    }

    public static PerformanceMonitoringStatus parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new PerformanceMonitoringStatus().mergeFrom(input);
    }
  }

  /**
   * Message of an int constrained on input to the Type constants and three strings; the int is
   * sent only when nonzero.
   */
  static final class NetworkPackage extends
      com.google.protobuf.nano.MessageNano {
    
    /**
     * Source-only constants 0 to 6 for the int field below; mergeFrom accepts only these values
     * and discards any other.
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface Type {
      int UNKNOWN1 = 0;
      int NOT_CONNECTED = 1;
      int WIFI = 2;
      int MOBILE_4G = 3;
      int MOBILE_3G = 4;
      int MOBILE_2G = 5;
      int MOBILE_UNKNOWN = 6;
    }

    private static volatile NetworkPackage[] _emptyArray;
    /**
     * Shared zero-length NetworkPackage array, built lazily under the common nano lock.
     */
    public static NetworkPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new NetworkPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    // NetworkPackage.Type type = 1;
    public int type;
    // string isp = 2;
    public String isp;
    // string ip = 3;
    public String ip;
    // string dns_servers = 4;
    public String dnsServers;

    public NetworkPackage() {
      clear();
    }

    /**
     * Resetting type to 0 matches the first Type constant, so a cleared instance and one whose int
     * is 0 encode the same.
     */
    public NetworkPackage clear() {
      type = 0;
      isp = "";
      ip = "";
      dnsServers = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Written without any check against Type, so an arbitrary int assigned here still goes out
      // even though a reader using mergeFrom below would drop it.
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (!this.isp.equals("")) {
        output.writeString(2, this.isp);
      }
      if (!this.ip.equals("")) {
        output.writeString(3, this.ip);
      }
      if (!this.dnsServers.equals("")) {
        output.writeString(4, this.dnsServers);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Adds the int as a tagged varint when nonzero, plus each non-empty string.
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(1, this.type);
      }
      if (!this.isp.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(2, this.isp);
      }
      if (!this.ip.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(3, this.ip);
      }
      if (!this.dnsServers.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(4, this.dnsServers);
      }
      return size;
    }

    @Override
    public NetworkPackage mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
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
          case 8: {
            // The number is consumed first so the stream stays aligned even when the value is
            // rejected below.
            int value = input.readInt32();
            // Keeps the value only when it matches a Type constant; for example 9 is read but
            // ignored, leaving the int at its previous value, 0 on a fresh parse.
            switch (value) {
              case Type.UNKNOWN1:
              case Type.NOT_CONNECTED:
              case Type.WIFI:
              case Type.MOBILE_4G:
              case Type.MOBILE_3G:
              case Type.MOBILE_2G:
              case Type.MOBILE_UNKNOWN:
                this.type = value;
                break;
            }
            break;
          }
          // Tags 18, 26 and 34 are fields 2, 3 and 4 as length-delimited strings.
          case 18: {
            this.isp = input.readString();
            break;
          }
          case 26: {
            this.ip = input.readString();
            break;
          }
          case 34: {
            this.dnsServers = input.readString();
            break;
          }
        }
      }
    }

    /**
     * An out-of-range int in data leaves the field at 0 here, the same as if it were absent.
     */
    public static NetworkPackage parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new NetworkPackage(), data);
    }

    public static NetworkPackage parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new NetworkPackage().mergeFrom(input);
    }
  }

  /**
   * Message of a sync state, two 64-bit time values of different signedness and a time zone
   * string.
   */
  static final class TimePackage extends
      com.google.protobuf.nano.MessageNano {
    
    /**
     * Source-only constants 0 and 1 for the sync state; mergeFrom keeps only these two values.
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface SyncStatus {
      int UNSYNCHROIZED = 0;
      int SYNCHROIZED = 1;
    }

    private static volatile TimePackage[] _emptyArray;
    /**
     * Shared zero-length TimePackage array, built once under the common nano lock.
     */
    public static TimePackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TimePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    // TimePackage.SyncStatus sync_status = 1;
    public int syncStatus;
    // uint64 client_time_diff = 2;
    public long clientTimeDiff;
    // string time_zone = 3;
    public String timeZone;
    // int64 client_time_difference = 4;
    public long clientTimeDifference;

    public TimePackage() {
      clear();
    }

    /**
     * Resets both time values to 0, which writeTo treats as unset, so a true zero difference is
     * not sent.
     */
    public TimePackage clear() {
      syncStatus = 0;
      clientTimeDiff = 0L;
      timeZone = "";
      clientTimeDifference = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.syncStatus != 0) {
        output.writeInt32(1, this.syncStatus);
      }
      // Field 2 is unsigned on the wire, so a negative long is sent as a large unsigned varint of
      // ten bytes and comes back as the same negative long.
      if (this.clientTimeDiff != 0L) {
        output.writeUInt64(2, this.clientTimeDiff);
      }
      if (!this.timeZone.equals("")) {
        output.writeString(3, this.timeZone);
      }
      // Field 4 is signed without a zigzag step, so a difference of -5 still takes a ten-byte
      // varint, while 5 takes one byte.
      if (this.clientTimeDifference != 0L) {
        output.writeInt64(4, this.clientTimeDifference);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors writeTo field for field; a negative value in either long field adds 11 bytes, one
      // tag byte and ten varint bytes.
      int size = super.computeSerializedSize();
      if (this.syncStatus != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(1, this.syncStatus);
      }
      if (this.clientTimeDiff != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeUInt64Size(2, this.clientTimeDiff);
      }
      if (!this.timeZone.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(3, this.timeZone);
      }
      if (this.clientTimeDifference != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt64Size(4, this.clientTimeDifference);
      }
      return size;
    }

    @Override
    public TimePackage mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Time fields absent from the input keep their current values.
      while (true) {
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
          case 8: {
            // The number is read first so the stream stays aligned; only 0 and 1 are then kept,
            // and any other value leaves the field unchanged.
            int value = input.readInt32();
            switch (value) {
              case SyncStatus.UNSYNCHROIZED:
              case SyncStatus.SYNCHROIZED:
                this.syncStatus = value;
                break;
            }
            break;
          }
          // Tag 16 is field 2 as a varint; readUInt64 returns the raw 64 bits, so values above
          // Long.MAX_VALUE arrive negative.
          case 16: {
            this.clientTimeDiff = input.readUInt64();
            break;
          }
          // Tag 26 is field 3 as a length-delimited string.
          case 26: {
            this.timeZone = input.readString();
            break;
          }
          // Tag 32 is field 4 as a varint; fields 2 and 4 both read raw varint bits, differing
          // only in the declared signedness of the field.
          case 32: {
            this.clientTimeDifference = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * A fresh instance means a missing sync state parses as 0 and missing time values as 0.
     */
    public static TimePackage parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new TimePackage(), data);
    }

    /**
     * Reads until readTag gives 0, so the caller must bound the stream to this message's bytes.
     */
    public static TimePackage parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new TimePackage().mergeFrom(input);
    }
  }

  /**
   * Source-only int constants 0 to 9, inlined into each user at compile time; an int carrying them
   * reads 0 until assigned.
   */
  @Retention (RetentionPolicy.SOURCE)
  @interface LeaveAction {
    /** 未知操作类型。*/
    int UNKNOWN3 = 0;
    /** 手指向右滑动。*/
    int SWIPE_TO_RIGHT = 1;
    /** 手指向左滑动。*/
    int SWIPE_TO_LEFT = 2;
    /** 全屏下拉关闭页面。*/
    int DROP_DOWN = 3;
    /** 用户点返回键或者 iOS 左上角的返回按钮返回。*/
    int BACK = 4;
    /** 从左边缘向右滑动。*/
    int SWIPE_FROM_LEFT_EDGE = 5;
    /** 点击 Home 或 Android 应用切换键。*/
    int HOME = 6;
    /** 全屏上部向下滑动。*/
    int SLIDE_DOWN = 7;
    /** 全屏下部向上滑动。*/
    int SLIDE_UP = 8;
    /** Android 系统返回键返回。*/
    int SYSTEM_BACK = 9;
  }
}
