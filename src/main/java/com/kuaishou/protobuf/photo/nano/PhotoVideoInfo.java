/*
 * Defines message classes for the protobuf binary wire format on the nano runtime: VideoInfo is
 * the top-level record, holding scalar fields plus optional nested messages (ExifInfo, Origin,
 * Encode, SameFrame, PhotoMovie, Atlas, ThirdParty, Karaoke, FollowShoot), and Karaoke and Atlas
 * nest further message types of their own. Every message class runs the same cycle: the
 * constructor calls clear_2 to set absent values, writeTo emits only fields that differ from those
 * values, computeSerializedSize must match writeTo exactly because parents use it for length
 * prefixes, and mergeFrom loops over tags, merging into the current instance until the input ends.
 * Nested and repeated messages recurse through writeMessage and readMessage, so serializing
 * VideoInfo walks its whole tree. Several int fields act as enums: mergeFrom keeps only a fixed
 * range of values, which for most of them matches the constants of a source-retention annotation,
 * and drops the rest.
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
 * Serves only as a namespace: every nested class and annotation is implicitly public and static,
 * so callers refer to them as PhotoVideoInfo.VideoInfo and so on, and the interface declares no
 * methods of its own.
 */
public interface PhotoVideoInfo {
    /**
     * Top-level message: thirty fields numbered 1 to 30, nine of which hold nested messages that
     * stay null until set by a caller or read by mergeFrom.
     */
    public static final class VideoInfo extends MessageNano {
        /**
         * Lazily built zero-length array handed out by emptyArray; volatile so that a thread
         * reading it outside the lock sees a fully constructed array once another thread has
         * assigned it.
         */
        private static volatile VideoInfo[] _emptyArray;
        /**
         * Strings such as meta must stay non-null, because writeTo and computeSerializedSize call
         * equals on them; the empty string means the field is absent and is not written.
         */
        public String meta;
        /**
         * Field 2, written as a signed int64 varint; zero is the absent value, and any negative
         * number costs ten bytes on the wire.
         */
        public long createTime;
        public String filePath;
        public String album;
        /**
         * Nested messages: null means absent; mergeFrom creates the instance on first occurrence
         * and merges any later occurrence into the same object.
         */
        public ExifInfo exif;
        public Origin origin;
        public Encode encode;
        public String encodeCrc;
        public String uploadCrc;
        public boolean pipelineUpload;
        public int rotationDegree;
        /**
         * Field 12 uses the fixed 32-bit float encoding, so a non-zero value costs five bytes
         * including its one-byte tag.
         */
        public float speedRate;
        public String title;
        public String taskId;
        public boolean importedVideo;
        public boolean glass;
        public boolean longVideo;
        public boolean hasSound;
        /**
         * Enum-like field 19; mergeFrom only accepts 0 to 2, matching the VideoCombination
         * constants, while writeTo emits whatever value is set.
         */
        public int videoCombination;
        public SameFrame sameFrame;
        public PhotoMovie photoMovie;
        public Atlas atlas;
        public ThirdParty thirdParty;
        public String activity;
        /**
         * Enum-like field 25; mergeFrom accepts 0 to 8, the same span as the MusicSource
         * constants.
         */
        public int musicSource;
        public Karaoke karaoke;
        public FollowShoot followShoot;
        /**
         * Enum-like field 28; only 0 and 1, the PayPhoto constants, survive mergeFrom.
         */
        public int payPhoto;
        public boolean localAlbumImportedVideo;
        public String wishWord;

