/*
 * Describes statistics attached to a reported event as nano protocol buffer messages. StatPackage
 * holds six optional slots (launch, device, Wi-Fi, custom key/value, exception, app usage), each a
 * message defined here; DeviceStatEvent nests a notification setting and a repeated list of
 * name/status entries, WiFiStatEvent a repeated WiFiPackage list, and AppUsageStatEvent a
 * UrlPackage from the event set. Each class follows the same cycle: clear() sets defaults,
 * computeSerializedSize and writeTo emit only non-default fields under matching conditions, and
 * mergeFrom reads tags until input ends, merging into what is already held.
 */
package com.kuaishou.protobuf.log.stat.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kanas log: launch, device, wifi, custom, exception and app-usage stats.
 */
public interface ClientStat {
  /**
   * Holder for the stat sub-messages, fields 1 to 6; any subset may be set, and null ones are not
   * written.
   */
  final class StatPackage extends MessageNano {

    private volatile static StatPackage[] _emptyArray;
    /**
     * Lazily creates one shared zero-length array under the runtime's lock, with a second null
     * check inside so racing threads don't each create one; every caller gets the same instance.
     */
    public static StatPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new StatPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public LaunchEvent launchEvent;
    public DeviceStatEvent deviceStatEvent;
    public WiFiStatEvent wifiStatEvent;
    public CustomStatEvent customStatEvent;
    public ExceptionEvent exceptionEvent;
    public AppUsageStatEvent appUsageStatEvent;

    public StatPackage() {
      clear();
    }

