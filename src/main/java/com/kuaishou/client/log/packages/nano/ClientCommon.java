/*
 * Defines two protocol buffer nano messages for shared client log metadata: an outer message that
 * bundles identity, app, device, network, location and time submessages plus a repeated experiment
 * list, and an app message of numeric codes and strings. Each class follows the same cycle.
 * clear() sets defaults and drops the cached size, computeSerializedSize() and writeTo() walk the
 * fields in ascending field number and skip default values, and mergeFrom() reads tags until the
 * input ends. The outer message hands each submessage to that class's own writeTo/mergeFrom, so
 * AppPackage is reached through field 2.
 */
package com.kuaishou.client.log.packages.nano;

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
 * Works only as a namespace for the nested message classes; it declares no methods of its own.
 */
public interface ClientCommon {
  final class CommonPackage extends MessageNano {
    /**
     * Zero-length array created lazily with double-checked locking; volatile makes the finished
     * array visible to other threads, and one instance is shared because an empty array cannot
     * change.
     */
    private volatile static CommonPackage[] _emptyArray;
    public static CommonPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CommonPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Each submessage field stays null until set or parsed; null means the field is absent and is
     * neither written nor sized.
     */
    public ClientBase.IdentityPackage identityPackage;
    public AppPackage appPackage;
    public ClientBase.DevicePackage devicePackage;
    public ClientBase.NetworkPackage networkPackage;
    public ClientBase.LocationPackage locationPackage;
    /**
     * Repeated field 6; an empty array, not null, is the cleared state, and null entries inside it
     * are skipped on write and size.
     */
    public ClientBase.Experiment[] experiment;
    public ClientBase.TimePackage timePackage;

    public CommonPackage() {
      clear();
    }

    public CommonPackage clear() {
      identityPackage = null;
      appPackage = null;
      devicePackage = null;
      networkPackage = null;
      locationPackage = null;
      // Uses the shared empty array so that clearing allocates nothing.
      experiment = ClientBase.Experiment.emptyArray();
      timePackage = null;
      // A cachedSize of -1 marks the serialized size as unknown, so the next size request
      // recomputes it.
      cachedSize = -1;
      return this;
    }