        /**
         * Returns one shared empty array so callers need not allocate a new zero-length array each
         * time; double-checked locking keeps the common path free of synchronization.
         */
        public static VideoInfo[] emptyArray() {
            // Fast path: once the array exists, no lock is taken.
            if (_emptyArray == null) {
                // The lock object comes from the nano library and is shared by every message class
                // here that lazily creates its empty array, so these first-time initializations
                // briefly serialize against each other.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // Checked again inside the lock because another thread may have created the
                    // array while this one waited; without the second check two different arrays
                    // could be handed out.
                    if (_emptyArray == null) {
                        _emptyArray = new VideoInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Fields are set through clear_2, so a fresh instance and a cleared one hold identical
         * values.
         */
        public VideoInfo() {
            clear_2();
        }

        /**
         * Restores every field to its absent value and returns this for chaining; strings become
         * empty rather than null so the equals checks in writeTo and computeSerializedSize do not
         * throw, and nested messages are dropped rather than cleared in place.
         */
        public VideoInfo clear_2() {
            this.meta = "";
            this.createTime = 0;
            this.filePath = "";
            this.album = "";
            this.exif = null;
            this.origin = null;
            this.encode = null;
            this.encodeCrc = "";
            this.uploadCrc = "";
            this.pipelineUpload = false;
            this.rotationDegree = 0;
            this.speedRate = 0.0f;
            this.title = "";
            this.taskId = "";
            this.importedVideo = false;
            this.glass = false;
            this.longVideo = false;
            this.hasSound = false;
            this.videoCombination = 0;
            this.sameFrame = null;
            this.photoMovie = null;
            this.atlas = null;
            this.thirdParty = null;
            this.activity = "";
            this.musicSource = 0;
            this.karaoke = null;
            this.followShoot = null;
            this.payPhoto = 0;
            this.localAlbumImportedVideo = false;
            this.wishWord = "";
            // Marks the cached serialized size as unknown so the next size query recomputes it
            // instead of returning a value from before the reset.
            this.cachedSize = -1;
            return this;
        }

        /**
         * Emits fields in ascending field-number order and skips every field holding its absent
         * value, so a freshly cleared message writes zero bytes; the set of writes must match
         * computeSerializedSize, because a parent's length prefix for this message comes from that
         * size.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.meta.equals("")) {
                output.writeString(1, this.meta);
            }
            // createTime is skipped only when exactly zero; negative times are still written.
            if (this.createTime != 0) {
                output.writeInt64(2, this.createTime);
            }
            if (!this.filePath.equals("")) {
                output.writeString(3, this.filePath);
            }
            if (!this.album.equals("")) {
                output.writeString(4, this.album);
            }
            // writeMessage writes the tag, then the child's length, then recurses into the child's
            // writeTo; the length comes from the child's cached size, which computeSerializedSize
            // on this parent refreshes through computeMessageSize, so sizes should be computed
            // after the last change to any child.
            if (this.exif != null) {
                output.writeMessage(5, this.exif);
            }
            if (this.origin != null) {
                output.writeMessage(6, this.origin);
            }
            if (this.encode != null) {
                output.writeMessage(7, this.encode);
            }
            if (!this.encodeCrc.equals("")) {
                output.writeString(8, this.encodeCrc);
            }
            if (!this.uploadCrc.equals("")) {
                output.writeString(9, this.uploadCrc);
            }
            // Booleans are written only when true, since false is the absent value.
            if (this.pipelineUpload) {
                output.writeBool(10, this.pipelineUpload);
            }
            // rotationDegree goes out as a signed int32 varint: 90 takes one value byte, while -90
            // is sign-extended to ten.
            if (this.rotationDegree != 0) {
                output.writeInt32(11, this.rotationDegree);
            }
            // Compares raw bit patterns instead of using !=, so -0.0f (whose bits differ from
            // +0.0f) and NaN are both written; only an exact positive zero is treated as absent.
            if (Float.floatToIntBits(this.speedRate) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(12, this.speedRate);
            }
            if (!this.title.equals("")) {
                output.writeString(13, this.title);
            }
            if (!this.taskId.equals("")) {
                output.writeString(14, this.taskId);
            }
            if (this.importedVideo) {
                output.writeBool(15, this.importedVideo);
            }
            // From field 16 on, every tag value is at least 128 and so takes two varint bytes on
            // the wire, which the size computation accounts for through the field number.
            if (this.glass) {
                output.writeBool(16, this.glass);
            }
            if (this.longVideo) {
                output.writeBool(17, this.longVideo);
            }
            if (this.hasSound) {
                output.writeBool(18, this.hasSound);
            }
            // Written without a range check, so a value outside 0 to 2 set by a caller is
            // serialized even though mergeFrom will not accept it back.
            if (this.videoCombination != 0) {
                output.writeInt32(19, this.videoCombination);
            }
            if (this.sameFrame != null) {
                output.writeMessage(20, this.sameFrame);
            }
            if (this.photoMovie != null) {
                output.writeMessage(21, this.photoMovie);
            }
            if (this.atlas != null) {
                output.writeMessage(22, this.atlas);
            }
            if (this.thirdParty != null) {
                output.writeMessage(23, this.thirdParty);
            }
            if (!this.activity.equals("")) {
                output.writeString(24, this.activity);
            }
            if (this.musicSource != 0) {
                output.writeInt32(25, this.musicSource);
            }
            if (this.karaoke != null) {
                output.writeMessage(26, this.karaoke);
            }
            if (this.followShoot != null) {
                output.writeMessage(27, this.followShoot);
            }
            if (this.payPhoto != 0) {
                output.writeInt32(28, this.payPhoto);
            }
            if (this.localAlbumImportedVideo) {
                output.writeBool(29, this.localAlbumImportedVideo);
            }
            if (!this.wishWord.equals("")) {
                output.writeString(30, this.wishWord);
            }
            // Kept as the final step so the bytes written line up with computeSerializedSize,
            // which likewise starts from the base class's size.
            super.writeTo(output);
        }

        /**
         * Sums the encoded length of exactly the fields writeTo would emit, using the same
         * absent-value tests; MessageNano's getSerializedSize calls this and stores the result in
         * cachedSize, and a parent's computeMessageSize uses it to build this message's length
         * prefix.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.meta.equals("")) {
                // A string costs tag + varint length + UTF-8 bytes: meta = "abc" under field 1
                // gives 1 + 1 + 3 = 5 bytes.
                size += CodedOutputByteBufferNano.computeStringSize(1, this.meta);
            }
            if (this.createTime != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.createTime);
            }
            if (!this.filePath.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.filePath);
            }
            if (!this.album.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.album);
            }
            if (this.exif != null) {
                // A nested message costs its tag, a varint holding the child's size and the
                // child's own bytes; computing it recurses into the child and refreshes the
                // child's cached size.
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.exif);
            }
            if (this.origin != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.origin);
            }
            if (this.encode != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.encode);
            }
            if (!this.encodeCrc.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.encodeCrc);
            }
            if (!this.uploadCrc.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.uploadCrc);
            }
            if (this.pipelineUpload) {
                // A bool field costs its tag plus one byte: field 10 (tag 80) gives 2 bytes, while
                // field 16 (tag 128, two tag bytes) gives 3.
                size += CodedOutputByteBufferNano.computeBoolSize(10, this.pipelineUpload);
            }
            if (this.rotationDegree != 0) {
                // computeInt32Size sign-extends negatives: rotationDegree = 270 gives 1 + 2 = 3
                // bytes, -90 gives 1 + 10 = 11.
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.rotationDegree);
            }
            if (Float.floatToIntBits(this.speedRate) != Float.floatToIntBits(0.0f)) {
                // A float is fixed-width: one tag byte plus four data bytes, 5 in total whatever
                // the value.
                size += CodedOutputByteBufferNano.computeFloatSize(12, this.speedRate);
            }
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, this.title);
            }
            if (!this.taskId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14, this.taskId);
            }
            if (this.importedVideo) {
                size += CodedOutputByteBufferNano.computeBoolSize(15, this.importedVideo);
            }
            if (this.glass) {
                size += CodedOutputByteBufferNano.computeBoolSize(16, this.glass);
            }
            if (this.longVideo) {
                size += CodedOutputByteBufferNano.computeBoolSize(17, this.longVideo);
            }
            if (this.hasSound) {
                size += CodedOutputByteBufferNano.computeBoolSize(18, this.hasSound);
            }
            if (this.videoCombination != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(19, this.videoCombination);
            }
            if (this.sameFrame != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(20, this.sameFrame);
            }
            if (this.photoMovie != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(21, this.photoMovie);
            }
            if (this.atlas != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(22, this.atlas);
            }
            if (this.thirdParty != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(23, this.thirdParty);
            }
            if (!this.activity.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(24, this.activity);
            }
            if (this.musicSource != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(25, this.musicSource);
            }
            if (this.karaoke != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(26, this.karaoke);
            }
            if (this.followShoot != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(27, this.followShoot);
            }
            if (this.payPhoto != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(28, this.payPhoto);
            }
            if (this.localAlbumImportedVideo) {
                size += CodedOutputByteBufferNano.computeBoolSize(29, this.localAlbumImportedVideo);
            }
            // The last field is handled by returning early rather than adding into size, which
            // gives the same total.
            if (this.wishWord.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(30, this.wishWord);
        }

        /**
         * Reads tag after tag until the input ends, merging into this instance instead of
         * replacing it: scalar fields take the last value seen, nested messages merge into any
         * existing object, and fields absent from the input keep their current values, so call
         * clear_2 first when a fresh result is wanted.
         */
        public VideoInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Each tag packs the field number and wire type as (field << 3) | wireType, where
                // 0 is varint, 1 is 64-bit fixed, 2 is length-delimited and 5 is 32-bit fixed.
                int tag = input.readTag();
                switch (tag) {
                    // readTag yields 0 at the end of the buffer or of the current length limit,
                    // which is also how a nested message read through readMessage stops.
                    case 0:
                        return this;
                    // 10 = field 1 with wire type 2.
                    case 10:
                        this.meta = input.readString();
                        break;
                    // 16 = field 2 as a varint.
                    case 16:
                        this.createTime = input.readInt64();
                        break;
                    case 26:
                        this.filePath = input.readString();
                        break;
                    case 34:
                        this.album = input.readString();
                        break;
                    // 42 = field 5, length-delimited; the existing exif is reused so a second
                    // occurrence merges into the first rather than replacing it.
                    case 42:
                        if (this.exif == null) {
                            this.exif = new ExifInfo();
                        }
                        input.readMessage(this.exif);
                        break;
                    case 50:
                        if (this.origin == null) {
                            this.origin = new Origin();
                        }
                        input.readMessage(this.origin);
                        break;
                    case 58:
                        if (this.encode == null) {
                            this.encode = new Encode();
                        }
                        input.readMessage(this.encode);
                        break;
                    case 66:
                        this.encodeCrc = input.readString();
                        break;
                    case 74:
                        this.uploadCrc = input.readString();
                        break;
                    case 80:
                        this.pipelineUpload = input.readBool();
                        break;
                    case 88:
                        this.rotationDegree = input.readInt32();
                        break;
                    // 101 = field 12 with wire type 5, a fixed 32-bit float.
                    case 101:
                        this.speedRate = input.readFloat();
                        break;
                    case 106:
                        this.title = input.readString();
                        break;
                    case 114:
                        this.taskId = input.readString();
                        break;
                    case 120:
                        this.importedVideo = input.readBool();
                        break;
                    // 128 = field 16; it arrives as two bytes but readTag returns the decoded
                    // number.
                    case 128:
                        this.glass = input.readBool();
                        break;
                    case 136:
                        this.longVideo = input.readBool();
                        break;
                    case 144:
                        this.hasSound = input.readBool();
                        break;
                    // 152 = field 19. Values outside 0 to 2 are read and discarded, so
                    // videoCombination keeps whatever it held before; for example, a stored 5
                    // leaves a fresh instance at 0.
                    case 152:
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                                this.videoCombination = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 162:
                        if (this.sameFrame == null) {
                            this.sameFrame = new SameFrame();
                        }
                        input.readMessage(this.sameFrame);
                        break;
                    case 170:
                        if (this.photoMovie == null) {
                            this.photoMovie = new PhotoMovie();
                        }
                        input.readMessage(this.photoMovie);
                        break;
                    case 178:
                        if (this.atlas == null) {
                            this.atlas = new Atlas();
                        }
                        input.readMessage(this.atlas);
                        break;
                    case 186:
                        if (this.thirdParty == null) {
                            this.thirdParty = new ThirdParty();
                        }
                        input.readMessage(this.thirdParty);
                        break;
                    case 194:
                        this.activity = input.readString();
                        break;
                    // 200 = field 25; only 0 to 8 are stored, anything else is consumed and
                    // dropped.
                    case 200:
                        int value2 = input.readInt32();
                        switch (value2) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                this.musicSource = value2;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 210:
                        if (this.karaoke == null) {
                            this.karaoke = new Karaoke();
                        }
                        input.readMessage(this.karaoke);
                        break;
                    case 218:
                        if (this.followShoot == null) {
                            this.followShoot = new FollowShoot();
                        }
                        input.readMessage(this.followShoot);
                        break;
                    // 224 = field 28; the local shares the field's name, so this.payPhoto is the
                    // field and payPhoto the value just read; only 0 and 1 are kept.
                    case 224:
                        int payPhoto = input.readInt32();
                        switch (payPhoto) {
                            case 0:
                            case 1:
                                this.payPhoto = payPhoto;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 232:
                        this.localAlbumImportedVideo = input.readBool();
                        break;
                    // 242 = field 30, the highest field number in this message.
                    case 242:
                        this.wishWord = input.readString();
                        break;
                    // Unknown tags are skipped and not kept, so a parse followed by writeTo drops
                    // them; parseUnknownField returns false for an end-group tag, which ends this
                    // message without an error.
                    default:
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        /**
         * Parses a complete byte array into a new instance; truncated or malformed input raises
         * InvalidProtocolBufferNanoException, and the helper also requires that parsing stopped at
         * the real end of data rather than at an end-group tag.
         */
        public static VideoInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (VideoInfo) MessageNano.mergeFrom(new VideoInfo(), data);
        }

        /**
         * Parses from the stream's current position up to its end or current limit into a new
         * instance; unlike the byte-array overload, stopping at an end-group tag is not reported.
         */
        public static VideoInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new VideoInfo().mergeFrom(input);
        }

        /**
         * Source-only annotation grouping the accepted payPhoto values; it is not kept in class
         * files, but its constants remain usable at run time, and they match the 0 and 1 accepted
         * by mergeFrom.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface PayPhoto {
            public static final int NONE = 0;
            public static final int COURSE = 1;
        }
    }

    /**
     * Three-field message (fields 1 to 3) stored in VideoInfo field 27; it follows the same clear,
     * write, size and merge cycle as the top-level message.
     */
    public static final class FollowShoot extends MessageNano {
        private static volatile FollowShoot[] _emptyArray;
        public String followShootOriginPhotoId;
        public boolean hasLrc;
        public boolean hasShownOriginPhoto;

        public static FollowShoot[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FollowShoot[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FollowShoot() {
            clear_2();
        }

        /**
         * Resets to the absent values: empty id and both flags false.
         */
        public FollowShoot clear_2() {
            this.followShootOriginPhotoId = "";
            this.hasLrc = false;
            this.hasShownOriginPhoto = false;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes the id first, then each flag only when true.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.followShootOriginPhotoId.equals("")) {
                output.writeString(1, this.followShootOriginPhotoId);
            }
            if (this.hasLrc) {
                output.writeBool(2, this.hasLrc);
            }
            if (this.hasShownOriginPhoto) {
                output.writeBool(3, this.hasShownOriginPhoto);
            }
            super.writeTo(output);
        }

        /**
         * Size of the three optional fields: an id of 10 ASCII characters costs 1 + 1 + 10 = 12
         * bytes and each true flag adds 2.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.followShootOriginPhotoId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.followShootOriginPhotoId);
            }
            if (this.hasLrc) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.hasLrc);
            }
            if (this.hasShownOriginPhoto) {
                return size + CodedOutputByteBufferNano.computeBoolSize(3, this.hasShownOriginPhoto);
            }
            return size;
        }

        /**
         * Dispatches with an if-chain: 10 = field 1 string, 16 = field 2 bool, and the final else
         * handles 24 = field 3 bool because every other tag has already been routed to the
         * unknown-field branch.
         */
        public FollowShoot mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.followShootOriginPhotoId = input.readString();
                } else if (tag == 16) {
                    this.hasLrc = input.readBool();
                } else if (tag != 24) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.hasShownOriginPhoto = input.readBool();
                }
            }
        }

        public static FollowShoot parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (FollowShoot) MessageNano.mergeFrom(new FollowShoot(), data);
        }

