/*
 * Bundles per-item metadata: optional nested messages for common info, video, capture, edit, share
 * and live-clip details, plus a repeated list of inherited PhotoMeta records, so the structure can
 * contain itself. clear_2 leaves each nested message null and the list as the shared empty array.
 * writeTo and computeSerializedSize emit only non-null entries, in field-number order 3 to 9.
 * mergeFrom creates a nested object the first time its tag appears and merges later occurrences
 * into it. It appends each run of field-8 records to the existing inherit array.
 */
package com.kuaishou.protobuf.photo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PhotoMeta extends MessageNano {
    /**
     * Shared zero-length array, also used as the default for inherit, so resetting many instances
     * allocates no arrays.
     */
    private static volatile PhotoMeta[] _emptyArray;
    /**
     * 通用基础信息
     */
    public Common common;
    /**
     * 视频相关信息
     */
    public PhotoVideoInfo.VideoInfo videoInfo;
    /**
     * 采集相关信息
     */
    public PhotoRecord.Record record;
    /**
     * 编辑相关信息
     */
    public PhotoEdit.Edit edit;
    /**
     * 分享相关信息
     */
    public PhotoShare.Share share;
    /**
     * 直播剪辑相关信息
     */
    public PhotoLiveClip.LiveClip liveClip;
    /**
     * 继承的元信息
     */
    public PhotoMeta[] inherit;

    public PhotoMeta() {
        // Nested messages start null, meaning absent rather than empty.
        clear_2();
    }

    public static PhotoMeta[] emptyArray() {
        // Double-checked locking: after the first call no lock is taken, and the inner test keeps
        // two threads from each creating an array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PhotoMeta[0];
                }
            }
        }
        return _emptyArray;
    }

    public static PhotoMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Merges into a fresh instance; absent fields stay null and inherit stays empty, and bad
        // bytes raise InvalidProtocolBufferNanoException.
        return (PhotoMeta) MessageNano.mergeFrom(new PhotoMeta(), data);
    }

    public static PhotoMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PhotoMeta().mergeFrom(input);
    }

    public PhotoMeta clear_2() {
        this.common = null;
        this.videoInfo = null;
        this.record = null;
        this.edit = null;
        this.share = null;
        this.liveClip = null;
        // Leaves inherit non-null after a reset; writeTo and computeSerializedSize also accept a
        // null array and treat it as empty.
        this.inherit = emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        Common common = this.common;
        if (common != null) {
            // A null field writes nothing, while a non-null but empty nested message is still
            // written as its tag followed by a zero length.
            output.writeMessage(3, common);
        }
        PhotoVideoInfo.VideoInfo videoInfo = this.videoInfo;
        if (videoInfo != null) {
            output.writeMessage(4, videoInfo);
        }
        PhotoRecord.Record record = this.record;
        if (record != null) {
            output.writeMessage(5, record);
        }
        PhotoEdit.Edit edit = this.edit;
        if (edit != null) {
            output.writeMessage(6, edit);
        }
        PhotoShare.Share share = this.share;
        if (share != null) {
            output.writeMessage(7, share);
        }
        PhotoMeta[] inherit = this.inherit;
        // Each entry goes out as its own field-8 record, in array order, between fields 7 and 9 so
        // output stays in field-number order; null slots are skipped.
        if (inherit != null && inherit.length > 0) {
            int i = 0;
            while (true) {
                PhotoMeta[] currentInherit = this.inherit;
                if (i >= currentInherit.length) {
                    break;
                }
                PhotoMeta meta = currentInherit[i];
                if (meta != null) {
                    output.writeMessage(8, meta);
                }
                i++;
            }
        }
        PhotoLiveClip.LiveClip liveClip = this.liveClip;
        if (liveClip != null) {
            // Written last because 9 is the highest field number here.
            output.writeMessage(9, liveClip);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        Common common = this.common;
        if (common != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, common);
        }
        PhotoVideoInfo.VideoInfo videoInfo = this.videoInfo;
        if (videoInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, videoInfo);
        }
        PhotoRecord.Record record = this.record;
        if (record != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, record);
        }
        PhotoEdit.Edit edit = this.edit;
        if (edit != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, edit);
        }
        PhotoShare.Share share = this.share;
        if (share != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(7, share);
        }
        PhotoMeta[] inherit = this.inherit;
        // Mirrors the writeTo loop, skipping null slots; e.g. two entries of 5 bytes each add 2 ×
        // (1 tag + 1 length + 5) = 14.
        if (inherit != null && inherit.length > 0) {
            int i = 0;
            while (true) {
                PhotoMeta[] currentInherit = this.inherit;
                if (i >= currentInherit.length) {
                    break;
                }
                PhotoMeta meta = currentInherit[i];
                if (meta != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(8, meta);
                }
                i++;
            }
        }
        PhotoLiveClip.LiveClip liveClip = this.liveClip;
        // Field 9 is added only when liveClip is set, matching writeTo.
        return liveClip != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(9, liveClip) : computeSerializedSize;
    }

    @Override
    public PhotoMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            // Tags 26 to 58 are fields 3 to 7 as length-delimited messages; 66 is field 8 and 74
            // is field 9.
            if (readTag == 26) {
                // Creating the object only when absent means a repeated field-3 record merges into
                // the existing Common instead of replacing it; the same holds for each nested
                // field below.
                if (this.common == null) {
                    this.common = new Common();
                }
                input.readMessage(this.common);
            } else if (readTag == 34) {
                if (this.videoInfo == null) {
                    this.videoInfo = new PhotoVideoInfo.VideoInfo();
                }
                input.readMessage(this.videoInfo);
            } else if (readTag == 42) {
                if (this.record == null) {
                    this.record = new PhotoRecord.Record();
                }
                input.readMessage(this.record);
            } else if (readTag == 50) {
                if (this.edit == null) {
                    this.edit = new PhotoEdit.Edit();
                }
                input.readMessage(this.edit);
            } else if (readTag == 58) {
                if (this.share == null) {
                    this.share = new PhotoShare.Share();
                }
                input.readMessage(this.share);
            } else if (readTag == 66) {
                // Counts the consecutive field-8 records starting here, this one included, without
                // consuming them, so the array grows once for the whole run.
                int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                PhotoMeta[] inherit = this.inherit;
                int length = inherit == null ? 0 : inherit.length;
                // Appends rather than replaces: with 2 existing entries and a run of 3 records the
                // new array has 5 slots, the old 2 copied to the front and slots 2 to 4 filled
                // below.
                PhotoMeta[] metas = new PhotoMeta[(length + repeatedFieldArrayLength)];
                if (length != 0) {
                    System.arraycopy(inherit, 0, metas, 0, length);
                }
                // every element except the last is followed by the next tag, which is consumed here
                while (length < metas.length - 1) {
                    metas[length] = new PhotoMeta();
                    input.readMessage(metas[length]);
                    input.readTag();
                    length++;
                }
                // The last record of the run is read without a following readTag, leaving the tag
                // after the run for the outer loop to dispatch.
                metas[length] = new PhotoMeta();
                input.readMessage(metas[length]);
                // The reference is swapped only after every entry is read; if readMessage throws
                // partway, inherit still holds the old array.
                this.inherit = metas;
            } else if (readTag != 74) {
                // Unknown tags are skipped by parseUnknownField; a false result, from an end-group
                // tag, returns with what was read so far.
                if (!WireFormatNano.parseUnknownField(input, readTag)) {
                    return this;
                }
            } else {
                // Lazily created like the other nested messages, so a repeated field-9 record
                // merges into the existing LiveClip.
                if (this.liveClip == null) {
                    this.liveClip = new PhotoLiveClip.LiveClip();
                }
                input.readMessage(this.liveClip);
            }
        }
    }
}
