/*
 * Defines the shared header attached to a reported event, and two of its parts, as message classes
 * that read and write the protocol buffer wire format through the nano runtime. CommonPackage
 * holds identity, app, device, network and location sub-messages plus strings, a flag and a
 * repeated experiment list; AppPackage and AdditionalSeqIdPackage sit inside it as fields 2 and
 * 14. Each class keeps writeTo and computeSerializedSize in step, because the runtime sizes a
 * message before writing it and a parent uses that size as the length prefix. mergeFrom reads tags
 * until the input ends, overwriting scalars, merging into sub-messages already held and appending
 * to repeated arrays.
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
 * Kanas log: the package common to every reported event.
 */
public interface ClientCommon {
  /**
   * Message for the common header: five optional sub-messages (fields 1 to 5), a repeated
   * Experiment list (6), six strings, a flag (12) and a sequence-id sub-message (14). Null
   * sub-messages and empty or default values are left off the wire.
   */
  final class CommonPackage extends MessageNano {

    /**
     * Shared zero-length array, created lazily; volatile so a thread that sees a non-null
     * reference also sees the finished array.
     */
    private volatile static CommonPackage[] _emptyArray;
    /**
     * Double-checked lazy creation under the runtime's shared lock: the first null test skips
     * locking on later calls, and the second stops two racing threads from both creating an array.
     * All callers share one instance, which works because a zero-length array has no slots to
     * write.
     */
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
     * Sub-message fields are null when absent; writeTo skips them and mergeFrom creates each one
     * the first time its tag appears.
     */
    public ClientBase.IdentityPackage identityPackage;
    public AppPackage appPackage;
    public ClientBase.DevicePackage devicePackage;
    public ClientBase.NetworkPackage networkPackage;
    public ClientBase.LocationPackage locationPackage;
    /**
     * Repeated field; clear() sets it to the shared empty array rather than null, though writeTo
     * and mergeFrom also accept null.
     */
    public ClientBase.Experiment[] experiment;
    public String sdkVersion;
    public String safetyId;
    public String styleType;
    public String serviceName;
    public String subBiz;
    public boolean needEncrypt;
    public String h5ExtraAttr;
    public AdditionalSeqIdPackage additionalSeqIdPackage;

    /**
     * Starts from the cleared defaults so every field has a defined value before any read or
     * write.
     */
    public CommonPackage() {
      clear();
    }