    /**
     * Drops all six references; a fresh StatPackage writes no fields of its own.
     */
    public StatPackage clear() {
      launchEvent = null;
      deviceStatEvent = null;
      wifiStatEvent = null;
      customStatEvent = null;
      exceptionEvent = null;
      appUsageStatEvent = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes present slots in field order; each nested message's length prefix comes from the size
     * computed for it before this call.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.launchEvent != null) {
        output.writeMessage(1, this.launchEvent);
      }
      if (this.deviceStatEvent != null) {
        output.writeMessage(2, this.deviceStatEvent);
      }
      if (this.wifiStatEvent != null) {
        output.writeMessage(3, this.wifiStatEvent);
      }
      if (this.customStatEvent != null) {
        output.writeMessage(4, this.customStatEvent);
      }
      if (this.exceptionEvent != null) {
        output.writeMessage(5, this.exceptionEvent);
      }
      if (this.appUsageStatEvent != null) {
        output.writeMessage(6, this.appUsageStatEvent);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.launchEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.launchEvent);
      }
      if (this.deviceStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.deviceStatEvent);
      }
      if (this.wifiStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.wifiStatEvent);
      }
      if (this.customStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.customStatEvent);
      }
      if (this.exceptionEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, this.exceptionEvent);
      }
      if (this.appUsageStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, this.appUsageStatEvent);
      }
      return size;
    }

    @Override
    public StatPackage mergeFrom(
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
          // Tags 10, 18, 26, 34, 42 and 50 are fields 1 to 6 with wire type 2, each a
          // length-delimited nested message.
          case 10: {
            if (this.launchEvent == null) {
              this.launchEvent = new LaunchEvent();
            }
            input.readMessage(this.launchEvent);
            break;
          }
          case 18: {
            if (this.deviceStatEvent == null) {
              this.deviceStatEvent = new DeviceStatEvent();
            }
            input.readMessage(this.deviceStatEvent);
            break;
          }
          case 26: {
            if (this.wifiStatEvent == null) {
              this.wifiStatEvent = new WiFiStatEvent();
            }
            input.readMessage(this.wifiStatEvent);
            break;
          }
          case 34: {
            if (this.customStatEvent == null) {
              this.customStatEvent = new CustomStatEvent();
            }
            input.readMessage(this.customStatEvent);
            break;
          }
          case 42: {
            if (this.exceptionEvent == null) {
              this.exceptionEvent = new ExceptionEvent();
            }
            input.readMessage(this.exceptionEvent);
            break;
          }
          case 50: {
            if (this.appUsageStatEvent == null) {
              this.appUsageStatEvent = new AppUsageStatEvent();
            }
            input.readMessage(this.appUsageStatEvent);
            break;
          }
        }
      }
    }

    public static StatPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StatPackage(), data);
    }

    public static StatPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new StatPackage().mergeFrom(input);
    }
  }

  /**
   * Launch record: a cold flag (1), two int32 codes (2, 4) and a detail string (3).
   */
  final class LaunchEvent extends MessageNano {

    private volatile static LaunchEvent[] _emptyArray;
    public static LaunchEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LaunchEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public boolean cold;
    /**
     * int32 codes with no range check on read or write; the default 0 is omitted.
     */
    public int mode;
    public String detail;
    public int source;

    public LaunchEvent() {
      clear();
    }

    public LaunchEvent clear() {
      cold = false;
      mode = 0;
      detail = "";
      source = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Only true is written; false leaves no bytes. Example: cold = true and mode = 2 give 2 + 2
      // = 4 bytes.
      if (this.cold != false) {
        output.writeBool(1, this.cold);
      }
      if (this.mode != 0) {
        output.writeInt32(2, this.mode);
      }
      if (this.detail != null && !this.detail.equals("")) {
        output.writeString(3, this.detail);
      }
      if (this.source != 0) {
        output.writeInt32(4, this.source);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.cold != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, this.cold);
      }
      if (this.mode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.mode);
      }
      if (this.detail != null && !this.detail.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.detail);
      }
      if (this.source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.source);
      }
      return size;
    }

    /**
     * Field tags: 8 bool, 16 int32, 26 string, 32 int32; any other tag is skipped.
     */
    @Override
    public LaunchEvent mergeFrom(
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
          case 8: {
            this.cold = input.readBool();
            break;
          }
          case 16: {
            this.mode = input.readInt32();
            break;
          }
          case 26: {
            this.detail = input.readString();
            break;
          }
          case 32: {
            this.source = input.readInt32();
            break;
          }
        }
      }
    }

    /**
     * Parses a byte array into a fresh LaunchEvent; malformed or truncated input raises
     * InvalidProtocolBufferNanoException.
     */
    public static LaunchEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LaunchEvent(), data);
    }

    public static LaunchEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new LaunchEvent().mergeFrom(input);
    }
  }

  /**
   * Device snapshot with 26 fields: seven strings, int32 sizes and counts, four doubles (14 to
   * 17), two flags, a repeated string list (24), a nested notification setting (25) and a repeated
   * list of name/status entries (26).
   */
  final class DeviceStatEvent extends MessageNano {

    private volatile static DeviceStatEvent[] _emptyArray;
    public static DeviceStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new DeviceStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String osVersion;
    public String model;
    /**
     * Each int32 here is sent only when non-zero, so a real zero reading cannot be told apart from
     * unset after parsing.
     */
    public int densityDpi;
    public int screenWidth;
    public int screenHeight;
    public int battery;
    public int batteryTemperature;
    public boolean charging;
    public String shumengId;
    public String umengId;
    public String androidId;
    public int memory;
    public int cpuCores;
    /**
     * Doubles go as fixed 8-byte values; with their tags, fields 14 and 15 take 9 bytes, and 16
     * and 17 take 10 because their tags need two bytes.
     */
    public double memoryUsage;
    public double cpuUsage;
    public double volume;
    public double brightness;
    public boolean usingEarphone;
    public int diskAll;
    public int diskFree;
    public int appDiskUsed;
    public String imsi;
    public String imei;
    /**
     * Repeated string, one tag-24 entry per non-null element.
     */
    public String[] imeis;
    public NotificationSettingPackage notificationSetting;
    /**
     * Repeated nested entries, each a name and an int32 status.
     */
    public SwitchAuthorizationStatusPackage[] permissionAuthorizationStatus;

    public DeviceStatEvent() {
      clear();
    }

    /**
     * Repeated fields reset to shared empty arrays and the nested setting to null.
     */
    public DeviceStatEvent clear() {
      osVersion = "";
      model = "";
      densityDpi = 0;
      screenWidth = 0;
      screenHeight = 0;
      battery = 0;
      batteryTemperature = 0;
      charging = false;
      shumengId = "";
      umengId = "";
      androidId = "";
      memory = 0;
      cpuCores = 0;
      memoryUsage = 0D;
      cpuUsage = 0D;
      volume = 0D;
      brightness = 0D;
      usingEarphone = false;
      diskAll = 0;
      diskFree = 0;
      appDiskUsed = 0;
      imsi = "";
      imei = "";
      // Shared empty String array from the runtime; parsing replaces it with a new array rather
      // than writing into it.
      imeis = WireFormatNano.EMPTY_STRING_ARRAY;
      notificationSetting = null;
      permissionAuthorizationStatus = SwitchAuthorizationStatusPackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.osVersion != null && !this.osVersion.equals("")) {
        output.writeString(1, this.osVersion);
      }
      if (this.model != null && !this.model.equals("")) {
        output.writeString(2, this.model);
      }
      if (this.densityDpi != 0) {
        output.writeInt32(3, this.densityDpi);
      }
      if (this.screenWidth != 0) {
        output.writeInt32(4, this.screenWidth);
      }
      if (this.screenHeight != 0) {
        output.writeInt32(5, this.screenHeight);
      }
      if (this.battery != 0) {
        output.writeInt32(6, this.battery);
      }
      if (this.batteryTemperature != 0) {
        output.writeInt32(7, this.batteryTemperature);
      }
      if (this.charging != false) {
        output.writeBool(8, this.charging);
      }
      if (this.shumengId != null && !this.shumengId.equals("")) {
        output.writeString(9, this.shumengId);
      }
      if (this.umengId != null && !this.umengId.equals("")) {
        output.writeString(10, this.umengId);
      }
      if (this.androidId != null && !this.androidId.equals("")) {
        output.writeString(11, this.androidId);
      }
      if (this.memory != 0) {
        output.writeInt32(12, this.memory);
      }
      if (this.cpuCores != 0) {
        output.writeInt32(13, this.cpuCores);
      }
      // Compares bit patterns, not values: 0.0 is skipped, but -0.0 and NaN have other bits and
      // are written.
      if (Double.doubleToLongBits(this.memoryUsage) != Double.doubleToLongBits(0D)) {
        output.writeDouble(14, this.memoryUsage);
      }
      if (Double.doubleToLongBits(this.cpuUsage) != Double.doubleToLongBits(0D)) {
        output.writeDouble(15, this.cpuUsage);
      }
      if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0D)) {
        output.writeDouble(16, this.volume);
      }
      if (Double.doubleToLongBits(this.brightness) != Double.doubleToLongBits(0D)) {
        output.writeDouble(17, this.brightness);
      }
      if (this.usingEarphone != false) {
        output.writeBool(18, this.usingEarphone);
      }
      if (this.diskAll != 0) {
        output.writeInt32(19, this.diskAll);
      }
      if (this.diskFree != 0) {
        output.writeInt32(20, this.diskFree);
      }
      if (this.appDiskUsed != 0) {
        output.writeInt32(21, this.appDiskUsed);
      }
      if (this.imsi != null && !this.imsi.equals("")) {
        output.writeString(22, this.imsi);
      }
      if (this.imei != null && !this.imei.equals("")) {
        output.writeString(23, this.imei);
      }
      // Null strings in the array are skipped, but empty strings are still written, unlike the
      // single string fields.
      if (this.imeis != null && this.imeis.length > 0) {
        for (int i = 0; i < this.imeis.length; i++) {
          String element = this.imeis[i];
          if (element != null) {
            output.writeString(24, element);
          }
        }
      }
      if (this.notificationSetting != null) {
        output.writeMessage(25, this.notificationSetting);
      }
      // Each non-null entry is a tag-26 length-delimited message.
      if (this.permissionAuthorizationStatus != null && this.permissionAuthorizationStatus.length > 0) {
        for (int i = 0; i < this.permissionAuthorizationStatus.length; i++) {
          SwitchAuthorizationStatusPackage element = this.permissionAuthorizationStatus[i];
          if (element != null) {
            output.writeMessage(26, element);
          }
        }
      }
      super.writeTo(output);
    }

    /**
     * Follows writeTo condition for condition; from field 16 on each tag takes two bytes, so
     * computeStringSize(24, "ab") = 2 + 1 + 2 = 5.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.osVersion != null && !this.osVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.osVersion);
      }
      if (this.model != null && !this.model.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.model);
      }
      if (this.densityDpi != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.densityDpi);
      }
      if (this.screenWidth != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.screenWidth);
      }
      if (this.screenHeight != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.screenHeight);
      }
      if (this.battery != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.battery);
      }
      if (this.batteryTemperature != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.batteryTemperature);
      }
      if (this.charging != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(8, this.charging);
      }
      if (this.shumengId != null && !this.shumengId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, this.shumengId);
      }
      if (this.umengId != null && !this.umengId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, this.umengId);
      }
      if (this.androidId != null && !this.androidId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, this.androidId);
      }
      if (this.memory != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(12, this.memory);
      }
      if (this.cpuCores != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(13, this.cpuCores);
      }
      if (Double.doubleToLongBits(this.memoryUsage) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(14, this.memoryUsage);
      }
      if (Double.doubleToLongBits(this.cpuUsage) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(15, this.cpuUsage);
      }
      if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(16, this.volume);
      }
      if (Double.doubleToLongBits(this.brightness) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(17, this.brightness);
      }
      if (this.usingEarphone != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(18, this.usingEarphone);
      }
      if (this.diskAll != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(19, this.diskAll);
      }
      if (this.diskFree != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(20, this.diskFree);
      }
      if (this.appDiskUsed != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(21, this.appDiskUsed);
      }
      if (this.imsi != null && !this.imsi.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(22, this.imsi);
      }
      if (this.imei != null && !this.imei.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(23, this.imei);
      }
      if (this.imeis != null && this.imeis.length > 0) {
        for (int i = 0; i < this.imeis.length; i++) {
          String element = this.imeis[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeStringSize(24, element);
          }
        }
      }
      if (this.notificationSetting != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(25, this.notificationSetting);
      }
      if (this.permissionAuthorizationStatus != null && this.permissionAuthorizationStatus.length > 0) {
        for (int i = 0; i < this.permissionAuthorizationStatus.length; i++) {
          SwitchAuthorizationStatusPackage element = this.permissionAuthorizationStatus[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(26, element);
          }
        }
      }
      return size;
    }

    /**
     * Tags below 128 take one byte; from field 16 (tag 129) on they take two, which readTag
     * decodes as one varint.
     */
    @Override
    public DeviceStatEvent mergeFrom(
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
            this.osVersion = input.readString();
            break;
          }
          case 18: {
            this.model = input.readString();
            break;
          }
          case 24: {
            this.densityDpi = input.readInt32();
            break;
          }
          case 32: {
            this.screenWidth = input.readInt32();
            break;
          }
          case 40: {
            this.screenHeight = input.readInt32();
            break;
          }
          case 48: {
            this.battery = input.readInt32();
            break;
          }
          case 56: {
            this.batteryTemperature = input.readInt32();
            break;
          }
          case 64: {
            this.charging = input.readBool();
            break;
          }
          case 74: {
            this.shumengId = input.readString();
            break;
          }
          case 82: {
            this.umengId = input.readString();
            break;
          }
          case 90: {
            this.androidId = input.readString();
            break;
          }
          case 96: {
            this.memory = input.readInt32();
            break;
          }
          case 104: {
            this.cpuCores = input.readInt32();
            break;
          }
          // 113 = 14 << 3 | 1, wire type 1 being a fixed 64-bit value read as a double.
          case 113: {
            this.memoryUsage = input.readDouble();
            break;
          }
          case 121: {
            this.cpuUsage = input.readDouble();
            break;
          }
          // 129 = 16 << 3 | 1, the first tag here that needs two varint bytes.
          case 129: {
            this.volume = input.readDouble();
            break;
          }
          case 137: {
            this.brightness = input.readDouble();
            break;
          }
          case 144: {
            this.usingEarphone = input.readBool();
            break;
          }
          case 152: {
            this.diskAll = input.readInt32();
            break;
          }
          case 160: {
            this.diskFree = input.readInt32();
            break;
          }
          case 168: {
            this.appDiskUsed = input.readInt32();
            break;
          }
          case 178: {
            this.imsi = input.readString();
            break;
          }
          case 186: {
            this.imei = input.readString();
            break;
          }
          // 194 = 24 << 3 | 2. The count covers the run of consecutive tag-194 entries; with 1 id
          // held and 2 entries in a row there are 3 slots, slot 1 read in the loop and slot 2
          // after it.
          case 194: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 194);
            int i = this.imeis == null ? 0 : this.imeis.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.imeis, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              // Consumes the tag in front of the next string, already counted above.
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = input.readString();
            this.imeis = newArray;
            break;
          }
          case 202: {
            if (this.notificationSetting == null) {
              this.notificationSetting = new NotificationSettingPackage();
            }
            input.readMessage(this.notificationSetting);
            break;
          }
          // 210 = 26 << 3 | 2; same grow-then-fill steps as the string list, but each slot is a
          // new message filled by readMessage.
          case 210: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 210);
            int i = this.permissionAuthorizationStatus == null ? 0 : this.permissionAuthorizationStatus.length;
            SwitchAuthorizationStatusPackage[] newArray = new SwitchAuthorizationStatusPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.permissionAuthorizationStatus, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SwitchAuthorizationStatusPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new SwitchAuthorizationStatusPackage();
            input.readMessage(newArray[i]);
            this.permissionAuthorizationStatus = newArray;
            break;
          }
        }
      }
    }

    public static DeviceStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DeviceStatEvent(), data);
    }

    public static DeviceStatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new DeviceStatEvent().mergeFrom(input);
    }
  }

  /**
   * Single-field message nested as DeviceStatEvent field 25. A 0 setting writes nothing, yet the
   * parent still writes its tag and a zero length, 3 bytes in all, since tag 202 needs two bytes.
   */
  final class NotificationSettingPackage extends MessageNano {

    private volatile static NotificationSettingPackage[] _emptyArray;
    public static NotificationSettingPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new NotificationSettingPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int notificationCenterSetting;

    public NotificationSettingPackage() {
      clear();
    }

    public NotificationSettingPackage clear() {
      notificationCenterSetting = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Only a non-zero setting is written.
      if (this.notificationCenterSetting != 0) {
        output.writeInt32(1, this.notificationCenterSetting);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.notificationCenterSetting != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.notificationCenterSetting);
      }
      return size;
    }

    @Override
    public NotificationSettingPackage mergeFrom(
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
          // 8 = field 1 << 3 | 0.
          case 8: {
            this.notificationCenterSetting = input.readInt32();
            break;
          }
        }
      }
    }

    public static NotificationSettingPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new NotificationSettingPackage(), data);
    }

    public static NotificationSettingPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new NotificationSettingPackage().mergeFrom(input);
    }
  }

  /**
   * Name/status pair used as an element of DeviceStatEvent field 26; an empty name and a 0 status
   * are omitted.
   */
  final class SwitchAuthorizationStatusPackage extends MessageNano {

    private volatile static SwitchAuthorizationStatusPackage[] _emptyArray;
    public static SwitchAuthorizationStatusPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SwitchAuthorizationStatusPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String name;
    public int status;

    public SwitchAuthorizationStatusPackage() {
      clear();
    }

    public SwitchAuthorizationStatusPackage clear() {
      name = "";
      status = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.name != null && !this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (this.status != 0) {
        output.writeInt32(2, this.status);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.name != null && !this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }
      if (this.status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.status);
      }
      return size;
    }

    @Override
    public SwitchAuthorizationStatusPackage mergeFrom(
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
          // 10 is field 1 as a string, 16 is field 2 as a varint.
          case 10: {
            this.name = input.readString();
            break;
          }
          case 16: {
            this.status = input.readInt32();
            break;
          }
        }
      }
    }

    public static SwitchAuthorizationStatusPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SwitchAuthorizationStatusPackage(), data);
    }

    public static SwitchAuthorizationStatusPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SwitchAuthorizationStatusPackage().mergeFrom(input);
    }
  }

  /**
   * Wrapper for a scan list: one repeated WiFiPackage field, appended to on each run of tag-10
   * entries during parsing.
   */
  final class WiFiStatEvent extends MessageNano {

    private volatile static WiFiStatEvent[] _emptyArray;
    public static WiFiStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new WiFiStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public WiFiPackage[] wifi;

    public WiFiStatEvent() {
      clear();
    }

    public WiFiStatEvent clear() {
      // Starts from the shared empty array; parsing replaces it with a new, larger array rather
      // than writing into it.
      wifi = WiFiPackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // One tag-1 entry per non-null element, in array order.
      if (this.wifi != null && this.wifi.length > 0) {
        for (int i = 0; i < this.wifi.length; i++) {
          WiFiPackage element = this.wifi[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.wifi != null && this.wifi.length > 0) {
        for (int i = 0; i < this.wifi.length; i++) {
          WiFiPackage element = this.wifi[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public WiFiStatEvent mergeFrom(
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
          // Example: with 3 entries held and a run of 2, the new array has 5 slots; slot 3 is read
          // in the loop and slot 4 after it.
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.wifi == null ? 0 : this.wifi.length;
            WiFiPackage[] newArray = new WiFiPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.wifi, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new WiFiPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new WiFiPackage();
            input.readMessage(newArray[i]);
            this.wifi = newArray;
            break;
          }
        }
      }
    }

    public static WiFiStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new WiFiStatEvent(), data);
    }

    public static WiFiStatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new WiFiStatEvent().mergeFrom(input);
    }
  }

  /**
   * One access-point record: three strings (1 to 3), two int32 values (4, 5), a connected flag (6)
   * and a uint64 timestamp (7).
   */
  final class WiFiPackage extends MessageNano {

    private volatile static WiFiPackage[] _emptyArray;
    public static WiFiPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new WiFiPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String bssid;
    public String ssid;
    public String capabilities;
    public int frequency;
    /**
     * int32 on the wire; a negative value such as -60 encodes as a 10-byte varint, 11 bytes with
     * its tag.
     */
    public int level;
    public boolean connected;
    /**
     * uint64 held in a signed long; 0 means unset and is omitted.
     */
    public long timestamp;

    public WiFiPackage() {
      clear();
    }

    /**
     * Resets all seven fields; cachedSize -1 forces the next size request to recompute.
     */
    public WiFiPackage clear() {
      bssid = "";
      ssid = "";
      capabilities = "";
      frequency = 0;
      level = 0;
      connected = false;
      timestamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.bssid != null && !this.bssid.equals("")) {
        output.writeString(1, this.bssid);
      }
      if (this.ssid != null && !this.ssid.equals("")) {
        output.writeString(2, this.ssid);
      }
      if (this.capabilities != null && !this.capabilities.equals("")) {
        output.writeString(3, this.capabilities);
      }
      if (this.frequency != 0) {
        output.writeInt32(4, this.frequency);
      }
      if (this.level != 0) {
        output.writeInt32(5, this.level);
      }
      if (this.connected != false) {
        output.writeBool(6, this.connected);
      }
      if (this.timestamp != 0L) {
        output.writeUInt64(7, this.timestamp);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.bssid != null && !this.bssid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.bssid);
      }
      if (this.ssid != null && !this.ssid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.ssid);
      }
      if (this.capabilities != null && !this.capabilities.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.capabilities);
      }
      if (this.frequency != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.frequency);
      }
      if (this.level != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.level);
      }
      if (this.connected != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, this.connected);
      }
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(7, this.timestamp);
      }
      return size;
    }

    @Override
    public WiFiPackage mergeFrom(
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
          // Tags 10, 18 and 26 are strings; 32, 40, 48 and 56 are varints for fields 4 to 7.
          case 10: {
            this.bssid = input.readString();
            break;
          }
          case 18: {
            this.ssid = input.readString();
            break;
          }
          case 26: {
            this.capabilities = input.readString();
            break;
          }
          case 32: {
            this.frequency = input.readInt32();
            break;
          }
          case 40: {
            this.level = input.readInt32();
            break;
          }
          case 48: {
            this.connected = input.readBool();
            break;
          }
          case 56: {
            this.timestamp = input.readUInt64();
            break;
          }
        }
      }
    }

    public static WiFiPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new WiFiPackage(), data);
    }

    public static WiFiPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new WiFiPackage().mergeFrom(input);
    }
  }

  /**
   * Free-form key/value pair of strings; an empty key or value is left off the wire and reads back
   * as empty.
   */
  final class CustomStatEvent extends MessageNano {

    private volatile static CustomStatEvent[] _emptyArray;
    public static CustomStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CustomStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String key;
    public String value;

    public CustomStatEvent() {
      clear();
    }

    public CustomStatEvent clear() {
      key = "";
      value = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Each string is tested on its own, so a pair with only a value writes just field 2.
      if (this.key != null && !this.key.equals("")) {
        output.writeString(1, this.key);
      }
      if (this.value != null && !this.value.equals("")) {
        output.writeString(2, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.key != null && !this.key.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
      }
      if (this.value != null && !this.value.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.value);
      }
      return size;
    }

    @Override
    public CustomStatEvent mergeFrom(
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
            this.key = input.readString();
            break;
          }
          case 18: {
            this.value = input.readString();
            break;
          }
        }
      }
    }

    public static CustomStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CustomStatEvent(), data);
    }

    public static CustomStatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CustomStatEvent().mergeFrom(input);
    }
  }

  /**
   * Exception report: an int32 type code (field 1) and a message string (field 2).
   */
  final class ExceptionEvent extends MessageNano {

    /**
     * Constants for the type field; with source-only retention the annotation leaves nothing at
     * run time, and nothing here checks that type holds one of these values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
      int UNKNOWN_EXCEPTION = 0;
      int CRASH = 1;
      int EXCEPTION = 2;
    }

    private volatile static ExceptionEvent[] _emptyArray;
    public static ExceptionEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ExceptionEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * The default 0 equals UNKNOWN_EXCEPTION and is not written, so that code and unset look the
     * same on the wire.
     */
    public int type;
    public String message;

    public ExceptionEvent() {
      clear();
    }

    public ExceptionEvent clear() {
      type = 0;
      message = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // type is written only when non-zero, so CRASH (1) costs 2 bytes and UNKNOWN_EXCEPTION costs
      // none.
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (this.message != null && !this.message.equals("")) {
        output.writeString(2, this.message);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (this.message != null && !this.message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
      }
      return size;
    }

    @Override
    public ExceptionEvent mergeFrom(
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
          case 8: {
            // Stored as read, including codes outside Type.
            this.type = input.readInt32();
            break;
          }
          case 18: {
            this.message = input.readString();
            break;
          }
        }
      }
    }

    public static ExceptionEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ExceptionEvent(), data);
    }

    public static ExceptionEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ExceptionEvent().mergeFrom(input);
    }
  }

  /**
   * Usage record: a uint64 duration (1) and an optional UrlPackage from the event message set (2).
   */
  final class AppUsageStatEvent extends MessageNano {

    private volatile static AppUsageStatEvent[] _emptyArray;
    public static AppUsageStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AppUsageStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Held in a signed long and sent as uint64; 0 is omitted.
     */
    public long duration;
    public ClientEvent.UrlPackage urlPackage;

    public AppUsageStatEvent() {
      clear();
    }

    public AppUsageStatEvent clear() {
      duration = 0L;
      urlPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A zero duration is omitted; larger values grow the varint, up to 10 bytes.
      if (this.duration != 0L) {
        output.writeUInt64(1, this.duration);
      }
      if (this.urlPackage != null) {
        output.writeMessage(2, this.urlPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.duration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(1, this.duration);
      }
      if (this.urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.urlPackage);
      }
      return size;
    }

    @Override
    public AppUsageStatEvent mergeFrom(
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
          case 8: {
            this.duration = input.readUInt64();
            break;
          }
          // 18 = field 2 << 3 | 2; a repeated entry merges into the UrlPackage already held.
          case 18: {
            if (this.urlPackage == null) {
              this.urlPackage = new ClientEvent.UrlPackage();
            }
            input.readMessage(this.urlPackage);
            break;
          }
        }
      }
    }

    /**
     * Whole-array parse into a fresh message; throws InvalidProtocolBufferNanoException on
     * malformed input.
     */
    public static AppUsageStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AppUsageStatEvent(), data);
    }

    public static AppUsageStatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new AppUsageStatEvent().mergeFrom(input);
    }
  }
}
