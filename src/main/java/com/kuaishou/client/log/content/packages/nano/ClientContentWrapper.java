/*
 * Defines protobuf-nano messages for client log content. ContentWrapper holds up to ten optional
 * sub-messages under field numbers 1 to 10. The package messages it nests are flat records of
 * scalars, and some batch messages hold repeated lists of further messages. Every class follows
 * the same cycle: the constructor calls clear() to set defaults, writeTo and computeSerializedSize
 * visit the fields in the same order and skip default values, and mergeFrom reads tags until end
 * of input. computeSerializedSize must match writeTo byte for byte, because a nested message is
 * written with a length prefix taken from its computed size. Each class also offers a lazily built
 * shared zero-length array, which batch messages use as the default for their repeated fields.
 */
package com.kuaishou.client.log.content.packages.nano;

import androidx.annotation.IntDef;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Serves only as a namespace. Member classes of an interface are implicitly public and static, so
 * each message is used as ClientContentWrapper.ContentWrapper,
 * ClientContentWrapper.LiveChatPackage and so on, with no enclosing instance.
 */
public interface ClientContentWrapper {

  /**
   * Top-level envelope. Each field is an optional sub-message under its own field number, and a
   * null reference means the field is absent. Nothing here limits how many fields are set at once,
   * so a single wrapper can carry several packages side by side, each encoded independently.
   */
  final class ContentWrapper extends MessageNano {
    /**
     * Volatile, so a thread that sees a non-null value outside the lock also sees a fully
     * constructed array.
     */
    private static volatile ContentWrapper[] _emptyArray;
    /**
     * Uses double-checked locking on the library-wide lock. The first null check skips the lock
     * once the array exists. The returned zero-length array has no slots to change, so one
     * instance is shared by every caller.
     */
    public static ContentWrapper[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          // Second check under the lock, so two threads that both passed the outer check do not
          // each create and publish an array.
          if (_emptyArray == null) {
            _emptyArray = new ContentWrapper[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * The ten fields map to field numbers 1 to 10 in declaration order. That mapping is set only
     * by the literal numbers in writeTo, computeSerializedSize and mergeFrom, so reordering
     * declarations changes nothing on the wire, but renumbering one method without the others
     * would.
     */
    @Nullable
    public ExamplePackage examplePackage;  // 客户端事件上报 案例
    @Nullable
    public BatchFeatureSetPackage batchFeatureSetPackage;  // 用户特征信息 打点
    @Nullable
    public BatchGossipMessagePackage batchGossipMessagePackage; //用户关注信息打点

    @Nullable
    public BatchNoticeMessagePackage batchNoticeMessagePackage; //用户消息中心明细打点

    public GroupInviteInfoPackage groupInviteInfoPackage;  //用户分享群打点

    public PcInstallationMessagePackage pcInstallationMessagePackage; // PC端安装信息打点

    public FanstopH5JumpPackage fanstopH5JumpPackage; // 粉丝团h5页面的专有打点数据

    @Nullable
    public BatchUserQuizPackage batchUserQuizPackage; // 答题数据 打点
    @Nullable
    public LiveChatPackage liveChatPackage; // 直播接收端私信的数据打点

    @Nullable
    public LiveRedPacketRainPackage liveRedPacketRainPackage; // 直播红包雨数据打点

    /**
     * Calling clear() here gives every field its default. A new wrapper therefore encodes to an
     * empty byte array until a sub-message is assigned.
     */
    public ContentWrapper() {
      clear();
    }

    /**
     * Parse the message from bytes. {@link #parseFrom(CodedInputByteBufferNano)} is preferred when
     * doing more operations on the input stream (such as parsing further for some other embedded
     * messages).
     */
    public static ContentWrapper parseFrom(@Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      // Wraps the byte array in a coded input and merges into a fresh instance. Input that ends on
      // something other than a clean end-of-data tag raises InvalidProtocolBufferNanoException
      // instead of returning a partial message.
      return MessageNano.mergeFrom(new ContentWrapper(), data);
    }

    /**
     * Parse the message from the given input stream. Note that this method takes ownership of the
     * input stream and modifies it directly. This should *not* be used if extra data (e.g. the next
     * embedded instance in an array being read) is expected to still be on the stream being parsed.
     * @throws IOException if the input is not a valid protobuf message.
     */
    public static ContentWrapper parseFrom(
        @Nonnull CodedInputByteBufferNano input) throws IOException {
      // A fresh instance means no earlier field values can be merged into the result, unlike
      // calling mergeFrom on an existing object.
      return new ContentWrapper().mergeFrom(input);
    }

    /**
     * Clears all of the fields and resets cached size to default (-1).
     */
    @Nonnull
    public ContentWrapper clear() {
      // Drops the references to the sub-messages rather than clearing the sub-messages themselves,
      // so objects a caller still holds keep their contents.
      examplePackage = null;
      batchFeatureSetPackage = null;
      batchGossipMessagePackage = null;
      batchNoticeMessagePackage = null;
      groupInviteInfoPackage = null;
      pcInstallationMessagePackage =null;
      fanstopH5JumpPackage = null;
      batchUserQuizPackage = null;
      liveChatPackage = null;
      liveRedPacketRainPackage = null;
      // -1 tells getCachedSize that no size has been computed yet, so the next call recomputes it
      // instead of returning a stale value from before the clear.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      // Writes each non-null sub-message in ascending field-number order as tag, varint length and
      // payload; a null field writes nothing. writeMessage asks the nested message for its size,
      // so computeSerializedSize of every nested class must agree with its writeTo.
      if (examplePackage != null) {
        output.writeMessage(1, examplePackage);
      }
      if (batchFeatureSetPackage != null) {
        output.writeMessage(2, batchFeatureSetPackage);
      }
      if (batchGossipMessagePackage != null) {
        output.writeMessage(3, batchGossipMessagePackage);
      }
      if (batchNoticeMessagePackage != null) {
        output.writeMessage(4, batchNoticeMessagePackage);
      }
      if (groupInviteInfoPackage != null) {
        output.writeMessage(5, groupInviteInfoPackage);
      }
      if (pcInstallationMessagePackage != null) {
        output.writeMessage(6, pcInstallationMessagePackage);
      }
      if (fanstopH5JumpPackage != null) {
        output.writeMessage(7, fanstopH5JumpPackage);
      }
      if (batchUserQuizPackage != null) {
        output.writeMessage(8, batchUserQuizPackage);
      }
      if (liveChatPackage != null) {
        output.writeMessage(9, liveChatPackage);
      }
      if( liveRedPacketRainPackage != null ){
        output.writeMessage(10,liveRedPacketRainPackage);
      }
      // Called last so that anything the base class emits follows the declared fields, mirroring
      // how super.computeSerializedSize is counted first in the size.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Starts from the base-class size and adds, for each non-null field, exactly what writeTo
      // emits. For example, a sub-message whose own size is 20 costs 1 tag byte, 1 length byte and
      // 20 payload bytes, 22 in all. A length of 128 or more needs a two-byte length varint.
      int size = super.computeSerializedSize();
      if (examplePackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, examplePackage);
      }
      if (batchFeatureSetPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, batchFeatureSetPackage);
      }
      if (batchGossipMessagePackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, batchGossipMessagePackage);
      }
      if (batchNoticeMessagePackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, batchNoticeMessagePackage);
      }
      if (groupInviteInfoPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, groupInviteInfoPackage);
      }
      if (pcInstallationMessagePackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6,pcInstallationMessagePackage);
      }
      if (fanstopH5JumpPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, fanstopH5JumpPackage);
      }
      if (batchUserQuizPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, batchUserQuizPackage);
      }
      if (liveChatPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, liveChatPackage);
      }
      if (liveRedPacketRainPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, liveRedPacketRainPackage);
      }
      return size;
    }

    @Override
    @Nonnull
    public ContentWrapper mergeFrom(@Nonnull CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        // readTag returns 0 at end of input. Otherwise the tag packs (field << 3) | wire type.
        // Length-delimited type 2 makes field 1 arrive as 10 and field 10 as 82, so each case
        // below is eight higher than the one before.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unrecognised tags are skipped and their bytes are not kept on this message.
            // parseUnknownField returns false only for an end-group tag, which ends parsing of
            // this message and returns what has been read so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
          }
          break;
          case 10: {
            // If the field is already set, by an earlier occurrence in the stream or by the
            // caller, the new bytes are merged into the existing object instead of replacing it.
            // Two occurrences of field 1 therefore combine into one ExamplePackage.
            if (examplePackage == null) {
              examplePackage = new ExamplePackage();
            }
            // readMessage reads a varint length, limits the stream to that many bytes while the
            // sub-message's mergeFrom runs, checks it ended cleanly, and then restores the outer
            // limit, so a nested parse cannot read past its own record.
            input.readMessage(examplePackage);
          }
          break;
          case 18: {
            if (batchFeatureSetPackage == null) {
              batchFeatureSetPackage = new BatchFeatureSetPackage();
            }
            input.readMessage(batchFeatureSetPackage);
          }
          break;
          case 26: {
            if (batchGossipMessagePackage == null) {
              batchGossipMessagePackage = new BatchGossipMessagePackage();
            }
            input.readMessage(batchGossipMessagePackage);
          }
          break;

          case 34: {
            if (batchNoticeMessagePackage == null) {
              batchNoticeMessagePackage = new BatchNoticeMessagePackage();
            }
            input.readMessage(batchNoticeMessagePackage);
          }
          break;
          case 42: {
            if (groupInviteInfoPackage == null) {
              groupInviteInfoPackage = new GroupInviteInfoPackage();
            }
            input.readMessage(groupInviteInfoPackage);
          }
          break;
          case 50: {
            if (pcInstallationMessagePackage == null) {
              pcInstallationMessagePackage = new PcInstallationMessagePackage();
            }
            input.readMessage(pcInstallationMessagePackage);
          }
          break;
          case 58: {
            if (fanstopH5JumpPackage == null) {
              fanstopH5JumpPackage = new FanstopH5JumpPackage();
            }
            input.readMessage(fanstopH5JumpPackage);
          }
          break;
          case 66: {
            if (batchUserQuizPackage == null) {
              batchUserQuizPackage = new BatchUserQuizPackage();
            }
            input.readMessage(batchUserQuizPackage);
          }
          break;
          case 74: {
            if (liveChatPackage == null) {
              liveChatPackage = new LiveChatPackage();
            }
            input.readMessage(liveChatPackage);
          }
          break;
          // Field 10 as a length-delimited record: (10 << 3) | 2 = 82.
          case 82: {
            if (liveRedPacketRainPackage == null) {
              liveRedPacketRainPackage = new LiveRedPacketRainPackage();
            }
            input.readMessage(liveRedPacketRainPackage);
          }
          break;
        }
      }
    }
  }

  /**
   * Flat record of ten scalar fields numbered 1 to 10: five strings, two booleans, two unsigned
   * 32-bit counts, and a reason code limited on read to the EmptyRedPacketReason constants.
   */
  final class LiveRedPacketRainPackage extends MessageNano{

    private static volatile LiveRedPacketRainPackage[] _emptyArray;

    public static LiveRedPacketRainPackage[] emptyArray() {
      if( _emptyArray == null){
        synchronized ( InternalNano.LAZY_INIT_LOCK){
          if( _emptyArray == null){
            _emptyArray = new LiveRedPacketRainPackage[0];
          }
        }
      }
      return _emptyArray;
    }
    /**
     * All five string fields must be non-null when writeTo or computeSerializedSize runs, because
     * both call equals on them and a null would throw NullPointerException. clear() sets them to
     * the empty string, which both methods treat as absent.
     */
    public String userId;
    public String liveStreamId;
    public String anchorUserId;
    public String groupId;
    public String redPacketRainId;
    public boolean isAnchor;
    /**
     * Encoded as uint32, so a negative Java int is written as a five-byte varint and reads back
     * through readUInt32 as the same negative int. The bit pattern survives, but the sign depends
     * on who reads it.
     */
    public int ksCoinNumber;
    /**
     * The annotation lets lint flag ints outside the four declared constants. It is discarded at
     * compile time, so at run time any int can still be stored here and written out.
     */
    @EmptyRedPacketReason
    public int emptyRedPacketReason;
    public boolean hasSponsor;
    public int clickRedPacketNumber;

    public LiveRedPacketRainPackage(){
      clear();
    }


    public static LiveRedPacketRainPackage parseFrom( @Nonnull byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LiveRedPacketRainPackage(), data);
    }

    public static LiveRedPacketRainPackage parseFrom(
            @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new LiveRedPacketRainPackage().mergeFrom(input);
    }

    @Nonnull
    public LiveRedPacketRainPackage clear() {
      userId = "";
      liveStreamId = "";
      anchorUserId = "";
      groupId = "";
      redPacketRainId = "";
      isAnchor = false;
      ksCoinNumber = 0;
      // UNKNOWN is 0, the value writeTo treats as default, so a freshly cleared record never
      // writes field 8.
      emptyRedPacketReason = EmptyRedPacketReason.UNKNOWN;
      hasSponsor = false;
      clickRedPacketNumber = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output) throws IOException {
      // Empty strings are skipped, so an empty value and a never-set value are indistinguishable
      // after a round trip. Both read back as the empty string set by clear().
      if (!userId.equals("")) {
        output.writeString(1, userId);
      }
      if (!liveStreamId.equals("")) {
        output.writeString(2, liveStreamId);
      }
      if (!anchorUserId.equals("")) {
        output.writeString(3, anchorUserId);
      }
      if (!groupId.equals("")) {
        output.writeString(4, groupId);
      }
      if (!redPacketRainId.equals("")) {
        output.writeString(5, redPacketRainId);
      }
      // Booleans are written only when true, as a one-byte varint after the tag. Two bytes in all
      // for fields 1 to 15.
      if (isAnchor) {
        output.writeBool(6,isAnchor);
      }
      if (ksCoinNumber != 0) {
        output.writeUInt32(7,ksCoinNumber);
      }
      // Compares against the literal 0 rather than UNKNOWN. Both are 0, so UNKNOWN is never
      // written, and a reader gets it back from clear()'s default.
      if (emptyRedPacketReason != 0) {
        // writeInt32 sign-extends negative values to a ten-byte varint. Non-negative reason codes
        // such as 3 take one byte after the tag.
        output.writeInt32(8, emptyRedPacketReason);
      }
      if (hasSponsor) {
        output.writeBool(9, hasSponsor);
      }
      if (clickRedPacketNumber != 0) {
        output.writeUInt32(10,clickRedPacketNumber);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors writeTo field by field. Example: userId "u1" costs 1 tag + 1 length + 2 bytes = 4,
      // isAnchor true costs 2, and ksCoinNumber 300 costs 1 tag + 2 varint bytes = 3, for 9 bytes
      // when every other field is default.
      int size = super.computeSerializedSize();
      if (!userId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, userId);
      }
      if (!liveStreamId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, liveStreamId);
      }
      if (!anchorUserId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, anchorUserId);
      }
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, groupId);
      }
      if (!redPacketRainId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, redPacketRainId);
      }
      if (isAnchor) {
        size += CodedOutputByteBufferNano.computeBoolSize(6,isAnchor);
      }
      if (ksCoinNumber != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(7,ksCoinNumber);
      }
      if (emptyRedPacketReason != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, emptyRedPacketReason);
      }
      if (hasSponsor) {
        size += CodedOutputByteBufferNano.computeBoolSize(9, hasSponsor);
      }
      if (clickRedPacketNumber != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(10,clickRedPacketNumber);
      }
      return size;
    }

    @Override
    @Nonnull
    public LiveRedPacketRainPackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        // Tags 10, 18, 26, 34 and 42 are fields 1 to 5 as length-delimited strings. Tags 48 to 80
        // in steps of 8 are fields 6 to 10 as varints.
        switch (tag) {
          case 0:
            return this;
          case 10:
            userId = input.readString();
            break;
          case 18:
            liveStreamId = input.readString();
            break;
          case 26:
            anchorUserId = input.readString();
            break;
          case 34:
            groupId = input.readString();
            break;
          case 42:
            redPacketRainId = input.readString();
            break;
          case 48:
            isAnchor = input.readBool();
            break;
          case 56:
            ksCoinNumber = input.readUInt32();
            break;
          case 64: {
            // The value is always read, so the stream advances past it even when it is rejected.
            int value = input.readInt32();
            switch (value) {
              // Only the four declared constants are accepted. Any other value leaves
              // emptyRedPacketReason as it was, so reading 7 after an earlier 2 keeps 2, and
              // reading 7 into a cleared record keeps UNKNOWN.
              case EmptyRedPacketReason.UNKNOWN:
              case EmptyRedPacketReason.NO_TOKEN:
              case EmptyRedPacketReason.NO_RESPONSE:
              case EmptyRedPacketReason.ZERO_KS_COIN:
                emptyRedPacketReason = value;
                break;
            }
            break;
          }
          case 72:
            hasSponsor = input.readBool();
            break;
          case 80:
            clickRedPacketNumber = input.readUInt32();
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
    /**
     * 类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            EmptyRedPacketReason.UNKNOWN,
            EmptyRedPacketReason.NO_TOKEN,
            EmptyRedPacketReason.NO_RESPONSE,
            EmptyRedPacketReason.ZERO_KS_COIN
    })
    public @interface EmptyRedPacketReason{
      // These numbers are the int32 values on the wire. The switch in mergeFrom lists the same
      // four, so a new constant is dropped on read unless a matching case label is added there.
      int UNKNOWN = 0;
      int NO_TOKEN = 1;
      int NO_RESPONSE = 2;
      int ZERO_KS_COIN = 3;
    }
  }

  /**
   * Scalar record in fields 1 to 6: three strings, an unsigned 32-bit count, a boolean, and an
   * unsigned 64-bit amount.
   */
  final class LiveChatPackage extends MessageNano{
    private static volatile LiveChatPackage[] _emptyArray;
    public static LiveChatPackage[] emptyArray(){
      if( _emptyArray == null){
        synchronized ( InternalNano.LAZY_INIT_LOCK){
          if( _emptyArray == null){
            _emptyArray = new LiveChatPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Must be non-null before serialization, because writeTo and computeSerializedSize call equals
     * on each string; the empty string means absent.
     */
    public String  userId;
    public String  peerId;
    public String liveStreamId;
    public int applyUsersNumber;
    public boolean isFriend;
    /**
     * A long written as uint64, so every long value, negatives included, round-trips unchanged
     * through readUInt64. A negative value takes ten varint bytes.
     */
    public long giftKsCoin;
    public LiveChatPackage() {
      clear();
    }
    /**
     * Parse the message from bytes. {@link #parseFrom(CodedInputByteBufferNano)} is preferred when
     * doing more operations on the input stream (such as parsing further for some other embedded
     * messages).
     */
    public static LiveChatPackage parseFrom(@Nonnull byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LiveChatPackage(), data);
    }

    /**
     * Parse the message from the given input stream. Note that this method takes ownership of the
     * input stream and modifies it directly. This should *not* be used if extra data (e.g. the next
     * embedded instance in an array being read) is expected to still be on the stream being parsed.
     * @throws IOException if the input is not a valid protobuf message.
     */
    public static LiveChatPackage parseFrom(
            @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new LiveChatPackage().mergeFrom(input);
    }
    @Nonnull
    public LiveChatPackage clear(){
      userId = "";
      peerId = "";
      liveStreamId = "";
      applyUsersNumber = 0;
      isFriend = false;
      giftKsCoin = 0;
      cachedSize = -1;
      return this;
    }
    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output) throws IOException {
      // Field order matches computeSerializedSize exactly. Default values (empty string, 0, false)
      // are omitted from the output.
      if (!userId.equals("")) {
        output.writeString(1, userId);
      }
      if (!peerId.equals("")) {
        output.writeString(2, peerId);
      }
      if (!liveStreamId.equals("")) {
        output.writeString(3,liveStreamId);
      }
      if (applyUsersNumber != 0) {
        output.writeUInt32(4,applyUsersNumber);
      }
      if (isFriend) {
        output.writeBool(5,isFriend);
      }
      // Compares the long to 0, so only a zero amount is omitted. The value 1 costs a tag byte
      // plus one varint byte.
      if (giftKsCoin != 0) {
        output.writeUInt64(6,giftKsCoin);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Example: peerId "abc" costs 1 + 1 + 3 = 5, applyUsersNumber 200 costs 1 + 2 = 3, and
      // isFriend true costs 2, for 10 bytes with the other fields at default.
      int size = super.computeSerializedSize();
      if (!userId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, userId);
      }
      if (!peerId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, peerId);
      }
      if (!liveStreamId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3,liveStreamId);
      }
      if (applyUsersNumber != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(4,applyUsersNumber);
      }
      if (isFriend) {
        size += CodedOutputByteBufferNano.computeBoolSize(5,isFriend);
      }
      if (giftKsCoin != 0) {
        size += CodedOutputByteBufferNano.computeUInt64Size(6,giftKsCoin);
      }
      return size;
    }
    @Override
    @Nonnull
    public LiveChatPackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        // Tags 32, 40 and 48 are fields 4, 5 and 6 as varints ((4 << 3) | 0 = 32). The string
        // fields arrive as 10, 18 and 26.
        switch (tag) {
          case 0:
            return this;
          case 10: {
            userId = input.readString();
            break;
          }
          case 18: {
            peerId = input.readString();
            break;
          }
          case 26: {
            liveStreamId = input.readString();
            break;
          }
          case 32: {
            applyUsersNumber = input.readUInt32();
            break;
          }
          case 40: {
            isFriend = input.readBool();
            break;
          }
          case 48: {
            giftKsCoin = input.readUInt64();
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
  }

  /**
   * Holds a list of UserQuizPackage entries under field 1. Each entry is written as its own
   * length-delimited record, and on read, consecutive records are gathered into one array.
   */
  final class BatchUserQuizPackage extends MessageNano{
    private static volatile BatchUserQuizPackage[] _emptyArray;

    public static BatchUserQuizPackage[] emptyArray(){
      if( _emptyArray == null){
        synchronized ( InternalNano.LAZY_INIT_LOCK){
          if( _emptyArray == null){
            _emptyArray = new BatchUserQuizPackage[0];
          }
        }
      }
      return _emptyArray;
    }
    /**
     * clear() sets this to the shared zero-length array. writeTo and computeSerializedSize accept
     * null and skip null elements, while mergeFrom appends to whatever array is already here.
     */
    public UserQuizPackage[] userQuizPackage;

    public BatchUserQuizPackage() {
      clear();
    }

    /**
     * Parse the message from bytes. {@link #parseFrom(CodedInputByteBufferNano)} is preferred when
     * doing more operations on the input stream (such as parsing further for some other embedded
     * messages).
     */
    public static BatchUserQuizPackage parseFrom(@Nonnull byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BatchUserQuizPackage(), data);
    }

    /**
     * Parse the message from the given input stream. Note that this method takes ownership of the
     * input stream and modifies it directly. This should *not* be used if extra data (e.g. the next
     * embedded instance in an array being read) is expected to still be on the stream being parsed.
     * @throws IOException if the input is not a valid protobuf message.
     */
    public static BatchUserQuizPackage parseFrom(
            @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new BatchUserQuizPackage().mergeFrom(input);
    }

    @Nonnull
    public BatchUserQuizPackage clear(){
      // Uses the shared empty array instead of null, so readers can take .length without a null
      // check after clear().
      userQuizPackage = UserQuizPackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output) throws IOException {
      // A null element is skipped rather than written, so a list [a, null, b] reads back as [a,
      // b], with b's index moving from 2 to 1.
      if (userQuizPackage != null && userQuizPackage.length > 0) {
        for (int i = 0; i < userQuizPackage.length;++i){
          UserQuizPackage uqp = userQuizPackage[i];
          if( uqp != null){
            output.writeMessage(1, userQuizPackage[i]);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Each non-null entry costs 1 tag byte, a varint length and its payload. Example: two
      // entries of 10 and 200 bytes cost 12 and 203 (the 200-byte length needs a two-byte varint),
      // 215 in all.
      if (userQuizPackage != null && userQuizPackage.length > 0) {
        for (int i = 0; i < userQuizPackage.length;++i){
          UserQuizPackage uqp = userQuizPackage[i];
          if( uqp != null){
            size += CodedOutputByteBufferNano.computeMessageSize(1, userQuizPackage[i]);
          }
        }
      }
      return size;
    }

    @Override
    @Nonnull
    public BatchUserQuizPackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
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
            // Looks ahead from the tag just read, counts how many records in an unbroken run carry
            // tag 10, and rewinds to the first payload, so length is at least 1. A later run
            // separated by other fields triggers this case again and appends.
            int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int oldLength = userQuizPackage == null ? 0 : userQuizPackage.length;
            // Grows the array by the run length. Example: with 2 entries already present and a run
            // of 3, the new array has 5 slots; slots 0 to 1 are copied and slots 2 to 4 are parsed
            // from the stream.
            UserQuizPackage[] uqps = new UserQuizPackage[oldLength + length];
            if (oldLength != 0) {
              System.arraycopy(userQuizPackage, 0, uqps, 0, oldLength);
            }
            // Each entry except the last is followed by readTag, which consumes the next entry's
            // tag, known to be 10 from the count. The last entry stops before the following tag so
            // the outer loop reads and dispatches it.
            for (int i = oldLength; i < uqps.length - 1; ++i){
              uqps[i] = new UserQuizPackage();
              input.readMessage(uqps[i]);
              input.readTag();
            }
            // Parsed outside the loop so that the tag after the final entry is left for the outer
            // loop.
            uqps[uqps.length - 1] = new UserQuizPackage();
            input.readMessage(uqps[uqps.length - 1]);
            // The field is assigned only after every read succeeds. If a read throws midway, the
            // previous array stays assigned and the partly filled one is discarded.
            userQuizPackage = uqps;
          }
            break;
        }
      }
    }
  }

  /**
   * One quiz record: string id, signed index, content, answer and signed score in fields 1 to 5.
   */
  final class UserQuizPackage extends MessageNano{
    private static volatile UserQuizPackage[] _emptyArray;

    public static UserQuizPackage[] emptyArray(){
      if( _emptyArray == null){
        synchronized ( InternalNano.LAZY_INIT_LOCK){
          if( _emptyArray == null){
            _emptyArray = new UserQuizPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * The three string fields must be non-null when serialized, and the empty string means absent.
     */
    public String id;
    public int index;
    public String content;
    public String answer;
    public int score;

    public UserQuizPackage() {
      clear();
    }

    /**
     * Parse the message from bytes. {@link #parseFrom(CodedInputByteBufferNano)} is preferred when
     * doing more operations on the input stream (such as parsing further for some other embedded
     * messages).
     */
    public static UserQuizPackage parseFrom(@Nonnull byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserQuizPackage(), data);
    }

    /**
     * Parse the message from the given input stream. Note that this method takes ownership of the
     * input stream and modifies it directly. This should *not* be used if extra data (e.g. the next
     * embedded instance in an array being read) is expected to still be on the stream being parsed.
     * @throws IOException if the input is not a valid protobuf message.
     */
    public static UserQuizPackage parseFrom(
            @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new UserQuizPackage().mergeFrom(input);
    }

    @Nonnull
    public UserQuizPackage clear(){
      id = "";
      index = 0;
      content = "";
      answer = "";
      score = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output) throws IOException {
      // Default values are omitted, so a record with only score set writes just field 5.
      if (!id.equals("")) {
        output.writeString( 1, id);
      }
      // index and score use int32, so a negative value is sign-extended to a ten-byte varint.
      // Values 0 to 127 take one byte after the tag.
      if (index != 0) {
        output.writeInt32( 2, index);
      }
      if (!content.equals("")) {
        output.writeString( 3, content);
      }
      if (!answer.equals("")) {
        output.writeString( 4, answer);
      }
      if( score != 0){
        output.writeInt32( 5, score);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Example: id "q1" costs 4, index 3 costs 2, and answer "B" costs 3, for 9 bytes when
      // content and score are default.
      int size = super.computeSerializedSize();
      if (!id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize( 1, id);
      }
      if (index != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size( 2, index);
      }
      if (!content.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize( 3, content);
      }
      if (!answer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize( 4, answer);
      }
      if( score != 0){
        size += CodedOutputByteBufferNano.computeInt32Size( 5, score);
      }
      return size;
    }

    @Override
    @Nonnull
    public UserQuizPackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        // Tags 16 and 40 are fields 2 and 5 as varints. Tags 10, 26 and 34 are the
        // length-delimited strings in fields 1, 3 and 4.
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
            id = input.readString();
            break;
          }
          case 16: {
            index = input.readInt32();
            break;
          }
          case 26: {
            content = input.readString();
            break;
          }
          case 34: {
            answer = input.readString();
            break;
          }
          case 40: {
            score = input.readInt32();
            break;
          }
        }
      }
    }
  }

  /**
   * Three string fields numbered 1 to 3. An empty string is treated as absent on write and is the
   * value after clear().
   */
  final class FanstopH5JumpPackage extends MessageNano{
    private static volatile FanstopH5JumpPackage[] _emptyArray;

    public static FanstopH5JumpPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FanstopH5JumpPackage[0];
          }
        }
      }
      return _emptyArray;
    }



    /**
     * Must be non-null before serialization, like the two fields below, because writeTo calls
     * equals on each.
     */
    public String openFrom;  //fromPage
    public String from; //fromSource
    public String  position; // 跳转位置

    public FanstopH5JumpPackage() {
      clear();
    }

    public static FanstopH5JumpPackage parseFrom(@Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FanstopH5JumpPackage(), data);
    }

    public static FanstopH5JumpPackage parseFrom(
        @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new FanstopH5JumpPackage().mergeFrom(input);
    }

    @Nonnull
    public FanstopH5JumpPackage clear() {
      // All three become the empty string, so a cleared record encodes to zero bytes.
      openFrom = "";
      from = "";
      position = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      // Written in field order 1, 2, 3, matching the additions in computeSerializedSize.
      if (!openFrom.equals("")) {
        output.writeString(1, openFrom);
      }
      if (!from.equals("")) {
        output.writeString(2, from);
      }
      if (!position.equals("")) {
        output.writeString(3, position);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // String sizes use the UTF-8 byte length, not the char count. A ten-character ASCII value
      // costs 1 + 1 + 10 = 12 bytes, while a two-character CJK value takes six UTF-8 bytes and
      // costs 8.
      int size = super.computeSerializedSize();
      if (!openFrom.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, openFrom);
      }
      if (!from.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, from);
      }
      if (!position.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, position);
      }
      return size;
    }

    @Override
    @Nonnull
    public FanstopH5JumpPackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        // Tags 10, 18 and 26 are fields 1 to 3 as length-delimited strings. Other tags are
        // skipped.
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
            openFrom = input.readString();
            break;
          }
          case 18: {
            from = input.readString();
            break;
          }
          case 26: {
            position = input.readString();
            break;
          }
        }
      }
    }

  }


  /**
   * Record in fields 1 to 7: an int32 type code limited on read to the Type constants, four
   * install-option booleans, and two int32 durations.
   */
  final class PcInstallationMessagePackage extends MessageNano {
    private static volatile PcInstallationMessagePackage[] _emptyArray;
    public static PcInstallationMessagePackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PcInstallationMessagePackage[0];
          }
        }
      }
      return _emptyArray;
    }

