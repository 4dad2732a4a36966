/*
 * Defines the protocol-buffer "nano" message classes that carry the parts of a chat message: plain
 * and rich text, images, links, multi-image link cards, notices, photos, user profiles and
 * emoticons, plus a Message holder that nests its own Notice, Photo, Profile and Image variants.
 * Each concrete message follows the same cycle: clear sets every field to its default, writeTo
 * emits only non-default fields in ascending field-number order, computeSerializedSize adds up
 * exactly the bytes writeTo will emit, and mergeFrom reads wire tags until end of input and
 * assigns or appends the matching field. The mutable state these classes share is each class's
 * lazily created static empty array, guarded by the library-wide InternalNano.LAZY_INIT_LOCK.
 * Photo, Emoticon and Profile embed UserInfos.PicUrl messages and Photo embeds a Profile, so
 * encoding a parent recurses into those nested writers and parsers. The int constant annotations
 * document the numeric codes that some mergeFrom switches accept.
 */
package com.kuaishou.protobuf.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.socket.nano.UserInfos;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/**
 * Works as a namespace: classes declared inside an interface are implicitly public and static, so
 * callers write MessageProto.Link or MessageProto.Message.Photo without needing an enclosing
 * instance.
 */
public interface MessageProto {

    /**
     * SOURCE retention removes the annotation from the compiled class; the int fields are
     * compile-time constants that javac copies into each caller, so changing a value only takes
     * effect in callers that are recompiled.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceType {
        /**
         * The three SourceType codes 0, 1 and 2 are exactly the values MultiImageLink.mergeFrom
         * accepts for its sourceType field; any other number on the wire is dropped there.
         */
        int UNKNOWN_SOURCE_TYPE = 0;
        int NORMAL = 1;
        int GAME_WEB = 2;
    }

    /**
     * Message-kind codes; there is no 5 between PHOTO and OFFICIAL_FEEDBACK, and the set differs
     * from Message.Type further down, which gives NOTICE the value 5 instead of 200, so the two
     * constant sets are not interchangeable.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MessageType {
        int TEXT = 0;
        int HTML_TEXT = 1;
        int IMAGE = 2;
        int PROFILE = 3;
        int PHOTO = 4;
        int OFFICIAL_FEEDBACK = 6;
        int USER_FEEDBACK = 7;
        int EMOTICON = 8;
        int LINK = 9;
        int MULTI_IMAGE_LINK = 10;

        int PLACE_HOLDER = 100;
        int NOTICE = 200;
    }

    /**
     * Card with a source, title, icon, description, several image URLs, a fallback image and a
     * target URL, written as fields 1 to 8; url is field 1 even though it is declared last, so
     * wire order follows field numbers rather than declaration order.
     */
    final class MultiImageLink extends MessageNano {
        /**
         * Shared zero-length array handed out by emptyArray; volatile lets a reader that sees it
         * non-null outside the lock also see a fully constructed array.
         */
        private static volatile MultiImageLink[] _emptyArray;
        /**
         * Holds one of the SourceType codes; mergeFrom leaves it unchanged when the wire carries
         * any other number.
         */
        public int sourceType;
        public String sourceName;
        public String title;
        public String iconUrl;
        public String desc;
        /**
         * Repeated field 7; every non-null entry becomes its own tagged string on the wire, and
         * null entries are silently left out both when writing and when sizing.
         */
        public String[] imageUrls;
        public String errImageUrl;
        public String url;

        /**
         * Double-checked lazy initialisation: the first check avoids taking the lock once the
         * array exists, and the second check inside the lock stops two racing threads from each
         * creating an array.
         */
        public static MultiImageLink[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MultiImageLink[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Runs clear so that a new instance never holds null strings, which writeTo and
         * computeSerializedSize rely on because they call equals on each string field.
         */
        public MultiImageLink() {
            clear();
        }

        /**
         * Resets every field to its proto default (empty string, zero, shared empty array) and
         * returns this so calls can be chained, for example new MultiImageLink().clear().
         */
        public MultiImageLink clear() {
            url = "";
            sourceType = 0;
            sourceName = "";
            title = "";
            iconUrl = "";
            desc = "";
            imageUrls = WireFormatNano.EMPTY_STRING_ARRAY;
            errImageUrl = "";
            // A cachedSize of -1 marks the stored size as stale, so the next
            // MessageNano.getSerializedSize call recomputes it instead of reusing a size from
            // before the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!url.equals("")) {
                output.writeString(1, url);
            }
            if (sourceType != 0) {
                output.writeInt32(2, sourceType);
            }
            if (!sourceName.equals("")) {
                output.writeString(3, sourceName);
            }
            if (!title.equals("")) {
                output.writeString(4, title);
            }
            if (!iconUrl.equals("")) {
                output.writeString(5, iconUrl);
            }
            if (!desc.equals("")) {
                output.writeString(6, desc);
            }
            // Written unpacked, one tag 7 per element; an empty or null array produces no bytes at
            // all.
            if (imageUrls != null && imageUrls.length > 0) {
                for (int i = 0; i < imageUrls.length; i++) {
                    String element = imageUrls[i];
                    if (element != null) {
                        output.writeString(7, element);
                    }
                }
            }
            if (!errImageUrl.equals("")) {
                output.writeString(8, errImageUrl);
            }
            // Runs last, after all known fields, so anything the base class emits follows field 8.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, url);
            }
            if (sourceType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, sourceType);
            }
            if (!sourceName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, sourceName);
            }
            if (!title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, title);
            }
            if (!iconUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, iconUrl);
            }
            if (!desc.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, desc);
            }
            // Instead of calling computeStringSize once per element, sums the bodies (length
            // prefix plus UTF-8 bytes) and the tag bytes separately.
            if (imageUrls != null && imageUrls.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < imageUrls.length; i++) {
                    String element = imageUrls[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Tag 58 for field 7 fits in one byte, so each element adds one tag byte. Example:
                // imageUrls {"ab", null, "xyz"} gives dataCount 2 and dataSize (1+2)+(1+3)=7, so
                // the field adds 9 bytes.
                size += 1 * dataCount;
            }
            if (!errImageUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, errImageUrl);
            }
            return size;
        }

        @Override
        public MultiImageLink mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns the full tag, (fieldNumber << 3) | wireType, so the case labels
                // below are whole tags and not field numbers.
                int tag = input.readTag();
                switch (tag) {
                    // A tag of 0 means the input is exhausted, or that the current
                    // embedded-message limit has been reached, and this is the normal exit.
                    case 0:
                        return this;
                    default: {
                        // Skips fields this class does not know; it returns false only for an
                        // end-group tag, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // 66 is field 8 with wire type 2 (length-delimited): (8 << 3) | 2. The order
                    // of the case labels does not matter, because each tag value is matched
                    // directly.
                    case 66: {
                        errImageUrl = input.readString();
                        break;
                    }
                    case 58: {
                        // Looks ahead to count how many consecutive entries carry tag 58, counting
                        // the one whose tag has just been read, and leaves the read position where
                        // it was so the values can then be read in order.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                        int i = imageUrls == null ? 0 : imageUrls.length;
                        // New entries go after the existing ones. Example: 1 URL already held and
                        // 3 consecutive tag-58 entries ahead give an array of 4, filled at indexes
                        // 1, 2 and 3.
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(imageUrls, 0, newArray, 0, i);
                        }
                        // Each pass reads a value and then consumes the next tag, which the
                        // look-ahead has shown to be another 58. The final element is read after
                        // the loop without taking a tag, so the outer loop reads the tag of the
                        // field that follows.
                        while (i < newArray.length - 1) {
                            newArray[i] = input.readString();
                            input.readTag();
                            i++;
                        }
                        newArray[i] = input.readString();
                        imageUrls = newArray;
                        break;
                    }
                    case 50: {
                        desc = input.readString();
                        break;
                    }
                    case 42: {
                        iconUrl = input.readString();
                        break;
                    }
                    case 34: {
                        title = input.readString();
                        break;
                    }
                    case 26: {
                        sourceName = input.readString();
                        break;
                    }
                    // 16 is field 2 with wire type 0 (varint).
                    case 16: {
                        int value = input.readInt32();
                        // Only codes 0 to 2 are stored; any other value, such as 7, is read and
                        // thrown away, and sourceType keeps whatever it held before.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                                sourceType = value;
                                break;
                        }
                        break;
                    }
                    case 10: {
                        url = input.readString();
                        break;
                    }

                }
            }
        }

        /**
         * Decodes a whole byte array into a new instance; malformed input is reported as
         * InvalidProtocolBufferNanoException.
         */
        public static MultiImageLink parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MultiImageLink(), data);
        }

        /**
         * Reads from the stream until readTag returns 0, so the stream's current limit must mark
         * where this message ends.
         */
        public static MultiImageLink parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new MultiImageLink().mergeFrom(input);
        }
    }

    /**
     * Link preview made of five string fields numbered 1 to 5, all length-delimited and none
     * checked on read.
     */
    final class Link extends MessageNano {
        private static volatile Link[] _emptyArray;
        public String url;
        public String iconUrl;
        public String title;
        public String desc;
        public String name;

        /**
         * Same lazy, lock-guarded creation of a shared zero-length array as the other message
         * classes.
         */
        public static Link[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Link[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Link() {
            clear();
        }

        /**
         * Every field returns to the empty string, which is also the value writeTo treats as
         * absent.
         */
        public Link clear() {
            url = "";
            iconUrl = "";
            title = "";
            desc = "";
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!url.equals("")) {
                output.writeString(1, url);
            }
            if (!iconUrl.equals("")) {
                output.writeString(2, iconUrl);
            }
            if (!title.equals("")) {
                output.writeString(3, title);
            }
            if (!desc.equals("")) {
                output.writeString(4, desc);
            }
            if (!name.equals("")) {
                output.writeString(5, name);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, url);
            }
            if (!iconUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, iconUrl);
            }
            if (!title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, title);
            }
            if (!desc.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, desc);
            }
            if (!name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, name);
            }
            return size;
        }

        @Override
        public Link mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // 42 is field 5 (name) with wire type 2.
                    case 42: {
                        name = input.readString();
                        break;
                    }
                    case 34: {
                        desc = input.readString();
                        break;
                    }
                    case 26: {
                        title = input.readString();
                        break;
                    }
                    case 18: {
                        iconUrl = input.readString();
                        break;
                    }
                    case 10: {
                        url = input.readString();
                        break;
                    }

                }
            }
        }

        /**
         * Convenience decoder that builds a new Link and fills it from the array.
         */
        public static Link parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Link(), data);
        }

        public static Link parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Link().mergeFrom(input);
        }
    }

    /**
     * Text notice together with an opaque byte payload, fields 1 and 2.
     */
    final class Notice extends MessageNano {
        private static volatile Notice[] _emptyArray;
        public String text;
        /**
         * Raw bytes for field 2; the class does not interpret their contents.
         */
        public byte[] payload;

        public static Notice[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Notice[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Notice() {
            clear();
        }

        public Notice clear() {
            text = "";
            // Defaults to the library's shared empty byte array rather than null.
            payload = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!text.equals("")) {
                output.writeString(1, text);
            }
            // Arrays.equals compares contents, so any zero-length payload is omitted, not only the
            // shared constant.
            if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, payload);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!text.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, text);
            }
            if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, payload);
            }
            return size;
        }

        @Override
        public Notice mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // 18 is field 2 with wire type 2.
                    case 18: {
                        payload = input.readBytes();
                        break;
                    }
                    case 10: {
                        text = input.readString();
                        break;
                    }

                }
            }
        }

        /**
         * Returns a new Notice decoded from the full array.
         */
        public static Notice parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Notice(), data);
        }

        public static Notice parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Notice().mergeFrom(input);
        }
    }

    /**
     * Photo reference with an id, a type code, one cover URL, a list of cover images, an optional
     * author Profile and the cover's pixel size.
     */
    final class Photo extends MessageNano {
        private static volatile Photo[] _emptyArray;
        public String id;
        public int type;
        public String coverUrl;
        /**
         * Repeated embedded PicUrl messages, field 4; null entries are skipped when writing.
         */
        public UserInfos.PicUrl[] coverUrls;
        /**
         * Null means the author is absent, and null is also how clear leaves it.
         */
        public Profile profile;
        /**
         * coverWidth and coverHeight are fields 6 and 7; a zero is not written and reads back as
         * 0.
         */
        public int coverWidth;
        public int coverHeight;

        public static Photo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Photo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Photo() {
            clear();
        }

        public Photo clear() {
            id = "";
            type = 0;
            coverUrl = "";
            // Starts from the shared empty PicUrl array; mergeFrom swaps in a new array instead of
            // writing into this one.
            coverUrls = UserInfos.PicUrl.emptyArray();
            profile = null;
            coverWidth = 0;
            coverHeight = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!id.equals("")) {
                output.writeString(1, id);
            }
            if (type != 0) {
                output.writeInt32(2, type);
            }
            if (!coverUrl.equals("")) {
                output.writeString(3, coverUrl);
            }
            // Each cover image is written as tag 4, a length prefix and the nested message's
            // bytes, in array order.
            if (coverUrls != null && coverUrls.length > 0) {
                for (int i = 0; i < coverUrls.length; i++) {
                    UserInfos.PicUrl element = coverUrls[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            // Written whenever it is non-null, even if every field of the Profile is empty; in
            // that case it takes two bytes, tag 42 and length 0.
            if (profile != null) {
                output.writeMessage(5, profile);
            }
            if (coverWidth != 0) {
                output.writeInt32(6, coverWidth);
            }
            if (coverHeight != 0) {
                output.writeInt32(7, coverHeight);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, id);
            }
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, type);
            }
            if (!coverUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, coverUrl);
            }
            if (coverUrls != null && coverUrls.length > 0) {
                for (int i = 0; i < coverUrls.length; i++) {
                    UserInfos.PicUrl element = coverUrls[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            if (profile != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, profile);
            }
            if (coverWidth != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, coverWidth);
            }
            if (coverHeight != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, coverHeight);
            }
            return size;
        }

        @Override
        public Photo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // 56 is field 7 (coverHeight) as a varint; width and height are stored without
                    // range checks.
                    case 56: {
                        coverHeight = input.readInt32();
                        break;
                    }
                    case 48: {
                        coverWidth = input.readInt32();
                        break;
                    }
                    case 42: {
                        // An existing profile is reused, so a second field-5 entry merges into it
                        // field by field instead of replacing it.
                        if (profile == null) {
                            profile = new Profile();
                        }
                        // readMessage reads the length prefix and limits parsing to those bytes,
                        // so the nested parser's tag-0 exit stops at the end of the embedded
                        // message.
                        input.readMessage(profile);
                        break;
                    }
                    case 34: {
                        // Same look-ahead and append scheme as the repeated string fields, except
                        // that each element is a new PicUrl filled by readMessage.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = coverUrls == null ? 0 : coverUrls.length;
                        UserInfos.PicUrl[] newArray = new UserInfos.PicUrl[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(coverUrls, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            // Allocates a new PicUrl for every slot; entries copied from the
                            // earlier array are left as they were.
                            newArray[i] = new UserInfos.PicUrl();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new UserInfos.PicUrl();
                        input.readMessage(newArray[i]);
                        coverUrls = newArray;
                        break;
                    }
                    case 26: {
                        coverUrl = input.readString();
                        break;
                    }
                    case 16: {
                        int value = input.readInt32();
                        // Accepts the eight codes 0 to 7 defined in Photo.Type; any other number
                        // is dropped and type keeps its previous value.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                type = value;
                                break;
                        }
                        break;
                    }
                    case 10: {
                        id = input.readString();
                        break;
                    }

                }
            }
        }

        /**
         * Decodes a complete Photo, including its nested profile and cover images, from a byte
         * array.
         */
        public static Photo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Photo(), data);
        }

        public static Photo parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Photo().mergeFrom(input);
        }

        /**
         * The codes listed here are exactly the ones accepted by the type switch in mergeFrom.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            int UNKNOWN = 0;
            int VIDEO = 1;
            int LIVE = 2;
            int IMAGE = 3;
            int IMAGE_ATLAS_HORIZONTAL = 4;
            int IMAGE_ATLAS_VERTICAL = 5;
            int KTV_SONG = 6;
            int KTV_MV = 7;
        }
    }

    /**
     * User card with id, name, signature, one avatar URL and a list of avatar images; this is the
     * Profile type that the top-level Photo embeds.
     */
    final class Profile extends MessageNano {
        private static volatile Profile[] _emptyArray;
        public String userId;
        public String userName;
        public String userSignature;
        public String headUrl;
        /**
         * Repeated embedded PicUrl messages on field 5.
         */
        public UserInfos.PicUrl[] headUrls;

        public static Profile[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Profile[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Profile() {
            clear();
        }

        /**
         * Resets to empty strings and the shared empty PicUrl array; nothing else holds a
         * reference to the old array through this instance.
         */
        public Profile clear() {
            userId = "";
            userName = "";
            userSignature = "";
            headUrl = "";
            headUrls = UserInfos.PicUrl.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!userId.equals("")) {
                output.writeString(1, userId);
            }
            if (!userName.equals("")) {
                output.writeString(2, userName);
            }
            if (!userSignature.equals("")) {
                output.writeString(3, userSignature);
            }
            if (!headUrl.equals("")) {
                output.writeString(4, headUrl);
            }
            if (headUrls != null && headUrls.length > 0) {
                for (int i = 0; i < headUrls.length; i++) {
                    UserInfos.PicUrl element = headUrls[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!userId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, userId);
            }
            if (!userName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, userName);
            }
            if (!userSignature.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, userSignature);
            }
            if (!headUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, headUrl);
            }
            if (headUrls != null && headUrls.length > 0) {
                for (int i = 0; i < headUrls.length; i++) {
                    UserInfos.PicUrl element = headUrls[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            return size;
        }

        @Override
        public Profile mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // 42 is field 5 with wire type 2; the count of consecutive entries sets how
                    // far the array grows.
                    case 42: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = headUrls == null ? 0 : headUrls.length;
                        UserInfos.PicUrl[] newArray = new UserInfos.PicUrl[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(headUrls, 0, newArray, 0, i);
                        }
                        // Reads each embedded PicUrl and then consumes the tag that precedes the
                        // next one; the last entry's trailing tag is left for the outer loop.
                        while (i < newArray.length - 1) {
                            newArray[i] = new UserInfos.PicUrl();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new UserInfos.PicUrl();
                        input.readMessage(newArray[i]);
                        headUrls = newArray;
                        break;
                    }
                    case 34: {
                        headUrl = input.readString();
                        break;
                    }
                    case 26: {
                        userSignature = input.readString();
                        break;
                    }
                    case 18: {
                        userName = input.readString();
                        break;
                    }
                    case 10: {
                        userId = input.readString();
                        break;
                    }

                }
            }
        }

        /**
         * Decodes a complete Profile from a byte array.
         */
        public static Profile parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Profile(), data);
        }

        public static Profile parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Profile().mergeFrom(input);
        }
    }

    /**
     * Emoticon with ids, a name, a type code, big image URLs, pixel size and per-language code
     * lists, written as fields 1 to 8.
     */
    final class Emoticon extends MessageNano {
        private static volatile Emoticon[] _emptyArray;
        public String id;
        public String packageId;
        public String name;
        public int type;
        public UserInfos.PicUrl[] bigUrl;
        public int width;
        public int height;
        /**
         * Repeated embedded Code messages on field 8.
         */
        public Code[] emoticonCode;

        /**
         * Pairs a language string (field 1) with a list of code strings (repeated field 2).
         */
        public static final class Code extends MessageNano {
            private static volatile Code[] _emptyArray;
            public String language;
            public String[] code;

            /**
             * Lazy, lock-guarded shared empty array for Code, separate from the one belonging to
             * Emoticon.
             */
            public static Code[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Code[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Code() {
                clear();
            }

            /**
             * The code list starts as the library's shared empty string array.
             */
            public Code clear() {
                language = "";
                code = WireFormatNano.EMPTY_STRING_ARRAY;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (!language.equals("")) {
                    output.writeString(1, language);
                }
                // Each non-null code string is written with its own tag 2, in array order.
                if (code != null && code.length > 0) {
                    for (int i = 0; i < code.length; i++) {
                        String element = code[i];
                        if (element != null) {
                            output.writeString(2, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (!language.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, language);
                }
                // Body sizes and tag bytes are counted separately, as in MultiImageLink.
                if (code != null && code.length > 0) {
                    int dataCount = 0;
                    int dataSize = 0;
                    for (int i = 0; i < code.length; i++) {
                        String element = code[i];
                        if (element != null) {
                            dataCount++;
                            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                        }
                    }
                    size += dataSize;
                    // Tag 18 for field 2 is one byte. Example: code {"x", "yz"} gives dataSize
                    // (1+1)+(1+2)=5 and dataCount 2, so the list adds 7 bytes.
                    size += 1 * dataCount;
                }
                return size;
            }

            @Override
            public Code mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        case 18: {
                            // Counts the run of consecutive tag-18 entries ahead, including the
                            // current one, then reads them all into the grown array.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            int i = code == null ? 0 : code.length;
                            String[] newArray = new String[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(code, 0, newArray, 0, i);
                            }
                            while (i < newArray.length - 1) {
                                newArray[i] = input.readString();
                                input.readTag();
                                i++;
                            }
                            newArray[i] = input.readString();
                            code = newArray;
                            break;
                        }
                        case 10: {
                            language = input.readString();
                            break;
                        }

                    }
                }
            }

            /**
             * Decodes one Code from a complete byte array.
             */
            public static Code parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Code(), data);
            }

            public static Code parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Code().mergeFrom(input);
            }

        }

        /**
         * Shared empty Emoticon array, created on first use under the library lock.
         */
        public static Emoticon[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Emoticon[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Emoticon() {
            clear();
        }

        /**
         * emoticonCode starts as Code's shared empty array and bigUrl as PicUrl's, so neither is
         * ever null after clear.
         */
        public Emoticon clear() {
            id = "";
            packageId = "";
            name = "";
            type = 0;
            bigUrl = UserInfos.PicUrl.emptyArray();
            width = 0;
            height = 0;
            emoticonCode = Code.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!id.equals("")) {
                output.writeString(1, id);
            }
            if (!packageId.equals("")) {
                output.writeString(2, packageId);
            }
            if (!name.equals("")) {
                output.writeString(3, name);
            }
            if (type != 0) {
                output.writeInt32(4, type);
            }
            if (bigUrl != null && bigUrl.length > 0) {
                for (int i = 0; i < bigUrl.length; i++) {
                    UserInfos.PicUrl element = bigUrl[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            if (width != 0) {
                output.writeInt32(6, width);
            }
            if (height != 0) {
                output.writeInt32(7, height);
            }
            if (emoticonCode != null && emoticonCode.length > 0) {
                for (int i = 0; i < emoticonCode.length; i++) {
                    Code element = emoticonCode[i];
                    if (element != null) {
                        output.writeMessage(8, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, id);
            }
            if (!packageId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, packageId);
            }
            if (!name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, name);
            }
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, type);
            }
            if (bigUrl != null && bigUrl.length > 0) {
                for (int i = 0; i < bigUrl.length; i++) {
                    UserInfos.PicUrl element = bigUrl[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            if (width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, width);
            }
            if (height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, height);
            }
            if (emoticonCode != null && emoticonCode.length > 0) {
                for (int i = 0; i < emoticonCode.length; i++) {
                    Code element = emoticonCode[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                    }
                }
            }
            return size;
        }

        @Override
        public Emoticon mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // 66 is field 8 with wire type 2; each element is a new Code decoded within
                    // its length limit.
                    case 66: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                        int i = emoticonCode == null ? 0 : emoticonCode.length;
                        Code[] newArray = new Code[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(emoticonCode, 0, newArray, 0, i);
                        }
                        // After each Code but the last, the tag in front of the next Code is
                        // consumed here, because the look-ahead guaranteed it is another 66.
                        while (i < newArray.length - 1) {
                            newArray[i] = new Code();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new Code();
                        input.readMessage(newArray[i]);
                        emoticonCode = newArray;
                        break;
                    }
                    case 56: {
                        height = input.readInt32();
                        break;
                    }
                    case 48: {
                        width = input.readInt32();
                        break;
                    }
                    // 42 is field 5 (bigUrl) here, and the same append-and-read pattern is applied
                    // to PicUrl entries.
                    case 42: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = bigUrl == null ? 0 : bigUrl.length;
                        UserInfos.PicUrl[] newArray = new UserInfos.PicUrl[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(bigUrl, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new UserInfos.PicUrl();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new UserInfos.PicUrl();
                        input.readMessage(newArray[i]);
                        bigUrl = newArray;
                        break;
                    }
                    // 32 is field 4 as a varint.
                    case 32: {
                        int value = input.readInt32();
                        // Only the six Emoticon.Type codes 0 to 5 are stored; a value such as 9 is
                        // read and then ignored.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                type = value;
                                break;
                        }
                        break;
                    }
                    case 26: {
                        name = input.readString();
                        break;
                    }
                    case 18: {
                        packageId = input.readString();
                        break;
                    }
                    case 10: {
                        id = input.readString();
                        break;
                    }

                }
            }
        }

        /**
         * Decodes a complete Emoticon, including any nested Code and PicUrl entries, from a byte
         * array.
         */
        public static Emoticon parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Emoticon(), data);
        }

        public static Emoticon parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Emoticon().mergeFrom(input);
        }

        /**
         * The range of these codes, 0 to 5, is the range the type switch in mergeFrom accepts.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            int UNKNOWN = 0;
            int BASIC = 1;
            int IMAGE = 2;
            int GIF = 3;
            int SPECIAL_EFFECT = 4;
            int SCRIPT = 5;
        }
    }

    /**
     * Image reference with a URI, pixel dimensions and a 64-bit byte length, fields 1 to 4.
     */
    final class Image extends MessageNano {
        private static volatile Image[] _emptyArray;
        public String uri;
        public int width;
        public int height;
        /**
         * A long sent as int64 (field 4); a value of 0 means it is not written.
         */
        public long lengthInBytes;

        public static Image[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Image[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Image() {
            clear();
        }

        /**
         * 0L is the default, so a cleared Image encodes to zero bytes.
         */
        public Image clear() {
            uri = "";
            width = 0;
            height = 0;
            lengthInBytes = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!uri.equals("")) {
                output.writeString(1, uri);
            }
            if (width != 0) {
                output.writeInt32(2, width);
            }
            if (height != 0) {
                output.writeInt32(3, height);
            }
            if (lengthInBytes != 0L) {
                // Example: lengthInBytes 1000 is encoded as tag 32 followed by a two-byte varint,
                // three bytes in total.
                output.writeInt64(4, lengthInBytes);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!uri.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, uri);
            }
            if (width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, width);
            }
            if (height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, height);
            }
            if (lengthInBytes != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, lengthInBytes);
            }
            return size;
        }

        @Override
        public Image mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // 32 is field 4 with wire type 0; the value is taken as a full 64-bit integer.
                    case 32: {
                        lengthInBytes = input.readInt64();
                        break;
                    }
                    case 24: {
                        height = input.readInt32();
                        break;
                    }
                    case 16: {
                        width = input.readInt32();
                        break;
                    }
                    case 10: {
                        uri = input.readString();
                        break;
                    }

                }
            }
        }

        /**
         * Decodes one Image from a complete byte array.
         */
        public static Image parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Image(), data);
        }

        public static Image parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Image().mergeFrom(input);
        }
    }

    /**
     * Text with a companion extraInfo string, fields 1 and 2; neither string is interpreted here.
     */
    final class RichText extends MessageNano {
        private static volatile RichText[] _emptyArray;
        public String text;
        public String extraInfo;

        public static RichText[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RichText[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RichText() {
            clear();
        }

        /**
         * Both strings reset to empty, which is also the value writeTo omits.
         */
        public RichText clear() {
            text = "";
            extraInfo = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!text.equals("")) {
                output.writeString(1, text);
            }
            if (!extraInfo.equals("")) {
                output.writeString(2, extraInfo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!text.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, text);
            }
            if (!extraInfo.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, extraInfo);
            }
            return size;
        }

        @Override
        public RichText mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    case 18: {
                        extraInfo = input.readString();
                        break;
                    }
                    case 10: {
                        text = input.readString();
                        break;
                    }

                }
            }
        }

        /**
         * Decodes one RichText from a complete byte array.
         */
        public static RichText parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RichText(), data);
        }

        public static RichText parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new RichText().mergeFrom(input);
        }
    }

    /**
     * Single string message, field 1.
     */
    final class Text extends MessageNano {
        private static volatile Text[] _emptyArray;
        public String text;

        public static Text[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Text[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Text() {
            clear();
        }

        /**
         * Clearing leaves a message that encodes to zero bytes.
         */
        public Text clear() {
            text = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!text.equals("")) {
                output.writeString(1, text);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!text.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, text);
            }
            return size;
        }

        @Override
        public Text mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        text = input.readString();
                        break;
                    }

                }
            }
        }

        /**
         * Decodes one Text from a complete byte array.
         */
        public static Text parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Text(), data);
        }

        public static Text parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Text().mergeFrom(input);
        }
    }

    /**
     * Has no fields of its own and groups its own Notice, Photo, Profile and Image variants; those
     * inner names take precedence over the top-level classes of the same name anywhere inside this
     * class.
     */
    final class Message extends MessageNano {
        private static volatile Message[] _emptyArray;

        /**
         * Carries only a type code on field 1, limited to the three codes in Message.Notice.Type.
         */
        public static final class Notice extends MessageNano {
            private static volatile Notice[] _emptyArray;
            public int type;

            public static Notice[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Notice[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Notice() {
                clear();
            }

            /**
             * The default type 0 is also the value writeTo leaves out.
             */
            public Notice clear() {
                type = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (type != 0) {
                    output.writeInt32(1, type);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (type != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, type);
                }
                return size;
            }

            @Override
            public Notice mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        case 8: {
                            int value = input.readInt32();
                            // Values 0 to 2 are stored; any other number is dropped and the
                            // previous type is kept.
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                    type = value;
                                    break;
                            }
                            break;
                        }

                    }
                }
            }

            /**
             * Decodes one Message.Notice from a complete byte array.
             */
            public static Notice parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Notice(), data);
            }

            public static Notice parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Notice().mergeFrom(input);
            }

            /**
             * These three codes are the full set the type switch in mergeFrom accepts.
             */
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
                int UNKNOWN = 0;
                int NOTICE = 1;
                int FOLLOW_GUIDE = 2;
            }
        }

        /**
         * Same layout as the top-level Photo for fields 1 to 5, without the coverWidth and
         * coverHeight fields.
         */
        public static final class Photo extends MessageNano {
            private static volatile Photo[] _emptyArray;
            public String id;
            public int type;
            public String coverUrl;
            public UserInfos.PicUrl[] coverUrls;
            /**
             * Inside Message, the simple name Profile resolves to Message.Profile, so this field
             * holds the nested class and not the top-level one.
             */
            public Profile profile;

            public static Photo[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Photo[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Photo() {
                clear();
            }

            /**
             * Resets to the same defaults as the top-level Photo, minus the two size fields.
             */
            public Photo clear() {
                id = "";
                type = 0;
                coverUrl = "";
                coverUrls = UserInfos.PicUrl.emptyArray();
                profile = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (!id.equals("")) {
                    output.writeString(1, id);
                }
                if (type != 0) {
                    output.writeInt32(2, type);
                }
                if (!coverUrl.equals("")) {
                    output.writeString(3, coverUrl);
                }
                if (coverUrls != null && coverUrls.length > 0) {
                    for (int i = 0; i < coverUrls.length; i++) {
                        UserInfos.PicUrl element = coverUrls[i];
                        if (element != null) {
                            output.writeMessage(4, element);
                        }
                    }
                }
                if (profile != null) {
                    output.writeMessage(5, profile);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (!id.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, id);
                }
                if (type != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, type);
                }
                if (!coverUrl.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, coverUrl);
                }
                if (coverUrls != null && coverUrls.length > 0) {
                    for (int i = 0; i < coverUrls.length; i++) {
                        UserInfos.PicUrl element = coverUrls[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                        }
                    }
                }
                if (profile != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, profile);
                }
                return size;
            }

            @Override
            public Photo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        case 42: {
                            // Reuses an existing Message.Profile so repeated field-5 entries merge
                            // into one profile.
                            if (profile == null) {
                                profile = new Profile();
                            }
                            input.readMessage(profile);
                            break;
                        }
                        case 34: {
                            // Appends the consecutive run of tag-34 PicUrl entries after the
                            // existing cover list.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                            int i = coverUrls == null ? 0 : coverUrls.length;
                            UserInfos.PicUrl[] newArray = new UserInfos.PicUrl[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(coverUrls, 0, newArray, 0, i);
                            }
                            while (i < newArray.length - 1) {
                                newArray[i] = new UserInfos.PicUrl();
                                input.readMessage(newArray[i]);
                                input.readTag();
                                i++;
                            }
                            newArray[i] = new UserInfos.PicUrl();
                            input.readMessage(newArray[i]);
                            coverUrls = newArray;
                            break;
                        }
                        case 26: {
                            coverUrl = input.readString();
                            break;
                        }
                        case 16: {
                            int value = input.readInt32();
                            // Accepts codes 0 to 7, the same range as Message.Photo.Type below.
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                    type = value;
                                    break;
                            }
                            break;
                        }
                        case 10: {
                            id = input.readString();
                            break;
                        }

                    }
                }
            }

            /**
             * Decodes a Message.Photo from a complete byte array.
             */
            public static Photo parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Photo(), data);
            }

            public static Photo parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Photo().mergeFrom(input);
            }

            /**
             * Same eight codes as the top-level Photo.Type, declared again so that this variant
             * has its own annotation.
             */
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
                int UNKNOWN = 0;
                int VIDEO = 1;
                int LIVE = 2;
                int IMAGE = 3;
                int IMAGE_ATLAS_HORIZONTAL = 4;
                int IMAGE_ATLAS_VERTICAL = 5;
                int KTV_SONG = 6;
                int KTV_MV = 7;
            }
        }

        /**
         * Field numbers and wire types match the top-level Profile, so bytes from one decode into
         * the other, but the two are different Java types.
         */
        public static final class Profile extends MessageNano {
            private static volatile Profile[] _emptyArray;
            public String userId;
            public String userName;
            public String userSignature;
            public String headUrl;
            public UserInfos.PicUrl[] headUrls;

            public static Profile[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Profile[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Profile() {
                clear();
            }

            /**
             * Same defaults as the top-level Profile.
             */
            public Profile clear() {
                userId = "";
                userName = "";
                userSignature = "";
                headUrl = "";
                headUrls = UserInfos.PicUrl.emptyArray();
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (!userId.equals("")) {
                    output.writeString(1, userId);
                }
                if (!userName.equals("")) {
                    output.writeString(2, userName);
                }
                if (!userSignature.equals("")) {
                    output.writeString(3, userSignature);
                }
                if (!headUrl.equals("")) {
                    output.writeString(4, headUrl);
                }
                if (headUrls != null && headUrls.length > 0) {
                    for (int i = 0; i < headUrls.length; i++) {
                        UserInfos.PicUrl element = headUrls[i];
                        if (element != null) {
                            output.writeMessage(5, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (!userId.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, userId);
                }
                if (!userName.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, userName);
                }
                if (!userSignature.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, userSignature);
                }
                if (!headUrl.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, headUrl);
                }
                if (headUrls != null && headUrls.length > 0) {
                    for (int i = 0; i < headUrls.length; i++) {
                        UserInfos.PicUrl element = headUrls[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                        }
                    }
                }
                return size;
            }

            @Override
            public Profile mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        case 42: {
                            // Counts the consecutive tag-42 entries, including the current one,
                            // before growing the array.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                            int i = headUrls == null ? 0 : headUrls.length;
                            UserInfos.PicUrl[] newArray = new UserInfos.PicUrl[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(headUrls, 0, newArray, 0, i);
                            }
                            while (i < newArray.length - 1) {
                                newArray[i] = new UserInfos.PicUrl();
                                input.readMessage(newArray[i]);
                                input.readTag();
                                i++;
                            }
                            newArray[i] = new UserInfos.PicUrl();
                            input.readMessage(newArray[i]);
                            headUrls = newArray;
                            break;
                        }
                        case 34: {
                            headUrl = input.readString();
                            break;
                        }
                        case 26: {
                            userSignature = input.readString();
                            break;
                        }
                        case 18: {
                            userName = input.readString();
                            break;
                        }
                        case 10: {
                            userId = input.readString();
                            break;
                        }

                    }
                }
            }

            /**
             * Decodes a Message.Profile from a complete byte array.
             */
            public static Profile parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Profile(), data);
            }

            public static Profile parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Profile().mergeFrom(input);
            }
        }

        /**
         * Same four fields and encoding as the top-level Image.
         */
        public static final class Image extends MessageNano {
            private static volatile Image[] _emptyArray;
            public String uri;
            public int width;
            public int height;
            public long lengthInBytes;

            public static Image[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Image[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Image() {
                clear();
            }

            /**
             * After clear every field is at the default that writeTo omits, so the encoding is
             * empty.
             */
            public Image clear() {
                uri = "";
                width = 0;
                height = 0;
                lengthInBytes = 0L;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (!uri.equals("")) {
                    output.writeString(1, uri);
                }
                if (width != 0) {
                    output.writeInt32(2, width);
                }
                if (height != 0) {
                    output.writeInt32(3, height);
                }
                if (lengthInBytes != 0L) {
                    output.writeInt64(4, lengthInBytes);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (!uri.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, uri);
                }
                if (width != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, width);
                }
                if (height != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, height);
                }
                if (lengthInBytes != 0L) {
                    size += CodedOutputByteBufferNano.computeInt64Size(4, lengthInBytes);
                }
                return size;
            }

            @Override
            public Image mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        case 32: {
                            lengthInBytes = input.readInt64();
                            break;
                        }
                        case 24: {
                            height = input.readInt32();
                            break;
                        }
                        case 16: {
                            width = input.readInt32();
                            break;
                        }
                        case 10: {
                            uri = input.readString();
                            break;
                        }

                    }
                }
            }

            /**
             * Decodes a Message.Image from a complete byte array.
             */
            public static Image parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Image(), data);
            }

            public static Image parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Image().mergeFrom(input);
            }
        }

        /**
         * Shared empty Message array, created once under the library lock.
         */
        public static Message[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Message[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Message() {
            clear();
        }

        /**
         * There are no fields to reset, so only the cached size is invalidated.
         */
        public Message clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public Message mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

                }
            }
        }

        /**
         * Here NOTICE is 5 and there are no feedback, emoticon or link codes, unlike the
         * MessageType constants at the top of the interface.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            int TEXT = 0;
            int HTML_TEXT = 1;
            int IMAGE = 2;
            int PROFILE = 3;
            int PHOTO = 4;
            int NOTICE = 5;
            int PLACE_HOLDER = 100;
        }

        /**
         * Decodes a byte array into a new Message; the input is checked for well-formedness, but
         * none of its fields are kept.
         */
        public static Message parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Message(), data);
        }

        /**
         * Reads from the stream until end of input, keeping nothing from the fields it skips.
         */
        public static Message parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Message().mergeFrom(input);
        }
    }
}