    /**
     * Resets all fields to their defaults and returns this for chaining; a cleared message writes
     * none of its own fields.
     */
    public CommonPackage clear() {
      identityPackage = null;
      appPackage = null;
      devicePackage = null;
      networkPackage = null;
      locationPackage = null;
      experiment = ClientBase.Experiment.emptyArray();
      sdkVersion = "";
      safetyId = "";
      styleType = "";
      serviceName = "";
      subBiz = "";
      needEncrypt = false;
      h5ExtraAttr = "";
      additionalSeqIdPackage = null;
      // -1 marks the size as not yet computed, so the next size request recomputes it instead of
      // reusing a stale value.
      cachedSize = -1;
      return this;
    }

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
      // Each non-null element becomes its own tag-6 entry; null slots are skipped, and an empty
      // array writes nothing.
      if (this.experiment != null && this.experiment.length > 0) {
        for (int i = 0; i < this.experiment.length; i++) {
          ClientBase.Experiment element = this.experiment[i];
          if (element != null) {
            output.writeMessage(6, element);
          }
        }
      }
      // Empty strings are skipped, so an empty value and an unset one both read back as the empty
      // default.
      if (this.sdkVersion != null && !this.sdkVersion.equals("")) {
        output.writeString(7, this.sdkVersion);
      }
      if (this.safetyId != null && !this.safetyId.equals("")) {
        output.writeString(8, this.safetyId);
      }
      if (this.styleType != null && !this.styleType.equals("")) {
        output.writeString(9, this.styleType);
      }
      if (this.serviceName != null && !this.serviceName.equals("")) {
        output.writeString(10, this.serviceName);
      }
      if (this.subBiz != null && !this.subBiz.equals("")) {
        output.writeString(11, this.subBiz);
      }
      // Only true is written; false is the default and leaves no bytes.
      if (this.needEncrypt != false) {
        output.writeBool(12, this.needEncrypt);
      }
      if (this.h5ExtraAttr != null && !this.h5ExtraAttr.equals("")) {
        output.writeString(13, this.h5ExtraAttr);
      }
      if (this.additionalSeqIdPackage != null) {
        output.writeMessage(14, this.additionalSeqIdPackage);
      }
      // The base-class part goes after all numbered fields.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.identityPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.identityPackage);
      }
      if (this.appPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.appPackage);
      }
      if (this.devicePackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.devicePackage);
      }
      if (this.networkPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.networkPackage);
      }
      if (this.locationPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, this.locationPackage);
      }
      if (this.experiment != null && this.experiment.length > 0) {
        for (int i = 0; i < this.experiment.length; i++) {
          ClientBase.Experiment element = this.experiment[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, element);
          }
        }
      }
      if (this.sdkVersion != null && !this.sdkVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.sdkVersion);
      }
      if (this.safetyId != null && !this.safetyId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.safetyId);
      }
      if (this.styleType != null && !this.styleType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, this.styleType);
      }
      if (this.serviceName != null && !this.serviceName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, this.serviceName);
      }
      if (this.subBiz != null && !this.subBiz.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, this.subBiz);
      }
      if (this.needEncrypt != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(12, this.needEncrypt);
      }
      if (this.h5ExtraAttr != null && !this.h5ExtraAttr.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, this.h5ExtraAttr);
      }
      if (this.additionalSeqIdPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(14, this.additionalSeqIdPackage);
      }
      return size;
    }

    @Override
    public CommonPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // A tag packs field number and wire type as (number << 3) | type; 0 means no more input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unknown tags are skipped and their data dropped; parseUnknownField returns false
            // only for an end-group tag, which ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // 10 = field 1 << 3 | 2 (length-delimited). Reusing an existing instance means a second
          // identity entry merges into the first.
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
            // Counts how many tag-50 entries follow back to back, including this one, without
            // consuming them, so the array grows once per run rather than once per element.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            int i = this.experiment == null ? 0 : this.experiment.length;
            // Example: with 2 experiments held and a run of 3 entries the new array has 5 slots;
            // slots 0 and 1 are copied, 2 and 3 are read in the loop, and 4 after it.
            ClientBase.Experiment[] newArray = new ClientBase.Experiment[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.experiment, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ClientBase.Experiment();
              input.readMessage(newArray[i]);
              // Consumes the tag-50 that the count already saw in front of the next element, so
              // readMessage starts at that element's length.
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new ClientBase.Experiment();
            input.readMessage(newArray[i]);
            this.experiment = newArray;
            break;
          }
          case 58: {
            this.sdkVersion = input.readString();
            break;
          }
          case 66: {
            this.safetyId = input.readString();
            break;
          }
          case 74: {
            this.styleType = input.readString();
            break;
          }
          case 82: {
            this.serviceName = input.readString();
            break;
          }
          case 90: {
            this.subBiz = input.readString();
            break;
          }
          // 96 = 12 << 3 with wire type 0 (varint); readBool treats any non-zero varint as true.
          case 96: {
            this.needEncrypt = input.readBool();
            break;
          }
          case 106: {
            this.h5ExtraAttr = input.readString();
            break;
          }
          case 114: {
            if (this.additionalSeqIdPackage == null) {
              this.additionalSeqIdPackage = new AdditionalSeqIdPackage();
            }
            input.readMessage(this.additionalSeqIdPackage);
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a fresh message; malformed or truncated data raises
     * InvalidProtocolBufferNanoException.
     */
    public static CommonPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CommonPackage(), data);
    }

    /**
     * Reads from an existing stream into a fresh message, stopping at the stream's end or at an
     * end-group tag.
     */
    public static CommonPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CommonPackage().mergeFrom(input);
    }
  }

  /**
   * App description nested in CommonPackage as field 2: three int32 fields (1, 2, 6) and seven
   * strings (3 to 5, 7 to 10).
   */
  final class AppPackage extends MessageNano {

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

    /**
     * Plain int32 values with no range check here; 0 is the default and is never written.
     */
    public int product;
    public int platform;
    public String language;
    public String channel;
    public String versionName;
    public int versionCode;
    public String packageName;
    public String hotfixPatchVersion;
    public String productName;
    public String container;

    public AppPackage() {
      clear();
    }

    /**
     * Resets all ten fields; a fresh or cleared AppPackage writes nothing, but a parent holding it
     * still emits its tag and a zero length.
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
      productName = "";
      container = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // int32 values are varints and a negative one takes 10 bytes, so product = -1 costs 11 bytes
      // with its tag.
      if (this.product != 0) {
        output.writeInt32(1, this.product);
      }
      if (this.platform != 0) {
        output.writeInt32(2, this.platform);
      }
      if (this.language != null && !this.language.equals("")) {
        output.writeString(3, this.language);
      }
      if (this.channel != null && !this.channel.equals("")) {
        output.writeString(4, this.channel);
      }
      if (this.versionName != null && !this.versionName.equals("")) {
        output.writeString(5, this.versionName);
      }
      if (this.versionCode != 0) {
        output.writeInt32(6, this.versionCode);
      }
      if (this.packageName != null && !this.packageName.equals("")) {
        output.writeString(7, this.packageName);
      }
      if (this.hotfixPatchVersion != null && !this.hotfixPatchVersion.equals("")) {
        output.writeString(8, this.hotfixPatchVersion);
      }
      if (this.productName != null && !this.productName.equals("")) {
        output.writeString(9, this.productName);
      }
      if (this.container != null && !this.container.equals("")) {
        output.writeString(10, this.container);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.product != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.product);
      }
      if (this.platform != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.platform);
      }
      if (this.language != null && !this.language.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.language);
      }
      if (this.channel != null && !this.channel.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.channel);
      }
      if (this.versionName != null && !this.versionName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.versionName);
      }
      if (this.versionCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.versionCode);
      }
      if (this.packageName != null && !this.packageName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.packageName);
      }
      if (this.hotfixPatchVersion != null && !this.hotfixPatchVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.hotfixPatchVersion);
      }
      if (this.productName != null && !this.productName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, this.productName);
      }
      if (this.container != null && !this.container.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, this.container);
      }
      return size;
    }

    /**
     * Same loop as CommonPackage.mergeFrom; there are no nested or repeated fields, so each known
     * tag just overwrites its field.
     */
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
          // 8 = field 1 << 3 | 0 (varint); the string fields use wire type 2, for example 26 for
          // field 3.
          case 8: {
            this.product = input.readInt32();
            break;
          }
          case 16: {
            this.platform = input.readInt32();
            break;
          }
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
          case 74: {
            this.productName = input.readString();
            break;
          }
          case 82: {
            this.container = input.readString();
            break;
          }
        }
      }
    }

    public static AppPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AppPackage(), data);
    }

    public static AppPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new AppPackage().mergeFrom(input);
    }
  }

  /**
   * Extra sequence counters nested in CommonPackage as field 14: an int32 channel with its uint64
   * sequence id, and a string type with its own uint64 id.
   */
  final class AdditionalSeqIdPackage extends MessageNano {

    private volatile static AdditionalSeqIdPackage[] _emptyArray;
    public static AdditionalSeqIdPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AdditionalSeqIdPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int channel;
    /**
     * uint64 on the wire held in a signed long; values at or above 2^63 read back negative but
     * keep all 64 bits.
     */
    public long channelSeqId;
    public String customType;
    public long customSeqId;

    public AdditionalSeqIdPackage() {
      clear();
    }

    public AdditionalSeqIdPackage clear() {
      channel = 0;
      channelSeqId = 0L;
      customType = "";
      customSeqId = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.channel != 0) {
        output.writeInt32(1, this.channel);
      }
      // A zero id is not written, so 0 and unset are the same after a round trip.
      if (this.channelSeqId != 0L) {
        output.writeUInt64(2, this.channelSeqId);
      }
      if (this.customType != null && !this.customType.equals("")) {
        output.writeString(3, this.customType);
      }
      if (this.customSeqId != 0L) {
        output.writeUInt64(4, this.customSeqId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.channel != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.channel);
      }
      if (this.channelSeqId != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(2, this.channelSeqId);
      }
      if (this.customType != null && !this.customType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.customType);
      }
      if (this.customSeqId != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(4, this.customSeqId);
      }
      return size;
    }

    @Override
    public AdditionalSeqIdPackage mergeFrom(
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
            this.channel = input.readInt32();
            break;
          }
          case 16: {
            this.channelSeqId = input.readUInt64();
            break;
          }
          case 26: {
            this.customType = input.readString();
            break;
          }
          // 32 = field 4 << 3 | 0.
          case 32: {
            this.customSeqId = input.readUInt64();
            break;
          }
        }
      }
    }

    public static AdditionalSeqIdPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AdditionalSeqIdPackage(), data);
    }

    public static AdditionalSeqIdPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new AdditionalSeqIdPackage().mergeFrom(input);
    }
  }
}
