/*
 * Defines logging messages serialized with protobuf nano: EventPackage holds up to one ShowEvent,
 * TaskEvent and CustomProtoEvent, and ShowEvent and TaskEvent refer to UrlPackage and
 * ElementPackage. Every class follows one pattern: clear sets defaults and marks the cached size
 * stale, and writeTo emits only non-default fields in ascending field-number order.
 * computeSerializedSize must count exactly those fields, and mergeFrom reads tags until the input
 * ends. The int-coded fields take constants from SOURCE-retention annotations that are gone at
 * runtime, so any int value is written and read back unchanged.
 */
package com.kuaishou.protobuf.log.event.nano;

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
 * Kanas log: page, element-show, task and custom proto events. KanasKwaiLogger resolves the
 * int constants below by name.
 */
public interface ClientEvent {
  final class UrlPackage extends MessageNano {

    /**
     * Values meant for pageType (field 4). Nothing checks them, so an unlisted value such as 7
     * still round-trips as 7.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
      int UNKNOWN_PAGE_TYPE = 0;
      int NATIVE = 1;
      int H5 = 2;
      int MINA = 3;
    }

    private volatile static UrlPackage[] _emptyArray;
    /**
     * Shares one zero-length array across callers, created once under double-checked locking on
     * the library-wide lock.
     */
    public static UrlPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UrlPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * After clear these strings are "" rather than null. writeTo and computeSerializedSize still
     * tolerate null by skipping it.
     */
    public String page;
    public String params;
    public String identity;
    public int pageType;

    public UrlPackage() {
      clear();
    }

