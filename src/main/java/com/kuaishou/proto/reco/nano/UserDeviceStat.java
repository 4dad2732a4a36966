/*
 * Holds one user and device statistics record as a protobuf nano message and converts it to and
 * from the protobuf wire format. Nine public fields carry server and client times, a user id, a
 * device id string, and app, network, location, repeated Wi-Fi and device sub-messages. writeTo
 * and computeSerializedSize apply the same skip-if-default checks in field-number order, so the
 * computed size matches the bytes written. mergeFrom reads tags back into the same fields, and
 * both parseFrom methods run it on a freshly cleared instance.
 */
package com.kuaishou.proto.reco.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.packages.nano.ClientBase;
import com.kuaishou.client.log.packages.nano.ClientCommon;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.io.IOException;

public final class UserDeviceStat extends
        MessageNano {
    /**
     * Shared zero-length array, created once on first use; it is volatile so that the
     * double-checked lock in emptyArray publishes it safely to other threads.
     */
    private static volatile UserDeviceStat[] _emptyArray;

    public static UserDeviceStat[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                // Checked again under the lock because another thread may have created the array
                // between the first check and taking the lock.
                if (_emptyArray == null) {
                    _emptyArray = new UserDeviceStat
                            [0];
                }
            }
        }
        return _emptyArray;
    }

    // optional int64 server_time_ms = 1;
    public long serverTimeMs;

    // optional int64 client_tims_ms = 2;
    public long clientTimsMs;

    // optional uint64 user_id = 3;
    public long userId;

    // optional string device_id = 4;
    public String deviceId;

    // optional AppPackage app = 5;
    public ClientCommon.AppPackage app;

    // optional NetworkPackage network = 6;
    public ClientBase.NetworkPackage network;

    // optional LocationPackage location = 7;
    public ClientBase.LocationPackage location;

    // repeated WiFiPackage wifi = 8;
    public ClientStat.WiFiPackage[] wifi;

    // optional DevicePackage device = 9;
    public ClientBase.DevicePackage device;

    public UserDeviceStat() {
        // Every instance starts from the defaults, so deviceId is never null and wifi is a
        // non-null empty array before any assignment or parse.
        clear_2();
    }

    public static UserDeviceStat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (UserDeviceStat) MessageNano.mergeFrom(new UserDeviceStat(), data);
    }

    public static UserDeviceStat parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserDeviceStat().mergeFrom(input);
    }

    /**
     * Resets every field to its proto default, which is exactly the value writeTo treats as absent
     * and skips. A cachedSize of -1 marks the cached serialized size as not yet computed, so it is
     * recomputed after the reset.
     */
    public UserDeviceStat clear_2() {
        serverTimeMs = 0L;
        clientTimsMs = 0L;
        userId = 0L;
        deviceId = "";
        app = null;
        network = null;
        location = null;
        wifi = ClientStat.WiFiPackage.emptyArray();
        device = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Each field is written only when it differs from its default (0, empty string, null or
        // empty array), so a cleared message serializes to zero bytes.
        if (serverTimeMs != 0L) {
            output.writeInt64(1, serverTimeMs);
        }
        if (clientTimsMs != 0L) {
            output.writeInt64(2, clientTimsMs);
        }
        if (userId != 0L) {
            output.writeUInt64(3, userId);
        }
        if (!deviceId.equals("")) {
            output.writeString(4, deviceId);
        }
        if (app != null) {
            output.writeMessage(5, app);
        }
        if (network != null) {
            output.writeMessage(6, network);
        }
        if (location != null) {
            output.writeMessage(7, location);
        }
        // Each non-null Wi-Fi element becomes its own field-8 record; null entries are skipped
        // here and in computeSerializedSize alike.
        if (wifi != null && wifi.length > 0) {
            for (int i = 0; i < wifi.length; i++) {
                ClientStat.WiFiPackage element = wifi[i];
                if (element != null) {
                    output.writeMessage(8, element);
                }
            }
        }
        if (device != null) {
            output.writeMessage(9, device);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must apply exactly the same checks as writeTo, or the length prefix written when this
        // message is nested would not match its bytes. Example: a serverTimeMs of 1000 costs 1 tag
        // byte plus a 2-byte varint, 3 bytes in all, while any negative int64 takes a 10-byte
        // varint.
        int size = super.computeSerializedSize();
        if (serverTimeMs != 0L) {
            size += CodedOutputByteBufferNano
                    .computeInt64Size(1, serverTimeMs);
        }
        if (clientTimsMs != 0L) {
            size += CodedOutputByteBufferNano
                    .computeInt64Size(2, clientTimsMs);
        }
        if (userId != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(3, userId);
        }
        if (!deviceId.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(4, deviceId);
        }
        if (app != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(5, app);
        }
        if (network != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(6, network);
        }
        if (location != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(7, location);
        }
        if (wifi != null && wifi.length > 0) {
            for (int i = 0; i < wifi.length; i++) {
                ClientStat.WiFiPackage element = wifi[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(8, element);
                }
            }
        }
        if (device != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(9, device);
        }
        return size;
    }

    @Override
    public UserDeviceStat mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            // A tag is the field number times 8 plus the wire type, so 8 is field 1 as a varint,
            // 34 is field 4 length-delimited and 66 is field 8 length-delimited.
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input is exhausted.
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped; a false result, as for an end-group tag, ends
                    // this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    serverTimeMs = input.readInt64();
                    break;
                }
                case 16: {
                    clientTimsMs = input.readInt64();
                    break;
                }
                case 24: {
                    userId = input.readUInt64();
                    break;
                }
                case 34: {
                    deviceId = input.readString();
                    break;
                }
                case 42: {
                    // An existing sub-message is kept and merged into, so repeated occurrences of
                    // field 5 combine rather than replace; scalar fields instead keep the last
                    // value read.
                    if (app == null) {
                        app = new ClientCommon.AppPackage();
                    }
                    input.readMessage(app);
                    break;
                }
                case 50: {
                    if (network == null) {
                        network = new ClientBase.NetworkPackage();
                    }
                    input.readMessage(network);
                    break;
                }
                case 58: {
                    if (location == null) {
                        location = new ClientBase.LocationPackage();
                    }
                    input.readMessage(location);
                    break;
                }
                case 66: {
                    // Counts this run of consecutive field-8 records so the array grows only once;
                    // new entries are appended after any already present.
                    int arrayLength = WireFormatNano.
                            getRepeatedFieldArrayLength(input, 66);
                    int i = wifi == null ? 0 : wifi.length;
                    ClientStat.WiFiPackage[] newArray
                            = new ClientStat.WiFiPackage[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(wifi, 0, newArray, 0, i);
                    }
                    // Example: 2 existing entries and a run of 3 give a 5-slot array; slots 2 and
                    // 3 are read, each followed by readTag consuming the next 66 tag, and slot 4
                    // is read below without it, because the tag after the run belongs to the outer
                    // loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ClientStat.WiFiPackage();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new ClientStat.WiFiPackage();
                    input.readMessage(newArray[i]);
                    wifi = newArray;
                    break;
                }
                case 74: {
                    if (device == null) {
                        device = new ClientBase.DevicePackage();
                    }
                    input.readMessage(device);
                    break;
                }
            }
        }
    }
}
