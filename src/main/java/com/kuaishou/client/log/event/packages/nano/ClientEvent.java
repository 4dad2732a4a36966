/*
 * Defines the nano protobuf messages for the event part of a client log report. EventPackage holds
 * up to five event messages. TaskEvent, ClickEvent and ShowEvent reference the page, element and
 * content messages, and TaskEvent also a result and a task-detail message. Several messages
 * declare no fields and only skip input, so setting one still writes its tag and a zero length.
 * MessageNano drives serialization: getSerializedSize calls computeSerializedSize and stores the
 * result in cachedSize, and writeTo walks the same fields in field-number order.
 */
package com.kuaishou.client.log.event.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Event packages of the live client log (ClientLog.ReportEvent.eventPackage): task, click, show,
 * launch and exception events. Not the same message as
 * com.kuaishou.protobuf.client.event.nano.ClientEvent.
 */
public interface ClientEvent {
  /**
   * The page element an event refers to; no caller sets a field of it yet.
   */
  public static final class ElementPackage extends MessageNano {

    public ElementPackage() {
      clear();
    }

    /**
     * With no fields, clear() only resets the cached size. writeTo and computeSerializedSize are
     * inherited from MessageNano and emit nothing, so the encoded body is 0 bytes.
     */
    public ElementPackage clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public ElementPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            // Every tag is skipped, so any fields a sender includes are read past and dropped
            // rather than kept.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * The page an event happens on; no caller sets a field of it yet.
   */
  public static final class UrlPackage extends MessageNano {

    public UrlPackage() {
      clear();
    }

    public UrlPackage clear() {
      // Same shape as ElementPackage: no fields, an empty body when written, and every incoming
      // field skipped.
      cachedSize = -1;
      return this;
    }

    @Override
    public UrlPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * The outcome of a task: error domain, code, message and time cost in ms.
   */
  public static final class ResultPackage extends MessageNano {

    /** Marks an int that holds an error domain. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorDomain {
    }

    /**
     * domain and code are written as int32 varints. A negative value such as -1 is sign-extended
     * and takes 10 bytes after the tag, while 0 is not written at all.
     */
    public int domain;
    public int code;
    public String message;
    /**
     * Written as uint64, so any non-zero long is sent; a negative one takes 10 bytes after the
     * tag.
     */
    public long timeCost;

    public ResultPackage() {
      clear();
    }

    public ResultPackage clear() {
      domain = 0;
      code = 0;
      // message starts as "" rather than null, so a new or cleared ResultPackage never holds null
      // here.
      message = "";
      timeCost = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (domain != 0) {
        output.writeInt32(1, domain);
      }
      if (code != 0) {
        output.writeInt32(2, code);
      }
      // Null and "" are treated alike: neither is written, and a parsed message then holds "".
      if (message != null && !message.equals("")) {
        output.writeString(3, message);
      }
      if (timeCost != 0L) {
        output.writeUInt64(4, timeCost);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Adds exactly the fields writeTo writes, under the same conditions; if the two disagree,
      // the length prefix an enclosing message writes no longer matches the bytes that follow.
      int size = super.computeSerializedSize();
      if (domain != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, domain);
      }
      if (code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, code);
      }
      if (message != null && !message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, message);
      }
      if (timeCost != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(4, timeCost);
      }
      return size;
    }

    @Override
    public ResultPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 8 is field 1 varint, 16 is field 2, 26 is field 3 length-delimited and 32 is field 4
          // varint. If a scalar tag appears twice, the later value overwrites the earlier one.
          case 8:
            domain = input.readInt32();
            break;
          case 16:
            code = input.readInt32();
            break;
          case 26:
            message = input.readString();
            break;
          case 32:
            timeCost = input.readUInt64();
            break;
          default:
            // Tags not listed here are skipped, including a known field number sent with another
            // wire type, such as tag 24 (field 3 as a varint); only an end-group tag stops the
            // loop early.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * One step of a task, grouped with the other steps by sessionId.
   */
  public static final class TaskEvent extends MessageNano {

