/*
 * Defines the message a client sends to report a device event, encoded with the nano protobuf
 * runtime. ClientEventRequest holds eight scalar fields numbered 1 to 8. writeTo emits only the
 * fields that differ from their defaults, and computeSerializedSize must apply the same checks so
 * that length prefixes match the bytes written. mergeFrom reads tags until the input ends and
 * keeps only clientEventType codes listed in ClientEventType.
 */
package com.kuaishou.protobuf.client.event.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
public interface ClientEvent {
  /**
   * Source-only annotation whose int constants serve as the allowed event codes; it has no runtime
   * presence, so mergeFrom checks values by listing each constant.
   */
  @SuppressWarnings("unused")
  @Retention(RetentionPolicy.SOURCE)
  @interface ClientEventType {
    int UNKNOWN = 0;
    int DEBLOCK = 1;  // 解锁屏幕
    int BRIGHT_SCREEN = 2;  // 点亮屏幕
    int PRESS_HOME = 3;  // 回到桌面
    int START_SERVICE = 4;  // 启动service
    int PERIOD_EVENT = 5;  // 周期上报
  }

  final class ClientEventRequest extends MessageNano {

    /**
     * Shared zero-length array created on the first emptyArray call; it is volatile so the
     * double-checked lazy init publishes it safely across threads.
     */
    private static volatile ClientEventRequest[] _emptyArray;

    public long userId;

    public String deviceId;

    /**
     * 事件类型
     * 点亮屏幕，解锁屏幕，回到桌面，启动service
     */
    public int clientEventType;

    public long time;

    /**
     * 服务器时间
     */
    public long serverTime;

    public boolean isBack;

    public String startSource;

    public boolean awake;

    public static ClientEventRequest[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientEventRequest[0];
          }
        }
      }
      return _emptyArray;
    }

    public ClientEventRequest() {
      clear_2();
    }

    public static ClientEventRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientEventRequest(), data);
    }

    public static ClientEventRequest parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new ClientEventRequest().mergeFrom(input);
    }

    /**
     * Resets every field to its default and sets cachedSize to -1, so the next size query
     * recomputes instead of reusing a stale value; returns this for chaining.
     */
    public ClientEventRequest clear_2() {
      userId = 0L;
      deviceId = "";
      clientEventType = 0;
      time = 0L;
      serverTime = 0L;
      isBack = false;
      startSource = "";
      awake = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Default values are omitted; deviceId and startSource must be non-null here because equals
      // is called on them, which clear_2 ensures after construction.
      if (this.userId != 0L) {
        output.writeUInt64(1, this.userId);
      }
      if (!this.deviceId.equals("")) {
        output.writeString(2, this.deviceId);
      }
      if (this.clientEventType != 0) {
        output.writeInt32(3, this.clientEventType);
      }
      if (this.time != 0L) {
        output.writeUInt64(4, this.time);
      }
      if (this.serverTime != 0L) {
        output.writeUInt64(5, this.serverTime);
      }
      if (this.isBack != false) {
        output.writeBool(6, this.isBack);
      }
      if (!this.startSource.equals("")) {
        output.writeString(7, this.startSource);
      }
      if (this.awake != false) {
        output.writeBool(8, this.awake);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Each check must match the one in writeTo; a field counted but not written, or the reverse,
      // would give a wrong length prefix when this message is nested.
      int size = super.computeSerializedSize();
      if (this.userId != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(1, this.userId);
      }
      if (!this.deviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.deviceId);
      }
      if (this.clientEventType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.clientEventType);
      }
      if (this.time != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(4, this.time);
      }
      if (this.serverTime != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(5, this.serverTime);
      }
      if (this.isBack != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, this.isBack);
      }
      if (!this.startSource.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.startSource);
      }
      if (this.awake != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(8, this.awake);
      }
      return size;
    }

    @Override
    public ClientEventRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // A tag packs field number and wire type as number*8+type: 8 is field 1 varint, 18 is
        // field 2 length-delimited, 58 is field 7 length-delimited; tag 0 means the input is
        // exhausted.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.userId = input.readUInt64();
            break;
          }
          case 18: {
            this.deviceId = input.readString();
            break;
          }
          case 24: {
            // Codes outside 0 to 5 are read but dropped, leaving clientEventType at its prior
            // value; for example, a 9 arriving after a 3 leaves 3.
            int value = input.readInt32();
            switch (value) {
              case ClientEventType.UNKNOWN:
              case ClientEventType.DEBLOCK:
              case ClientEventType.BRIGHT_SCREEN:
              case ClientEventType.PRESS_HOME:
              case ClientEventType.START_SERVICE:
              case ClientEventType.PERIOD_EVENT:
                this.clientEventType = value;
                break;
              default:
                break;
            }
            break;
          }
          case 32: {
            this.time = input.readUInt64();
            break;
          }
          case 40: {
            this.serverTime = input.readUInt64();
            break;
          }
          case 48: {
            this.isBack = input.readBool();
            break;
          }
          case 58: {
            this.startSource = input.readString();
            break;
          }
          case 64: {
            this.awake = input.readBool();
            break;
          }
          default: {
            // Unrecognised tags are skipped; parseUnknownField returns false at an end-group tag,
            // which ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }


  }

}