/**
 * The annotation is lint-only. At run time any int can be stored and will be written, but
 * mergeFrom keeps only 0 to 3.
 */
@Type   public int  type;           //   类型
    public boolean  silentInstall;// 静默安装
    public boolean  overwriteInstall;//覆盖重装
    public boolean  useDefaultDir; //使用默认路径安装
    public boolean  createShortcut; // 创建桌面快捷方式
    public int    installCost; // 安装耗时
    public int    extractCost; // 解压耗时

    public PcInstallationMessagePackage() {
      clear();
    }

    /**
     * Parse the message from bytes. {@link #parseFrom(CodedInputByteBufferNano)} is preferred when
     * doing more operations on the input stream (such as parsing further for some other embedded
     * messages).
     */
    public static PcInstallationMessagePackage parseFrom(@Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PcInstallationMessagePackage(), data);
    }

    /**
     * Parse the message from the given input stream. Note that this method takes ownership of the
     * input stream and modifies it directly. This should *not* be used if extra data (e.g. the next
     * embedded instance in an array being read) is expected to still be on the stream being parsed.
     * @throws IOException if the input is not a valid protobuf message.
     */
    public static PcInstallationMessagePackage parseFrom(
        @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new PcInstallationMessagePackage().mergeFrom(input);
    }

    /**
     * Clears all of the fields and resets cached size to default (-1).
     */
    @Nonnull
    public PcInstallationMessagePackage clear() {
      // UNKNOWN1 is 0, which writeTo omits, so a cleared record writes nothing for field 1.
      type = Type.UNKNOWN1;
      silentInstall = false;
      overwriteInstall = false;
      useDefaultDir = false;
      createShortcut = false;
      installCost = 0;
      extractCost = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      // Compared with the literal 0, which equals UNKNOWN1. A default type never reaches the
      // output.
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (silentInstall) {
        output.writeBool(2, silentInstall);
      }
      if (overwriteInstall) {
        output.writeBool(3, overwriteInstall);
      }
      if (useDefaultDir) {
        output.writeBool(4, useDefaultDir);
      }
      if (createShortcut) {
        output.writeBool(5, createShortcut);
      }
      // int32 encoding: a duration of 1000 takes two varint bytes after the tag, but a negative
      // value would take ten.
      if (installCost != 0) {
        output.writeInt32(6,installCost);
      }
      if (extractCost != 0) {
        output.writeInt32(7,extractCost);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Example: type INSTALL costs 2, silentInstall true costs 2, and installCost 1000 costs 1 +
      // 2 = 3, for 7 bytes with the other fields at default.
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (silentInstall) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, silentInstall);
      }
      if (overwriteInstall) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, overwriteInstall);
      }
      if (useDefaultDir) {
        size += CodedOutputByteBufferNano.computeBoolSize(4, useDefaultDir);
      }
      if (createShortcut) {
        size += CodedOutputByteBufferNano.computeBoolSize(5,createShortcut);
      }
      if (installCost != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6,installCost);
      }
      if (extractCost != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7,extractCost);
      }
      return size;
    }

    @Override
    @Nonnull
    public PcInstallationMessagePackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            // The value is read even when rejected. Anything outside 0 to 3 leaves type unchanged,
            // so reading 9 after 2 keeps UNINSTALL.
            int value = input.readInt32();
            switch (value) {
              case Type.UNKNOWN1:
              case Type.INSTALL:
              case Type.UNINSTALL:
              case Type.INSTALL_UPDATE:
                type = value;
                break;
            }
            break;
          }
          // Tags 16 to 56 in steps of 8 are fields 2 to 7 as varints.
          case 16: {
            silentInstall = input.readBool();
            break;
          }
          case 24: {
            overwriteInstall = input.readBool();
            break;
          }
          case 32: {
            useDefaultDir = input.readBool();
            break;
          }
          case 40: {
            createShortcut = input.readBool();
            break;
          }
          case 48: {
            installCost = input.readInt32();
            break;
          }
          case 56: {
            extractCost = input.readInt32();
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

    /**
     * 类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
        Type.UNKNOWN1,
        Type.INSTALL,
        Type.UNINSTALL,
        Type.INSTALL_UPDATE,
    })
    public @interface Type {
      // These are the int32 values on the wire. mergeFrom's inner switch lists the same four, so a
      // new constant needs a case label there as well.
      int UNKNOWN1 = 0;
      int INSTALL = 1;
      int UNINSTALL = 2;
      int INSTALL_UPDATE = 3;

    }
  }

  /**
   * 用户消息中心明细打点
   *
   */
  final class NoticeMessagePackage extends MessageNano {
    private static volatile NoticeMessagePackage[] _emptyArray;
    public static NoticeMessagePackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new NoticeMessagePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String typeName; // 消息类型
    /**
     * Written as uint32, so a negative int becomes a five-byte varint and reads back as the same
     * negative int.
     */
    public int  num; //对应类型消息的条数

    public NoticeMessagePackage() {
      clear();
    }

    /**
     * Parse the message from bytes. {@link #parseFrom(CodedInputByteBufferNano)} is preferred when
     * doing more operations on the input stream (such as parsing further for some other embedded
     * messages).
     */
    public static NoticeMessagePackage parseFrom(@Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new NoticeMessagePackage(), data);
    }

    /**
     * Parse the message from the given input stream. Note that this method takes ownership of the
     * input stream and modifies it directly. This should *not* be used if extra data (e.g. the next
     * embedded instance in an array being read) is expected to still be on the stream being parsed.
     * @throws IOException if the input is not a valid protobuf message.
     */
    public static NoticeMessagePackage parseFrom(
        @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new NoticeMessagePackage().mergeFrom(input);
    }

    /**
     * Clears all of the fields and resets cached size to default (-1).
     */
    @Nonnull
    public NoticeMessagePackage clear() {
      typeName="";
      num=0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      // Empty typeName and zero num are omitted, so a cleared record writes zero bytes.
      if (!typeName.equals("")) {
        output.writeString(1, typeName);
      }
      // num 5 writes tag 16 and one varint byte.
      if (num != 0) {
        output.writeUInt32(2,num);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Example: typeName "like" costs 1 + 1 + 4 = 6 and num 300 costs 1 + 2 = 3, for 9 bytes.
      int size = super.computeSerializedSize();
      if (!typeName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, typeName);
      }
      if (num != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(2,num);
      }

      return size;
    }

    @Override
    @Nonnull
    public NoticeMessagePackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        // Tag 10 is field 1 as a string and tag 16 is field 2 as a varint. Anything else is
        // skipped.
        switch (tag) {
          case 0:
            return this;
          case 10: {
            typeName =  input.readString();
            break;
          }
          case 16: {
            num = input.readUInt32();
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


  }

  /**
   * Holds a list of NoticeMessagePackage entries, all under field 1, each written as its own
   * length-delimited record.
   */
  final class BatchNoticeMessagePackage extends MessageNano {
    private static volatile BatchNoticeMessagePackage[] _emptyArray;
    public static BatchNoticeMessagePackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new BatchNoticeMessagePackage[0];
          }
        }
      }
      return _emptyArray;
    }


    /**
     * clear() sets this to the shared empty array. Null elements are skipped on write, and
     * mergeFrom appends to the existing contents.
     */
    public NoticeMessagePackage[] noticeMessagePackage;

    public BatchNoticeMessagePackage() {
      clear();
    }

    /**
     * Parse the message from bytes. {@link #parseFrom(CodedInputByteBufferNano)} is preferred when
     * doing more operations on the input stream (such as parsing further for some other embedded
     * messages).
     */
    public static BatchNoticeMessagePackage parseFrom(@Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BatchNoticeMessagePackage(), data);
    }

    /**
     * Parse the message from the given input stream. Note that this method takes ownership of the
     * input stream and modifies it directly. This should *not* be used if extra data (e.g. the next
     * embedded instance in an array being read) is expected to still be on the stream being parsed.
     * @throws IOException if the input is not a valid protobuf message.
     */
    public static BatchNoticeMessagePackage parseFrom(
        @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new BatchNoticeMessagePackage().mergeFrom(input);
    }

    /**
     * Clears all of the fields and resets cached size to default (-1).
     */
    @Nonnull
    public BatchNoticeMessagePackage clear() {
      // The shared empty array means .length is 0 after clear(), not a NullPointerException.
      noticeMessagePackage = NoticeMessagePackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      // A null element is skipped, so [a, null, b] reads back as the two-element list [a, b].
      if (noticeMessagePackage != null && noticeMessagePackage.length > 0) {
        for (int i = 0; i < noticeMessagePackage.length;++i){
          NoticeMessagePackage nmp = noticeMessagePackage[i];
          if( nmp != null){
            output.writeMessage(1, noticeMessagePackage[i]);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Each non-null entry costs 1 tag byte, a varint length and its payload. An entry of 6
      // payload bytes costs 8.
      int size = super.computeSerializedSize();
      if (noticeMessagePackage != null && noticeMessagePackage.length > 0) {
        for (int i = 0; i < noticeMessagePackage.length;++i){
          NoticeMessagePackage nmp = noticeMessagePackage[i];
          if( nmp != null){
            size += CodedOutputByteBufferNano.computeMessageSize(1, noticeMessagePackage[i]);
          }
        }
      }
      return size;
    }

    @Override
    @Nonnull
    public BatchNoticeMessagePackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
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
            // Counts the unbroken run of tag-10 records starting at the current one and rewinds,
            // so length is at least 1 and covers only that run.
            int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int oldLength = noticeMessagePackage == null ? 0 : noticeMessagePackage.length;
            NoticeMessagePackage[] nmps = new NoticeMessagePackage[oldLength + length];
            if (oldLength != 0) {
              System.arraycopy(noticeMessagePackage, 0, nmps, 0, oldLength);
            }
            // Each entry except the last is followed by readTag, which consumes the next entry's
            // tag. The last leaves its following tag for the outer loop to read.
            for (int i = oldLength; i < nmps.length - 1; ++i){
              nmps[i] = new NoticeMessagePackage();
              input.readMessage(nmps[i]);
              input.readTag();
            }
            nmps[nmps.length - 1] = new NoticeMessagePackage();
            input.readMessage(nmps[nmps.length - 1]);
            // Assigned only after all entries parse. Example: 1 existing entry and a run of 2
            // gives a 3-element array, with the old entry first.
            noticeMessagePackage = nmps;
            break;
          }
        }
      }
    }
  }


  /**
   * Record with four strings in fields 1 to 4, a repeated string list in field 5, and an unsigned
   * 32-bit count in field 6.
   */
  final class GroupInviteInfoPackage extends MessageNano {
    private static volatile GroupInviteInfoPackage[] _emptyArray;
    public static GroupInviteInfoPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new GroupInviteInfoPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String  id; //分享群id
    public String   status;//邀请状态
    public String  source;//邀请来源
    public String    inviterId; //邀请人
    /**
     * Each non-null element is written as its own tag-42 record, not packed. Null elements are
     * skipped, so they vanish after a round trip.
     */
    public String []   followedUid; //邀请人关注了的人id列表
    /**
     * Written as uint32, so a negative int takes five varint bytes and reads back as the same
     * negative int.
     */
    public int  followsNum;//邀请入群时，与入群人相关的关注关系数

    public GroupInviteInfoPackage() {
      clear();
    }

    /**
     * Parse the message from bytes. {@link #parseFrom(CodedInputByteBufferNano)} is preferred when
     * doing more operations on the input stream (such as parsing further for some other embedded
     * messages).
     */
    public static GroupInviteInfoPackage parseFrom(@Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupInviteInfoPackage(), data);
    }

    /**
     * Parse the message from the given input stream. Note that this method takes ownership of the
     * input stream and modifies it directly. This should *not* be used if extra data (e.g. the next
     * embedded instance in an array being read) is expected to still be on the stream being parsed.
     * @throws IOException if the input is not a valid protobuf message.
     */
    public static GroupInviteInfoPackage parseFrom(
        @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new GroupInviteInfoPackage().mergeFrom(input);
    }

    /**
     * Clears all of the fields and resets cached size to default (-1).
     */
    @Nonnull
    public GroupInviteInfoPackage clear() {
      id="";
      status="";
      source="";
      inviterId="";
     // A shared zero-length string array from the library, so .length is 0 after clear() instead
     // of a NullPointerException.
     followedUid =WireFormatNano.EMPTY_STRING_ARRAY;
      followsNum=0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      if (!id.equals("")) {
        output.writeString(1, id);
      }
      if (!status.equals("")) {
        output.writeString(2, status);
      }
      if (!source.equals("")) {
        output.writeString(3, source);
      }
      if (!inviterId.equals("")) {
        output.writeString(4, inviterId);
      }
      // Elements are written in array order, so readers see them in the same order they were
      // stored.
      if ( followedUid != null && followedUid.length > 0) {
        for (int i = 0; i < followedUid.length;++i){
          String str = followedUid[i];
          if( str != null){
            output.writeString(5, followedUid[i]);
          }
        }
      }
      if (followsNum != 0) {
        output.writeUInt32(6,followsNum);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, id);
      }
      if (!status.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, status);
      }
      if (!source.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, source);
      }
      if (!inviterId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, inviterId);
      }
      // Sums the tagless encoded size of each non-null string, then adds the tag bytes in one
      // step. Example: ["a", "bc"] gives dataSize (1+1) + (1+2) = 5, and with 2 tag bytes the
      // field costs 7.
      if (followedUid != null && followedUid.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < followedUid.length;++i){
          String str = followedUid[i];
          if( str != null){
            ++dataCount;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(followedUid[i]);
          }
        }
        size += dataSize;
        // Tag 42 fits in one byte, so each written element adds exactly one tag byte. A field
        // number of 16 or more would need two.
        size += 1 * dataCount;
      }
      if (followsNum != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(6,followsNum);
      }
      return size;
    }

    @Override
    @Nonnull
    public GroupInviteInfoPackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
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
            //string id=1;
            id =  input.readString();
            break;
          }
          case 18: {
            //string status=2;
            status= input.readString();
            break;
          }
          case 26: {
            //string source=3;
            source=input.readString();
            break;
          }
          case 34: {
            //string inviterId=4;
            inviterId=input.readString();
            break;
          }
          case 42: {

            //string []  followedUid = 5;
            int length  = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
            // The run length was just counted by looking ahead over consecutive tag-42 records.
            // Here the run is appended after any strings already present, e.g. 2 old and 3 new
            // give 5.
            int oldLength = followedUid == null ? 0:followedUid.length;
            String  [] strings = new String[ oldLength + length ];
            if( oldLength != 0){
              System.arraycopy(followedUid,0,strings,0,oldLength);
            }
            // Each string except the last is followed by readTag, which consumes the next
            // element's tag. The final one leaves its following tag for the outer loop.
            for (int i = oldLength; i < strings.length - 1; ++i) {
              strings[i] = input.readString();
              input.readTag();
            }
            strings[strings.length - 1] = input.readString();
            // Assigned only after every string in the run has been read, so a failure midway
            // leaves the earlier array in place.
            followedUid = strings;
            break;
          }
          case 48: {
            //uint32 followsNum = 6;
            followsNum = input.readUInt32();
            break;
          }

        }
      }
    }
  }

  /**
   * Holds a list of FeatureSetPackage name/value pairs under field 1, each written as a separate
   * length-delimited record.
   */
  final class BatchFeatureSetPackage extends MessageNano {
    private static volatile BatchFeatureSetPackage[] _emptyArray;
    public static BatchFeatureSetPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new BatchFeatureSetPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * clear() sets this to the shared empty array. mergeFrom appends to it, so parsing twice into
     * the same object accumulates entries.
     */
    public FeatureSetPackage[] featureSetPackage;

    public BatchFeatureSetPackage() {
      clear();
    }

    /**
     * Parse the message from bytes. {@link #parseFrom(CodedInputByteBufferNano)} is preferred when
     * doing more operations on the input stream (such as parsing further for some other embedded
     * messages).
     */
    public static BatchFeatureSetPackage parseFrom(@Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BatchFeatureSetPackage(), data);
    }

    /**
     * Parse the message from the given input stream. Note that this method takes ownership of the
     * input stream and modifies it directly. This should *not* be used if extra data (e.g. the next
     * embedded instance in an array being read) is expected to still be on the stream being parsed.
     * @throws IOException if the input is not a valid protobuf message.
     */
    public static BatchFeatureSetPackage parseFrom(
        @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new BatchFeatureSetPackage().mergeFrom(input);
    }

    /**
     * Clears all of the fields and resets cached size to default (-1).
     */
    @Nonnull
    public BatchFeatureSetPackage clear() {
      // After this, .length is 0 and writeTo emits nothing for the list.
      featureSetPackage = FeatureSetPackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      // Null slots are skipped, so the written list can be shorter than the array.
      if (featureSetPackage != null && featureSetPackage.length > 0) {
        for (int i = 0; i < featureSetPackage.length;++i){
          FeatureSetPackage fsp = featureSetPackage[i];
          if( fsp != null){
            output.writeMessage(1, featureSetPackage[i]);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Example: entries of 12 and 30 payload bytes cost 14 and 32, 46 in all.
      if (featureSetPackage != null && featureSetPackage.length > 0) {
        for (int i = 0; i < featureSetPackage.length;++i){
          FeatureSetPackage fsp = featureSetPackage[i];
          if( fsp != null){
            size += CodedOutputByteBufferNano.computeMessageSize(1, featureSetPackage[i]);
          }
        }
      }
      return size;
    }

    @Override
    @Nonnull
    public BatchFeatureSetPackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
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
            // Counts the unbroken run of tag-10 records from the current one and rewinds. Records
            // separated by other fields arrive as further runs and are appended in turn.
            int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int oldLength = featureSetPackage == null ? 0 : featureSetPackage.length;
            FeatureSetPackage[] features = new FeatureSetPackage[oldLength + length];
            if (oldLength != 0) {
              System.arraycopy(featureSetPackage, 0, features, 0, oldLength);
            }
            // Each entry except the last is followed by readTag, which consumes the next entry's
            // tag. The last entry is read below without it.
            for (int i = oldLength; i < features.length - 1; ++i){
              features[i] = new FeatureSetPackage();
              input.readMessage(features[i]);
              input.readTag();
            }
            features[features.length - 1] = new FeatureSetPackage();
            input.readMessage(features[features.length - 1]);
            // Replaces the field only after all entries parse. With 3 old entries and a run of 1,
            // the result has 4.
            featureSetPackage = features;
            break;
          }
        }
      }
    }
  }

  /**
   * A single pair: a string name in field 1 and a string value in field 2, each omitted when
   * empty.
   */
  final class FeatureSetPackage extends MessageNano {
    private static volatile FeatureSetPackage[] _emptyArray;
    public static FeatureSetPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FeatureSetPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * 特征key
     */
    @Nonnull
    public String name;
    /**
     * 特征value
     */
    @Nonnull
    public String value;

    public FeatureSetPackage() {
      clear();
    }

    /**
     * Parse the message from bytes. {@link #parseFrom(CodedInputByteBufferNano)} is preferred when
     * doing more operations on the input stream (such as parsing further for some other embedded
     * messages).
     */
    public static FeatureSetPackage parseFrom(@Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FeatureSetPackage(), data);
    }

    /**
     * Parse the message from the given input stream. Note that this method takes ownership of the
     * input stream and modifies it directly. This should *not* be used if extra data (e.g. the next
     * embedded instance in an array being read) is expected to still be on the stream being parsed.
     * @throws IOException if the input is not a valid protobuf message.
     */
    public static FeatureSetPackage parseFrom(
        @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new FeatureSetPackage().mergeFrom(input);
    }

    /**
     * Clears all of the fields and resets cached size to default (-1).
     */
    @Nonnull
    public FeatureSetPackage clear() {
      // Both strings become empty, so a cleared pair encodes to zero bytes and is
      // indistinguishable from a pair written with empty strings.
      name = "";
      value = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      // Both fields must be non-null here, because equals is called on them.
      if (!name.equals("")) {
        output.writeString(1, name);
      }
      if (!value.equals("")) {
        output.writeString(2, value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Example: name "age" and value "30" cost 1 + 1 + 3 = 5 and 1 + 1 + 2 = 4, so the pair's
      // payload is 9 bytes. Inside a batch it costs 11 with its tag and length.
      int size = super.computeSerializedSize();
      if (!name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, name);
      }
      if (!value.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, value);
      }
      return size;
    }

    @Override
    @Nonnull
    public FeatureSetPackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1 and tag 18 is field 2, both length-delimited. Other tags are
          // skipped.
          case 10: {
            name = input.readString();
            break;
          }
          case 18: {
            value = input.readString();
            break;
          }
        }
      }
    }
  }

  /**
   * Record with a string in field 1 and an unsigned 64-bit value in field 2.
   */
  final class ExamplePackage extends MessageNano {
    private static volatile ExamplePackage[] _emptyArray;
    public static ExamplePackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ExamplePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    @Nonnull
    public String params1;
    /**
     * Written as uint64, so every long, including negatives, round-trips unchanged. A negative
     * value takes ten varint bytes.
     */
    public long params2;

    public ExamplePackage() {
      clear();
    }

    /**
     * Parse the message from bytes. {@link #parseFrom(CodedInputByteBufferNano)} is preferred when
     * doing more operations on the input stream (such as parsing further for some other embedded
     * messages).
     */
    @Nonnull
    public static ExamplePackage parseFrom(@Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ExamplePackage(), data);
    }

    /**
     * Parse the message from the given input stream. Note that this method takes ownership of the
     * input stream and modifies it directly. This should *not* be used if extra data (e.g. the next
     * embedded instance in an array being read) is expected to still be on the stream being parsed.
     * @throws IOException if the input is not a valid protobuf message.
     */
    @Nonnull
    public static ExamplePackage parseFrom(
        @Nonnull CodedInputByteBufferNano input) throws IOException {
      return new ExamplePackage().mergeFrom(input);
    }

    /**
     * Clears all of the fields and resets cached size to default (-1).
     */
    @Nonnull
    public ExamplePackage clear() {
      params1 = "";
      // The 0L default is omitted by writeTo, so a cleared record encodes to zero bytes.
      params2 = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      if (!params1.equals("")) {
        output.writeString(1, params1);
      }
      // Only exactly zero is skipped. The value 1 writes tag 16 and one varint byte.
      if (params2 != 0) {
        output.writeUInt64(2, params2);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Example: params1 "x" costs 3 and params2 300 costs 1 + 2 = 3, for 6 bytes.
      int size = super.computeSerializedSize();
      if (!params1.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, params1);
      }
      if (params2 != 0) {
        size += CodedOutputByteBufferNano.computeUInt64Size(2, params2);
      }
      return size;
    }

    @Override
    @Nonnull
    public ExamplePackage mergeFrom(@Nonnull CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1 as a string and tag 16 is field 2 as a varint. Other tags are
          // skipped.
          case 10: {
            params1 = input.readString();
            break;
          }
          case 16: {
            params2 = input.readUInt64();
            break;
          }
        }
      }
    }
  }

  /**
   * Holds a list of GossipMessagePackage entries under field 1, each written as its own
   * length-delimited record.
   */
  final  class BatchGossipMessagePackage extends  MessageNano{

    private  static volatile BatchGossipMessagePackage [] _emptyArray;

    public static BatchGossipMessagePackage []emptyArray(){
      if( _emptyArray == null){
        synchronized ( InternalNano.LAZY_INIT_LOCK){
          if( _emptyArray == null){
            _emptyArray = new BatchGossipMessagePackage [0];
          }
        }
      }
      return _emptyArray;
    }
    /**
     * clear() sets this to the shared empty array. Null elements are skipped when writing, and
     * mergeFrom appends to the existing array.
     */
    public GossipMessagePackage   [] gossipMessagePackage;

    public  BatchGossipMessagePackage (){
      clear();
    }

    public static BatchGossipMessagePackage  parseFrom( @Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BatchGossipMessagePackage (),data);
    }

    public static BatchGossipMessagePackage parseFrom(@Nonnull CodedInputByteBufferNano input)
        throws IOException {
      return new BatchGossipMessagePackage ().mergeFrom(input);
    }

    @Nonnull
    public BatchGossipMessagePackage clear(){
      // The shared empty array keeps .length usable after clear() without a null check.
      gossipMessagePackage = GossipMessagePackage.emptyArray();
      cachedSize = -1;
      return this;
    }


    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      // A null element is skipped, shortening the list that a reader sees.
      if (gossipMessagePackage != null && gossipMessagePackage.length>0) {
        for (int i=0;i<gossipMessagePackage.length;++i){
          GossipMessagePackage up =  gossipMessagePackage[i];
          if( up!= null){
            output.writeMessage(1,gossipMessagePackage[i]);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize(){
      int size =super.computeSerializedSize();
      // Each non-null entry costs 1 tag byte, a varint length and its payload. Nested entries that
      // carry long user lists can push a length past 127 and need a two-byte length.
      if (gossipMessagePackage != null && gossipMessagePackage.length>0) {
        for (int i=0;i<gossipMessagePackage.length;++i){
          GossipMessagePackage gup =  gossipMessagePackage[i];
          if( gup!= null){
            size+=CodedOutputByteBufferNano.computeMessageSize(1,gossipMessagePackage[i]);
          }
        }
      }
      return size;
    }

    @Nonnull
    @Override
    public BatchGossipMessagePackage  mergeFrom(@Nonnull CodedInputByteBufferNano input)
        throws IOException {
      while (true){
        int tag = input.readTag();
        switch (tag){
          case 0:
            return this;
          default:{
            if (!WireFormatNano.parseUnknownField(input,tag)){
              return this;
            }
            break;
          }
          case 10:{
            // Counts the unbroken run of tag-10 records starting at the current one and rewinds,
            // so length is at least 1.
            int length = WireFormatNano.getRepeatedFieldArrayLength(input,10);
            int oldLength = gossipMessagePackage == null ? 0:gossipMessagePackage.length;
            GossipMessagePackage [] gups = new  GossipMessagePackage[oldLength+length];
            if( oldLength !=0){
              System.arraycopy(gossipMessagePackage,0,gups,0,oldLength);

            }
            // Each entry except the last is followed by readTag, which consumes the next entry's
            // tag. The last entry leaves its following tag for the outer loop.
            for (int i = oldLength;i<gups.length-1;++i){
              gups[i] = new GossipMessagePackage();
              input.readMessage(gups[i]);
              input.readTag();
            }
            gups[gups.length-1] = new GossipMessagePackage();
            input.readMessage(gups[gups.length - 1]);
            // Assigned after the whole run parses, so the old array stays in place if a nested
            // read throws.
            gossipMessagePackage = gups;
            break;

          }

        }
      }
    }
  }


  /**
   * Record with id in field 1, index in field 2, aggregation in field 3, count in field 4, a
   * repeated UserStatusPackage list in field 5, and type in field 6. The field declaration order
   * differs from these numbers; the wire order follows the numbers.
   */
  final class  GossipMessagePackage extends  MessageNano{

    private static volatile GossipMessagePackage[]_emptyArray;

    public static GossipMessagePackage[]emptyArray(){
      if( _emptyArray == null){
        synchronized ( InternalNano.LAZY_INIT_LOCK){
          if( _emptyArray == null){
            _emptyArray = new GossipMessagePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    /*
    gossip消息ID
     */
    @Nonnull
    public String  id;

    /*
      消息序位
     */
    public int  index;

    /**
     * This resolves to the Type annotation nested in this class, not to
     * PcInstallationMessagePackage.Type. The two share only the value 0 as UNKNOWN1.
     */
    @Type
    public int  type;

    /*
     0：非聚合
     1：聚合
     */
    public boolean aggregation;

     /*
        聚合消息中关注用户列表
      */
    @Nonnull
    public UserStatusPackage[]  userStatusPackage;

    /**
     * Written as uint32 in field 4. A negative int becomes a five-byte varint and reads back as
     * the same int.
     */
    public int count;



    public GossipMessagePackage(){
      clear();
    }

    public static GossipMessagePackage parseFrom( @Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GossipMessagePackage(),data);
    }

    public static GossipMessagePackage parseFrom(@Nonnull CodedInputByteBufferNano input)
        throws IOException {
      return new GossipMessagePackage().mergeFrom(input);
    }

    @Nonnull
    public GossipMessagePackage clear(){
      id = "";
      index = 0;
      // 0 is UNKNOWN1, which writeTo omits.
      type =0;
      aggregation =false;
      // The shared empty array means .length is 0 after clear(). mergeFrom later appends to it.
      userStatusPackage = UserStatusPackage.emptyArray();
      count = 0;
      cachedSize = -1;
      return this;
    }


    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      // id must be non-null, because equals is called on it. An empty id is omitted.
      if (!id.equals("")) {

        output.writeString(1,id);
      }
      if ( index != 0) {
        output.writeUInt32(2,index);
      }

      if (aggregation) {
        output.writeBool(3,aggregation);
      }

      if (count != 0) {
        output.writeUInt32(4,count);
      }

      // Each non-null user entry is written as its own tag-42 record, in array order. Null entries
      // are dropped.
      if (userStatusPackage != null && userStatusPackage.length>0) {
        for (int i=0;i<userStatusPackage.length;++i){

          UserStatusPackage up =  userStatusPackage[i];
          if (up!= null) {
            output.writeMessage(5,userStatusPackage[i]);
          }
        }
      }

      // type is written last because it is field 6, even though it is declared before aggregation.
      if (type!=0){
        output.writeInt32(6,type);
      }

      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize(){
      // Example: id "g1" costs 4, index 2 costs 2, aggregation true costs 2, and one user entry of
      // 5 payload bytes costs 7, for 15 bytes with type and count at default.
      int size =super.computeSerializedSize();
      if (!id.equals("")){
        size+=CodedOutputByteBufferNano.computeStringSize(1,id);
      }
      if( index !=0){
        size+=CodedOutputByteBufferNano.computeUInt32Size(2,index);
      }

      if (aggregation) {
        size+=CodedOutputByteBufferNano.computeBoolSize(3,aggregation);
      }
      if (count != 0) {
        size+=CodedOutputByteBufferNano.computeUInt32Size(4,count);
      }

      if (userStatusPackage != null && userStatusPackage.length>0) {
        for (int i=0;i<userStatusPackage.length;++i){
          UserStatusPackage up =  userStatusPackage[i];
          if (up!= null) {
            size+=CodedOutputByteBufferNano.computeMessageSize(5,userStatusPackage[i]);
          }
        }
      }
      if( type!=0){
        size+=CodedOutputByteBufferNano.computeInt32Size(6,type);
      }
      return size;
    }

    @Nonnull
    @Override
    public  GossipMessagePackage  mergeFrom(@Nonnull CodedInputByteBufferNano input)
        throws IOException {
      while (true){
        int tag = input.readTag();
        switch (tag){
          case 0:
            return this;
          default:{
            if (!WireFormatNano.parseUnknownField(input,tag)){
              return this;
            }
            break;
          }
          // Tags 10, 16, 24 and 32 are fields 1 to 4. Tag 42 is the repeated list in field 5 and
          // tag 48 is type in field 6.
          case 10:{
            id = input.readString();
            break;
          }
          case 16: {
            index = input.readUInt32();
            break;
          }

          case 24: {
            aggregation = input.readBool();
            break;
          }

          case 32: {
            count = input.readUInt32();
            break;
          }
          // Counts the unbroken run of tag-42 records, appends that many entries after any already
          // present, and consumes the tag between entries. The last entry's following tag is left
          // for the outer loop.
          case 42: {
            int length = WireFormatNano.getRepeatedFieldArrayLength(input,42);
            int oldLength = userStatusPackage == null ? 0:userStatusPackage.length;
            UserStatusPackage[] uups = new  UserStatusPackage[oldLength+length];
            if( oldLength !=0){
              System.arraycopy(userStatusPackage,0,uups,0,oldLength);
            }
            for (int i = oldLength;i<uups.length-1;++i){
              uups[i] = new UserStatusPackage();
              input.readMessage(uups[i]);
              input.readTag();
            }

            uups[uups.length-1] = new UserStatusPackage();
            input.readMessage(uups[uups.length - 1]);
            userStatusPackage = uups;
            break;

          }

          case 48: {
            // The value is read even when rejected. Anything outside 0 to 4 leaves type unchanged,
            // so reading 7 after FOLLOW keeps FOLLOW.
            int value = input.readInt32();
            // Unknown type values are ignored
            switch (value) {
              case Type.UNKNOWN1:
              case Type.PHOTO_LIKE:
              case Type.FOLLOW:
              case Type.MOMENT:
              case Type.RECOMMEND:
                type = value;
                break;
            }
            break;
          }



        }
      }

    }

    /**
     * 消息类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
        GossipMessagePackage.Type.UNKNOWN1,
        GossipMessagePackage.Type.PHOTO_LIKE,
        GossipMessagePackage.Type.FOLLOW,
        GossipMessagePackage.Type.MOMENT,
        GossipMessagePackage.Type.RECOMMEND

    })
    public @interface Type{
      // These are the int32 values on the wire. The switch in mergeFrom lists the same five, so a
      // new constant also needs a case label there.
      int UNKNOWN1 = 0;//未知
      int PHOTO_LIKE = 1;
      int FOLLOW = 2;
      int MOMENT = 3;
      int RECOMMEND = 4;
    }


  }



  /**
   * Pair of a string id in field 1 and a boolean in field 2, nested as repeated entries inside
   * GossipMessagePackage.
   */
  final class UserStatusPackage extends MessageNano {

    private static volatile UserStatusPackage[] _emptyArray;

    public static UserStatusPackage[]emptyArray(){
      if( _emptyArray == null){
        synchronized ( InternalNano.LAZY_INIT_LOCK){
          if( _emptyArray == null){
            _emptyArray = new UserStatusPackage[0];
          }
        }
      }
      return _emptyArray;
    }
    @Nonnull
    public String  id;

    /**
     * Written only when true, so false and absent read back the same.
     */
    public boolean followed;

    public UserStatusPackage(){
      clear();
    }

    public static UserStatusPackage parseFrom( @Nonnull byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserStatusPackage(),data);
    }

    public static UserStatusPackage parseFrom(@Nonnull CodedInputByteBufferNano input)
        throws IOException {
      return new UserStatusPackage().mergeFrom(input);
    }

    @Nonnull
    public UserStatusPackage clear(){
      // A cleared entry writes zero bytes. As a list element it still costs a tag byte and a zero
      // length byte.
      id = "";
      followed = false;
      cachedSize = -1;
      return this;
    }


    @Override
    public void writeTo(@Nonnull CodedOutputByteBufferNano output)
        throws IOException {
      // id must be non-null, because equals is called on it.
      if (!id.equals("")) {
        output.writeString(1, id);
      }

      if (followed) {
        output.writeBool(2,followed);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize(){
      // Example: id "abc" costs 1 + 1 + 3 = 5 and followed true costs 2, so the payload is 7 bytes
      // and the entry costs 9 inside its parent.
      int size =super.computeSerializedSize();
      if (!id.equals("")){
        size+= CodedOutputByteBufferNano.computeStringSize(1,id);
      }

      if (followed) {
        size+=CodedOutputByteBufferNano.computeBoolSize(2,followed);
      }

      return size;
    }

    @Nonnull
    @Override
    public UserStatusPackage mergeFrom(@Nonnull CodedInputByteBufferNano input)
        throws IOException {
      while (true){
        int tag = input.readTag();
        // Tag 10 is field 1 as a string and tag 16 is field 2 as a varint. Other tags are skipped.
        switch (tag){
          case 0:
            return this;
          default:{
            if (!WireFormatNano.parseUnknownField(input,tag)){
              return this;
            }
            break;
          }
          case 10:{
            id = input.readString();
            break;
          }

          case 16: {
            followed= input.readBool();
            break;
          }

        }
      }

    }
  }



}