    /**
     * Resets every field to the default that writeTo omits, so a cleared instance serializes to
     * zero bytes. Setting cachedSize to -1 forces the next size query to recompute.
     */
    public UrlPackage clear() {
      page = "";
      params = "";
      identity = "";
      pageType = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A field is written only when it differs from its default. An empty or null string, or a
      // zero pageType, produces no bytes and reads back as "" or 0, so "unset" and "default"
      // cannot be told apart.
      if (this.page != null && !this.page.equals("")) {
        output.writeString(1, this.page);
      }
      if (this.params != null && !this.params.equals("")) {
        output.writeString(2, this.params);
      }
      if (this.identity != null && !this.identity.equals("")) {
        output.writeString(3, this.identity);
      }
      // Example: pageType = 2 (H5) writes tag byte 32, that is (4 << 3) | 0, then varint 2, giving
      // 2 bytes.
      if (this.pageType != 0) {
        output.writeInt32(4, this.pageType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Must match writeTo condition for condition, because an enclosing message takes this
      // object's length prefix from this size. Example: page "home" alone gives 1 tag byte + 1
      // length byte + 4 characters = 6.
      int size = super.computeSerializedSize();
      if (this.page != null && !this.page.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.page);
      }
      if (this.params != null && !this.params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.params);
      }
      if (this.identity != null && !this.identity.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.identity);
      }
      if (this.pageType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.pageType);
      }
      return size;
    }

    @Override
    public UrlPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        // Tags are (field number << 3) | wire type. Here 10, 18 and 26 are fields 1 to 3 as
        // length-delimited, 32 is field 4 as a varint, and readTag returns 0 at end of input.
        // Although default is listed first, Java takes it only when no case matches. A known field
        // number sent with another wire type therefore falls to default and is skipped.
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
            // A repeated occurrence of a scalar field overwrites the earlier one, so the last
            // value on the wire wins.
            this.page = input.readString();
            break;
          }
          case 18: {
            this.params = input.readString();
            break;
          }
          case 26: {
            this.identity = input.readString();
            break;
          }
          case 32: {
            this.pageType = input.readInt32();
            break;
          }
        }
      }
    }

    /**
     * MessageNano.mergeFrom wraps the bytes, merges them into the fresh instance and reports
     * malformed input as InvalidProtocolBufferNanoException.
     */
    public static UrlPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UrlPackage(), data);
    }

    public static UrlPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new UrlPackage().mergeFrom(input);
    }
  }

  /**
   * Element on a page: an action string (field 1) and a params string (field 2), both omitted when
   * empty. It follows the same clear, write, size and merge pattern as UrlPackage.
   */
  final class ElementPackage extends MessageNano {

    private volatile static ElementPackage[] _emptyArray;
    public static ElementPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ElementPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String action;
    public String params;

    public ElementPackage() {
      clear();
    }

    public ElementPackage clear() {
      action = "";
      params = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.action != null && !this.action.equals("")) {
        output.writeString(1, this.action);
      }
      if (this.params != null && !this.params.equals("")) {
        output.writeString(2, this.params);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.action != null && !this.action.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.action);
      }
      if (this.params != null && !this.params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.params);
      }
      return size;
    }

    @Override
    public ElementPackage mergeFrom(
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
            this.action = input.readString();
            break;
          }
          case 18: {
            this.params = input.readString();
            break;
          }
        }
      }
    }

    public static ElementPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ElementPackage(), data);
    }

    public static ElementPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ElementPackage().mergeFrom(input);
    }
  }

  /** A page shown (urlPackage) or an element shown on it (elementPackage). action takes Action. */
  final class ShowEvent extends MessageNano {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
      int UNKNOWN_ACTION = 0;
      int ENTER = 1;
      int LEAVE = 2;
      int RESUME = 3;
    }

    /**
     * status takes these values and actionType takes ActionType. Both are written as plain int32
     * varints and never checked against the lists.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
      int UNKNOWN_STATUS = 0;
      int SUCCESS = 1;
      int FAIL = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
      int UNKNOWN_ACTION_TYPE = 0;
      int CLICK = 1;
      int BACK = 2;
    }

    private volatile static ShowEvent[] _emptyArray;
    public static ShowEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ShowEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * type has no constant list here; it is written as int32 field 1 only when non-zero.
     */
    public int type;
    public int action;
    public int status;
    public int actionType;
    /**
     * Sub-messages stay null until they are set or parsed, and null ones are not written. A
     * non-null but empty one is still written as tag plus zero length, which is 2 bytes for field
     * 5.
     */
    public UrlPackage urlPackage;
    public UrlPackage referUrlPackage;
    public ElementPackage elementPackage;
    public ElementPackage referElementPackage;
    public String details;
    /**
     * Written as unsigned 64-bit varints. A negative long is not rejected and takes the full 10
     * value bytes plus the tag.
     */
    public long stayLength;
    public long createDuration;

    public ShowEvent() {
      clear();
    }

    /**
     * Drops the sub-message references instead of clearing those objects, so instances still held
     * elsewhere keep their contents.
     */
    public ShowEvent clear() {
      type = 0;
      action = 0;
      status = 0;
      actionType = 0;
      urlPackage = null;
      referUrlPackage = null;
      elementPackage = null;
      referElementPackage = null;
      details = "";
      stayLength = 0L;
      createDuration = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (this.action != 0) {
        output.writeInt32(2, this.action);
      }
      if (this.status != 0) {
        output.writeInt32(3, this.status);
      }
      if (this.actionType != 0) {
        output.writeInt32(4, this.actionType);
      }
      if (this.urlPackage != null) {
        output.writeMessage(5, this.urlPackage);
      }
      if (this.referUrlPackage != null) {
        output.writeMessage(6, this.referUrlPackage);
      }
      if (this.elementPackage != null) {
        output.writeMessage(7, this.elementPackage);
      }
      if (this.referElementPackage != null) {
        output.writeMessage(8, this.referElementPackage);
      }
      if (this.details != null && !this.details.equals("")) {
        output.writeString(9, this.details);
      }
      // Example: stayLength = 300 writes tag 80, that is (10 << 3) | 0, then varint bytes 0xAC
      // 0x02, for 3 bytes in total.
      if (this.stayLength != 0L) {
        output.writeUInt64(10, this.stayLength);
      }
      if (this.createDuration != 0L) {
        output.writeUInt64(11, this.createDuration);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors writeTo. Sub-message sizes come from each child's own size plus tag and length
      // prefix, so an EventPackage holding this event depends on the two staying in step.
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (this.action != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.action);
      }
      if (this.status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.status);
      }
      if (this.actionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.actionType);
      }
      if (this.urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, this.urlPackage);
      }
      if (this.referUrlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, this.referUrlPackage);
      }
      if (this.elementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, this.elementPackage);
      }
      if (this.referElementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, this.referElementPackage);
      }
      if (this.details != null && !this.details.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, this.details);
      }
      if (this.stayLength != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(10, this.stayLength);
      }
      if (this.createDuration != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(11, this.createDuration);
      }
      return size;
    }

    @Override
    public ShowEvent mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        // Tags 8, 16, 24 and 32 are varint fields 1 to 4, while 42, 50, 58 and 66 are the
        // length-delimited sub-messages 5 to 8. 74 is the details string (field 9), and 80 and 88
        // are the varint fields 10 and 11.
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
            this.type = input.readInt32();
            break;
          }
          case 16: {
            this.action = input.readInt32();
            break;
          }
          case 24: {
            this.status = input.readInt32();
            break;
          }
          case 32: {
            this.actionType = input.readInt32();
            break;
          }
          case 42: {
            // An existing sub-message is merged into rather than replaced, so if field 5 appears
            // twice its scalars from the later copy win. Fields only the earlier copy set are
            // kept.
            if (this.urlPackage == null) {
              this.urlPackage = new UrlPackage();
            }
            input.readMessage(this.urlPackage);
            break;
          }
          case 50: {
            if (this.referUrlPackage == null) {
              this.referUrlPackage = new UrlPackage();
            }
            input.readMessage(this.referUrlPackage);
            break;
          }
          case 58: {
            if (this.elementPackage == null) {
              this.elementPackage = new ElementPackage();
            }
            input.readMessage(this.elementPackage);
            break;
          }
          case 66: {
            if (this.referElementPackage == null) {
              this.referElementPackage = new ElementPackage();
            }
            input.readMessage(this.referElementPackage);
            break;
          }
          case 74: {
            this.details = input.readString();
            break;
          }
          case 80: {
            this.stayLength = input.readUInt64();
            break;
          }
          case 88: {
            this.createDuration = input.readUInt64();
            break;
          }
        }
      }
    }

    public static ShowEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ShowEvent(), data);
    }

    public static ShowEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ShowEvent().mergeFrom(input);
    }
  }

  /**
   * Operation or background task record. Its int fields take Type, Status, OperationType and
   * OperationDirection, and it carries optional page references.
   */
  final class TaskEvent extends MessageNano {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
      int UNKNOWN_TYPE = 0;
      int USER_OPERATION = 1;
      int BACKGROUND_TASK = 2;
    }

    /**
     * These numbers differ from ShowEvent.Status: SUCCESS is 2 here but 1 there, and FAIL is 3
     * here but 2 there. A status value is only meaningful alongside the message type it came from.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
      int UNKNOWN_STATUS = 0;
      int START = 1;
      int SUCCESS = 2;
      int FAIL = 3;
      int CANCEL = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {
      int UNKNOWN_OPERATION_TYPE = 0;
      int CLICK = 1;
      int DOUBLE_CLICK = 2;
      int LONG_PRESS = 3;
      int SLIDE = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationDirection {
      int UNKNOWN_DIRECTION = 0;
      int LEFT = 1;
      int RIGHT = 2;
      int UP = 3;
      int DOWN = 4;
    }

    private volatile static TaskEvent[] _emptyArray;
    public static TaskEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TaskEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Field numbers are per message. Here action is field 1 and urlPackage and referUrlPackage are
     * 9 and 10, whereas in ShowEvent they are 2, 5 and 6, so bytes must be parsed with the class
     * that wrote them.
     */
    public String action;
    public int type;
    public int status;
    public int operationType;
    public int operationDirection;
    public String sessionId;
    public String params;
    public String details;
    public UrlPackage urlPackage;
    public UrlPackage referUrlPackage;

    public TaskEvent() {
      clear();
    }

    public TaskEvent clear() {
      action = "";
      type = 0;
      status = 0;
      operationType = 0;
      operationDirection = 0;
      sessionId = "";
      params = "";
      details = "";
      urlPackage = null;
      referUrlPackage = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes in ascending field order with the same skip-if-default rule. Reordering would still
     * parse, but computeSerializedSize must keep the same set of conditions.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.action != null && !this.action.equals("")) {
        output.writeString(1, this.action);
      }
      if (this.type != 0) {
        output.writeInt32(2, this.type);
      }
      if (this.status != 0) {
        output.writeInt32(3, this.status);
      }
      if (this.operationType != 0) {
        output.writeInt32(4, this.operationType);
      }
      if (this.operationDirection != 0) {
        output.writeInt32(5, this.operationDirection);
      }
      if (this.sessionId != null && !this.sessionId.equals("")) {
        output.writeString(6, this.sessionId);
      }
      if (this.params != null && !this.params.equals("")) {
        output.writeString(7, this.params);
      }
      if (this.details != null && !this.details.equals("")) {
        output.writeString(8, this.details);
      }
      if (this.urlPackage != null) {
        output.writeMessage(9, this.urlPackage);
      }
      if (this.referUrlPackage != null) {
        output.writeMessage(10, this.referUrlPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.action != null && !this.action.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.action);
      }
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
      }
      if (this.status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.status);
      }
      if (this.operationType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.operationType);
      }
      if (this.operationDirection != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.operationDirection);
      }
      if (this.sessionId != null && !this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.sessionId);
      }
      if (this.params != null && !this.params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.params);
      }
      if (this.details != null && !this.details.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.details);
      }
      if (this.urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, this.urlPackage);
      }
      if (this.referUrlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, this.referUrlPackage);
      }
      return size;
    }

    @Override
    public TaskEvent mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        // Tag 10 is action, and 16, 24, 32 and 40 are the four int fields as varints. 50, 58 and
        // 66 are sessionId, params and details, and 74 and 82 are the two UrlPackage sub-messages.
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
            this.action = input.readString();
            break;
          }
          case 16: {
            this.type = input.readInt32();
            break;
          }
          case 24: {
            this.status = input.readInt32();
            break;
          }
          case 32: {
            this.operationType = input.readInt32();
            break;
          }
          case 40: {
            this.operationDirection = input.readInt32();
            break;
          }
          case 50: {
            this.sessionId = input.readString();
            break;
          }
          case 58: {
            this.params = input.readString();
            break;
          }
          case 66: {
            this.details = input.readString();
            break;
          }
          case 74: {
            // As in ShowEvent, a second occurrence of field 9 merges into the UrlPackage already
            // present instead of starting a new one.
            if (this.urlPackage == null) {
              this.urlPackage = new UrlPackage();
            }
            input.readMessage(this.urlPackage);
            break;
          }
          case 82: {
            if (this.referUrlPackage == null) {
              this.referUrlPackage = new UrlPackage();
            }
            input.readMessage(this.referUrlPackage);
            break;
          }
        }
      }
    }

    public static TaskEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TaskEvent(), data);
    }

    public static TaskEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new TaskEvent().mergeFrom(input);
    }
  }

  /**
   * Opaque event made of a type string (field 1) and raw payload bytes (field 2); neither is
   * interpreted here.
   */
  final class CustomProtoEvent extends MessageNano {

    private volatile static CustomProtoEvent[] _emptyArray;
    public static CustomProtoEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CustomProtoEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String type;
    public byte[] payload;

    public CustomProtoEvent() {
      clear();
    }

    public CustomProtoEvent clear() {
      type = "";
      // payload defaults to the shared WireFormatNano.EMPTY_BYTES rather than null. A zero-length
      // payload is not written, so it reads back as that shared default.
      payload = WireFormatNano.EMPTY_BYTES;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != null && !this.type.equals("")) {
        output.writeString(1, this.type);
      }
      if (this.payload != null && this.payload.length > 0) {
        output.writeBytes(2, this.payload);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != null && !this.type.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.type);
      }
      if (this.payload != null && this.payload.length > 0) {
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.payload);
      }
      return size;
    }

    @Override
    public CustomProtoEvent mergeFrom(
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
            this.type = input.readString();
            break;
          }
          case 18: {
            // Replaces the whole array, so with repeated field-2 occurrences only the last payload
            // is kept, not a concatenation.
            this.payload = input.readBytes();
            break;
          }
        }
      }
    }

    public static CustomProtoEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CustomProtoEvent(), data);
    }

    public static CustomProtoEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CustomProtoEvent().mergeFrom(input);
    }
  }

  /**
   * Envelope with a ShowEvent (field 1), a TaskEvent (field 2) and a CustomProtoEvent (field 3).
   * Nothing limits it to one kind, and every non-null one is written.
   */
  final class EventPackage extends MessageNano {

    private volatile static EventPackage[] _emptyArray;
    public static EventPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EventPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public ShowEvent showEvent;
    public TaskEvent taskEvent;
    public CustomProtoEvent customProtoEvent;

    public EventPackage() {
      clear();
    }

    /**
     * Only drops the three references, so an event object shared with other code is left as it
     * was.
     */
    public EventPackage clear() {
      showEvent = null;
      taskEvent = null;
      customProtoEvent = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.showEvent != null) {
        output.writeMessage(1, this.showEvent);
      }
      if (this.taskEvent != null) {
        output.writeMessage(2, this.taskEvent);
      }
      if (this.customProtoEvent != null) {
        output.writeMessage(3, this.customProtoEvent);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Example: a ShowEvent whose only field is action = 1 (ENTER) is 2 bytes. Field 1 then adds
      // 1 tag byte + 1 length byte + 2 = 4.
      if (this.showEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.showEvent);
      }
      if (this.taskEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.taskEvent);
      }
      if (this.customProtoEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.customProtoEvent);
      }
      return size;
    }

    @Override
    public EventPackage mergeFrom(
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
            // Merges into an existing ShowEvent, so split or repeated field-1 data combines into
            // one event rather than the last one replacing it.
            if (this.showEvent == null) {
              this.showEvent = new ShowEvent();
            }
            input.readMessage(this.showEvent);
            break;
          }
          case 18: {
            if (this.taskEvent == null) {
              this.taskEvent = new TaskEvent();
            }
            input.readMessage(this.taskEvent);
            break;
          }
          case 26: {
            if (this.customProtoEvent == null) {
              this.customProtoEvent = new CustomProtoEvent();
            }
            input.readMessage(this.customProtoEvent);
            break;
          }
        }
      }
    }

    /**
     * Parses a complete serialized envelope. Any nested events that are present come back as
     * non-null fields, and absent ones stay null.
     */
    public static EventPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EventPackage(), data);
    }

    public static EventPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new EventPackage().mergeFrom(input);
    }
  }
}
