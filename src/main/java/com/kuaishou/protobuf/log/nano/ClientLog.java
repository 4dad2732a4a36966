/*
 * Wraps one reported event, and a batch of them, as nano protocol buffer messages. ReportEvent
 * pairs client timing and session data with the common header from ClientCommon and an event
 * payload and a stat payload, each optional; BatchReportEvent is a repeated list of ReportEvent
 * under field 1. Serializing a batch writes each event behind a length prefix taken from its
 * computed size, and parsing a batch appends events in the order they arrive.
 */
package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;

import java.io.IOException;

/**
 * Kanas log: one reported event and the batch the uploader sends.
 */
public interface ClientLog {
  /**
   * One reported event: two uint64 counters (1, 2), a session string (3), three optional
   * sub-messages (4 to 6) and a time-zone string (7).
   */
  final class ReportEvent extends MessageNano {

    private volatile static ReportEvent[] _emptyArray;
    public static ReportEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Sent as uint64; 0 is treated as unset and omitted.
     */
    public long clientTimestamp;
    public long clientIncrementId;
    public String sessionId;
    /**
     * Sub-messages from other message sets; null leaves the field off the wire.
     */
    public ClientCommon.CommonPackage commonPackage;
    public ClientEvent.EventPackage eventPackage;
    public ClientStat.StatPackage statPackage;
    public String timeZone;

    public ReportEvent() {
      clear();
    }

    /**
     * Resets to defaults; sub-messages are dropped rather than cleared in place, so a reference
     * held elsewhere keeps its contents.
     */
    public ReportEvent clear() {
      clientTimestamp = 0L;
      clientIncrementId = 0L;
      sessionId = "";
      commonPackage = null;
      eventPackage = null;
      statPackage = null;
      timeZone = "";
      cachedSize = -1;
      return this;
    }

    /**
     * Writes present fields in order 1 to 7; each nested package's length prefix is the size
     * computed for it beforehand.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.clientTimestamp != 0L) {
        output.writeUInt64(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        output.writeUInt64(2, this.clientIncrementId);
      }
      if (this.sessionId != null && !this.sessionId.equals("")) {
        output.writeString(3, this.sessionId);
      }
      if (this.commonPackage != null) {
        output.writeMessage(4, this.commonPackage);
      }
      if (this.eventPackage != null) {
        output.writeMessage(5, this.eventPackage);
      }
      if (this.statPackage != null) {
        output.writeMessage(6, this.statPackage);
      }
      if (this.timeZone != null && !this.timeZone.equals("")) {
        output.writeString(7, this.timeZone);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.clientTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(2, this.clientIncrementId);
      }
      if (this.sessionId != null && !this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.sessionId);
      }
      if (this.commonPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.commonPackage);
      }
      if (this.eventPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, this.eventPackage);
      }
      if (this.statPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, this.statPackage);
      }
      if (this.timeZone != null && !this.timeZone.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.timeZone);
      }
      return size;
    }

    @Override
    public ReportEvent mergeFrom(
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
            this.clientTimestamp = input.readUInt64();
            break;
          }
          case 16: {
            this.clientIncrementId = input.readUInt64();
            break;
          }
          case 26: {
            this.sessionId = input.readString();
            break;
          }
          // 34 = field 4 << 3 | 2. A second field-4 entry merges into the CommonPackage already
          // read, field by field.
          case 34: {
            if (this.commonPackage == null) {
              this.commonPackage = new ClientCommon.CommonPackage();
            }
            input.readMessage(this.commonPackage);
            break;
          }
          case 42: {
            if (this.eventPackage == null) {
              this.eventPackage = new ClientEvent.EventPackage();
            }
            input.readMessage(this.eventPackage);
            break;
          }
          case 50: {
            if (this.statPackage == null) {
              this.statPackage = new ClientStat.StatPackage();
            }
            input.readMessage(this.statPackage);
            break;
          }
          case 58: {
            this.timeZone = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Whole-array parse into a new event; bad input throws InvalidProtocolBufferNanoException.
     */
    public static ReportEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ReportEvent(), data);
    }

    public static ReportEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ReportEvent().mergeFrom(input);
    }
  }

  /**
   * Batch container: a single repeated field of ReportEvent, written as one tag-1 entry per event.
   */
  final class BatchReportEvent extends MessageNano {

    private volatile static BatchReportEvent[] _emptyArray;
    public static BatchReportEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new BatchReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Holds the shared empty array after clear(); order in the array is the order on the wire.
     */
    public ReportEvent[] event;

    public BatchReportEvent() {
      clear();
    }

    public BatchReportEvent clear() {
      event = ReportEvent.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Null events are skipped on write, so a batch with a null slot reads back one element
      // shorter.
      if (this.event != null && this.event.length > 0) {
        for (int i = 0; i < this.event.length; i++) {
          ReportEvent element = this.event[i];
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
      if (this.event != null && this.event.length > 0) {
        for (int i = 0; i < this.event.length; i++) {
          ReportEvent element = this.event[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public BatchReportEvent mergeFrom(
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
            // Counts the run of consecutive tag-10 entries, including the current one, so events
            // sent together are read with one allocation. Example: an empty array and 4 entries
            // gives i = 0, slots 0 to 2 filled in the loop and slot 3 after it.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.event == null ? 0 : this.event.length;
            ReportEvent[] newArray = new ReportEvent[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.event, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ReportEvent();
              input.readMessage(newArray[i]);
              // Skips the tag already counted in front of the next event.
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new ReportEvent();
            input.readMessage(newArray[i]);
            this.event = newArray;
            break;
          }
        }
      }
    }

    public static BatchReportEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BatchReportEvent(), data);
    }

    public static BatchReportEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new BatchReportEvent().mergeFrom(input);
    }
  }
}
