/*
 * Defines protocol buffer nano message classes that describe edits made to a photo or video. Edit
 * is the top-level record: it holds scalar settings, three single nested messages (EditFilter,
 * Cover and a music message from PhotoMusic) and repeated lists of FrameTextInfo, Bubble, Effect,
 * Range, MagicFinger and Audio. Every message class follows the same cycle. The constructor calls
 * clear_2 to set defaults, writeTo emits only fields that differ from their defaults,
 * computeSerializedSize adds up the byte counts of those same fields, and mergeFrom reads tags
 * until the input ends and dispatches on each one. Parsing flows downward because
 * input.readMessage runs each nested message's own mergeFrom, and every emptyArray cache takes the
 * same library lock.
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
 * Acts only as a namespace: it declares no methods, and every member is a nested annotation or a
 * static message class, reached as PhotoEdit.Edit, PhotoEdit.Range and so on.
 */
public interface PhotoEdit {
    /**
     * With SOURCE retention these constants only document which int values Edit.decodeType may
     * hold, and nothing checks them at runtime; Edit.mergeFrom separately accepts 0 to 2, which
     * are exactly these three values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DecodeType {
        int UNKNOWN5 = 0;
        int HARDWARE_DECODE = 1;
        int SOFTWARE_DECODE = 2;
    }

    /**
     * The constants are listed out of numeric order; together they cover 0 to 3, which is the
     * range Edit.mergeFrom accepts for editorVersion before it discards any other number.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EditorVersion {
        int FULL_SCREEN = 3;
        int NONE = 1;
        int NORMAL = 2;
        int UNKNOWN4 = 0;
    }

    /**
     * A text bubble with a name, its text, four optional corner Locations and a list of timed
     * Frames. A corner is absent only when null, so a corner at (0,0) is still sent as a nested
     * entry whose length is zero.
     */
    public static final class Bubble extends MessageNano {
        /**
         * Volatile so that a thread passing the unlocked null check in emptyArray sees the fully
         * built array, not a partly published reference.
         */
        private static volatile Bubble[] _emptyArray;
        public String bubbleName;
        public Location bottomLeft;
        public Location bottomRight;
        /**
         * Repeated field 1. clear_2 sets it to the shared zero-length array rather than null, and
         * mergeFrom appends to it instead of replacing it.
         */
        public Frame[] frame;
        public String text;
        public Location topLeft;
        public Location topRight;

        /**
         * One timed segment with int start and end and double startTime and endTime. All four are
         * scalars, so an all-zero Frame serialises to no bytes, and inside a Bubble it costs only
         * a tag byte and a zero length byte.
         */
        public static final class Frame extends MessageNano {
            private static volatile Frame[] _emptyArray;
            public double endTime;
            public int end;
            public double startTime;
            public int start;

            /**
             * Returns one shared zero-length array that is built on first use. The outer check
             * avoids taking the lock once the array exists, and the inner check stops two threads
             * that both saw null from each assigning a different array. Every caller gets the same
             * instance, and because it has no slots it cannot be modified.
             */
            public static Frame[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Frame[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Frame() {
                // Going through clear_2 keeps a new message identical to one that has just been
                // cleared.
                clear_2();
            }

            /**
             * Resets every field to its protocol default and returns this so calls can be chained.
             * Setting cachedSize to -1 marks the library's cached serialized size as stale, so the
             * next size request recomputes it from the new values.
             */
            public Frame clear_2() {
                this.start = 0;
                this.end = 0;
                this.startTime = 0.0d;
                this.endTime = 0.0d;
                this.cachedSize = -1;
                return this;
            }

            /**
             * Writes fields in field-number order and skips any field that still equals its
             * default. For example, start=5 with everything else zero writes only tag 8 and the
             * varint 5, which is two bytes.
             */
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.start != 0) {
                    output.writeInt32(1, this.start);
                }
                if (this.end != 0) {
                    output.writeInt32(2, this.end);
                }
                // Doubles are compared by bit pattern rather than with ==, so -0.0, which == 0.0,
                // has different bits and is written, keeping its sign across a round trip; only a
                // true +0.0 is omitted.
                if (Double.doubleToLongBits(this.startTime) != Double.doubleToLongBits(0.0d)) {
                    output.writeDouble(3, this.startTime);
                }
                if (Double.doubleToLongBits(this.endTime) != Double.doubleToLongBits(0.0d)) {
                    output.writeDouble(4, this.endTime);
                }
                super.writeTo(output);
            }