        public static FollowShoot parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new FollowShoot().mergeFrom(input);
        }
    }

    /**
     * Twenty-field message stored in VideoInfo field 26; it owns three nested message types and
     * three repeated message fields, and several of its int fields are restricted on read to the
     * ranges of the annotations below.
     */
    public static final class Karaoke extends MessageNano {
        private static volatile Karaoke[] _emptyArray;
        /**
         * Fields are declared alphabetically, not by field number; the initializers here are
         * overwritten anyway when the constructor calls clear_2.
         */
        public int duet = 0;
        public String duetOriginPhotoId;
        /**
         * Repeated field 19; like the other two arrays it starts as a shared empty array and
         * mergeFrom replaces it with a larger copy instead of writing into it.
         */
        public PhotoRecord.RecordPart[] duetSungPart;
        public HumanvoiceAdjust humanvoiceAdjust;
        public String musicId;
        public int musicType = 0;
        public boolean noiseReductionSwitch;
        public OriginalPart[] originalPart;
        public int pitch = 0;
        public long realEnd;
        public long realStart;
        public int recordMode = 0;
        public int recordRange = 0;
        public PhotoRecord.RecordPart[] recordPart;
        public int separate = 0;
        public long singEnd;
        public long singStart;
        /**
         * voiceChange and voiceEffect have no initializer, but clear_2 sets both before any use.
         */
        public int voiceChange;
        public int voiceEffect;
        public Volume volume;

        /**
         * Two-int message stored in Karaoke field 3: record is field 1 and accompany field 2, both
         * plain int32 varints with zero meaning absent.
         */
        public static final class Volume extends MessageNano {
            private static volatile Volume[] _emptyArray;
            public int accompany = 0;
            public int record = 0;

            public static Volume[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Volume[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Volume() {
                clear_2();
            }

            public Volume clear_2() {
                this.record = 0;
                this.accompany = 0;
                this.cachedSize = -1;
                return this;
            }

            /**
             * record precedes accompany on the wire because fields go out in number order, even
             * though accompany is declared first.
             */
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.record != 0) {
                    output.writeInt32(1, this.record);
                }
                if (this.accompany != 0) {
                    output.writeInt32(2, this.accompany);
                }
                super.writeTo(output);
            }

            /**
             * record = 80 and accompany = 50 each take 1 + 1 bytes, 4 in total; a negative value
             * would cost 11 bytes for its field.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.record != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.record);
                }
                if (this.accompany != 0) {
                    return size + CodedOutputByteBufferNano.computeInt32Size(2, this.accompany);
                }
                return size;
            }

            /**
             * 8 = field 1 (record); the final else handles 16 = field 2 (accompany), since all
             * other tags go to the unknown-field branch first.
             */
            public Volume mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    if (tag == 8) {
                        this.record = input.readInt32();
                    } else if (tag != 16) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.accompany = input.readInt32();
                    }
                }
            }

            public static Volume parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return (Volume) MessageNano.mergeFrom(new Volume(), data);
            }

            public static Volume parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new Volume().mergeFrom(input);
            }
        }

        /**
         * Message used for Karaoke's repeated field 15: start (field 1) and duration (field 2) as
         * int64, mode (field 3) as an enum-like int.
         */
        public static final class OriginalPart extends MessageNano {
            private static volatile OriginalPart[] _emptyArray;
            public long duration = 0;
            public int mode = 0;
            public long start = 0;

            /**
             * Values of mode accepted by mergeFrom; declared out of numeric order but covering
             * exactly 0 to 2.
             */
            @Retention(RetentionPolicy.SOURCE)
            public @interface Mode {
                public static final int ACCOMPANY = 2;
                public static final int ORIGINAL = 1;
                public static final int UNKNOWN = 0;
            }

            public static OriginalPart[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new OriginalPart[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public OriginalPart() {
                clear_2();
            }

            public OriginalPart clear_2() {
                this.start = 0;
                this.duration = 0;
                this.mode = 0;
                this.cachedSize = -1;
                return this;
            }

            /**
             * start and duration are skipped only when exactly zero, so negative values are still
             * written.
             */
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.start != 0) {
                    output.writeInt64(1, this.start);
                }
                if (this.duration != 0) {
                    output.writeInt64(2, this.duration);
                }
                if (this.mode != 0) {
                    output.writeInt32(3, this.mode);
                }
                super.writeTo(output);
            }

            /**
             * start = 1000 costs 1 + 2 bytes, duration = 3000 another 1 + 2, mode = 1 another 2: 8
             * bytes in all.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.start != 0) {
                    size += CodedOutputByteBufferNano.computeInt64Size(1, this.start);
                }
                if (this.duration != 0) {
                    size += CodedOutputByteBufferNano.computeInt64Size(2, this.duration);
                }
                if (this.mode != 0) {
                    return size + CodedOutputByteBufferNano.computeInt32Size(3, this.mode);
                }
                return size;
            }

            /**
             * 8 and 16 read the two int64 fields; the final else handles 24 = field 3.
             */
            public OriginalPart mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    if (tag == 8) {
                        this.start = input.readInt64();
                    } else if (tag == 16) {
                        this.duration = input.readInt64();
                    } else if (tag != 24) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // The switch has no default, so values other than 0, 1 or 2 are consumed
                        // and ignored and mode keeps its previous value.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                                this.mode = value;
                                break;
                        }
                    }
                }
            }

            public static OriginalPart parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return (OriginalPart) MessageNano.mergeFrom(new OriginalPart(), data);
            }

            public static OriginalPart parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new OriginalPart().mergeFrom(input);
            }
        }

        /**
         * RecordMode and RecordRange list the values mergeFrom accepts for recordMode (0 to 2) and
         * recordRange (0 to 3).
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface RecordMode {
            public static final int UNKNOWN = 0;
            public static final int SONG = 1;
            public static final int MV = 2;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface RecordRange {
            public static final int UNKNOWN1 = 0;
            public static final int FREE_CUT = 1;
            public static final int WHOLE_SONG = 2;
            public static final int HOT_CLIP = 3;
        }

        /**
         * VoiceChange spans 0 to 14 and VoiceEffect 0 to 18, the same ranges the Karaoke mergeFrom
         * switches accept for voiceChange and voiceEffect.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface VoiceChange {
            public static final int UNKNOWN3 = 0;
            public static final int NONE1 = 1;
            public static final int ECHO = 2;
            public static final int THRILLER = 3;
            public static final int ROBOT = 4;
            public static final int LORIE = 5;
            public static final int UNCLE = 6;
            public static final int FATASS = 7;
            public static final int BADBOY = 8;
            public static final int MINIONS = 9;
            public static final int HEAVY_METAL = 10;
            public static final int DEMON = 11;
            public static final int HEAVY_MACHINERY = 12;
            public static final int POWER_CURRENT = 13;
            public static final int CUTE = 14;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface VoiceEffect {
            public static final int UNKNOWN2 = 0;
            public static final int NONE = 1;
            public static final int CHORUS = 2;
            public static final int CLASSIC = 3;
            public static final int POP = 4;
            public static final int HEAVY = 5;
            public static final int REVERB = 6;
            public static final int KTV = 7;
            public static final int BATH_ROOM = 8;
            public static final int RECORD = 9;
            public static final int STUDIO = 10;
            public static final int STAGE = 11;
            public static final int CONCERT = 12;
            public static final int LIGHT = 13;
            public static final int SUPER_STAR = 14;
            public static final int AMAZING = 15;
            public static final int AMAZING2 = 16;
            public static final int OLDTIME_RADIO = 17;
            public static final int USER_DEFINE = 18;
        }

        public static Karaoke[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Karaoke[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Karaoke() {
            clear_2();
        }

        /**
         * Reset also swaps each repeated field back to the shared empty array, dropping references
         * to previously parsed elements.
         */
        public Karaoke clear_2() {
            this.recordMode = 0;
            this.recordRange = 0;
            this.volume = null;
            this.voiceEffect = 0;
            this.voiceChange = 0;
            this.noiseReductionSwitch = false;
            this.humanvoiceAdjust = null;
            this.musicId = "";
            this.musicType = 0;
            this.realStart = 0;
            this.realEnd = 0;
            this.singStart = 0;
            this.singEnd = 0;
            this.separate = 0;
            // Sharing these zero-length arrays is harmless because nothing here writes into an
            // existing array: mergeFrom always allocates a new one.
            this.originalPart = OriginalPart.emptyArray();
            this.recordPart = PhotoRecord.RecordPart.emptyArray();
            this.pitch = 0;
            this.duetOriginPhotoId = "";
            this.duetSungPart = PhotoRecord.RecordPart.emptyArray();
            this.duet = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 through 20 in numeric order, which differs from the alphabetical
         * declaration order above.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.recordMode != 0) {
                output.writeInt32(1, this.recordMode);
            }
            if (this.recordRange != 0) {
                output.writeInt32(2, this.recordRange);
            }
            if (this.volume != null) {
                output.writeMessage(3, this.volume);
            }
            if (this.voiceEffect != 0) {
                output.writeInt32(4, this.voiceEffect);
            }
            if (this.voiceChange != 0) {
                output.writeInt32(5, this.voiceChange);
            }
            if (this.noiseReductionSwitch) {
                output.writeBool(6, this.noiseReductionSwitch);
            }
            if (this.humanvoiceAdjust != null) {
                output.writeMessage(7, this.humanvoiceAdjust);
            }
            if (!this.musicId.equals("")) {
                output.writeString(8, this.musicId);
            }
            if (this.musicType != 0) {
                output.writeInt32(9, this.musicType);
            }
            if (this.realStart != 0) {
                output.writeInt64(10, this.realStart);
            }
            if (this.realEnd != 0) {
                output.writeInt64(11, this.realEnd);
            }
            if (this.singStart != 0) {
                output.writeInt64(12, this.singStart);
            }
            if (this.singEnd != 0) {
                output.writeInt64(13, this.singEnd);
            }
            if (this.separate != 0) {
                output.writeInt32(14, this.separate);
            }
            // Each non-null element is written as its own occurrence of field 15; null slots are
            // skipped, so an array of three with one null reads back as two elements.
            if (this.originalPart != null && this.originalPart.length > 0) {
                for (int i = 0; i < this.originalPart.length; i++) {
                    OriginalPart element = this.originalPart[i];
                    if (element != null) {
                        output.writeMessage(15, element);
                    }
                }
            }
            if (this.recordPart != null && this.recordPart.length > 0) {
                for (int i2 = 0; i2 < this.recordPart.length; i2++) {
                    PhotoRecord.RecordPart element2 = this.recordPart[i2];
                    if (element2 != null) {
                        output.writeMessage(16, element2);
                    }
                }
            }
            if (this.pitch != 0) {
                output.writeInt32(17, this.pitch);
            }
            if (!this.duetOriginPhotoId.equals("")) {
                output.writeString(18, this.duetOriginPhotoId);
            }
            if (this.duetSungPart != null && this.duetSungPart.length > 0) {
                for (int i3 = 0; i3 < this.duetSungPart.length; i3++) {
                    PhotoRecord.RecordPart element3 = this.duetSungPart[i3];
                    if (element3 != null) {
                        output.writeMessage(19, element3);
                    }
                }
            }
            // duet is written as uint32 rather than int32: a negative int takes five varint bytes
            // here instead of ten.
            if (this.duet != 0) {
                output.writeUInt32(20, this.duet);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field, including the per-element loops and the null-slot
         * skipping in the repeated fields.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.recordMode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.recordMode);
            }
            if (this.recordRange != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.recordRange);
            }
            if (this.volume != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.volume);
            }
            if (this.voiceEffect != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.voiceEffect);
            }
            if (this.voiceChange != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.voiceChange);
            }
            if (this.noiseReductionSwitch) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, this.noiseReductionSwitch);
            }
            if (this.humanvoiceAdjust != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.humanvoiceAdjust);
            }
            if (!this.musicId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.musicId);
            }
            if (this.musicType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.musicType);
            }
            if (this.realStart != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(10, this.realStart);
            }
            if (this.realEnd != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(11, this.realEnd);
            }
            if (this.singStart != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(12, this.singStart);
            }
            if (this.singEnd != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(13, this.singEnd);
            }
            if (this.separate != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(14, this.separate);
            }
            // Each element adds tag + length + body: an OriginalPart with only start = 5 has a
            // 2-byte body, so it contributes 1 + 1 + 2 = 4 bytes.
            if (this.originalPart != null && this.originalPart.length > 0) {
                for (int i = 0; i < this.originalPart.length; i++) {
                    OriginalPart element = this.originalPart[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(15, element);
                    }
                }
            }
            if (this.recordPart != null && this.recordPart.length > 0) {
                for (int i2 = 0; i2 < this.recordPart.length; i2++) {
                    PhotoRecord.RecordPart element2 = this.recordPart[i2];
                    if (element2 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(16, element2);
                    }
                }
            }
            if (this.pitch != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(17, this.pitch);
            }
            if (!this.duetOriginPhotoId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(18, this.duetOriginPhotoId);
            }
            if (this.duetSungPart != null && this.duetSungPart.length > 0) {
                for (int i3 = 0; i3 < this.duetSungPart.length; i3++) {
                    PhotoRecord.RecordPart element3 = this.duetSungPart[i3];
                    if (element3 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(19, element3);
                    }
                }
            }
            // computeUInt32Size on duet = 1 gives 2 + 1 = 3 bytes, since field 20 needs a two-byte
            // tag; duet = -1 gives 2 + 5 = 7.
            if (this.duet != 0) {
                return size + CodedOutputByteBufferNano.computeUInt32Size(20, this.duet);
            }
            return size;
        }

        /**
         * Same merge rules as VideoInfo.mergeFrom; repeated fields append newly read elements
         * after any already present.
         */
        public Karaoke mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 = field 1; recordMode keeps its old value unless the read value is 0, 1 or
                    // 2.
                    case 8:
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                                this.recordMode = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    // 16 = field 2; recordRange accepts 0 to 3.
                    case 16:
                        int value2 = input.readInt32();
                        switch (value2) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                this.recordRange = value2;
                                break;
                            default:
                                break;
                        }
                        break;
                    // 26 = field 3; volume is created on first sight and merged into afterwards.
                    case 26:
                        if (this.volume == null) {
                            this.volume = new Volume();
                        }
                        input.readMessage(this.volume);
                        break;
                    // 32 = field 4; voiceEffect accepts 0 to 18, so a stored 19 is read and
                    // dropped.
                    case 32:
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
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                                this.voiceEffect = value3;
                                break;
                            default:
                                break;
                        }
                        break;
                    // 40 = field 5; voiceChange accepts 0 to 14.
                    case 40:
                        int value4 = input.readInt32();
                        switch (value4) {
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
                                this.voiceChange = value4;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 48:
                        this.noiseReductionSwitch = input.readBool();
                        break;
                    // 58 = field 7; humanvoiceAdjust is created on first sight and later
                    // occurrences merge into it.
                    case 58:
                        if (this.humanvoiceAdjust == null) {
                            this.humanvoiceAdjust = new HumanvoiceAdjust();
                        }
                        input.readMessage(this.humanvoiceAdjust);
                        break;
                    case 66:
                        this.musicId = input.readString();
                        break;
                    // 72 = field 9; musicType accepts 0 to 9 and ignores anything else.
                    case 72:
                        int value5 = input.readInt32();
                        switch (value5) {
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
                                this.musicType = value5;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Tags 80, 88, 96 and 104 are fields 10 to 13, the four int64 values, read
                    // without range checks.
                    case 80:
                        this.realStart = input.readInt64();
                        break;
                    case 88:
                        this.realEnd = input.readInt64();
                        break;
                    case 96:
                        this.singStart = input.readInt64();
                        break;
                    case 104:
                        this.singEnd = input.readInt64();
                        break;
                    // 112 = field 14; separate is stored as read, with no range filter.
                    case 112:
                        this.separate = input.readInt32();
                        break;
                    // 122 = field 15. If originalPart already has 2 entries and the input holds 3
                    // consecutive field-15 entries, arrayLength is 3, a 5-slot array is built,
                    // slots 0 and 1 are copied, slots 2 and 3 are read in the loop, and slot 4 is
                    // read after it.
                    case 122:
                        // Counts how many entries in a row carry tag 122, starting with the one
                        // whose tag was just read, then rewinds so reading restarts at that first
                        // entry; the result is at least 1.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 122);
                        // Existing length, treating a null array as empty so merges also work
                        // after a caller set the field to null.
                        int i = this.originalPart == null ? 0 : this.originalPart.length;
                        OriginalPart[] newArray = new OriginalPart[(i + arrayLength)];
                        // Existing elements are copied ahead of the new ones, which is how a
                        // second merge appends rather than overwrites.
                        if (i != 0) {
                            System.arraycopy(this.originalPart, 0, newArray, 0, i);
                        }
                        // Fills all but the last new slot: after each element the following tag is
                        // consumed, and it is known to be 122 because the count above was taken
                        // over a contiguous run.
                        while (i < newArray.length - 1) {
                            newArray[i] = new OriginalPart();
                            input.readMessage(newArray[i]);
                            // The return value is not needed: the tag was already established by
                            // the counting step.
                            input.readTag();
                            i++;
                        }
                        // The last element is read without consuming the next tag, leaving the
                        // outer loop's readTag to fetch whatever field follows.
                        newArray[i] = new OriginalPart();
                        input.readMessage(newArray[i]);
                        this.originalPart = newArray;
                        break;
                    // 130 = field 16 (recordPart), parsed with the same count, copy and append
                    // steps as field 15.
                    case 130:
                        int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 130);
                        int i2 = this.recordPart == null ? 0 : this.recordPart.length;
                        PhotoRecord.RecordPart[] newArray2 = new PhotoRecord.RecordPart[(i2 + arrayLength2)];
                        if (i2 != 0) {
                            System.arraycopy(this.recordPart, 0, newArray2, 0, i2);
                        }
                        while (i2 < newArray2.length - 1) {
                            newArray2[i2] = new PhotoRecord.RecordPart();
                            input.readMessage(newArray2[i2]);
                            input.readTag();
                            i2++;
                        }
                        newArray2[i2] = new PhotoRecord.RecordPart();
                        input.readMessage(newArray2[i2]);
                        this.recordPart = newArray2;
                        break;
                    // 136 = field 17 (pitch), stored without range checks.
                    case 136:
                        this.pitch = input.readInt32();
                        break;
                    // 146 = field 18, a length-delimited string.
                    case 146:
                        this.duetOriginPhotoId = input.readString();
                        break;
                    // 154 = field 19 (duetSungPart), the third repeated field, handled like fields
                    // 15 and 16.
                    case 154:
                        int arrayLength3 = WireFormatNano.getRepeatedFieldArrayLength(input, 154);
                        int i3 = this.duetSungPart == null ? 0 : this.duetSungPart.length;
                        PhotoRecord.RecordPart[] newArray3 = new PhotoRecord.RecordPart[(i3 + arrayLength3)];
                        if (i3 != 0) {
                            System.arraycopy(this.duetSungPart, 0, newArray3, 0, i3);
                        }
                        while (i3 < newArray3.length - 1) {
                            newArray3[i3] = new PhotoRecord.RecordPart();
                            input.readMessage(newArray3[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray3[i3] = new PhotoRecord.RecordPart();
                        input.readMessage(newArray3[i3]);
                        this.duetSungPart = newArray3;
                        break;
                    // 160 = field 20, read as uint32 to match writeUInt32 in writeTo.
                    case 160:
                        this.duet = input.readUInt32();
                        break;
                    // Unrecognized tags are skipped and lost; an end-group tag stops this message.
                    default:
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        public static Karaoke parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (Karaoke) MessageNano.mergeFrom(new Karaoke(), data);
        }

        public static Karaoke parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Karaoke().mergeFrom(input);
        }

        /**
         * Two-int message stored in Karaoke field 7: defaultOffset is field 1 and adjustOffset
         * field 2, both int32 with zero meaning absent.
         */
        public static final class HumanvoiceAdjust extends MessageNano {
            private static volatile HumanvoiceAdjust[] _emptyArray;
            public int adjustOffset = 0;
            public int defaultOffset = 0;

            public static HumanvoiceAdjust[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new HumanvoiceAdjust[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public HumanvoiceAdjust() {
                clear_2();
            }

            public HumanvoiceAdjust clear_2() {
                this.defaultOffset = 0;
                this.adjustOffset = 0;
                this.cachedSize = -1;
                return this;
            }

            /**
             * defaultOffset goes out before adjustOffset, each omitted when zero.
             */
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.defaultOffset != 0) {
                    output.writeInt32(1, this.defaultOffset);
                }
                if (this.adjustOffset != 0) {
                    output.writeInt32(2, this.adjustOffset);
                }
                super.writeTo(output);
            }

            /**
             * Negative offsets are sign-extended to ten varint bytes, so adjustOffset = -1 alone
             * costs 11 bytes.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.defaultOffset != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.defaultOffset);
                }
                if (this.adjustOffset != 0) {
                    return size + CodedOutputByteBufferNano.computeInt32Size(2, this.adjustOffset);
                }
                return size;
            }

            /**
             * 8 reads defaultOffset; the final else handles 16 = adjustOffset.
             */
            public HumanvoiceAdjust mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    if (tag == 8) {
                        this.defaultOffset = input.readInt32();
                    } else if (tag != 16) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.adjustOffset = input.readInt32();
                    }
                }
            }

            public static HumanvoiceAdjust parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return (HumanvoiceAdjust) MessageNano.mergeFrom(new HumanvoiceAdjust(), data);
            }

            public static HumanvoiceAdjust parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new HumanvoiceAdjust().mergeFrom(input);
            }
        }
    }

    /**
     * Two-field message stored in VideoInfo field 21: count (field 1, int32) and theme (field 2,
     * string).
     */
    public static final class PhotoMovie extends MessageNano {
        private static volatile PhotoMovie[] _emptyArray;
        public int count = 0;
        public String theme = "";

        public static PhotoMovie[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PhotoMovie[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PhotoMovie() {
            clear_2();
        }

        public PhotoMovie clear_2() {
            this.count = 0;
            this.theme = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * count goes out before theme; an empty theme is skipped like a zero count.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.count != 0) {
                output.writeInt32(1, this.count);
            }
            if (!this.theme.equals("")) {
                output.writeString(2, this.theme);
            }
            super.writeTo(output);
        }

        /**
         * count = 3 and theme = "a" give 2 + 3 = 5 bytes.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.count != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.count);
            }
            if (this.theme.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.theme);
        }

        /**
         * 8 reads count; the final else handles 18 = field 2, the length-delimited theme.
         */
        public PhotoMovie mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.count = input.readInt32();
                } else if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.theme = input.readString();
                }
            }
        }

        public static PhotoMovie parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (PhotoMovie) MessageNano.mergeFrom(new PhotoMovie(), data);
        }

        public static PhotoMovie parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new PhotoMovie().mergeFrom(input);
        }
    }

    /**
     * Values mergeFrom accepts for VideoInfo.musicSource, exactly 0 to 8.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MusicSource {
        public static final int UNKNOWN1 = 0;
        public static final int CLOUD_MUSIC = 1;
        public static final int TAG = 2;
        public static final int LOCAL = 3;
        public static final int DETAIL = 4;
        public static final int RECORD = 5;
        public static final int DEFAULT = 6;
        public static final int RECOMMEND_MUSIC = 7;
        public static final int PROFILE_MUSIC = 8;
    }

    /**
     * Seven-field message stored in VideoInfo field 20, with layoutType as its only range-checked
     * field.
     */
    public static final class SameFrame extends MessageNano {
        private static volatile SameFrame[] _emptyArray;
        public boolean allow = false;
        public int availableDepth = 0;
        public boolean hasLrc;
        public int joinVideoTimes = 0;
        public int layoutType = 0;
        public boolean recordAudioSwitch = false;
        public String sameFrameOriginPhotoId;

        /**
         * Values accepted for layoutType, 0 to 5.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LayoutType {
            public static final int UNKNOWN = 0;
            public static final int LEFT_RIGHT = 1;
            public static final int RIGHT_LEFT = 2;
            public static final int UP_DOWN = 3;
            public static final int DOWN_UP = 4;
            public static final int PICTURE_IN_PICTURE = 5;
        }

        public static SameFrame[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SameFrame[0];
                    }
                }
            }
            return _emptyArray;
        }

        public SameFrame() {
            clear_2();
        }

        public SameFrame clear_2() {
            this.layoutType = 0;
            this.sameFrameOriginPhotoId = "";
            this.joinVideoTimes = 0;
            this.availableDepth = 0;
            this.hasLrc = false;
            this.allow = false;
            this.recordAudioSwitch = false;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 7 in order; layoutType is written as set, even if outside the 0 to 5
         * that mergeFrom accepts.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.layoutType != 0) {
                output.writeInt32(1, this.layoutType);
            }
            if (!this.sameFrameOriginPhotoId.equals("")) {
                output.writeString(2, this.sameFrameOriginPhotoId);
            }
            if (this.joinVideoTimes != 0) {
                output.writeInt32(3, this.joinVideoTimes);
            }
            if (this.availableDepth != 0) {
                output.writeInt32(4, this.availableDepth);
            }
            if (this.hasLrc) {
                output.writeBool(5, this.hasLrc);
            }
            if (this.allow) {
                output.writeBool(6, this.allow);
            }
            if (this.recordAudioSwitch) {
                output.writeBool(7, this.recordAudioSwitch);
            }
            super.writeTo(output);
        }

        /**
         * A sameFrameOriginPhotoId of 19 ASCII characters costs 1 + 1 + 19 = 21 bytes; each true
         * flag adds 2.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.layoutType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.layoutType);
            }
            if (!this.sameFrameOriginPhotoId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.sameFrameOriginPhotoId);
            }
            if (this.joinVideoTimes != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.joinVideoTimes);
            }
            if (this.availableDepth != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.availableDepth);
            }
            if (this.hasLrc) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.hasLrc);
            }
            if (this.allow) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, this.allow);
            }
            if (this.recordAudioSwitch) {
                return size + CodedOutputByteBufferNano.computeBoolSize(7, this.recordAudioSwitch);
            }
            return size;
        }

        /**
         * Tags 8, 18, 24, 32, 40 and 48 are fields 1 to 6; the final else handles 56 = field 7.
         */
        public SameFrame mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // layoutType keeps its previous value unless the read value is 0 to 5.
                if (tag == 8) {
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            this.layoutType = value;
                            break;
                        default:
                            break;
                    }
                } else if (tag == 18) {
                    this.sameFrameOriginPhotoId = input.readString();
                } else if (tag == 24) {
                    this.joinVideoTimes = input.readInt32();
                } else if (tag == 32) {
                    this.availableDepth = input.readInt32();
                } else if (tag == 40) {
                    this.hasLrc = input.readBool();
                } else if (tag == 48) {
                    this.allow = input.readBool();
                } else if (tag != 56) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.recordAudioSwitch = input.readBool();
                }
            }
        }

        public static SameFrame parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (SameFrame) MessageNano.mergeFrom(new SameFrame(), data);
        }

        public static SameFrame parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new SameFrame().mergeFrom(input);
        }
    }

    /**
     * Message stored in VideoInfo field 22: count and type as ints plus two repeated lists of
     * Element, element (field 3) and croppedElement (field 4).
     */
    public static final class Atlas extends MessageNano {
        private static volatile Atlas[] _emptyArray;
        public int count = 0;
        public Element[] croppedElement;
        public Element[] element;
        public int type = 0;

        /**
         * Values accepted by mergeFrom for type, 0 to 4, declared out of numeric order.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            public static final int ATLAS = 2;
            public static final int KARAOKE = 4;
            public static final int LONG_PHOTOS = 1;
            public static final int SINGLE = 3;
            public static final int UNKNOWN = 0;
        }

        /**
         * Width-and-height pair used for both repeated lists in Atlas; field 1 is width, field 2
         * height.
         */
        public static final class Element extends MessageNano {
            private static volatile Element[] _emptyArray;
            public int height = 0;
            public int width = 0;

            public static Element[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Element[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Element() {
                clear_2();
            }

            public Element clear_2() {
                this.width = 0;
                this.height = 0;
                this.cachedSize = -1;
                return this;
            }

            /**
             * width then height, each skipped when zero.
             */
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.width != 0) {
                    output.writeInt32(1, this.width);
                }
                if (this.height != 0) {
                    output.writeInt32(2, this.height);
                }
                super.writeTo(output);
            }

            /**
             * A 1080 by 1920 element costs 1 + 2 for width and 1 + 2 for height, 6 bytes.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.width != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.width);
                }
                if (this.height != 0) {
                    return size + CodedOutputByteBufferNano.computeInt32Size(2, this.height);
                }
                return size;
            }

            /**
             * 8 reads width; the final else handles 16 = height.
             */
            public Element mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    if (tag == 8) {
                        this.width = input.readInt32();
                    } else if (tag != 16) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.height = input.readInt32();
                    }
                }
            }

            public static Element parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return (Element) MessageNano.mergeFrom(new Element(), data);
            }

            public static Element parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new Element().mergeFrom(input);
            }
        }

        public static Atlas[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Atlas[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Atlas() {
            clear_2();
        }

        /**
         * Both lists are reset to the shared empty Element array rather than null.
         */
        public Atlas clear_2() {
            this.count = 0;
            this.type = 0;
            this.element = Element.emptyArray();
            this.croppedElement = Element.emptyArray();
            this.cachedSize = -1;
            return this;
        }

        /**
         * count and type first, then every element entry, then every croppedElement entry,
         * following field numbers 1 to 4.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.count != 0) {
                output.writeInt32(1, this.count);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            // Each non-null entry becomes its own field-3 occurrence; entries left null are
            // dropped from the output.
            if (this.element != null && this.element.length > 0) {
                for (int i = 0; i < this.element.length; i++) {
                    Element element = this.element[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (this.croppedElement != null && this.croppedElement.length > 0) {
                for (int i2 = 0; i2 < this.croppedElement.length; i2++) {
                    Element element2 = this.croppedElement[i2];
                    if (element2 != null) {
                        output.writeMessage(4, element2);
                    }
                }
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.count != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.count);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            if (this.element != null && this.element.length > 0) {
                for (int i = 0; i < this.element.length; i++) {
                    Element element = this.element[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            // Returns early when there is no cropped list, otherwise adds one length-prefixed
            // entry per non-null element.
            if (this.croppedElement == null || this.croppedElement.length <= 0) {
                return size;
            }
            for (int i2 = 0; i2 < this.croppedElement.length; i2++) {
                Element element2 = this.croppedElement[i2];
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, element2);
                }
            }
            return size;
        }

        /**
         * Same structure as the other if-chains: 8 count, 16 type, 26 the element run, unknown
         * tags skipped, and the final else the croppedElement run under 34.
         */
        public Atlas mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.count = input.readInt32();
                } else if (tag == 16) {
                    // Values outside 0 to 4 fall through the switch without a default and leave
                    // type unchanged.
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.type = value;
                            break;
                    }
                } else if (tag == 26) {
                    // 26 = field 3. With no existing elements and 2 entries in a row, a 2-slot
                    // array is built: slot 0 in the loop followed by consuming the next tag 26,
                    // slot 1 after the loop.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.element == null ? 0 : this.element.length;
                    Element[] newArray = new Element[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(this.element, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new Element();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new Element();
                    input.readMessage(newArray[i]);
                    this.element = newArray;
                } else if (tag != 34) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // 34 = field 4, the croppedElement run, handled with the same count, copy and
                    // append steps.
                    int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i2 = this.croppedElement == null ? 0 : this.croppedElement.length;
                    Element[] newArray2 = new Element[(i2 + arrayLength2)];
                    if (i2 != 0) {
                        System.arraycopy(this.croppedElement, 0, newArray2, 0, i2);
                    }
                    while (i2 < newArray2.length - 1) {
                        newArray2[i2] = new Element();
                        input.readMessage(newArray2[i2]);
                        input.readTag();
                        i2++;
                    }
                    newArray2[i2] = new Element();
                    input.readMessage(newArray2[i2]);
                    this.croppedElement = newArray2;
                }
            }
        }

        public static Atlas parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (Atlas) MessageNano.mergeFrom(new Atlas(), data);
        }

        public static Atlas parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Atlas().mergeFrom(input);
        }
    }

    /**
     * Values accepted for VideoInfo.videoCombination, 0 to 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoCombination {
        public static final int UNKNOWN = 0;
        public static final int LEFT_RIGHT = 1;
        public static final int UP_DOWN = 2;
    }

    /**
     * Two-string message stored in VideoInfo field 23: source is field 1, appIdFromShare field 2,
     * each written only when non-empty.
     */
    public static final class ThirdParty extends MessageNano {
        private static volatile ThirdParty[] _emptyArray;
        public String appIdFromShare = "";
        public String source = "";

        public static ThirdParty[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ThirdParty[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ThirdParty() {
            clear_2();
        }

        public ThirdParty clear_2() {
            this.source = "";
            this.appIdFromShare = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * source precedes appIdFromShare on the wire.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.source.equals("")) {
                output.writeString(1, this.source);
            }
            if (!this.appIdFromShare.equals("")) {
                output.writeString(2, this.appIdFromShare);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.source.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.source);
            }
            if (this.appIdFromShare.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.appIdFromShare);
        }

        /**
         * 10 reads source; the final else handles 18 = appIdFromShare.
         */
        public ThirdParty mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.source = input.readString();
                } else if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.appIdFromShare = input.readString();
                }
            }
        }

        public static ThirdParty parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (ThirdParty) MessageNano.mergeFrom(new ThirdParty(), data);
        }

        public static ThirdParty parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ThirdParty().mergeFrom(input);
        }
    }

    /**
     * Five-field message stored in VideoInfo field 7; width and height are int32, duration and
     * configId int64, transcode a bool, numbered 1 to 5 in that order.
     */
    public static final class Encode extends MessageNano {
        private static volatile Encode[] _emptyArray;
        public long configId = 0;
        public long duration = 0;
        public int height = 0;
        public boolean transcode = false;
        public int width = 0;

        public static Encode[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Encode[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Encode() {
            clear_2();
        }

        public Encode clear_2() {
            this.width = 0;
            this.height = 0;
            this.duration = 0;
            this.configId = 0;
            this.transcode = false;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Fields 1 to 5 in number order; transcode is written only when true.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.width != 0) {
                output.writeInt32(1, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(2, this.height);
            }
            if (this.duration != 0) {
                output.writeInt64(3, this.duration);
            }
            if (this.configId != 0) {
                output.writeInt64(4, this.configId);
            }
            if (this.transcode) {
                output.writeBool(5, this.transcode);
            }
            super.writeTo(output);
        }

        /**
         * width 720, height 1280 and duration 15000 each cost 1 + 2 bytes, 9 in total.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.width);
            }
            if (this.height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.height);
            }
            if (this.duration != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.duration);
            }
            if (this.configId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.configId);
            }
            if (this.transcode) {
                return size + CodedOutputByteBufferNano.computeBoolSize(5, this.transcode);
            }
            return size;
        }

        /**
         * Tags 8, 16, 24 and 32 are fields 1 to 4; the final else handles 40 = field 5.
         */
        public Encode mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.width = input.readInt32();
                } else if (tag == 16) {
                    this.height = input.readInt32();
                } else if (tag == 24) {
                    this.duration = input.readInt64();
                } else if (tag == 32) {
                    this.configId = input.readInt64();
                } else if (tag != 40) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.transcode = input.readBool();
                }
            }
        }

        public static Encode parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (Encode) MessageNano.mergeFrom(new Encode(), data);
        }

        public static Encode parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Encode().mergeFrom(input);
        }
    }

    /**
     * Twenty-two-field message stored in VideoInfo field 5, mostly strings plus int32 fields and
     * two doubles; its constructor and emptyArray are placed last, which changes nothing at run
     * time.
     */
    public static final class ExifInfo extends MessageNano {
        /**
         * Explicitly set to null, which is already the default for a static field.
         */
        private static volatile ExifInfo[] _emptyArray = null;
        public int orientation = 0;
        public String datetime = "";
        public String make = "";
        public String model = "";
        public int flash = 0;
        public int imageWidth = 0;
        public int imageLength = 0;
        public String gpsLatitude = "";
        public String gpsLongitude = "";
        public String gpsLatitudeRef = "";
        public String gpsLongitudeRef = "";
        public String exposureTime = "";
        public String aperture = "";
        public String iso = "";
        /**
         * gpsAltitude (field 15) and focalLength (field 20) are 64-bit fixed doubles, the only
         * non-varint numeric fields in this message.
         */
        public double gpsAltitude = 0.0d;
        public int gpsAltitudeRef = 0;
        public String gpsTimestamp = "";
        public String gpsDatestamp = "";
        public int whiteBalance = 0;
        public double focalLength = 0.0d;
        public String gpsProcessingMethod = "";
        public String exifStringInfo = "";

        /**
         * Resets all twenty-two fields to their absent values.
         */
        public ExifInfo clear_2() {
            this.orientation = 0;
            this.datetime = "";
            this.make = "";
            this.model = "";
            this.flash = 0;
            this.imageWidth = 0;
            this.imageLength = 0;
            this.gpsLatitude = "";
            this.gpsLongitude = "";
            this.gpsLatitudeRef = "";
            this.gpsLongitudeRef = "";
            this.exposureTime = "";
            this.aperture = "";
            this.iso = "";
            this.gpsAltitude = 0.0d;
            this.gpsAltitudeRef = 0;
            this.gpsTimestamp = "";
            this.gpsDatestamp = "";
            this.whiteBalance = 0;
            this.focalLength = 0.0d;
            this.gpsProcessingMethod = "";
            this.exifStringInfo = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes all twenty-two fields in number order, each only when it differs from its absent
         * value; strings must be non-null for the equals checks.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.orientation != 0) {
                output.writeInt32(1, this.orientation);
            }
            if (!this.datetime.equals("")) {
                output.writeString(2, this.datetime);
            }
            if (!this.make.equals("")) {
                output.writeString(3, this.make);
            }
            if (!this.model.equals("")) {
                output.writeString(4, this.model);
            }
            if (this.flash != 0) {
                output.writeInt32(5, this.flash);
            }
            if (this.imageWidth != 0) {
                output.writeInt32(6, this.imageWidth);
            }
            if (this.imageLength != 0) {
                output.writeInt32(7, this.imageLength);
            }
            if (!this.gpsLatitude.equals("")) {
                output.writeString(8, this.gpsLatitude);
            }
            if (!this.gpsLongitude.equals("")) {
                output.writeString(9, this.gpsLongitude);
            }
            if (!this.gpsLatitudeRef.equals("")) {
                output.writeString(10, this.gpsLatitudeRef);
            }
            if (!this.gpsLongitudeRef.equals("")) {
                output.writeString(11, this.gpsLongitudeRef);
            }
            if (!this.exposureTime.equals("")) {
                output.writeString(12, this.exposureTime);
            }
            if (!this.aperture.equals("")) {
                output.writeString(13, this.aperture);
            }
            if (!this.iso.equals("")) {
                output.writeString(14, this.iso);
            }
            // Bit-pattern comparison: -0.0 and NaN are written, only positive zero is skipped.
            if (Double.doubleToLongBits(this.gpsAltitude) != Double.doubleToLongBits(0.0d)) {
                output.writeDouble(15, this.gpsAltitude);
            }
            if (this.gpsAltitudeRef != 0) {
                output.writeInt32(16, this.gpsAltitudeRef);
            }
            if (!this.gpsTimestamp.equals("")) {
                output.writeString(17, this.gpsTimestamp);
            }
            if (!this.gpsDatestamp.equals("")) {
                output.writeString(18, this.gpsDatestamp);
            }
            if (this.whiteBalance != 0) {
                output.writeInt32(19, this.whiteBalance);
            }
            if (Double.doubleToLongBits(this.focalLength) != Double.doubleToLongBits(0.0d)) {
                output.writeDouble(20, this.focalLength);
            }
            if (!this.gpsProcessingMethod.equals("")) {
                output.writeString(21, this.gpsProcessingMethod);
            }
            if (!this.exifStringInfo.equals("")) {
                output.writeString(22, this.exifStringInfo);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.orientation != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.orientation);
            }
            if (!this.datetime.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.datetime);
            }
            if (!this.make.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.make);
            }
            if (!this.model.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.model);
            }
            if (this.flash != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.flash);
            }
            if (this.imageWidth != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.imageWidth);
            }
            if (this.imageLength != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.imageLength);
            }
            if (!this.gpsLatitude.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.gpsLatitude);
            }
            if (!this.gpsLongitude.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.gpsLongitude);
            }
            if (!this.gpsLatitudeRef.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.gpsLatitudeRef);
            }
            if (!this.gpsLongitudeRef.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.gpsLongitudeRef);
            }
            if (!this.exposureTime.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(12, this.exposureTime);
            }
            if (!this.aperture.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, this.aperture);
            }
            if (!this.iso.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14, this.iso);
            }
            // A double costs its tag plus 8 bytes: 9 for field 15 (tag 121) and 10 for field 20
            // (tag 161 needs two bytes).
            if (Double.doubleToLongBits(this.gpsAltitude) != Double.doubleToLongBits(0.0d)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(15, this.gpsAltitude);
            }
            if (this.gpsAltitudeRef != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(16, this.gpsAltitudeRef);
            }
            if (!this.gpsTimestamp.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(17, this.gpsTimestamp);
            }
            if (!this.gpsDatestamp.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(18, this.gpsDatestamp);
            }
            if (this.whiteBalance != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(19, this.whiteBalance);
            }
            if (Double.doubleToLongBits(this.focalLength) != Double.doubleToLongBits(0.0d)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(20, this.focalLength);
            }
            if (!this.gpsProcessingMethod.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(21, this.gpsProcessingMethod);
            }
            if (this.exifStringInfo.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(22, this.exifStringInfo);
        }

        /**
         * Switch over every known tag; 121 and 161 carry wire type 1 for the doubles, the string
         * fields use wire type 2 and the ints wire type 0.
         */
        public ExifInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.orientation = input.readInt32();
                        break;
                    case 18:
                        this.datetime = input.readString();
                        break;
                    case 26:
                        this.make = input.readString();
                        break;
                    case 34:
                        this.model = input.readString();
                        break;
                    case 40:
                        this.flash = input.readInt32();
                        break;
                    case 48:
                        this.imageWidth = input.readInt32();
                        break;
                    case 56:
                        this.imageLength = input.readInt32();
                        break;
                    case 66:
                        this.gpsLatitude = input.readString();
                        break;
                    case 74:
                        this.gpsLongitude = input.readString();
                        break;
                    case 82:
                        this.gpsLatitudeRef = input.readString();
                        break;
                    case 90:
                        this.gpsLongitudeRef = input.readString();
                        break;
                    case 98:
                        this.exposureTime = input.readString();
                        break;
                    case 106:
                        this.aperture = input.readString();
                        break;
                    case 114:
                        this.iso = input.readString();
                        break;
                    // 121 = field 15 with wire type 1, a fixed 64-bit double.
                    case 121:
                        this.gpsAltitude = input.readDouble();
                        break;
                    case 128:
                        this.gpsAltitudeRef = input.readInt32();
                        break;
                    case 138:
                        this.gpsTimestamp = input.readString();
                        break;
                    case 146:
                        this.gpsDatestamp = input.readString();
                        break;
                    case 152:
                        this.whiteBalance = input.readInt32();
                        break;
                    // 161 = field 20, also a fixed 64-bit double.
                    case 161:
                        this.focalLength = input.readDouble();
                        break;
                    case 170:
                        this.gpsProcessingMethod = input.readString();
                        break;
                    case 178:
                        this.exifStringInfo = input.readString();
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        /**
         * Array and stream parsers behave as in VideoInfo: the array form also rejects input that
         * ends on an end-group tag.
         */
        public static ExifInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (ExifInfo) MessageNano.mergeFrom(new ExifInfo(), data);
        }

        public static ExifInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ExifInfo().mergeFrom(input);
        }

        public static ExifInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ExifInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Calls clear_2 like every other message constructor here, even though the field
         * initializers already hold the same values.
         */
        public ExifInfo() {
            clear_2();
        }
    }

    /**
     * Four-field message stored in VideoInfo field 6: width and height as int32, duration and
     * fileLength as int64, numbered 1 to 4.
     */
    public static final class Origin extends MessageNano {
        private static volatile Origin[] _emptyArray;
        public long duration = 0;
        public long fileLength = 0;
        public int height = 0;
        public int width = 0;

        public static Origin[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Origin[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Origin() {
            clear_2();
        }

        public Origin clear_2() {
            this.width = 0;
            this.height = 0;
            this.duration = 0;
            this.fileLength = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Four fields in number order, each skipped when zero.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.width != 0) {
                output.writeInt32(1, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(2, this.height);
            }
            if (this.duration != 0) {
                output.writeInt64(3, this.duration);
            }
            if (this.fileLength != 0) {
                output.writeInt64(4, this.fileLength);
            }
            super.writeTo(output);
        }

        /**
         * A fileLength of 10,000,000 takes 4 varint bytes, so field 4 adds 1 + 4 = 5.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.width);
            }
            if (this.height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.height);
            }
            if (this.duration != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.duration);
            }
            if (this.fileLength != 0) {
                return size + CodedOutputByteBufferNano.computeInt64Size(4, this.fileLength);
            }
            return size;
        }

        /**
         * Tags 8, 16 and 24 are fields 1 to 3; the final else handles 32 = fileLength.
         */
        public Origin mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.width = input.readInt32();
                } else if (tag == 16) {
                    this.height = input.readInt32();
                } else if (tag == 24) {
                    this.duration = input.readInt64();
                } else if (tag != 32) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.fileLength = input.readInt64();
                }
            }
        }

        public static Origin parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return (Origin) MessageNano.mergeFrom(new Origin(), data);
        }

        public static Origin parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Origin().mergeFrom(input);
        }
    }
}
