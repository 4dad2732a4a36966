/*
 * Defines four protobuf nano message types for client log reports, with their wire encoding and
 * decoding. RawReportEvent and ReportEvent carry the same nine fields: client and server
 * timestamps, an increment id, a hostname, a locale, a session id and three nested packages. They
 * differ only in which event and stat package types they nest. RawBatchReportEvent and
 * BatchReportEvent each hold repeated field 1 of one of those two types. Parsing runs from
 * parseFrom into mergeFromInput, which dispatches on each tag; serializing relies on
 * computeSerializedSize and writeTo testing identical conditions, so the size announced matches
 * the bytes written.
 */
package com.kuaishou.client.log.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

/**
 * Serves only as a container for the message classes and declares no methods of its own.
 */
public interface ClientLog {

  /**
   * Single log report whose fields 6 and 7 decode to the Raw event and stat package types; unset
   * scalars are 0 or "", and unset nested messages are null.
   */
  public static final class RawReportEvent extends
      MessageNano {

    /**
     * Volatile so that the double-checked lazy init in emptyArray publishes the array fully to
     * other threads.
     */
    private static volatile RawReportEvent[] _emptyArray;
    /**
     * Returns one shared zero-length array, created on the first call under the library-wide
     * lazy-init lock; the second null check inside the lock stops two racing threads from each
     * creating one.
     */
    public static RawReportEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RawReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public RawReportEvent() {
      // Starts from defaults so the strings are "" rather than null, which writeTo and
      // computeSerializedSize rely on when they call equals.
      clear();
    }

    @Override
    public MessageNano mergeFrom(
        CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Delegates so that callers holding a MessageNano reference get the same parsing as the
      // typed method.
      return mergeFromInput(input);
    }

    /**
     * Merges fields from input into this object rather than replacing it: a scalar seen twice
     * keeps its last value, and a nested message already present is merged into. Each tag is the
     * field number shifted left three bits plus the wire type, e.g. 26 = (3 << 3) | 2 for the
     * length-delimited hostname and 32 = (4 << 3) | 0 for the varint server timestamp.
     */
    public com.kuaishou.client.log.packages.nano.ClientLog.RawReportEvent mergeFromInput(
        CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // readTag yields 0 at end of input, so a full parse stops here.
          case 0:
            return this;
          case 8:
            // readUInt64 returns the raw 64 bits in a long; values above Long.MAX_VALUE come back
            // negative.
            clientTimestamp = input.readUInt64();
            break;
          case 16:
            clientIncrementId = input.readUInt64();
            break;
          case 26:
            serverHostname = input.readString();
            break;
          case 32:
            serverTimestamp = input.readUInt64();
            break;
          case 42:
            // The nested message is created only when absent, so a second occurrence of field 5
            // merges into the same CommonPackage instead of discarding the first.
            if (commonPackage == null) {
              commonPackage = new ClientCommon.CommonPackage();
            }
            input.readMessage(commonPackage);
            break;
          case 50:
            if (eventPackage == null) {
              eventPackage = new ClientEvent.RawEventPackage();
            }
            input.readMessage(eventPackage);
            break;
          case 58:
            if (statPackage == null) {
              statPackage = new ClientStat.RawStatPackage();
            }
            input.readMessage(statPackage);
            break;
          case 66:
            exploreLocale = input.readString();
            break;
          case 74:
            sessionId = input.readString();
            break;
          default: {
            // Unknown tags are skipped and parsing continues; parseUnknownField returns false on
            // an end-group tag, which ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static RawReportEvent parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Parses a whole byte array into a fresh object; malformed data raises
      // InvalidProtocolBufferNanoException.
      return MessageNano.mergeFrom(new RawReportEvent(), data);
    }

    public static RawReportEvent parseFrom(CodedInputByteBufferNano input)
                          throws java.io.IOException {
      // Reads until tag 0 or an end-group tag, so the stream is expected to hold just this message
      // from the current position.
      return new RawReportEvent().mergeFromInput(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Fields are written in ascending number order and only when they differ from their default,
      // so a zero timestamp or an empty string is absent on the wire and reads back as the
      // default.
      if (clientTimestamp != 0L) {
        output.writeUInt64(1, clientTimestamp);
      }
      if (clientIncrementId != 0L) {
        output.writeUInt64(2, clientIncrementId);
      }
      // serverHostname, exploreLocale and sessionId must be non-null here, because equals is
      // called on each of them.
      if (!serverHostname.equals("")) {
        output.writeString(3, serverHostname);
      }
      if (serverTimestamp != 0L) {
        output.writeUInt64(4, serverTimestamp);
      }
      if (commonPackage != null) {
        output.writeMessage(5, commonPackage);
      }
      if (eventPackage != null) {
        output.writeMessage(6, eventPackage);
      }
      if (statPackage != null) {
        output.writeMessage(7, statPackage);
      }
      if (!exploreLocale.equals("")) {
        output.writeString(8, exploreLocale);
      }
      if (!sessionId.equals("")) {
        output.writeString(9, sessionId);
      }
      // The base class's part is written after the declared fields, matching the size that
      // computeSerializedSize adds for it first.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Every condition below must match writeTo, because this total sizes the output buffer and
      // any enclosing length prefix; a field counted here but not written, or the reverse, would
      // give a size that disagrees with the bytes written.
      int size = super.computeSerializedSize();
      if (clientTimestamp != 0L) {
        // For example, a clientTimestamp of 300 costs one tag byte plus two varint bytes, adding
        // 3.
        size += CodedOutputByteBufferNano
            .computeUInt64Size(1, clientTimestamp);
      }
      if (clientIncrementId != 0L) {
        size += CodedOutputByteBufferNano
            .computeUInt64Size(2, clientIncrementId);
      }
      if (!serverHostname.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(3, serverHostname);
      }
      if (serverTimestamp != 0L) {
        size += CodedOutputByteBufferNano
            .computeUInt64Size(4, serverTimestamp);
      }
      if (commonPackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(5, commonPackage);
      }
      if (eventPackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(6, eventPackage);
      }
      if (statPackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(7, statPackage);
      }
      if (!exploreLocale.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(8, exploreLocale);
      }
      if (!sessionId.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(9, sessionId);
      }
      return size;
    }

    public long clientTimestamp;

    public long clientIncrementId;

    public String serverHostname;

    public long serverTimestamp;

    /**
     * Null means absent; mergeFromInput creates the instance the first time field 5 appears.
     */
    public ClientCommon.CommonPackage commonPackage;

    public ClientEvent.RawEventPackage eventPackage;

    public ClientStat.RawStatPackage statPackage;

    public String exploreLocale;

    public String sessionId;

    /**
     * Resets every field to its default and sets cachedSize to -1 so a size computed before the
     * reset is not reused; returns this for chaining.
     */
    public RawReportEvent clear() {
      clientTimestamp = 0L;
      clientIncrementId = 0L;
      serverHostname = "";
      serverTimestamp = 0L;
      commonPackage = null;
      eventPackage = null;
      statPackage = null;
      exploreLocale = "";
      sessionId = "";
      cachedSize = -1;
      return this;
    }
  }
  /**
   * Same nine fields and numbers as RawReportEvent, but field 6 decodes to
   * ClientEvent.EventPackage and field 7 to ClientStat.StatPackage.
   */
  public static final class ReportEvent extends
      MessageNano {

    private static volatile ReportEvent[] _emptyArray;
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

    public ReportEvent() {
      clear();
    }

    @Override
    public MessageNano mergeFrom(
        CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFromInput(input);
    }

    /**
     * Same tag dispatch and merge rules as RawReportEvent.mergeFromInput; only the nested types
     * created for tags 50 and 58 differ.
     */
    public com.kuaishou.client.log.packages.nano.ClientLog.ReportEvent mergeFromInput(
        CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            clientTimestamp = input.readUInt64();
            break;
          case 16:
            clientIncrementId = input.readUInt64();
            break;
          case 26:
            serverHostname = input.readString();
            break;
          case 32:
            serverTimestamp = input.readUInt64();
            break;
          case 42:
            if (commonPackage == null) {
              commonPackage = new ClientCommon.CommonPackage();
            }
            input.readMessage(commonPackage);
            break;
          case 50:
            if (eventPackage == null) {
              eventPackage = new ClientEvent.EventPackage();
            }
            input.readMessage(eventPackage);
            break;
          case 58:
            if (statPackage == null) {
              // A StatPackage here, not a RawStatPackage, is what sets this class apart when
              // parsing field 7.
              statPackage = new ClientStat.StatPackage();
            }
            input.readMessage(statPackage);
            break;
          case 66:
            exploreLocale = input.readString();
            break;
          case 74:
            sessionId = input.readString();
            break;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static ReportEvent parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ReportEvent(), data);
    }

    public static ReportEvent parseFrom(CodedInputByteBufferNano input)
                          throws java.io.IOException {
      return new ReportEvent().mergeFromInput(input);
    }

    /**
     * Same default-skipping rules as RawReportEvent.writeTo; a change to any field number must
     * also be made in the mergeFromInput tags and in computeSerializedSize.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (clientTimestamp != 0L) {
        output.writeUInt64(1, clientTimestamp);
      }
      if (clientIncrementId != 0L) {
        output.writeUInt64(2, clientIncrementId);
      }
      if (!serverHostname.equals("")) {
        output.writeString(3, serverHostname);
      }
      if (serverTimestamp != 0L) {
        output.writeUInt64(4, serverTimestamp);
      }
      if (commonPackage != null) {
        output.writeMessage(5, commonPackage);
      }
      if (eventPackage != null) {
        output.writeMessage(6, eventPackage);
      }
      if (statPackage != null) {
        output.writeMessage(7, statPackage);
      }
      if (!exploreLocale.equals("")) {
        output.writeString(8, exploreLocale);
      }
      if (!sessionId.equals("")) {
        output.writeString(9, sessionId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // The size starts from the base class's share, then adds each non-default field exactly as
      // writeTo emits it.
      int size = super.computeSerializedSize();
      if (clientTimestamp != 0L) {
        size += CodedOutputByteBufferNano
            .computeUInt64Size(1, clientTimestamp);
      }
      if (clientIncrementId != 0L) {
        size += CodedOutputByteBufferNano
            .computeUInt64Size(2, clientIncrementId);
      }
      if (!serverHostname.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(3, serverHostname);
      }
      if (serverTimestamp != 0L) {
        size += CodedOutputByteBufferNano
            .computeUInt64Size(4, serverTimestamp);
      }
      if (commonPackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(5, commonPackage);
      }
      if (eventPackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(6, eventPackage);
      }
      if (statPackage != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(7, statPackage);
      }
      if (!exploreLocale.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(8, exploreLocale);
      }
      if (!sessionId.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(9, sessionId);
      }
      return size;
    }

    public long clientTimestamp;

    public long clientIncrementId;

    public String serverHostname;

    public long serverTimestamp;

    public ClientCommon.CommonPackage commonPackage;

    public ClientEvent.EventPackage eventPackage;

    public ClientStat.StatPackage statPackage;

    public String exploreLocale;

    public String sessionId;

    /**
     * Restores defaults and invalidates the cached size, as RawReportEvent.clear does.
     */
    public ReportEvent clear() {
      clientTimestamp = 0L;
      clientIncrementId = 0L;
      serverHostname = "";
      serverTimestamp = 0L;
      commonPackage = null;
      eventPackage = null;
      statPackage = null;
      exploreLocale = "";
      sessionId = "";
      cachedSize = -1;
      return this;
    }
  }
  /**
   * Batch of RawReportEvent values in repeated field 1; an empty batch adds no bytes beyond the
   * base class's part.
   */
  public static final class RawBatchReportEvent extends
      MessageNano {

    private static volatile RawBatchReportEvent[] _emptyArray;
    public static RawBatchReportEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RawBatchReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public RawBatchReportEvent() {
      clear();
    }

    @Override
    public MessageNano mergeFrom(
        CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFromInput(input);
    }

    public com.kuaishou.client.log.packages.nano.ClientLog.RawBatchReportEvent mergeFromInput(
        CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Counts how many consecutive field-1 tags begin at the current one without consuming
            // input, so the array grows once per run of elements instead of once per element.
            final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            // Elements from earlier runs are kept: with 2 already parsed and a run of 3, newArray
            // has 5 slots and the first 2 are copied over.
            int i = event == null ? 0 : event.length;
            com.kuaishou.client.log.packages.nano.ClientLog.RawReportEvent[] newArray
                = new com.kuaishou.client.log.packages.nano.ClientLog.RawReportEvent[i + arrayLength];
            if (i != 0) {
              System.arraycopy(event, 0, newArray, 0, i);
            }
            // Consecutive elements share the same tag, which is skipped between reads.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.kuaishou.client.log.packages.nano.ClientLog.RawReportEvent();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // The last element is read without a following readTag, which leaves the next tag for
            // the outer loop; with 5 slots, indices 2 and 3 go through the loop and index 4 is
            // read here.
            newArray[i] = new com.kuaishou.client.log.packages.nano.ClientLog.RawReportEvent();
            input.readMessage(newArray[i]);
            // event is replaced only after the whole run has been read, so an IOException mid-run
            // leaves the previous array in place.
            event = newArray;
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static RawBatchReportEvent parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RawBatchReportEvent(), data);
    }

    public static RawBatchReportEvent parseFrom(CodedInputByteBufferNano input)
                          throws java.io.IOException {
      return new RawBatchReportEvent().mergeFromInput(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Null slots are skipped both here and in computeSerializedSize, so a sparse array still
      // encodes consistently; each element gets its own tag 10 and length prefix.
      if (event != null && event.length > 0) {
        for (int i = 0; i < event.length; i++) {
          com.kuaishou.client.log.packages.nano.ClientLog.RawReportEvent element = event[i];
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
      if (event != null && event.length > 0) {
        for (int i = 0; i < event.length; i++) {
          com.kuaishou.client.log.packages.nano.ClientLog.RawReportEvent element = event[i];
          if (element != null) {
            size += CodedOutputByteBufferNano
                .computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    public RawReportEvent[] event;

    public RawBatchReportEvent clear() {
      // Uses the shared zero-length array instead of null; mergeFromInput never writes into it,
      // because it always allocates a new array.
      event = com.kuaishou.client.log.packages.nano.ClientLog.RawReportEvent.emptyArray();
      cachedSize = -1;
      return this;
    }
  }
  /**
   * Same layout as RawBatchReportEvent, but the repeated field 1 elements are ReportEvent.
   */
  public static final class BatchReportEvent extends
      MessageNano {

    private static volatile BatchReportEvent[] _emptyArray;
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

    public BatchReportEvent() {
      clear();
    }

    @Override
    public MessageNano mergeFrom(
        CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFromInput(input);
    }

    /**
     * Same run-based parsing of repeated field 1 as RawBatchReportEvent.mergeFromInput, building
     * ReportEvent elements.
     */
    public com.kuaishou.client.log.packages.nano.ClientLog.BatchReportEvent mergeFromInput(
        CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // The result is at least 1, since the tag just read is itself one element, so newArray
            // always has a slot for the final read below.
            final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = event == null ? 0 : event.length;
            com.kuaishou.client.log.packages.nano.ClientLog.ReportEvent[] newArray
                = new com.kuaishou.client.log.packages.nano.ClientLog.ReportEvent[i + arrayLength];
            if (i != 0) {
              System.arraycopy(event, 0, newArray, 0, i);
            }
            // Consecutive elements share the same tag, which is skipped between reads.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.kuaishou.client.log.packages.nano.ClientLog.ReportEvent();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // As in RawBatchReportEvent, this read is outside the loop so the outer loop's readTag
            // picks up whatever follows the run.
            newArray[i] = new com.kuaishou.client.log.packages.nano.ClientLog.ReportEvent();
            input.readMessage(newArray[i]);
            event = newArray;
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static BatchReportEvent parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BatchReportEvent(), data);
    }

    public static BatchReportEvent parseFrom(CodedInputByteBufferNano input)
                          throws java.io.IOException {
      return new BatchReportEvent().mergeFromInput(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Each non-null element is written as a separate field-1 entry, in array order.
      if (event != null && event.length > 0) {
        for (int i = 0; i < event.length; i++) {
          com.kuaishou.client.log.packages.nano.ClientLog.ReportEvent element = event[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Each non-null element adds a tag byte, a length varint and its own serialized size; two
      // events of 10 bytes each add 2 × (1 + 1 + 10) = 24.
      int size = super.computeSerializedSize();
      if (event != null && event.length > 0) {
        for (int i = 0; i < event.length; i++) {
          com.kuaishou.client.log.packages.nano.ClientLog.ReportEvent element = event[i];
          if (element != null) {
            size += CodedOutputByteBufferNano
                .computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    public ReportEvent[] event;

    public BatchReportEvent clear() {
      // Resets to the shared empty ReportEvent array and invalidates the cached size so the next
      // serialization recomputes it.
      event = com.kuaishou.client.log.packages.nano.ClientLog.ReportEvent.emptyArray();
      cachedSize = -1;
      return this;
    }
  }
}
