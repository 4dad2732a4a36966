/*
 * Five protocol buffer nano message classes describe who, on which device and network, where, and
 * under which named name/value pairs something was recorded. No class in this file refers to
 * another. Each follows the same cycle. clear() sets proto3 defaults. writeTo emits only
 * non-default fields in ascending field-number order. computeSerializedSize predicts the byte
 * count of exactly those fields. mergeFrom reads tags until end of input and overwrites matching
 * fields. Shared state is limited to a lazily built empty array per class, guarded by the
 * library's common init lock.
 */
package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Kanas log: who, on which device and network, where, and in which experiments an event happened.
 */
public interface ClientBase {
  /**
   * Four string identifiers carried as fields 1 to 4, all encoded as length-delimited strings.
   */
  final class IdentityPackage extends MessageNano {

    /**
     * Volatile is required for the double-checked locking in emptyArray: without it, a thread
     * could see a non-null reference before the array is fully published.
     */
    private volatile static IdentityPackage[] _emptyArray;
    /**
     * Returns one shared zero-length array, created at most once. The outer null check avoids
     * taking the lock after the first call. The inner check stops a second thread that waited on
     * the lock from replacing the array already built.
     */
    public static IdentityPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new IdentityPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String deviceId;
    public String userId;
    public String iuId;
    public String globalId;

    /**
     * Calling clear here makes every string start as "" rather than null, so a new instance
     * serializes to zero bytes.
     */
    public IdentityPackage() {
      clear();
    }

    /**
     * Resets each field to its default and sets cachedSize to -1, so the next size query
     * recomputes from the current fields instead of reusing a stale length. It returns this so
     * calls can be chained.
     */
    public IdentityPackage clear() {
      deviceId = "";
      userId = "";
      iuId = "";
      globalId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Null and "" are both skipped: "" is the default a reader gets for an absent field, so
      // leaving it out changes nothing on read-back. A null field is therefore read back as "",
      // not null.
      if (this.deviceId != null && !this.deviceId.equals("")) {
        output.writeString(1, this.deviceId);
      }
      if (this.userId != null && !this.userId.equals("")) {
        output.writeString(2, this.userId);
      }
      if (this.iuId != null && !this.iuId.equals("")) {
        output.writeString(3, this.iuId);
      }
      if (this.globalId != null && !this.globalId.equals("")) {
        output.writeString(4, this.globalId);
      }
      super.writeTo(output);
    }

