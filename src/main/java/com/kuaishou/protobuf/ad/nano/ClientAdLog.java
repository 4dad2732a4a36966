/*
 * Holds one log record of 33 fields (scalars, strings and two nested messages) and converts it to
 * and from the protobuf wire format through the nano runtime. The constructor and clear_2 reset
 * every field to its default. writeTo and computeSerializedSize walk the fields in the same
 * ascending field-number order and skip any field still at its default, so the two must stay in
 * step. mergeFrom reads tags until the input ends, overwriting scalars, filtering enum-like ints
 * and merging nested messages as they arrive. parseFrom pairs a fresh instance with mergeFrom, so
 * absent fields keep the defaults set by clear_2.
 */
package com.kuaishou.protobuf.ad.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Fields are public and unguarded. String fields must stay non-null, because writeTo and
 * computeSerializedSize call equals on them and a null string throws NullPointerException there.
 */
public final class ClientAdLog extends MessageNano {

  /**
   * Shared zero-length array, created on the first call of emptyArray; volatile so a thread that
   * sees it non-null also sees the finished array.
   */
  private static volatile ClientAdLog[] _emptyArray;

  /**
   * Double-checked lazy init: the unlocked check avoids taking the lock once the array exists, and
   * the second check inside the lock stops two racing threads from each creating one.
   */
  public static ClientAdLog[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ClientAdLog[0];
        }
      }
    }
    return _emptyArray;
  }

  
  /**
   * Wire field 1, int32. mergeFrom stores only the values listed in its case 8 switch; any other
   * value read is dropped and the field keeps what it had.
   */
  public int actionType;
  
  /**
   * Wire field 2, a uint64 held in a signed long. An encoded value at or above 2^63 reads back
   * negative, and a negative long is written as a ten-byte varint; the same holds for the other
   * long fields.
   */
  public long creativeId;
  
  public String chargeInfo;
  
  public int sourceType;
  
  public int conversionType;
  
  public long photoId;
  
  public long authorId;
  
  public long llsid;
  
  public String expTag;
  
  public String idfa;
  
  public String imei;
  
  public String androidId;
  
  public String mac;
  
  public String advertisingId;
  
  /**
   * Wire field 20; field numbers 15 to 19 are not read here, so their tags fall into mergeFrom's
   * unknown-field path.
   */
  public long totalLength;
  
  public long downloadedLength;
  
  public int itemClickType;
  
  public long orderId;
  
  public int reportType;
  
  public String reportDetail;
  
  public String extData;
  
  public String photoPage;
  
  /**
   * Wire field 28, a uint32 held in an int: encoded values above 2147483647 read back negative.
   */
  public int captionUrlIndex;
  
  public String sPhotoId;
  
  public String sAuthorId;
  
  public String clientExtData;
  
  /**
   * Wire field 32, an embedded message. Null means absent, so it is neither written nor sized;
   * mergeFrom creates it on first sight and merges later occurrences into that same instance.
   */
  public ClientParams clientParams;
  
  public int adPosition;
  
  public String liveStreamId;
  
  public long coverId;
  
  public int displayType;
  
  /**
   * Wire field 37, handled like clientParams: null is absent and repeated occurrences merge.
   */
  public UniverseClientAdLog universeClientAdLog;
  
  public String ftt;

  /**
   * Runs clear_2 so strings start empty rather than null, which writeTo and computeSerializedSize
   * rely on.
   */
  public ClientAdLog() {
    clear_2();
  }

  /**
   * Parses a whole byte array into a fresh instance; errors in the data surface as
   * InvalidProtocolBufferNanoException.
   */
  public static ClientAdLog parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return (ClientAdLog) MessageNano.mergeFrom(new ClientAdLog(), data);
  }

  /**
   * Reads from an already positioned stream until its end or an end-group tag, and declares plain
   * IOException.
   */
  public static ClientAdLog parseFrom(CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new ClientAdLog().mergeFrom(input);
  }

  /**
   * Returns this for chaining. mergeFrom never calls this, so an instance reused for a second
   * parse keeps old values wherever the new input omits a field unless it is cleared first.
   */
  public ClientAdLog clear_2() {
    actionType = 0;
    creativeId = 0L;
    chargeInfo = "";
    sourceType = 0;
    conversionType = 0;
    photoId = 0L;
    authorId = 0L;
    llsid = 0L;
    expTag = "";
    idfa = "";
    imei = "";
    androidId = "";
    mac = "";
    advertisingId = "";
    totalLength = 0L;
    downloadedLength = 0L;
    itemClickType = 0;
    orderId = 0L;
    reportType = 0;
    reportDetail = "";
    extData = "";
    photoPage = "";
    captionUrlIndex = 0;
    sPhotoId = "";
    sAuthorId = "";
    clientExtData = "";
    // The nested message is dropped, not cleared, so an outside reference to the old object keeps
    // its contents.
    clientParams = null;
    adPosition = 0;
    liveStreamId = "";
    coverId = 0L;
    displayType = 0;
    universeClientAdLog = null;
    ftt = "";
    // -1 marks the size as not computed, so the next size request recomputes it instead of reusing
    // a value from before the reset.
    cachedSize = -1;
    return this;
  }

  /**
   * Skips any field at its default (0, 0L, empty string or null), so after a round trip a field
   * set to its default cannot be told from an unset one. Example: actionType = 1 writes tag byte
   * 8, then value byte 1.
   */
  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    if (this.actionType != 0) {
      output.writeInt32(1, this.actionType);
    }
    if (this.creativeId != 0L) {
      output.writeUInt64(2, this.creativeId);
    }
    if (!this.chargeInfo.equals("")) {
      output.writeString(3, this.chargeInfo);
    }
    if (this.sourceType != 0) {
      output.writeInt32(4, this.sourceType);
    }
    if (this.conversionType != 0) {
      output.writeInt32(5, this.conversionType);
    }
    if (this.photoId != 0L) {
      output.writeUInt64(6, this.photoId);
    }
    if (this.authorId != 0L) {
      output.writeUInt64(7, this.authorId);
    }
    if (this.llsid != 0L) {
      output.writeUInt64(8, this.llsid);
    }
    if (!this.expTag.equals("")) {
      output.writeString(9, this.expTag);
    }
    if (!this.idfa.equals("")) {
      output.writeString(10, this.idfa);
    }
    if (!this.imei.equals("")) {
      output.writeString(11, this.imei);
    }
    if (!this.androidId.equals("")) {
      output.writeString(12, this.androidId);
    }
    if (!this.mac.equals("")) {
      output.writeString(13, this.mac);
    }
    if (!this.advertisingId.equals("")) {
      output.writeString(14, this.advertisingId);
    }
    if (this.totalLength != 0L) {
      output.writeUInt64(20, this.totalLength);
    }
    if (this.downloadedLength != 0L) {
      output.writeUInt64(21, this.downloadedLength);
    }
    if (this.itemClickType != 0) {
      output.writeInt32(22, this.itemClickType);
    }
    if (this.orderId != 0L) {
      output.writeUInt64(23, this.orderId);
    }
    if (this.reportType != 0) {
      output.writeInt32(24, this.reportType);
    }
    if (!this.reportDetail.equals("")) {
      output.writeString(25, this.reportDetail);
    }
    if (!this.extData.equals("")) {
      output.writeString(26, this.extData);
    }
    if (!this.photoPage.equals("")) {
      output.writeString(27, this.photoPage);
    }
    if (this.captionUrlIndex != 0) {
      // Unsigned writer: a negative int is sent as its 32-bit unsigned value in five bytes.
      output.writeUInt32(28, this.captionUrlIndex);
    }
    if (!this.sPhotoId.equals("")) {
      output.writeString(29, this.sPhotoId);
    }
    if (!this.sAuthorId.equals("")) {
      output.writeString(30, this.sAuthorId);
    }
    if (!this.clientExtData.equals("")) {
      output.writeString(31, this.clientExtData);
    }
    // The length prefix comes from the nested message's cached size, so that message must not
    // change between sizing and writing.
    if (this.clientParams != null) {
      output.writeMessage(32, this.clientParams);
    }
    if (this.adPosition != 0) {
      output.writeInt32(33, this.adPosition);
    }
    if (!this.liveStreamId.equals("")) {
      output.writeString(34, this.liveStreamId);
    }
    if (this.coverId != 0L) {
      output.writeUInt64(35, this.coverId);
    }
    if (this.displayType != 0) {
      output.writeInt32(36, this.displayType);
    }
    if (this.universeClientAdLog != null) {
      output.writeMessage(37, this.universeClientAdLog);
    }
    if (!this.ftt.equals("")) {
      output.writeString(38, this.ftt);
    }
    // The base class appends its own output after the known fields.
    super.writeTo(output);
  }

  /**
   * Must use exactly the same skip conditions and field numbers as writeTo, or length prefixes
   * disagree with the bytes written. Example: chargeInfo "abc" adds 1 tag byte, 1 length byte and
   * 3 data bytes, 5 in all; an int32 field holding -1 adds 1 + 10 = 11, because negatives are
   * sign-extended to 64 bits.
   */
  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.actionType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.actionType);
    }
    if (this.creativeId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.creativeId);
    }
    if (!this.chargeInfo.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.chargeInfo);
    }
    if (this.sourceType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.sourceType);
    }
    if (this.conversionType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, this.conversionType);
    }
    if (this.photoId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(6, this.photoId);
    }
    if (this.authorId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(7, this.authorId);
    }
    if (this.llsid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(8, this.llsid);
    }
    if (!this.expTag.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, this.expTag);
    }
    if (!this.idfa.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(10, this.idfa);
    }
    if (!this.imei.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(11, this.imei);
    }
    if (!this.androidId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(12, this.androidId);
    }
    if (!this.mac.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(13, this.mac);
    }
    if (!this.advertisingId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(14, this.advertisingId);
    }
    if (this.totalLength != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(20, this.totalLength);
    }
    if (this.downloadedLength != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(21, this.downloadedLength);
    }
    if (this.itemClickType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(22, this.itemClickType);
    }
    if (this.orderId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(23, this.orderId);
    }
    if (this.reportType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(24, this.reportType);
    }
    if (!this.reportDetail.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(25, this.reportDetail);
    }
    if (!this.extData.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(26, this.extData);
    }
    if (!this.photoPage.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(27, this.photoPage);
    }
    if (this.captionUrlIndex != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(28, this.captionUrlIndex);
    }
    if (!this.sPhotoId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(29, this.sPhotoId);
    }
    if (!this.sAuthorId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(30, this.sAuthorId);
    }
    if (!this.clientExtData.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(31, this.clientExtData);
    }
    if (this.clientParams != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(32, this.clientParams);
    }
    if (this.adPosition != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(33, this.adPosition);
    }
    if (!this.liveStreamId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(34, this.liveStreamId);
    }
    if (this.coverId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(35, this.coverId);
    }
    if (this.displayType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(36, this.displayType);
    }
    if (this.universeClientAdLog != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(37, this.universeClientAdLog);
    }
    if (!this.ftt.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(38, this.ftt);
    }
    return size;
  }

  /**
   * Each tag is (field number << 3) | wire type, so 8 is field 1 as a varint and 26 is field 3
   * length-delimited. Scalars are applied as they arrive, so when a field repeats, the last value
   * wins.
   */
  @Override
  public ClientAdLog mergeFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      // readTag returns 0 at the end of input, which case 0 turns into a normal return.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Where default sits among the cases does not change matching. Unknown tags are skipped
        // and not kept, including a known field number with an unexpected wire type (field 1 sent
        // length-delimited gives tag 10). parseUnknownField returns false on an end-group tag,
        // which ends this message.
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          int value = input.readInt32();
          // Values not listed, e.g. 5 or 29, are read and dropped, leaving actionType unchanged
          // rather than reset to 0.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 45:
            case 46:
            case 50:
            case 51:
            case 52:
            case 53:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 70:
            case 100:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 150:
            case 160:
            case 170:
            case 180:
            case 190:
            case 200:
            case 210:
            case 300:
            case 301:
            case 302:
            case 303:
            case 304:
            case 305:
            case 306:
            case 307:
            case 308:
            case 310:
            case 311:
            case 312:
            case 320:
            case 321:
            case 322:
              this.actionType = value;
              break;
            default:
              break;
          }
          break;
        }
        case 16: {
          this.creativeId = input.readUInt64();
          break;
        }
        case 26: {
          this.chargeInfo = input.readString();
          break;
        }
        case 32: {
          // Accepts 0 through 26 only; 27 or -1 is dropped.
          int value = input.readInt32();
          switch (value) {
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
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
              this.sourceType = value;
              break;
            default:
              break;
          }
          break;
        }
        case 40: {
          int value = input.readInt32();
          // Accepts only 0 to 3; a 4 leaves conversionType as it was.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
              this.conversionType = value;
              break;
            default:
              break;
          }
          break;
        }
        case 48: {
          this.photoId = input.readUInt64();
          break;
        }
        case 56: {
          this.authorId = input.readUInt64();
          break;
        }
        case 64: {
          this.llsid = input.readUInt64();
          break;
        }
        case 74: {
          this.expTag = input.readString();
          break;
        }
        case 82: {
          this.idfa = input.readString();
          break;
        }
        case 90: {
          this.imei = input.readString();
          break;
        }
        case 98: {
          this.androidId = input.readString();
          break;
        }
        case 106: {
          this.mac = input.readString();
          break;
        }
        case 114: {
          this.advertisingId = input.readString();
          break;
        }
        // 160 is field 20 as a varint.
        case 160: {
          this.totalLength = input.readUInt64();
          break;
        }
        case 168: {
          this.downloadedLength = input.readUInt64();
          break;
        }
        case 176: {
          // Accepts 0 through 7; anything else is dropped.
          int value = input.readInt32();
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              this.itemClickType = value;
              break;
            default:
              break;
          }
          break;
        }
        case 184: {
          this.orderId = input.readUInt64();
          break;
        }
        case 192: {
          // Accepts 0 through 5; anything else is dropped.
          int value = input.readInt32();
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
              this.reportType = value;
              break;
            default:
              break;
          }
          break;
        }
        case 202: {
          this.reportDetail = input.readString();
          break;
        }
        case 210: {
          this.extData = input.readString();
          break;
        }
        case 218: {
          this.photoPage = input.readString();
          break;
        }
        case 224: {
          // Read as unsigned 32-bit into a signed int, so large encoded values come back negative.
          this.captionUrlIndex = input.readUInt32();
          break;
        }
        case 234: {
          this.sPhotoId = input.readString();
          break;
        }
        case 242: {
          this.sAuthorId = input.readString();
          break;
        }
        case 250: {
          this.clientExtData = input.readString();
          break;
        }
        case 258: {
          // Created lazily and then reused, so a second occurrence of field 32 merges into the
          // same ClientParams instead of replacing it.
          if (this.clientParams == null) {
            this.clientParams = new ClientParams();
          }
          input.readMessage(this.clientParams);
          break;
        }
        case 264: {
          // Accepts 0 through 4; anything else is dropped.
          int value = input.readInt32();
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
              this.adPosition = value;
              break;
            default:
              break;
          }
          break;
        }
        case 274: {
          this.liveStreamId = input.readString();
          break;
        }
        case 280: {
          this.coverId = input.readUInt64();
          break;
        }
        case 288: {
          int value = input.readInt32();
          // Accepts 0 to 7, 11, 12 and 100 to 109; e.g. 8 or 110 is dropped.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
              this.displayType = value;
              break;
            default:
              break;
          }
          break;
        }
        case 298: {
          // Same lazy-create-then-merge rule as clientParams, for field 37.
          if (this.universeClientAdLog == null) {
            this.universeClientAdLog = new UniverseClientAdLog();
          }
          input.readMessage(this.universeClientAdLog);
          break;
        }
        // 306 is field 38 length-delimited, the highest field number this class reads.
        case 306: {
          this.ftt = input.readString();
          break;
        }
      }
    }
  }
}