    /** Marks an int that holds a task status. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    /** Marks an int that holds a task action. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    /** Marks an int that holds what triggered a task. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Trigger {
    }

    /**
     * Each of these three ints is left out when 0, so on the wire a 0 cannot be told apart from a
     * field never set.
     */
    public int action;
    public int status;
    public int trigger;
    public String sessionId;
    /**
     * Nested messages default to null and are written only when set; an empty UrlPackage still
     * costs 2 bytes, its tag 42 and a length of 0.
     */
    public UrlPackage urlPackage;
    public ElementPackage elementPackage;
    public ResultPackage resultPackage;
    public ClientContent.ContentPackage contentPackage;
    public ClientTaskDetail.TaskDetailPackage taskDetailPackage;

    public TaskEvent() {
      clear();
    }

    public TaskEvent clear() {
      action = 0;
      status = 0;
      trigger = 0;
      // clear() drops the references to nested messages instead of clearing them, so nested
      // objects held elsewhere keep their contents.
      sessionId = "";
      urlPackage = null;
      elementPackage = null;
      resultPackage = null;
      contentPackage = null;
      taskDetailPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (action != 0) {
        output.writeInt32(1, action);
      }
      if (status != 0) {
        output.writeInt32(2, status);
      }
      if (trigger != 0) {
        output.writeInt32(3, trigger);
      }
      if (sessionId != null && !sessionId.equals("")) {
        output.writeString(4, sessionId);
      }
      // Field numbers 5 to 9 follow the scalars in order and match the case tags 42 to 74 in
      // mergeFrom.
      if (urlPackage != null) {
        output.writeMessage(5, urlPackage);
      }
      if (elementPackage != null) {
        output.writeMessage(6, elementPackage);
      }
      if (resultPackage != null) {
        output.writeMessage(7, resultPackage);
      }
      if (contentPackage != null) {
        output.writeMessage(8, contentPackage);
      }
      if (taskDetailPackage != null) {
        output.writeMessage(9, taskDetailPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // computeMessageSize counts the tag, the length varint and the nested body. It calls
      // getSerializedSize on the nested message, which refreshes that message's cachedSize for
      // writeMessage to use.
      int size = super.computeSerializedSize();
      if (action != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, action);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, status);
      }
      if (trigger != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, trigger);
      }
      if (sessionId != null && !sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, sessionId);
      }
      if (urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, urlPackage);
      }
      if (elementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, elementPackage);
      }
      if (resultPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, resultPackage);
      }
      if (contentPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, contentPackage);
      }
      if (taskDetailPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, taskDetailPackage);
      }
      return size;
    }

    @Override
    public TaskEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            action = input.readInt32();
            break;
          case 16:
            status = input.readInt32();
            break;
          case 24:
            trigger = input.readInt32();
            break;
          // 34 is field 4 length-delimited, that is 4 << 3 | 2.
          case 34:
            sessionId = input.readString();
            break;
          case 42:
            // A nested message is created on first sight and reused afterwards, so a second tag 42
            // merges into the same UrlPackage instead of replacing it. readMessage bounds the read
            // to the encoded length, so the inner loop sees tag 0 at that end.
            if (urlPackage == null) {
              urlPackage = new UrlPackage();
            }
            input.readMessage(urlPackage);
            break;
          case 50:
            if (elementPackage == null) {
              elementPackage = new ElementPackage();
            }
            input.readMessage(elementPackage);
            break;
          case 58:
            if (resultPackage == null) {
              resultPackage = new ResultPackage();
            }
            input.readMessage(resultPackage);
            break;
          case 66:
            if (contentPackage == null) {
              contentPackage = new ClientContent.ContentPackage();
            }
            input.readMessage(contentPackage);
            break;
          case 74:
            if (taskDetailPackage == null) {
              taskDetailPackage = new ClientTaskDetail.TaskDetailPackage();
            }
            input.readMessage(taskDetailPackage);
            break;
          default:
            // Same rule as the other messages: any other tag is skipped, and only an end-group tag
            // ends the parse here.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * A click on an element, with the page and the element clicked before it.
   */
  public static final class ClickEvent extends MessageNano {

    /**
     * Field numbers differ from TaskEvent for the same types: here elementPackage is field 3 (tag
     * 26) and urlPackage is field 5 (tag 42). Case labels must follow this class's writeTo, not
     * another class's.
     */
    public int type;
    public String extraMessage;
    public ElementPackage elementPackage;
    public ClientContent.ContentPackage contentPackage;
    public UrlPackage urlPackage;
    /**
     * referUrlPackage and referElementPackage reuse the UrlPackage and ElementPackage types under
     * fields 6 and 7, tags 50 and 58.
     */
    public UrlPackage referUrlPackage;
    public ElementPackage referElementPackage;

    public ClickEvent() {
      clear();
    }

    public ClickEvent clear() {
      type = 0;
      // Starts as "", so writeTo's emptiness test leaves it out until a caller sets text.
      extraMessage = "";
      elementPackage = null;
      contentPackage = null;
      urlPackage = null;
      referUrlPackage = null;
      referElementPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (extraMessage != null && !extraMessage.equals("")) {
        output.writeString(2, extraMessage);
      }
      if (elementPackage != null) {
        output.writeMessage(3, elementPackage);
      }
      if (contentPackage != null) {
        output.writeMessage(4, contentPackage);
      }
      if (urlPackage != null) {
        output.writeMessage(5, urlPackage);
      }
      if (referUrlPackage != null) {
        output.writeMessage(6, referUrlPackage);
      }
      if (referElementPackage != null) {
        output.writeMessage(7, referElementPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Must stay in step with writeTo: one entry per non-null nested message and for non-default
      // type and extraMessage.
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (extraMessage != null && !extraMessage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, extraMessage);
      }
      if (elementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, elementPackage);
      }
      if (contentPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, contentPackage);
      }
      if (urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, urlPackage);
      }
      if (referUrlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, referUrlPackage);
      }
      if (referElementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, referElementPackage);
      }
      return size;
    }

    @Override
    public ClickEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            type = input.readInt32();
            break;
          // 18 is field 2 length-delimited, the string extraMessage.
          case 18:
            extraMessage = input.readString();
            break;
          // 26 is field 3 length-delimited. A wrong label here would put the element into another
          // field or skip it.
          case 26:
            if (elementPackage == null) {
              elementPackage = new ElementPackage();
            }
            input.readMessage(elementPackage);
            break;
          case 34:
            if (contentPackage == null) {
              contentPackage = new ClientContent.ContentPackage();
            }
            input.readMessage(contentPackage);
            break;
          case 42:
            if (urlPackage == null) {
              urlPackage = new UrlPackage();
            }
            input.readMessage(urlPackage);
            break;
          case 50:
            if (referUrlPackage == null) {
              referUrlPackage = new UrlPackage();
            }
            input.readMessage(referUrlPackage);
            break;
          case 58:
            if (referElementPackage == null) {
              referElementPackage = new ElementPackage();
            }
            input.readMessage(referElementPackage);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * An element shown on a page.
   */
  public static final class ShowEvent extends MessageNano {

    /**
     * ShowEvent numbers its nested messages 2 to 5, each one lower than the matching field in
     * ClickEvent, because it has no extraMessage.
     */
    public int type;
    public ElementPackage elementPackage;
    public ClientContent.ContentPackage contentPackage;
    public UrlPackage urlPackage;
    public UrlPackage referUrlPackage;

    public ShowEvent() {
      clear();
    }

    public ShowEvent clear() {
      type = 0;
      elementPackage = null;
      contentPackage = null;
      urlPackage = null;
      referUrlPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Field order here is type, element, content, url, referUrl, and mergeFrom's tags 8, 18, 26,
      // 34 and 42 follow the same numbering.
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (elementPackage != null) {
        output.writeMessage(2, elementPackage);
      }
      if (contentPackage != null) {
        output.writeMessage(3, contentPackage);
      }
      if (urlPackage != null) {
        output.writeMessage(4, urlPackage);
      }
      if (referUrlPackage != null) {
        output.writeMessage(5, referUrlPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (elementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, elementPackage);
      }
      if (contentPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, contentPackage);
      }
      if (urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, urlPackage);
      }
      if (referUrlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, referUrlPackage);
      }
      return size;
    }

    @Override
    public ShowEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            type = input.readInt32();
            break;
          case 18:
            // Reused on repeat, as in the other messages, so two tag-18 entries merge into one
            // ElementPackage.
            if (elementPackage == null) {
              elementPackage = new ElementPackage();
            }
            input.readMessage(elementPackage);
            break;
          case 26:
            if (contentPackage == null) {
              contentPackage = new ClientContent.ContentPackage();
            }
            input.readMessage(contentPackage);
            break;
          case 34:
            if (urlPackage == null) {
              urlPackage = new UrlPackage();
            }
            input.readMessage(urlPackage);
            break;
          case 42:
            if (referUrlPackage == null) {
              referUrlPackage = new UrlPackage();
            }
            input.readMessage(referUrlPackage);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * An app launch; no caller sets a field of it yet.
   */
  public static final class LaunchEvent extends MessageNano {

    public LaunchEvent() {
      clear();
    }

    public LaunchEvent clear() {
      // With no fields, a LaunchEvent set in EventPackage is written as its tag and a zero length,
      // 2 bytes in all.
      cachedSize = -1;
      return this;
    }

    @Override
    public LaunchEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * A caught exception; no caller sets a field of it yet.
   */
  public static final class ExceptionEvent extends MessageNano {

    public ExceptionEvent() {
      clear();
    }

    public ExceptionEvent clear() {
      // Same as LaunchEvent: an ExceptionEvent carries no body, so only its presence under field 5
      // reaches the output.
      cachedSize = -1;
      return this;
    }

    @Override
    public ExceptionEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * Holds the one event a report carries.
   */
  public static final class EventPackage extends MessageNano {

    /**
     * Nothing here limits how many of these five are non-null; writeTo writes each one that is
     * set, in field order 1 to 5.
     */
    public TaskEvent taskEvent;
    public ClickEvent clickEvent;
    public ShowEvent showEvent;
    public LaunchEvent launchEvent;
    public ExceptionEvent exceptionEvent;

    public EventPackage() {
      clear();
    }

    public EventPackage clear() {
      taskEvent = null;
      clickEvent = null;
      showEvent = null;
      launchEvent = null;
      exceptionEvent = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (taskEvent != null) {
        output.writeMessage(1, taskEvent);
      }
      if (clickEvent != null) {
        output.writeMessage(2, clickEvent);
      }
      if (showEvent != null) {
        output.writeMessage(3, showEvent);
      }
      if (launchEvent != null) {
        output.writeMessage(4, launchEvent);
      }
      if (exceptionEvent != null) {
        output.writeMessage(5, exceptionEvent);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // One computeMessageSize term per non-null event. Each term also refreshes that event's own
      // cachedSize, which writeTo relies on for the length prefixes.
      int size = super.computeSerializedSize();
      if (taskEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, taskEvent);
      }
      if (clickEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, clickEvent);
      }
      if (showEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, showEvent);
      }
      if (launchEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, launchEvent);
      }
      if (exceptionEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, exceptionEvent);
      }
      return size;
    }

    @Override
    public EventPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // Repeated occurrences of one event tag merge into the same nested instance, as in
            // TaskEvent; different tags fill different fields.
            if (taskEvent == null) {
              taskEvent = new TaskEvent();
            }
            input.readMessage(taskEvent);
            break;
          case 18:
            if (clickEvent == null) {
              clickEvent = new ClickEvent();
            }
            input.readMessage(clickEvent);
            break;
          case 26:
            if (showEvent == null) {
              showEvent = new ShowEvent();
            }
            input.readMessage(showEvent);
            break;
          case 34:
            if (launchEvent == null) {
              launchEvent = new LaunchEvent();
            }
            input.readMessage(launchEvent);
            break;
          case 42:
            if (exceptionEvent == null) {
              exceptionEvent = new ExceptionEvent();
            }
            input.readMessage(exceptionEvent);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }

  /**
   * The event package of ClientLog.RawReportEvent; its fields are not read.
   */
  public static final class RawEventPackage extends MessageNano {

    public RawEventPackage() {
      clear();
    }

    /**
     * Parsing consumes and drops every field, so writing this message back always yields an empty
     * body whatever was read.
     */
    public RawEventPackage clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public RawEventPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }
}