    /**
     * Fields are written in field-number order, and each check must match computeSerializedSize
     * exactly, because the computed size is used to frame this message when it is nested; change
     * both together.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.identityPackage != null) {
        output.writeMessage(1, this.identityPackage);
      }
      if (this.appPackage != null) {
        output.writeMessage(2, this.appPackage);
      }
      if (this.devicePackage != null) {
        output.writeMessage(3, this.devicePackage);
      }
      if (this.networkPackage != null) {
        output.writeMessage(4, this.networkPackage);
      }
      if (this.locationPackage != null) {
        output.writeMessage(5, this.locationPackage);
      }
      if (this.experiment != null && this.experiment.length > 0) {
        for (int i = 0; i < this.experiment.length; i++) {
          ClientBase.Experiment element = this.experiment[i];
          if (element != null) {
            output.writeMessage(6, element);
          }
        }
      }
      if (this.timePackage != null) {
        output.writeMessage(7, this.timePackage);
      }
      // The base class adds nothing for a plain nano message, so the output consists only of the
      // fields above.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Starts from the base size, which is zero for a message with no stored extras, then adds
      // tag, length prefix and body for each present field.
      int size = super.computeSerializedSize();
      if (this.identityPackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(1, this.identityPackage);
      }
      if (this.appPackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(2, this.appPackage);
      }
      if (this.devicePackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(3, this.devicePackage);
      }
      if (this.networkPackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(4, this.networkPackage);
      }
      if (this.locationPackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(5, this.locationPackage);
      }
      if (this.experiment != null && this.experiment.length > 0) {
        for (int i = 0; i < this.experiment.length; i++) {
          ClientBase.Experiment element = this.experiment[i];
          if (element != null) {
            size += CodedOutputByteBufferNano
                .computeMessageSize(6, element);
          }
        }
      }
      if (this.timePackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(7, this.timePackage);
      }
      return size;
    }

    /**
     * Parses until tag 0, which marks the end of input. Scalars are overwritten, present
     * submessages are merged into rather than replaced, and repeated entries are appended to any
     * already held.
     */
    @Override
    public CommonPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // A tag is field number shifted left three bits, OR'd with the wire type; 10 is field 1
        // with wire type 2, the length-delimited form used for messages.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Skips fields this class does not know; a false return, given for an end-group tag,
            // stops parsing and returns what has been read so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            if (this.identityPackage == null) {
              this.identityPackage = new ClientBase.IdentityPackage();
            }
            input.readMessage(this.identityPackage);
            break;
          }
          case 18: {
            if (this.appPackage == null) {
              this.appPackage = new AppPackage();
            }
            input.readMessage(this.appPackage);
            break;
          }
          case 26: {
            if (this.devicePackage == null) {
              this.devicePackage = new ClientBase.DevicePackage();
            }
            input.readMessage(this.devicePackage);
            break;
          }
          case 34: {
            if (this.networkPackage == null) {
              this.networkPackage = new ClientBase.NetworkPackage();
            }
            input.readMessage(this.networkPackage);
            break;
          }
          case 42: {
            if (this.locationPackage == null) {
              this.locationPackage = new ClientBase.LocationPackage();
            }
            input.readMessage(this.locationPackage);
            break;
          }
          case 50: {
            // Counts how many consecutive field-6 entries follow, starting with the current one,
            // and leaves the input positioned at the first of them.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            // Appends to existing entries: with 2 already held and 3 counted, the new array has 5
            // slots, 0 and 1 are copied, and 2 through 4 are parsed.
            int i = this.experiment == null ? 0 : this.experiment.length;
            ClientBase.Experiment[] newArray = new ClientBase.Experiment[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.experiment, 0, newArray, 0, i);
            }
            // Every entry but the last is followed by another field-6 tag, which readTag consumes.
            // In the example above, slots 2 and 3 go through this loop and slot 4 is read after
            // it, so the main loop's next readTag gets the following field.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ClientBase.Experiment();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new ClientBase.Experiment();
            input.readMessage(newArray[i]);
            this.experiment = newArray;
            break;
          }
          case 58: {
            if (this.timePackage == null) {
              this.timePackage = new ClientBase.TimePackage();
            }
            input.readMessage(this.timePackage);
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a new message; malformed input is reported as
     * InvalidProtocolBufferNanoException.
     */
    public static CommonPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CommonPackage(), data);
    }

    /**
     * Reads from an existing stream until its end or tag 0, so the caller controls where the input
     * is bounded.
     */
    public static CommonPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CommonPackage().mergeFrom(input);
    }
  }

  /**
   * App metadata message; its int fields hold codes from the nested constant sets, and its strings
   * default to empty rather than null.
   */
  final class AppPackage extends MessageNano {

    /**
     * Source-retention annotation used only as a holder for int constants; nothing checks the
     * buildType field against it at compile time or at run time, except the filter in mergeFrom.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BuildType {
      int UNKNOWN3 = 0;
      int DEBUG = 1;
      int HUIDU = 2;
      int RELEASE = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Platform {
      int UNKNOWN2 = 0;
      int ANDROID_PHONE = 1;
      int ANDROID_PAD = 2;
      int IPHONE = 3;
      int IPAD = 4;
      int WINDOWS_PC = 5;
      int ANDROID_PHONE_H5 = 6;
      int IPHONE_H5 = 7;
      int OUTSIDE_ANDROID_H5 = 8;
      int OUTSIDE_IOS_H5 = 9;
      int PC_WEB = 10;
    }

    /**
     * Values 10 and 11 are absent here, and mergeFrom rejects them to match.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Product {
      int UNKNOWN1 = 0;
      int KUAISHOU = 1;
      int KUAISHOU_GAME_EXTENSION = 2;
      int KUAISHOU_LIVE_MATE = 3;
      int KUAISHOU_VIDEO_EDITOR = 4;
      int KWAI = 5;
      int KUAISHOU_H5 = 6;
      int KWAI_LITE = 7;
      int KWAI_GO = 8;
      int KUAISHOU_LIVE_MATE_WP = 9;
      int WECHAT_SMALL_APP = 12;
      int NEBULA = 13;
      int KWAI_GAME_LIVE_PLUGIN = 14;
      int ACFUN_GAME_CENTER = 15;
      int GAME_DIANDIANXIAO = 16;
      int THANOS = 17;
      int UVIDEO = 18;
    }

    /**
     * Same lazy, shared zero-length array as in CommonPackage.
     */
    private volatile static AppPackage[] _emptyArray;
    public static AppPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AppPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    /***产品，取值见 Product***/
    public int product;
    /***平台，取值见 Platform***/
    public int platform;
    /***语言***/
    public String language;
    /***渠道***/
    public String channel;
    /***app当前的version string***/
    public String versionName;
    /***内部版本号***/
    public int versionCode;
    /***应用包名***/
    public String packageName;
    /***hotfix patch版本***/
    public String hotfixPatchVersion;
    /***包类型，取值见 BuildType***/
    public int buildType;
    /***性能检测状态***/
    public ClientBase.PerformanceMonitoringStatus performanceMonitoringStatus;

    public AppPackage() {
      clear();
    }

    /**
     * All string fields are reset to "" because writeTo and computeSerializedSize call equals on
     * them; a string field set to null would throw there.
     */
    public AppPackage clear() {
      product = 0;
      platform = 0;
      language = "";
      channel = "";
      versionName = "";
      versionCode = 0;
      packageName = "";
      hotfixPatchVersion = "";
      buildType = 0;
      performanceMonitoringStatus = null;
      cachedSize = -1;
      return this;
    }

    /**
     * A zero code or empty string is treated as unset and not written, so after a round trip an
     * explicit 0 or "" cannot be told from an absent field.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.product != 0) {
        output.writeInt32(1, this.product);
      }
      if (this.platform != 0) {
        output.writeInt32(2, this.platform);
      }
      if (!this.language.equals("")) {
        output.writeString(3, this.language);
      }
      if (!this.channel.equals("")) {
        output.writeString(4, this.channel);
      }
      if (!this.versionName.equals("")) {
        output.writeString(5, this.versionName);
      }
      if (this.versionCode != 0) {
        output.writeInt32(6, this.versionCode);
      }
      if (!this.packageName.equals("")) {
        output.writeString(7, this.packageName);
      }
      if (!this.hotfixPatchVersion.equals("")) {
        output.writeString(8, this.hotfixPatchVersion);
      }
      if (this.buildType != 0) {
        output.writeInt32(9, this.buildType);
      }
      if (this.performanceMonitoringStatus != null) {
        output.writeMessage(10, this.performanceMonitoringStatus);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Each check here mirrors writeTo, field for field; the int32 sizes cover tag plus varint,
      // and negative values take ten bytes.
      int size = super.computeSerializedSize();
      if (this.product != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(1, this.product);
      }
      if (this.platform != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(2, this.platform);
      }
      if (!this.language.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.language);
      }
      if (!this.channel.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.channel);
      }
      if (!this.versionName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.versionName);
      }
      if (this.versionCode != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(6, this.versionCode);
      }
      if (!this.packageName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.packageName);
      }
      if (!this.hotfixPatchVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.hotfixPatchVersion);
      }
      if (this.buildType != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(9, this.buildType);
      }
      if (this.performanceMonitoringStatus != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(10, this.performanceMonitoringStatus);
      }
      return size;
    }

    @Override
    public AppPackage mergeFrom(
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
          // Tag 8 is field 1 as a varint. A value outside the listed Product codes is dropped, so
          // product keeps whatever it held before, for example 0 after clear().
          case 8: {
            int value = input.readInt32();
            switch(value) {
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
              case 12:
              case 13:
              case 14:
              case 15:
              case 16:
              case 17:
              case 18:
                // Only this branch assigns; an unmatched value falls out of the inner switch, and
                // the outer break then moves on to the next tag.
                this.product = value;
                break;
            }
            break;
          }
          // Field 2, Platform; accepts the contiguous codes 0 through 10 and ignores any others.
          case 16: {
            int value = input.readInt32();
            switch(value) {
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
              case 10:
                this.platform = value;
                break;
            }
            break;
          }
          // Strings are read as UTF-8 and replace, not append to, the previous value; a repeated
          // occurrence leaves the last one.
          case 26: {
            this.language = input.readString();
            break;
          }
          case 34: {
            this.channel = input.readString();
            break;
          }
          case 42: {
            this.versionName = input.readString();
            break;
          }
          // Tag 48 is field 6 as a varint; versionCode is not filtered, so any int32 is kept.
          case 48: {
            this.versionCode = input.readInt32();
            break;
          }
          case 58: {
            this.packageName = input.readString();
            break;
          }
          case 66: {
            this.hotfixPatchVersion = input.readString();
            break;
          }
          // Field 9, BuildType; only the four declared codes 0 through 3 are stored.
          case 72: {
            int value = input.readInt32();
            switch(value) {
              case 0:
              case 1:
              case 2:
              case 3:
                this.buildType = value;
                break;
            }
            break;
          }
          // Tag 82 is field 10, length-delimited; as in CommonPackage, an existing instance is
          // merged into.
          case 82: {
            if (this.performanceMonitoringStatus == null) {
              this.performanceMonitoringStatus = new ClientBase.PerformanceMonitoringStatus();
            }
            input.readMessage(this.performanceMonitoringStatus);
            break;
          }
        }
      }
    }

    /**
     * Same entry point as CommonPackage.parseFrom(byte[]), starting from a cleared AppPackage.
     */
    public static AppPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AppPackage(), data);
    }

    public static AppPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new AppPackage().mergeFrom(input);
    }
  }
}
