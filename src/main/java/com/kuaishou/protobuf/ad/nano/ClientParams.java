/*
 * Holds nine client-side ad interaction codes and one string as a protobuf nano message, and
 * converts them to and from the protobuf wire format. MessageNano serializes it by calling
 * computeSerializedSize for the length and then writeTo for the bytes. Both skip any field still
 * at 0 or the empty string, so their conditions must stay identical. Parsing runs through
 * parseFrom into mergeFrom, which reads tags until end of input and keeps an enum-coded value only
 * when it is one of the listed codes. clear_2 returns every field and the cached size to their
 * defaults.
 */
package com.kuaishou.protobuf.ad.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ClientParams extends MessageNano {

    /**
     * Shared zero-length array, created on first use; volatile so that a thread which skips the
     * lock still sees a fully built array.
     */
    private static volatile ClientParams[] _emptyArray;

    /**
     * Double-checked lazy initialization: the first null check avoids the lock once the array
     * exists, and the second stops two racing threads from each creating one.
     */
    public static ClientParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ClientParams[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Holds an ItemShowType code; mergeFrom only stores values 0 to 5, as listed under tag 8.
     */
    public int itemShowType;

    public int itemClickType;

    public int itemCloseType;

    public int shareChannel;

    public int reportType;

    public int commentDialogExpandType;

    /**
     * Must not be null, because writeTo and computeSerializedSize call equals on it; clear_2
     * starts it as the empty string.
     */
    public String negativeType;

    /**
     * mergeFrom accepts only the literal values 0 to 4 here, since no named constants are used for
     * this field.
     */
    public int adPhotoToProfileType;

    public int newDetailPageTabClickType;

    public int landingPageEntrySource;

    /**
     * Calling clear_2 here gives a new message its defaults and a cachedSize of -1 before any
     * field is read or written.
     */
    public ClientParams() {
        clear_2();
    }

    /**
     * Fills a new instance from the whole array; malformed input raises
     * InvalidProtocolBufferNanoException instead of returning a partial message.
     */
    public static ClientParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ClientParams(), data);
    }

    /**
     * Reads from the stream's current position until mergeFrom meets tag 0 or an end-group tag, so
     * the stream must be limited to this message's bytes.
     */
    public static ClientParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ClientParams().mergeFrom(input);
    }

    /**
     * Resets in place and returns this, so it can be chained, for example new
     * ClientParams().clear_2().
     */
    public ClientParams clear_2() {
        itemShowType = 0;
        itemClickType = 0;
        itemCloseType = 0;
        shareChannel = 0;
        reportType = 0;
        commentDialogExpandType = 0;
        negativeType = "";
        adPhotoToProfileType = 0;
        newDetailPageTabClickType = 0;
        landingPageEntrySource = 0;
        // -1 marks the cached size as stale, so the next getSerializedSize call recomputes it
        // instead of reusing a length from before the reset.
        cachedSize = -1;
        return this;
    }

    /**
     * Writes each non-default field in ascending field-number order; fields at 0 or "" produce no
     * bytes, so a fully cleared message writes nothing.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is skipped because a reader that finds no field 1 leaves itemShowType at 0 anyway,
        // so the value is the same either way.
        if (itemShowType != 0) {
            output.writeInt32(1, itemShowType);
        }
        if (itemClickType != 0) {
            output.writeInt32(2, itemClickType);
        }
        if (itemCloseType != 0) {
            output.writeInt32(3, itemCloseType);
        }
        if (shareChannel != 0) {
            output.writeInt32(4, shareChannel);
        }
        if (reportType != 0) {
            output.writeInt32(5, reportType);
        }
        if (commentDialogExpandType != 0) {
            output.writeInt32(6, commentDialogExpandType);
        }
        // Only a non-empty string is written, under tag 58 (field 7, length-delimited).
        if (!negativeType.equals("")) {
            output.writeString(7, negativeType);
        }
        if (adPhotoToProfileType != 0) {
            output.writeInt32(8, adPhotoToProfileType);
        }
        if (newDetailPageTabClickType != 0) {
            output.writeInt32(9, newDetailPageTabClickType);
        }
        if (landingPageEntrySource != 0) {
            output.writeInt32(10, landingPageEntrySource);
        }
        super.writeTo(output);
    }

    /**
     * Returns the exact byte count writeTo will produce, so every condition here must match the
     * one in writeTo, or the stored length and the written bytes will disagree.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (itemShowType != 0) {
            // Example: field 1 with value 5 takes one tag byte plus one varint byte, 2 in all; a
            // negative int32 is sign-extended to ten varint bytes, 11 in all.
            size += CodedOutputByteBufferNano.computeInt32Size(1, itemShowType);
        }
        if (itemClickType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, itemClickType);
        }
        if (itemCloseType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, itemCloseType);
        }
        if (shareChannel != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, shareChannel);
        }
        if (reportType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, reportType);
        }
        if (commentDialogExpandType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, commentDialogExpandType);
        }
        if (!negativeType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, negativeType);
        }
        if (adPhotoToProfileType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, adPhotoToProfileType);
        }
        if (newDetailPageTabClickType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, newDetailPageTabClickType);
        }
        if (landingPageEntrySource != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, landingPageEntrySource);
        }
        return size;
    }

    /**
     * Merges into the current values rather than replacing them: a field absent from the input
     * keeps its value, and a field that appears twice ends with the last value read.
     */
    @Override
    public ClientParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of input, which ends the loop normally.
                case 0:
                    return this;
                // Each tag is (field number << 3) | wire type; 8 is field 1 with wire type 0
                // (varint).
                case 8: {
                    int value = input.readInt32();
                    // An unlisted code, such as 9 for itemShowType, is dropped and the field keeps
                    // its earlier value rather than being reset to 0.
                    switch (value) {
                        case ItemShowType.UNKNOWN_SHOW_TYPE:
                        case ItemShowType.CLICK_SHOW:
                        case ItemShowType.LEFT_PULL_SHOW:
                        case ItemShowType.RIGHT_PULL_SHOW:
                        case ItemShowType.UP_SLIDE_SHOW:
                        case ItemShowType.DOWN_SLIDE_SHOW:
                            itemShowType = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 16: {
                    int value = input.readInt32();
                    switch (value) {
                        case ItemClickType.UNKNOWN_ITEM_CLICK_TYPE:
                        case ItemClickType.ACTION_BAR_CLICK:
                        case ItemClickType.PLAY_END_CLICK:
                        case ItemClickType.CAPTION_CLICK:
                        case ItemClickType.CAPTION_ITEM_CLICK:
                        case ItemClickType.PROFILE_ITEM_CLICK:
                        case ItemClickType.BRAND_PROMOTION_ITEM_CLICK:
                        case ItemClickType.APP_DOWNLOAD_ITEM_CLICK:
                            itemClickType = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 24: {
                    int value = input.readInt32();
                    switch (value) {
                        case ItemCloseType.UNKNOWN_CLOSE_TYPE:
                        case ItemCloseType.CLICK_CLOSE:
                        case ItemCloseType.LEFT_PULL_CLOSE:
                        case ItemCloseType.RIGHT_PULL_CLOSE:
                        case ItemCloseType.UP_SLIDE_CLOSE:
                        case ItemCloseType.DOWN_SLIDE_CLOSE:
                            itemCloseType = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 32: {
                    int value = input.readInt32();
                    switch (value) {
                        case ShareChannel.UNKNOWN_SHARE_CHANNEL:
                        case ShareChannel.SMS_FRIENDS:
                        case ShareChannel.WECHAT_MOMENTS:
                        case ShareChannel.WECHAT_FRIENDS:
                        case ShareChannel.QQ_FRIENDS:
                        case ShareChannel.QQ_QZONE:
                        case ShareChannel.SINA_WEIBO:
                        case ShareChannel.FACEBOOK:
                        case ShareChannel.INSTAGRAM:
                        case ShareChannel.YOUTUBE:
                            shareChannel = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 40: {
                    int value = input.readInt32();
                    switch (value) {
                        case ReportType.UNKNOWN_REPORT_TYPE:
                        case ReportType.FALSE:
                        case ReportType.SIMILAR:
                        case ReportType.CLICKBAIT:
                        case ReportType.BORING:
                        case ReportType.UNPLEASANT:
                            reportType = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 48: {
                    int value = input.readInt32();
                    switch (value) {
                        case CommentDialogExpandType.UNKNOWN_EXPAND_TYPE:
                        case CommentDialogExpandType.BUTTOM_COMMENT_ICON:
                        case CommentDialogExpandType.ROLLING_HOT_COMMENT:
                            commentDialogExpandType = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // 58 = (7 << 3) | 2, field 7 as a length-delimited string; any string is accepted
                // without checking.
                case 58: {
                    negativeType = input.readString();
                    break;
                }
                case 64: {
                    int value = input.readInt32();
                    switch (value) {
                        // Codes 0 through 4 are stored; 5 or any negative value is ignored like
                        // every other unlisted code.
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            adPhotoToProfileType = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 72: {
                    int value = input.readInt32();
                    switch (value) {
                        case NewDetailPageTabClickType.UNKNOWN_NEW_DETAIL_PAGE_TAB_CLICK_TYPE:
                        case NewDetailPageTabClickType.COMMENT_TAB_CLICK:
                        case NewDetailPageTabClickType.DETAIL_TAB_CLICK:
                            newDetailPageTabClickType = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 80: {
                    int value = input.readInt32();
                    switch (value) {
                        case LandingPageEntrySource.UNKNOWN_LANDING_PAGE_ENTRY_SOURCE:
                        case LandingPageEntrySource.FROM_OLD_DETAIL_PAGE:
                        case LandingPageEntrySource.FROM_NEW_DETAIL_PAGE:
                            landingPageEntrySource = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Fields this class does not know are skipped; parseUnknownField returns false on
                // an end-group tag, which ends parsing of this message.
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