    /**
     * The conditions here must match writeTo field for field. An enclosing message writes this
     * size as a length prefix, so any mismatch corrupts the bytes that follow. Example: deviceId
     * "abc" alone gives 1 tag byte, 1 length byte and 3 data bytes, for 5.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.deviceId != null && !this.deviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.deviceId);
      }
      if (this.userId != null && !this.userId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.userId);
      }
      if (this.iuId != null && !this.iuId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.iuId);
      }
      if (this.globalId != null && !this.globalId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.globalId);
      }
      return size;
    }

    @Override
    public IdentityPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      // readTag returns (fieldNumber << 3) | wireType, or 0 at end of input. So 10 is field 1 with
      // wire type 2 (length-delimited), 18 is field 2, 26 is field 3 and 34 is field 4.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Java matches cases by value, so placing default first is harmless. Unknown fields are
          // skipped and dropped. A false result from parseUnknownField, as for an end-group tag,
          // ends this message.
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // A field number seen twice keeps its last value. Fields absent from the input keep
            // whatever they held before, so merging into a used instance mixes old and new data.
            this.deviceId = input.readString();
            break;
          }
          case 18: {
            this.userId = input.readString();
            break;
          }
          case 26: {
            this.iuId = input.readString();
            break;
          }
          case 34: {
            this.globalId = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Parses the whole array into a fresh instance; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static IdentityPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new IdentityPackage(), data);
    }

    /**
     * Reads from the stream's current position until tag 0 or an end-group tag, so the caller
     * controls how much input belongs to this message.
     */
    public static IdentityPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new IdentityPackage().mergeFrom(input);
    }
  }

  /**
   * Three strings, fields 1 to 3, following the same encode and decode pattern as IdentityPackage.
   */
  final class DevicePackage extends MessageNano {

    private volatile static DevicePackage[] _emptyArray;
    public static DevicePackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new DevicePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String osVersion;
    public String model;
    public String ua;

    public DevicePackage() {
      clear();
    }

    public DevicePackage clear() {
      osVersion = "";
      model = "";
      ua = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Null or "" fields are omitted, in ascending field order, just as in the other messages.
      if (this.osVersion != null && !this.osVersion.equals("")) {
        output.writeString(1, this.osVersion);
      }
      if (this.model != null && !this.model.equals("")) {
        output.writeString(2, this.model);
      }
      if (this.ua != null && !this.ua.equals("")) {
        output.writeString(3, this.ua);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.osVersion != null && !this.osVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.osVersion);
      }
      if (this.model != null && !this.model.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.model);
      }
      if (this.ua != null && !this.ua.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.ua);
      }
      return size;
    }

    @Override
    public DevicePackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
          // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2.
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

    public static DevicePackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DevicePackage(), data);
    }

    public static DevicePackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new DevicePackage().mergeFrom(input);
    }
  }

  /**
   * An int32 at field 1 followed by two strings at fields 2 and 3.
   */
  final class NetworkPackage extends MessageNano {

    private volatile static NetworkPackage[] _emptyArray;
    public static NetworkPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new NetworkPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Any int32 is accepted; only 0 is treated as absent.
     */
    public int type;
    public String isp;
    public String ip;

    public NetworkPackage() {
      clear();
    }

    public NetworkPackage clear() {
      type = 0;
      isp = "";
      ip = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A negative value is written as a sign-extended varint of 10 bytes, and computeInt32Size
      // counts it the same way, so the two methods stay in step.
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (this.isp != null && !this.isp.equals("")) {
        output.writeString(2, this.isp);
      }
      if (this.ip != null && !this.ip.equals("")) {
        output.writeString(3, this.ip);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (this.isp != null && !this.isp.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.isp);
      }
      if (this.ip != null && !this.ip.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.ip);
      }
      return size;
    }

    @Override
    public NetworkPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
          // 8 is field 1 with wire type 0 (varint); readInt32 keeps the low 32 bits of the decoded
          // value.
          case 8: {
            this.type = input.readInt32();
            break;
          }
          case 18: {
            this.isp = input.readString();
            break;
          }
          case 26: {
            this.ip = input.readString();
            break;
          }
        }
      }
    }

    public static NetworkPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new NetworkPackage(), data);
    }

    public static NetworkPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new NetworkPackage().mergeFrom(input);
    }
  }

  /**
   * Five strings (fields 1 to 5) and two doubles (fields 6 and 7). The doubles are fixed 64-bit
   * values, not varints.
   */
  final class LocationPackage extends MessageNano {

    private volatile static LocationPackage[] _emptyArray;
    public static LocationPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LocationPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String country;
    public String province;
    public String city;
    public String county;
    public String street;
    /**
     * 0.0 doubles as the "absent" marker, so a true coordinate of exactly 0.0 is never written and
     * reads back the same.
     */
    public double latitude;
    public double longitude;

    public LocationPackage() {
      clear();
    }

    public LocationPackage clear() {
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
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.country != null && !this.country.equals("")) {
        output.writeString(1, this.country);
      }
      if (this.province != null && !this.province.equals("")) {
        output.writeString(2, this.province);
      }
      if (this.city != null && !this.city.equals("")) {
        output.writeString(3, this.city);
      }
      if (this.county != null && !this.county.equals("")) {
        output.writeString(4, this.county);
      }
      if (this.street != null && !this.street.equals("")) {
        output.writeString(5, this.street);
      }
      // Comparing raw bits instead of using != 0D means -0.0 is written, since its sign bit
      // differs, while -0.0 != 0D would be false. NaN is also written, whereas NaN != 0D is true
      // only by accident of NaN's rules.
      if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
        output.writeDouble(6, this.latitude);
      }
      if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
        output.writeDouble(7, this.longitude);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.country != null && !this.country.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.country);
      }
      if (this.province != null && !this.province.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.province);
      }
      if (this.city != null && !this.city.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.city);
      }
      if (this.county != null && !this.county.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.county);
      }
      if (this.street != null && !this.street.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.street);
      }
      if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
        // Each double present costs 9 bytes: 1 tag byte plus 8 fixed bytes.
        size += CodedOutputByteBufferNano.computeDoubleSize(6, this.latitude);
      }
      if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(7, this.longitude);
      }
      return size;
    }

    @Override
    public LocationPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
          case 10: {
            this.country = input.readString();
            break;
          }
          case 18: {
            this.province = input.readString();
            break;
          }
          case 26: {
            this.city = input.readString();
            break;
          }
          case 34: {
            this.county = input.readString();
            break;
          }
          case 42: {
            this.street = input.readString();
            break;
          }
          // 49 is 6 << 3 | 1 and 57 is 7 << 3 | 1, where wire type 1 is a fixed 64-bit value.
          case 49: {
            this.latitude = input.readDouble();
            break;
          }
          case 57: {
            this.longitude = input.readDouble();
            break;
          }
        }
      }
    }

    public static LocationPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LocationPackage(), data);
    }

    public static LocationPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new LocationPackage().mergeFrom(input);
    }
  }

  /**
   * A name/value pair of strings at fields 1 and 2.
   */
  final class Experiment extends MessageNano {

    private volatile static Experiment[] _emptyArray;
    public static Experiment[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Experiment[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Both parts are free text; nothing here checks that a name is non-empty or unique across
     * instances.
     */
    public String name;
    public String value;

    public Experiment() {
      clear();
    }

    public Experiment clear() {
      name = "";
      value = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Each part is omitted when null or "", so an instance with both empty encodes to zero bytes
      // and parses back as two "" strings.
      if (this.name != null && !this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (this.value != null && !this.value.equals("")) {
        output.writeString(2, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Matches writeTo: name "ab" with value "c" gives 4 + 3 = 7 bytes.
      int size = super.computeSerializedSize();
      if (this.name != null && !this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }
      if (this.value != null && !this.value.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.value);
      }
      return size;
    }

    @Override
    public Experiment mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
          // 10 and 18 are fields 1 and 2 with wire type 2; a repeated tag overwrites the earlier
          // string.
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
     * Builds a fresh instance, so no values carry over from earlier parses.
     */
    public static Experiment parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Experiment(), data);
    }

    public static Experiment parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Experiment().mergeFrom(input);
    }
  }
}