            /**
             * Must test exactly the same conditions as writeTo, because the library uses this
             * total as the length prefix when the message is nested in another. For example,
             * startTime=1.5 alone gives 1 tag byte plus 8 value bytes, 9 in all.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.start != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.start);
                }
                if (this.end != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.end);
                }
                if (Double.doubleToLongBits(this.startTime) != Double.doubleToLongBits(0.0d)) {
                    size += CodedOutputByteBufferNano.computeDoubleSize(3, this.startTime);
                }
                if (Double.doubleToLongBits(this.endTime) != Double.doubleToLongBits(0.0d)) {
                    // Returning early on the last field gives the same result as adding it and
                    // falling through to return size.
                    return size + CodedOutputByteBufferNano.computeDoubleSize(4, this.endTime);
                }
                return size;
            }

            /**
             * Reads tags until readTag returns 0 at the end of input. A tag is the field number
             * times 8 plus the wire type: 8 and 16 are fields 1 and 2 as varints, and 25 (3*8+1)
             * and 33 are fields 3 and 4 as 64-bit doubles. A repeated scalar keeps its last value,
             * and absent fields keep their current values, so this merges into the instance rather
             * than replacing it.
             */
            public Frame mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        break;
                    } else if (tag == 8) {
                        this.start = input.readInt32();
                    } else if (tag == 16) {
                        this.end = input.readInt32();
                    } else if (tag == 25) {
                        this.startTime = input.readDouble();
                    } else if (tag != 33) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                    } else {
                        this.endTime = input.readDouble();
                    }
                }
                return this;
            }

            /**
             * Parses a whole buffer into a fresh Frame; the library reports malformed or truncated
             * bytes as InvalidProtocolBufferNanoException.
             */
            public static Frame parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return (Frame) MessageNano.mergeFrom(new Frame(), data);
            }

            /**
             * Builds a fresh Frame and fills it from the stream's current position; any
             * IOException from the stream passes straight to the caller.
             */
            public static Frame parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new Frame().mergeFrom(input);
            }
        }

        /**
         * A point with float coordinates. Floats use wire type 5, so x has tag 13 (1*8+5) and y
         * has tag 21, and each coordinate that is present costs 5 bytes: 1 for the tag and 4 for
         * the value.
         */
        public static final class Location extends MessageNano {
            private static volatile Location[] _emptyArray;
            public float x;
            public float y;

            public static Location[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Location[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Location() {
                clear_2();
            }

            public Location clear_2() {
                this.x = 0.0f;
                this.y = 0.0f;
                this.cachedSize = -1;
                return this;
            }

            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Compared by bit pattern like the doubles, so -0.0f is written and only +0.0f is
                // omitted.
                if (Float.floatToIntBits(this.x) != Float.floatToIntBits(0.0f)) {
                    output.writeFloat(1, this.x);
                }
                if (Float.floatToIntBits(this.y) != Float.floatToIntBits(0.0f)) {
                    output.writeFloat(2, this.y);
                }
                super.writeTo(output);
            }

            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (Float.floatToIntBits(this.x) != Float.floatToIntBits(0.0f)) {
                    size += CodedOutputByteBufferNano.computeFloatSize(1, this.x);
                }
                if (Float.floatToIntBits(this.y) != Float.floatToIntBits(0.0f)) {
                    return size + CodedOutputByteBufferNano.computeFloatSize(2, this.y);
                }
                return size;
            }

            /**
             * Tag 13 sets x and tag 21 sets y. The negated test sends every other tag to the
             * unknown-field skip, so a coordinate that arrives with another wire type is skipped
             * rather than misread.
             */
            public Location mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        break;
                    } else if (tag == 13) {
                        this.x = input.readFloat();
                    } else if (tag != 21) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                    } else {
                        this.y = input.readFloat();
                    }
                }
                return this;
            }

            public static Location parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return (Location) MessageNano.mergeFrom(new Location(), data);
            }

            public static Location parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new Location().mergeFrom(input);
            }
        }

        /**
         * The same lazy shared zero-length array as in Frame.emptyArray, with a separate cache for
         * each class but one common lock.
         */
        public static Bubble[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Bubble[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Bubble() {
            clear_2();
        }

        /**
         * Resets frame to the shared empty array, never to null, so a cleared Bubble has a valid
         * array to loop over or append to. The corners go back to null, which is how an absent
         * corner is represented.
         */
        public Bubble clear_2() {
            this.frame = Frame.emptyArray();
            this.bubbleName = "";
            this.text = "";
            this.topLeft = null;
            this.topRight = null;
            this.bottomLeft = null;
            this.bottomRight = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null Frame as its own field-1 entry, in array order. Null slots are
         * skipped, so a three-slot array holding one null serialises as two frames and reads back
         * with length 2. A caller may assign null to the public array, and then no frames are
         * written.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.frame != null && this.frame.length > 0) {
                for (Frame element : this.frame) {
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            // Empty strings are omitted. A non-empty string is written as its tag, a varint byte
            // length and the UTF-8 bytes, so "hi" in field 2 costs 1+1+2 = 4 bytes.
            if (!this.bubbleName.equals("")) {
                output.writeString(2, this.bubbleName);
            }
            if (!this.text.equals("")) {
                output.writeString(3, this.text);
            }
            if (this.topLeft != null) {
                output.writeMessage(4, this.topLeft);
            }
            if (this.topRight != null) {
                output.writeMessage(5, this.topRight);
            }
            if (this.bottomLeft != null) {
                output.writeMessage(6, this.bottomLeft);
            }
            if (this.bottomRight != null) {
                output.writeMessage(7, this.bottomRight);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field. Each message entry counts its tag, a varint length and
         * the nested message's own size, which computeMessageSize gets by asking that message.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.frame != null && this.frame.length > 0) {
                for (Frame element : this.frame) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (!this.bubbleName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.bubbleName);
            }
            if (!this.text.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.text);
            }
            if (this.topLeft != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.topLeft);
            }
            if (this.topRight != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.topRight);
            }
            if (this.bottomLeft != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.bottomLeft);
            }
            if (this.bottomRight != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(7, this.bottomRight);
            }
            return size;
        }

        /**
         * Tag 10 is field 1 as a length-delimited entry (the repeated Frame), 18 and 26 are the
         * two strings, and 34 through 58 in steps of 8 are the four corners. A corner entry merges
         * into any Location already present, so a corner sent twice combines both entries.
         */
        public Bubble mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                } else if (tag == 10) {
                    // The library counts how many consecutive entries carry tag 10, starting with
                    // the one just read, and then returns the stream to its earlier position. The
                    // array can then grow by that count in one allocation instead of once for each
                    // element.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // Starting i at the existing length appends the new frames after any already
                    // present. The existing elements are copied by reference into the larger
                    // array.
                    int i = this.frame == null ? 0 : this.frame.length;
                    Frame[] newArray = new Frame[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(this.frame, 0, newArray, 0, i);
                    }
                    // Every new element except the last is read and then followed by readTag,
                    // which consumes the next entry's tag, already known to be 10. The last
                    // element is read without it, so the outer loop's readTag picks up whatever
                    // comes next. For example, an existing length of 2 and 3 new entries give a
                    // 5-slot array: slots 2 and 3 are read with a trailing readTag, and slot 4
                    // without one.
                    while (i < newArray.length - 1) {
                        newArray[i] = new Frame();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new Frame();
                    input.readMessage(newArray[i]);
                    this.frame = newArray;
                } else if (tag == 18) {
                    this.bubbleName = input.readString();
                } else if (tag == 26) {
                    this.text = input.readString();
                } else if (tag == 34) {
                    if (this.topLeft == null) {
                        this.topLeft = new Location();
                    }
                    input.readMessage(this.topLeft);
                } else if (tag == 42) {
                    if (this.topRight == null) {
                        this.topRight = new Location();
                    }
                    input.readMessage(this.topRight);
                } else if (tag == 50) {
                    if (this.bottomLeft == null) {
                        this.bottomLeft = new Location();
                    }
                    input.readMessage(this.bottomLeft);
                } else if (tag != 58) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    if (this.bottomRight == null) {
                        this.bottomRight = new Location();
                    }
                    input.readMessage(this.bottomRight);
                }
            }
            return this;
        }

        /**
         * Parses a complete buffer into a new Bubble, including its nested Frames and Locations.
         */
        public static Bubble parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (Bubble) MessageNano.mergeFrom(new Bubble(), data);
        }

        public static Bubble parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Bubble().mergeFrom(input);
        }
    }

    /**
     * A volume plus an optional Range. Range is a top-level class in this file and is also used by
     * Effect, MagicFinger and Edit.cutRange.
     */
    public static final class Audio extends MessageNano {
        private static volatile Audio[] _emptyArray;
        public Range audioRange;
        public int volume;

        public static Audio[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Audio[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Audio() {
            clear_2();
        }

        public Audio clear_2() {
            this.volume = 0;
            this.audioRange = null;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.volume != 0) {
                output.writeInt32(1, this.volume);
            }
            // audioRange is written whenever it is non-null, even if both of its doubles are zero;
            // that entry is then just tag 18 and a zero length, two bytes.
            if (this.audioRange != null) {
                output.writeMessage(2, this.audioRange);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.volume != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.volume);
            }
            if (this.audioRange != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(2, this.audioRange);
            }
            return size;
        }

        /**
         * Nested negative tests: tag 0 ends the loop, 8 sets volume, 18 merges into audioRange
         * (creating it first if it is null), and anything else is skipped. A later volume entry
         * overwrites an earlier one.
         */
        public Audio mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 8) {
                        if (tag != 18) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                break;
                            }
                        } else {
                            if (this.audioRange == null) {
                                this.audioRange = new Range();
                            }
                            input.readMessage(this.audioRange);
                        }
                    } else {
                        this.volume = input.readInt32();
                    }
                } else {
                    break;
                }
            }
            return this;
        }

        public static Audio parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (Audio) MessageNano.mergeFrom(new Audio(), data);
        }

        public static Audio parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Audio().mergeFrom(input);
        }
    }

    /**
     * A custom timestamp plus three strings. customTimestamp uses tag 9 (field 1 as a 64-bit
     * value), and the strings use tags 18, 26 and 34. All four are omitted when they hold their
     * defaults.
     */
    public static final class Cover extends MessageNano {
        private static volatile Cover[] _emptyArray;
        public double customTimestamp;
        public String editTitle;
        public String indexs;
        public String titleStyle;

        public static Cover[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Cover[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Cover() {
            clear_2();
        }

        public Cover clear_2() {
            this.customTimestamp = 0.0d;
            this.editTitle = "";
            this.titleStyle = "";
            this.indexs = "";
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The bit-pattern test means only +0.0 is treated as unset; any other timestamp,
            // including -0.0, costs 9 bytes.
            if (Double.doubleToLongBits(this.customTimestamp) != Double.doubleToLongBits(0.0d)) {
                output.writeDouble(1, this.customTimestamp);
            }
            if (!this.editTitle.equals("")) {
                output.writeString(2, this.editTitle);
            }
            if (!this.titleStyle.equals("")) {
                output.writeString(3, this.titleStyle);
            }
            if (!this.indexs.equals("")) {
                output.writeString(4, this.indexs);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.customTimestamp) != Double.doubleToLongBits(0.0d)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.customTimestamp);
            }
            if (!this.editTitle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.editTitle);
            }
            if (!this.titleStyle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.titleStyle);
            }
            if (!this.indexs.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(4, this.indexs);
            }
            return size;
        }

        /**
         * Each string tag replaces the whole field with the newly read value, so a field sent
         * twice keeps the second string.
         */
        public Cover mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                } else if (tag == 9) {
                    this.customTimestamp = input.readDouble();
                } else if (tag == 18) {
                    this.editTitle = input.readString();
                } else if (tag == 26) {
                    this.titleStyle = input.readString();
                } else if (tag != 34) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    this.indexs = input.readString();
                }
            }
            return this;
        }

        public static Cover parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (Cover) MessageNano.mergeFrom(new Cover(), data);
        }

        public static Cover parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Cover().mergeFrom(input);
        }
    }

    /**
     * A name in field 1 and an optional Range in field 2, laid out the same way as Effect and read
     * from tags 10 and 18.
     */
    public static final class MagicFinger extends MessageNano {
        private static volatile MagicFinger[] _emptyArray;
        public String magicFingerName;
        public Range range;

        public static MagicFinger[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MagicFinger[0];
                    }
                }
            }
            return _emptyArray;
        }

        public MagicFinger() {
            clear_2();
        }

        public MagicFinger clear_2() {
            this.magicFingerName = "";
            this.range = null;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.magicFingerName.equals("")) {
                output.writeString(1, this.magicFingerName);
            }
            if (this.range != null) {
                output.writeMessage(2, this.range);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.magicFingerName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.magicFingerName);
            }
            if (this.range != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(2, this.range);
            }
            return size;
        }

        /**
         * Tag 10 replaces the name, and tag 18 merges into range, creating it first if it is null;
         * 0 ends the loop and other tags are skipped.
         */
        public MagicFinger mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 10) {
                        if (tag != 18) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                break;
                            }
                        } else {
                            if (this.range == null) {
                                this.range = new Range();
                            }
                            input.readMessage(this.range);
                        }
                    } else {
                        this.magicFingerName = input.readString();
                    }
                } else {
                    break;
                }
            }
            return this;
        }

        public static MagicFinger parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (MagicFinger) MessageNano.mergeFrom(new MagicFinger(), data);
        }

        public static MagicFinger parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new MagicFinger().mergeFrom(input);
        }
    }

    /**
     * An effect name with an optional Range, in fields 1 and 2. Its wire layout matches
     * MagicFinger, so bytes from one parse as the other.
     */
    public static final class Effect extends MessageNano {
        private static volatile Effect[] _emptyArray;
        public String effectName;
        public Range range;

        public static Effect[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Effect[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Effect() {
            clear_2();
        }

        public Effect clear_2() {
            this.effectName = "";
            this.range = null;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.effectName.equals("")) {
                output.writeString(1, this.effectName);
            }
            if (this.range != null) {
                output.writeMessage(2, this.range);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.effectName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.effectName);
            }
            if (this.range != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(2, this.range);
            }
            return size;
        }

        /**
         * The same dispatch as MagicFinger.mergeFrom: 10 sets the name, 18 merges into range, 0
         * ends the loop and other tags are skipped.
         */
        public Effect mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 10) {
                        if (tag != 18) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                break;
                            }
                        } else {
                            if (this.range == null) {
                                this.range = new Range();
                            }
                            input.readMessage(this.range);
                        }
                    } else {
                        this.effectName = input.readString();
                    }
                } else {
                    break;
                }
            }
            return this;
        }

        public static Effect parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (Effect) MessageNano.mergeFrom(new Effect(), data);
        }

        public static Effect parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Effect().mergeFrom(input);
        }
    }

    /**
     * A filter name, its strength, how it was selected, an enhancement flag and an optional
     * EnhancementFilterConfig. filterSelectType holds a FilterSelectType value; mergeFrom
     * restricts it to those values, while writeTo sends whatever value is set.
     */
    public static final class EditFilter extends MessageNano {
        private static volatile EditFilter[] _emptyArray;
        public EnhancementFilterConfig enhancementFilterConfig;
        /**
         * Kept separately from EnhancementFilterConfig.enabled; nothing in this class links the
         * two flags.
         */
        public boolean enhancementEnabled;
        public String filter;
        public int filterSelectType;
        public float filterValue;

        /**
         * Covers 0 to 3; EditFilter.mergeFrom keeps exactly these values and discards any other
         * number it reads.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface FilterSelectType {
            int CLICK = 3;
            int SWIPE_LEFT = 1;
            int SWIPE_RIGHT = 2;
            int UNKNOWN = 0;
        }

        /**
         * Booleans in fields 1 and 4 (varint tags 8 and 32) and strings in fields 2 and 3. A true
         * boolean costs 2 bytes, and false costs nothing because it is not written.
         */
        public static final class EnhancementFilterConfig extends MessageNano {
            private static volatile EnhancementFilterConfig[] _emptyArray;
            public String gray;
            public String dehaze;
            public boolean enabled;
            public boolean whiteBalance;

            public static EnhancementFilterConfig[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new EnhancementFilterConfig[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public EnhancementFilterConfig() {
                clear_2();
            }

            public EnhancementFilterConfig clear_2() {
                this.enabled = false;
                this.gray = "";
                this.dehaze = "";
                this.whiteBalance = false;
                this.cachedSize = -1;
                return this;
            }

            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.enabled) {
                    output.writeBool(1, this.enabled);
                }
                if (!this.gray.equals("")) {
                    output.writeString(2, this.gray);
                }
                if (!this.dehaze.equals("")) {
                    output.writeString(3, this.dehaze);
                }
                if (this.whiteBalance) {
                    output.writeBool(4, this.whiteBalance);
                }
                super.writeTo(output);
            }

            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.enabled) {
                    size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
                }
                if (!this.gray.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.gray);
                }
                if (!this.dehaze.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.dehaze);
                }
                if (this.whiteBalance) {
                    return size + CodedOutputByteBufferNano.computeBoolSize(4, this.whiteBalance);
                }
                return size;
            }

            /**
             * Tag 8 sets enabled, 18 sets gray, 26 sets dehaze and 32 sets whiteBalance; each read
             * replaces the previous value.
             */
            public EnhancementFilterConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        break;
                    } else if (tag == 8) {
                        this.enabled = input.readBool();
                    } else if (tag == 18) {
                        this.gray = input.readString();
                    } else if (tag == 26) {
                        this.dehaze = input.readString();
                    } else if (tag != 32) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                    } else {
                        this.whiteBalance = input.readBool();
                    }
                }
                return this;
            }

            public static EnhancementFilterConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return (EnhancementFilterConfig) MessageNano.mergeFrom(new EnhancementFilterConfig(), data);
            }

            public static EnhancementFilterConfig parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new EnhancementFilterConfig().mergeFrom(input);
            }
        }

        public static EditFilter[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EditFilter[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EditFilter() {
            clear_2();
        }

        public EditFilter clear_2() {
            this.filter = "";
            this.filterValue = 0.0f;
            this.filterSelectType = 0;
            this.enhancementEnabled = false;
            this.enhancementFilterConfig = null;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.filter.equals("")) {
                output.writeString(1, this.filter);
            }
            // Compared by bit pattern, so -0.0f is sent and only +0.0f is omitted, taking 5 bytes
            // when present.
            if (Float.floatToIntBits(this.filterValue) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(2, this.filterValue);
            }
            // Not range-checked here, so any int set in code is sent. When this class's own
            // mergeFrom reads a value outside 0 to 3, it discards it and leaves the field
            // unchanged.
            if (this.filterSelectType != 0) {
                output.writeInt32(3, this.filterSelectType);
            }
            if (this.enhancementEnabled) {
                output.writeBool(4, this.enhancementEnabled);
            }
            if (this.enhancementFilterConfig != null) {
                output.writeMessage(5, this.enhancementFilterConfig);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.filter.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.filter);
            }
            if (Float.floatToIntBits(this.filterValue) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(2, this.filterValue);
            }
            if (this.filterSelectType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.filterSelectType);
            }
            if (this.enhancementEnabled) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, this.enhancementEnabled);
            }
            if (this.enhancementFilterConfig != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(5, this.enhancementFilterConfig);
            }
            return size;
        }

        /**
         * Nested tests map 10 to filter, 21 (field 2 as a 32-bit value) to filterValue, 24 to
         * filterSelectType, 32 to enhancementEnabled and 42 to the nested config. Tag 0 ends the
         * loop and other tags are skipped.
         */
        public EditFilter mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 10) {
                        if (tag != 21) {
                            if (tag != 24) {
                                if (tag != 32) {
                                    if (tag != 42) {
                                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                                            break;
                                        }
                                    } else {
                                        if (this.enhancementFilterConfig == null) {
                                            this.enhancementFilterConfig = new EnhancementFilterConfig();
                                        }
                                        input.readMessage(this.enhancementFilterConfig);
                                    }
                                } else {
                                    this.enhancementEnabled = input.readBool();
                                }
                            } else {
                                // Unknown enum values are dropped
                                int value = input.readInt32();
                                // For example, reading 2 sets filterSelectType to 2, while reading
                                // 7 leaves the earlier value, so merging into an instance that
                                // held 3 keeps 3.
                                switch (value) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        this.filterSelectType = value;
                                        break;
                                }
                            }
                        } else {
                            this.filterValue = input.readFloat();
                        }
                    } else {
                        this.filter = input.readString();
                    }
                } else {
                    break;
                }
            }
            return this;
        }

        public static EditFilter parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (EditFilter) MessageNano.mergeFrom(new EditFilter(), data);
        }

        public static EditFilter parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new EditFilter().mergeFrom(input);
        }
    }

    /**
     * The top-level edit record with eighteen fields, numbered 1 to 18. Fields 1 to 8 and 18 are
     * scalars, 9 to 11 are single nested messages, and 12 to 17 are repeated messages.
     */
    public static final class Edit extends MessageNano {
        private static volatile Edit[] _emptyArray;
        public float beautyValue;
        public int bgmMusicVolum;
        public String backgroundMusic;
        public Bubble[] bubble;
        /**
         * Holds a DecodeType value; mergeFrom keeps only 0 to 2.
         */
        public int decodeType;
        public boolean editBeauty;
        public Audio[] editAudio;
        /**
         * mergeFrom keeps only values from 0 to 14 and discards any other number.
         */
        public int editVoiceChange;
        public EditFilter editerFilter;
        /**
         * Holds an EditorVersion value; mergeFrom keeps only 0 to 3.
         */
        public int editorVersion;
        public Cover cover;
        public Effect[] effect;
        public MagicFinger[] magicFinger;
        public Range[] cutRange;
        public FrameTextInfo[] frameTextInfo;
        public int recordMusicVolum;
        /**
         * Parsed by PhotoMusic.Music's own mergeFrom through readMessage; this class only creates
         * the instance when it is null and merges entries into it.
         */
        public PhotoMusic.Music editMusic;
        public boolean usePresetMusic;

        public static Edit[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Edit[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Edit() {
            clear_2();
        }

        /**
         * Each repeated field gets its class's shared empty array, so none is null after clearing.
         * The single messages become null, which writeTo treats as absent.
         */
        public Edit clear_2() {
            this.editorVersion = 0;
            this.decodeType = 0;
            this.editBeauty = false;
            this.beautyValue = 0.0f;
            this.backgroundMusic = "";
            this.bgmMusicVolum = 0;
            this.recordMusicVolum = 0;
            this.usePresetMusic = false;
            this.editMusic = null;
            this.editerFilter = null;
            this.cover = null;
            this.frameTextInfo = FrameTextInfo.emptyArray();
            this.bubble = Bubble.emptyArray();
            this.effect = Effect.emptyArray();
            this.cutRange = Range.emptyArray();
            this.magicFinger = MagicFinger.emptyArray();
            this.editAudio = Audio.emptyArray();
            this.editVoiceChange = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Fields go out in number order from 1 to 18. Repeated lists write one entry for each
         * non-null element, all under the same tag, and single messages are written whenever they
         * are non-null.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.editorVersion != 0) {
                output.writeInt32(1, this.editorVersion);
            }
            if (this.decodeType != 0) {
                output.writeInt32(2, this.decodeType);
            }
            if (this.editBeauty) {
                output.writeBool(3, this.editBeauty);
            }
            if (Float.floatToIntBits(this.beautyValue) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(4, this.beautyValue);
            }
            if (!this.backgroundMusic.equals("")) {
                output.writeString(5, this.backgroundMusic);
            }
            if (this.bgmMusicVolum != 0) {
                output.writeInt32(6, this.bgmMusicVolum);
            }
            if (this.recordMusicVolum != 0) {
                output.writeInt32(7, this.recordMusicVolum);
            }
            if (this.usePresetMusic) {
                output.writeBool(8, this.usePresetMusic);
            }
            if (this.editMusic != null) {
                output.writeMessage(9, this.editMusic);
            }
            if (this.editerFilter != null) {
                output.writeMessage(10, this.editerFilter);
            }
            if (this.cover != null) {
                output.writeMessage(11, this.cover);
            }
            if (this.frameTextInfo != null && this.frameTextInfo.length > 0) {
                for (FrameTextInfo element : this.frameTextInfo) {
                    if (element != null) {
                        output.writeMessage(12, element);
                    }
                }
            }
            if (this.bubble != null && this.bubble.length > 0) {
                for (Bubble element2 : this.bubble) {
                    if (element2 != null) {
                        output.writeMessage(13, element2);
                    }
                }
            }
            if (this.effect != null && this.effect.length > 0) {
                for (Effect element3 : this.effect) {
                    if (element3 != null) {
                        output.writeMessage(14, element3);
                    }
                }
            }
            if (this.cutRange != null && this.cutRange.length > 0) {
                for (Range element4 : this.cutRange) {
                    if (element4 != null) {
                        output.writeMessage(15, element4);
                    }
                }
            }
            // Fields 16 and 17 have tags 130 and 138, which exceed 127 and so take two varint
            // bytes each for every element written.
            if (this.magicFinger != null && this.magicFinger.length > 0) {
                for (MagicFinger element5 : this.magicFinger) {
                    if (element5 != null) {
                        output.writeMessage(16, element5);
                    }
                }
            }
            if (this.editAudio != null && this.editAudio.length > 0) {
                for (Audio element6 : this.editAudio) {
                    if (element6 != null) {
                        output.writeMessage(17, element6);
                    }
                }
            }
            // Field 18's tag, 144, also needs two bytes, so an editVoiceChange of 5 costs 3 bytes
            // in all.
            if (this.editVoiceChange != 0) {
                output.writeInt32(18, this.editVoiceChange);
            }
            super.writeTo(output);
        }

        /**
         * Must stay in step with writeTo field by field. For example, editorVersion=2 and
         * editBeauty=true give 2 + 2 = 4 bytes, and adding one empty Range to cutRange adds 1 tag
         * byte and 1 length byte, for 6 in all.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.editorVersion != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.editorVersion);
            }
            if (this.decodeType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.decodeType);
            }
            if (this.editBeauty) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.editBeauty);
            }
            if (Float.floatToIntBits(this.beautyValue) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(4, this.beautyValue);
            }
            if (!this.backgroundMusic.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.backgroundMusic);
            }
            if (this.bgmMusicVolum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.bgmMusicVolum);
            }
            if (this.recordMusicVolum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.recordMusicVolum);
            }
            if (this.usePresetMusic) {
                size += CodedOutputByteBufferNano.computeBoolSize(8, this.usePresetMusic);
            }
            if (this.editMusic != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.editMusic);
            }
            if (this.editerFilter != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.editerFilter);
            }
            if (this.cover != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.cover);
            }
            if (this.frameTextInfo != null && this.frameTextInfo.length > 0) {
                for (FrameTextInfo element : this.frameTextInfo) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(12, element);
                    }
                }
            }
            if (this.bubble != null && this.bubble.length > 0) {
                for (Bubble element2 : this.bubble) {
                    if (element2 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(13, element2);
                    }
                }
            }
            if (this.effect != null && this.effect.length > 0) {
                for (Effect element3 : this.effect) {
                    if (element3 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(14, element3);
                    }
                }
            }
            if (this.cutRange != null && this.cutRange.length > 0) {
                for (Range element4 : this.cutRange) {
                    if (element4 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(15, element4);
                    }
                }
            }
            if (this.magicFinger != null && this.magicFinger.length > 0) {
                for (MagicFinger element5 : this.magicFinger) {
                    if (element5 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(16, element5);
                    }
                }
            }
            if (this.editAudio != null && this.editAudio.length > 0) {
                for (Audio element6 : this.editAudio) {
                    if (element6 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(17, element6);
                    }
                }
            }
            if (this.editVoiceChange != 0) {
                return size + CodedOutputByteBufferNano.computeInt32Size(18, this.editVoiceChange);
            }
            return size;
        }

        /**
         * Switches on the whole tag. Case 0 returns at the end of input, and the default sends
         * unmatched tags to parseUnknownField, returning when that reports an end-group tag. i is
         * declared once outside the switch and reused by the repeated cases from 106 onward; the
         * frameTextInfo case uses its own i2.
         */
        public Edit mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int i;
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // editorVersion keeps only 0 to 3. Any other number is read, which
                        // advances the stream, and then discarded, leaving the field as it was.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                this.editorVersion = value;
                                break;
                        }
                        break;
                    case 16:
                        // decodeType keeps only 0 to 2; for example, a 3 read here is consumed and
                        // ignored.
                        int value2 = input.readInt32();
                        switch (value2) {
                            case 0:
                            case 1:
                            case 2:
                                this.decodeType = value2;
                                break;
                        }
                        break;
                    case 24:
                        this.editBeauty = input.readBool();
                        break;
                    // 37 is field 4 with wire type 5, a 32-bit float, so the value is read as 4
                    // bytes.
                    case 37:
                        this.beautyValue = input.readFloat();
                        break;
                    case 42:
                        this.backgroundMusic = input.readString();
                        break;
                    case 48:
                        this.bgmMusicVolum = input.readInt32();
                        break;
                    case 56:
                        this.recordMusicVolum = input.readInt32();
                        break;
                    case 64:
                        this.usePresetMusic = input.readBool();
                        break;
                    // Nested messages merge into any existing instance, so two field-9 entries
                    // combine rather than the second replacing the first.
                    case 74:
                        if (this.editMusic == null) {
                            this.editMusic = new PhotoMusic.Music();
                        }
                        input.readMessage(this.editMusic);
                        break;
                    case 82:
                        if (this.editerFilter == null) {
                            this.editerFilter = new EditFilter();
                        }
                        input.readMessage(this.editerFilter);
                        break;
                    case 90:
                        if (this.cover == null) {
                            this.cover = new Cover();
                        }
                        input.readMessage(this.cover);
                        break;
                    case 98:
                        // Uses the same append scheme as Bubble.frame. It counts the consecutive
                        // tag-98 entries, copies the existing elements, and reads the new ones,
                        // consuming the repeated tag between elements but not after the last.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 98);
                        int i2 = this.frameTextInfo == null ? 0 : this.frameTextInfo.length;
                        FrameTextInfo[] newArray = new FrameTextInfo[(i2 + arrayLength)];
                        if (i2 != 0) {
                            System.arraycopy(this.frameTextInfo, 0, newArray, 0, i2);
                        }
                        while (i2 < newArray.length - 1) {
                            newArray[i2] = new FrameTextInfo();
                            input.readMessage(newArray[i2]);
                            input.readTag();
                            i2++;
                        }
                        newArray[i2] = new FrameTextInfo();
                        input.readMessage(newArray[i2]);
                        this.frameTextInfo = newArray;
                        break;
                    case 106:
                        // The same count, copy and read pattern, for bubble under tag 106; each
                        // Bubble's own mergeFrom fills its frames and corners.
                        int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 106);
                        if (this.bubble == null) {
                            i = 0;
                        } else {
                            i = this.bubble.length;
                        }
                        Bubble[] newArray2 = new Bubble[(i + arrayLength2)];
                        if (i != 0) {
                            System.arraycopy(this.bubble, 0, newArray2, 0, i);
                        }
                        while (i < newArray2.length - 1) {
                            newArray2[i] = new Bubble();
                            input.readMessage(newArray2[i]);
                            input.readTag();
                            i++;
                        }
                        newArray2[i] = new Bubble();
                        input.readMessage(newArray2[i]);
                        this.bubble = newArray2;
                        break;
                    case 114:
                        // The same pattern for effect under tag 114, appending after any effects
                        // already present.
                        int arrayLength3 = WireFormatNano.getRepeatedFieldArrayLength(input, 114);
                        if (this.effect == null) {
                            i = 0;
                        } else {
                            i = this.effect.length;
                        }
                        Effect[] newArray3 = new Effect[(i + arrayLength3)];
                        if (i != 0) {
                            System.arraycopy(this.effect, 0, newArray3, 0, i);
                        }
                        while (i < newArray3.length - 1) {
                            newArray3[i] = new Effect();
                            input.readMessage(newArray3[i]);
                            input.readTag();
                            i++;
                        }
                        newArray3[i] = new Effect();
                        input.readMessage(newArray3[i]);
                        this.effect = newArray3;
                        break;
                    case 122:
                        // The same pattern for cutRange under tag 122; each element is a Range
                        // with a start and a duration.
                        int arrayLength4 = WireFormatNano.getRepeatedFieldArrayLength(input, 122);
                        if (this.cutRange == null) {
                            i = 0;
                        } else {
                            i = this.cutRange.length;
                        }
                        Range[] newArray4 = new Range[(i + arrayLength4)];
                        if (i != 0) {
                            System.arraycopy(this.cutRange, 0, newArray4, 0, i);
                        }
                        while (i < newArray4.length - 1) {
                            newArray4[i] = new Range();
                            input.readMessage(newArray4[i]);
                            input.readTag();
                            i++;
                        }
                        newArray4[i] = new Range();
                        input.readMessage(newArray4[i]);
                        this.cutRange = newArray4;
                        break;
                    case 130:
                        // Tag 130 is a two-byte varint on the wire, but readTag returns the
                        // decoded number, so the case label is the plain value.
                        int arrayLength5 = WireFormatNano.getRepeatedFieldArrayLength(input, 130);
                        if (this.magicFinger == null) {
                            i = 0;
                        } else {
                            i = this.magicFinger.length;
                        }
                        MagicFinger[] newArray5 = new MagicFinger[(i + arrayLength5)];
                        if (i != 0) {
                            System.arraycopy(this.magicFinger, 0, newArray5, 0, i);
                        }
                        while (i < newArray5.length - 1) {
                            newArray5[i] = new MagicFinger();
                            input.readMessage(newArray5[i]);
                            input.readTag();
                            i++;
                        }
                        newArray5[i] = new MagicFinger();
                        input.readMessage(newArray5[i]);
                        this.magicFinger = newArray5;
                        break;
                    case 138:
                        // The same pattern for editAudio under tag 138, appending new Audio
                        // entries after the existing ones.
                        int arrayLength6 = WireFormatNano.getRepeatedFieldArrayLength(input, 138);
                        if (this.editAudio == null) {
                            i = 0;
                        } else {
                            i = this.editAudio.length;
                        }
                        Audio[] newArray6 = new Audio[(i + arrayLength6)];
                        if (i != 0) {
                            System.arraycopy(this.editAudio, 0, newArray6, 0, i);
                        }
                        while (i < newArray6.length - 1) {
                            newArray6[i] = new Audio();
                            input.readMessage(newArray6[i]);
                            input.readTag();
                            i++;
                        }
                        newArray6[i] = new Audio();
                        input.readMessage(newArray6[i]);
                        this.editAudio = newArray6;
                        break;
                    case 144:
                        // editVoiceChange keeps only 0 to 14; for example, 15 or -1 is read and
                        // then dropped.
                        int value3 = input.readInt32();
                        switch (value3) {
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
                                this.editVoiceChange = value3;
                                break;
                        }
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Parses a complete buffer into a new Edit, filling every nested and repeated message on
         * the way down.
         */
        public static Edit parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (Edit) MessageNano.mergeFrom(new Edit(), data);
        }

        public static Edit parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Edit().mergeFrom(input);
        }
    }

    /**
     * Two strings: text in field 1 (tag 10) and frame in field 2 (tag 18). Both are empty after
     * clear_2 and empty strings are not written, so an all-empty FrameTextInfo inside Edit costs
     * only a tag byte and a zero length byte.
     */
    public static final class FrameTextInfo extends MessageNano {
        private static volatile FrameTextInfo[] _emptyArray;
        public String frame;
        public String text;

        public static FrameTextInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FrameTextInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FrameTextInfo() {
            clear_2();
        }

        public FrameTextInfo clear_2() {
            this.text = "";
            this.frame = "";
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.text.equals("")) {
                output.writeString(1, this.text);
            }
            if (!this.frame.equals("")) {
                output.writeString(2, this.frame);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.text.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.text);
            }
            if (!this.frame.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(2, this.frame);
            }
            return size;
        }

        /**
         * Tag 10 sets text and 18 sets frame; each read replaces the earlier string, and 0 ends
         * the loop.
         */
        public FrameTextInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 10) {
                        if (tag != 18) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                break;
                            }
                        } else {
                            this.frame = input.readString();
                        }
                    } else {
                        this.text = input.readString();
                    }
                } else {
                    break;
                }
            }
            return this;
        }

        public static FrameTextInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (FrameTextInfo) MessageNano.mergeFrom(new FrameTextInfo(), data);
        }

        public static FrameTextInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new FrameTextInfo().mergeFrom(input);
        }
    }

    /**
     * A start and a duration as doubles, in tags 9 and 17. This class applies no range checks, so
     * negative or reversed values are stored and sent as given.
     */
    public static final class Range extends MessageNano {
        private static volatile Range[] _emptyArray;
        public double duration;
        public double start;

        public static Range[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Range[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Range() {
            clear_2();
        }

        public Range clear_2() {
            this.start = 0.0d;
            this.duration = 0.0d;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Only a bit-exact +0.0 is omitted; a start of 2.5 costs 9 bytes, 1 for the tag and 8
            // for the value.
            if (Double.doubleToLongBits(this.start) != Double.doubleToLongBits(0.0d)) {
                output.writeDouble(1, this.start);
            }
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0.0d)) {
                output.writeDouble(2, this.duration);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.start) != Double.doubleToLongBits(0.0d)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.start);
            }
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0.0d)) {
                return size + CodedOutputByteBufferNano.computeDoubleSize(2, this.duration);
            }
            return size;
        }

        /**
         * Tag 9 sets start and 17 sets duration; a field sent twice keeps its second value, and an
         * empty body leaves both at their defaults.
         */
        public Range mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                } else if (tag == 9) {
                    this.start = input.readDouble();
                } else if (tag != 17) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    this.duration = input.readDouble();
                }
            }
            return this;
        }

        public static Range parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (Range) MessageNano.mergeFrom(new Range(), data);
        }

        public static Range parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Range().mergeFrom(input);
        }
    }
}
