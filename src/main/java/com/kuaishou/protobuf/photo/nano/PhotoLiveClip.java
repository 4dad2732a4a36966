/*
 * Declares LiveClip, a message describing a clipped live stream: stream and user identifiers, a
 * clip type code and a score stored as a double. clear_2 sets zero defaults, and writeTo and
 * computeSerializedSize emit or count only fields that differ from them. mergeFrom reads tagged
 * fields until the input is exhausted. A member class of an interface is implicitly public and
 * static, so callers use it as PhotoLiveClip.LiveClip.
 */
package com.kuaishou.protobuf.photo.nano;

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
 * Live 相关字段
 */
public interface PhotoLiveClip {
    final class LiveClip extends MessageNano {
        /**
         * Zero-length array shared by every caller of emptyArray, created once on first request.
         */
        private static volatile LiveClip[] _emptyArray;
        /**
         * 被剪辑的直播id
         */
        public long liveStreamId;
        /**
         * 被剪辑的用户ID
         */
        public long liveStreamUserId;
        /**
         * 直播剪辑视频类型
         */
        public int type;
        /**
         * 音乐台分数
         */
        public double musicStationScore;

        public LiveClip() {
            // Puts every field at zero, the unset state that writeTo and computeSerializedSize
            // skip.
            clear_2();
        }

        /**
         * 直播剪辑视频类型
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LiveClipType {
            /**
             * 未知
             */
            int UNKNOWN = 0;
            /**
             * 普通网页直播剪辑
             */
            int LIVE_WEB = 1;
            /**
             * 唱见直播
             */
            int SINGER = 2;
        }

        public static LiveClip[] emptyArray() {
            // Double-checked locking on the library's shared lock; the inner test keeps racing
            // first callers from building two arrays.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveClip[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static LiveClip parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Fields missing from data stay zero; malformed bytes raise
            // InvalidProtocolBufferNanoException.
            return (LiveClip) MessageNano.mergeFrom(new LiveClip(), data);
        }

        public static LiveClip parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new LiveClip().mergeFrom(input);
        }

        public LiveClip clear_2() {
            this.liveStreamId = 0;
            this.liveStreamUserId = 0;
            this.type = 0;
            this.musicStationScore = 0.0d;
            // -1 marks the size as not computed, forcing a fresh count after the reset.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            long liveStreamId = this.liveStreamId;
            if (liveStreamId != 0) {
                // Both identifiers are unsigned varints; a value such as 300 takes two bytes after
                // the one-byte tag, and a negative long takes ten.
                output.writeUInt64(1, liveStreamId);
            }
            long liveStreamUserId = this.liveStreamUserId;
            if (liveStreamUserId != 0) {
                output.writeUInt64(2, liveStreamUserId);
            }
            int type = this.type;
            if (type != 0) {
                output.writeInt32(3, type);
            }
            // Compares bit patterns, so only positive zero counts as unset: -0.0, whose bits
            // differ from 0.0, and NaN are both written.
            if (Double.doubleToLongBits(this.musicStationScore) != Double.doubleToLongBits(0.0d)) {
                // A double is always eight fixed bytes after its one-byte tag 33, so a set score
                // adds 9 bytes.
                output.writeDouble(4, this.musicStationScore);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            long liveStreamId = this.liveStreamId;
            if (liveStreamId != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, liveStreamId);
            }
            long liveStreamUserId = this.liveStreamUserId;
            if (liveStreamUserId != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(2, liveStreamUserId);
            }
            int type = this.type;
            if (type != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, type);
            }
            // Uses the same bit-pattern test as writeTo so the counted size matches the bytes
            // written.
            return Double.doubleToLongBits(this.musicStationScore) != Double.doubleToLongBits(0.0d) ? computeSerializedSize + CodedOutputByteBufferNano.computeDoubleSize(4, this.musicStationScore) : computeSerializedSize;
        }

        @Override
        public LiveClip mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int readTag = input.readTag();
                if (readTag == 0) {
                    return this;
                }
                // 8, 16 and 24 are fields 1 to 3 as varints; 33 is field 4 with the fixed 64-bit
                // wire type, which is how the double arrives.
                if (readTag == 8) {
                    this.liveStreamId = input.readUInt64();
                } else if (readTag == 16) {
                    this.liveStreamUserId = input.readUInt64();
                } else if (readTag == 24) {
                    int readInt32 = input.readInt32();
                    // Types outside 0 to 2 are read and dropped; the field keeps its previous
                    // value.
                    if (readInt32 == 0 || readInt32 == 1 || readInt32 == 2) {
                        this.type = readInt32;
                    }
                } else if (readTag != 33) {
                    // Other tags are skipped by parseUnknownField; a false result, from an
                    // end-group tag, returns early with what was read.
                    if (!WireFormatNano.parseUnknownField(input, readTag)) {
                        return this;
                    }
                } else {
                    this.musicStationScore = input.readDouble();
                }
            }
        }
    }
}
