/*
 * Defines protobuf nano message classes for search client logging. Four source-retained annotation
 * types group int codes that some fields hold. SearchItem and SearchKeywordItem are leaf records.
 * SearchRealShowLog and SearchKeywordRealShowLog carry a session id plus repeated leaves, and
 * SearchActionLog carries one SearchItem. SearchClientLog wraps exactly one of the three logs
 * through a case field. Every message follows the same cycle: clear() sets defaults, writeTo and
 * computeSerializedSize omit default-valued fields with matching conditions, and mergeFrom reads
 * tags until end of input, with parseFrom as the entry points.
 */
package com.kuaishou.protobuf.search.nano;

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
 * The interface serves only as a namespace for the nested message classes and code groups.
 */
public interface SearchClientLogProto {

  /**
   * These codes are accepted by SearchItem.mergeFrom for the type field; it drops any value
   * outside 0 to 7.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SearchItemType {
    int UNKNOWN_SEARCH_ITEM = 0;
    int USER = 1;
    int TEXT_TAG = 2;
    int MMU_TAG = 3;
    int MUSIC = 4;
    int PHOTO = 5;
    int LIVE_STREAM = 6;
    int MUSIC_ARTIST = 7;
  }

  /**
   * SearchActionLog.mergeFrom accepts only these codes, 0 to 9, for actionType; other values read
   * from the wire are dropped.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SearchActionType {
    int UNKNOWN_SEARCH_ACTION = 0;
    int CLICK = 1;
    int FOLLOW = 2;
    int LIKE = 3;
    int CLICK_USER_MORE = 4;
    int CLICK_USER_TAB = 5;
    int CLICK_TAG_MORE = 6;
    int CLICK_TAG_TAB = 7;
    int CLICK_COMBO_TAB = 8;
    int CLICK_FEED_TAB = 9;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface SearchSugItemType {
    int UNKNOWN_SUG_ITEM = 0;
    int QUERY = 1;
    int BIGV = 2;
    int USER_FOLLOW = 3;
    int CONTACT = 4;
    int QQ_FRIEND = 5;
  }

  /**
   * SearchKeywordRealShowLog.mergeFrom accepts only these codes, 0 to 5, for fromPage.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SearchFromPage {
    int UNKNOWN_PAGE = 0;
    int USER_INPUT = 1;
    int SUGGESTION = 2;
    int CORRECTION = 3;
    int HISTORY = 4;
    int TRENDING = 5;
  }

  /**
   * A leaf record with an int type code as field 1 and a string id as field 2.
   */
  public static final class SearchItem extends
      MessageNano {

    private static volatile SearchItem[] _emptyArray;
    /**
     * The one zero-length array is shared, so clear() in the containing messages can reset
     * repeated fields without allocating. The field is volatile so that the unlocked first check
     * sees a fully published array.
     */
    public static SearchItem[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchItem[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Holds a SearchItemType code. Parsing filters the range, but direct assignment is not checked
     * and any int is serialized as is.
     */
    public int type;

    /**
     * The empty string means unset. The field must not be null, because writeTo and
     * computeSerializedSize call equals on it.
     */
    public String stringId;

    public SearchItem() {
      // Calling clear() here ensures that no field starts out null.
      clear();
    }

    public SearchItem clear() {
      type = 0;
      stringId = "";
      // A value of -1 marks the cached size as unknown, so the next size query recomputes it
      // instead of using a stale value.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // Default values are omitted from the output. For example, type 0 writes nothing, while type
      // 5 writes the tag byte 8 followed by the varint 5, which is two bytes.
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (!this.stringId.equals("")) {
        output.writeString(2, this.stringId);
      }
      // The base class output is appended after the declared fields.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // The conditions here must match writeTo one for one. When this message is nested, its
      // length prefix comes from this size, and a mismatch would misalign the bytes written after
      // it.
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (!this.stringId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.stringId);
      }
      return size;
    }

    @Override
    public SearchItem mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
      // readTag returns 0 at the end of input, which ends parsing. Unknown tags are skipped, and
      // parseUnknownField returns false on an end-group tag, which also ends this message.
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
          // Tag 8 is field 1 with the varint wire type (1<<3|0). An out-of-range value, for
          // example 9, is discarded, and the previous type is kept.
          case 8: {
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
                this.type = value;
                break;
              default:
                break;
            }
            break;
          }
          // Tag 18 is field 2 as length-delimited data (2<<3|2). If the field appears again, the
          // later string replaces the earlier one.
          case 18: {
            this.stringId = input.readString();
            break;
          }
        }
      }
    }

    /**
     * The whole array must hold one message. Malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    public static SearchItem parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SearchItem(), data);
    }

    /**
     * Reads from the stream's current position until end of input or an end-group tag.
     */
    public static SearchItem parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new SearchItem().mergeFrom(input);
    }
  }

  /**
   * A leaf record that holds a single keyword string as field 1.
   */
  public static final class SearchKeywordItem extends
      MessageNano {

    private static volatile SearchKeywordItem[] _emptyArray;
    public static SearchKeywordItem[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchKeywordItem[0];
          }
        }
      }
      return _emptyArray;
    }

    public String keyword;

    public SearchKeywordItem() {
      clear();
    }

    public SearchKeywordItem clear() {
      // The empty string means unset. It also keeps keyword non-null for the equals checks in
      // writeTo and computeSerializedSize.
      keyword = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.keyword.equals("")) {
        output.writeString(1, this.keyword);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.keyword.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.keyword);
      }
      return size;
    }

    @Override
    public SearchKeywordItem mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1 as length-delimited data (1<<3|2). A repeated occurrence overwrites
          // the keyword.
          case 10: {
            this.keyword = input.readString();
            break;
          }
        }
      }
    }

    public static SearchKeywordItem parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SearchKeywordItem(), data);
    }

    public static SearchKeywordItem parseFrom(
        CodedInputByteBufferNano input)
        throws IOException {
      return new SearchKeywordItem().mergeFrom(input);
    }
  }

  /**
   * A session id (field 1) plus a repeated list of SearchItem records (field 2), each encoded as
   * its own field-2 entry.
   */
  public static final class SearchRealShowLog extends
      MessageNano {

    private static volatile SearchRealShowLog[] _emptyArray;
    public static SearchRealShowLog[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchRealShowLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public String sessionId;

    /**
     * Never null after clear(). Null elements may appear, but they are skipped when writing and
     * sizing.
     */
    public SearchItem[] item;

    public SearchRealShowLog() {
      clear();
    }

    public SearchRealShowLog clear() {
      sessionId = "";
      // This is the shared zero-length array, so clear() allocates nothing here.
      item = SearchItem.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      // Each non-null element becomes a separate length-delimited field-2 record. For example, an
      // array of three with one null entry writes two records.
      if (this.item != null && this.item.length > 0) {
        for (int i = 0; i < this.item.length; i++) {
          SearchItem element = this.item[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
      }
      // Sizing must skip the same null elements that writeTo skips, so that the size agrees with
      // the bytes written.
      if (this.item != null && this.item.length > 0) {
        for (int i = 0; i < this.item.length; i++) {
          SearchItem element = this.item[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public SearchRealShowLog mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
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
            this.sessionId = input.readString();
            break;
          }
          case 18: {
            // This counts the record whose tag was just read plus the directly following records
            // with the same tag. The following records are not consumed, so the count is at least
            // 1.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            // New items are appended to any existing ones, so merging several inputs accumulates
            // items instead of replacing them.
            int i = this.item == null ? 0 : this.item.length;
            SearchItem[] newArray = new SearchItem[i + arrayLength];
            if (i != 0) {
              // For example, with two existing items and three incoming records, newArray has
              // length 5. Indices 0 and 1 are copied, 2 and 3 are read in the loop, and 4 is read
              // after it.
              System.arraycopy(this.item, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new SearchItem();
              input.readMessage(newArray[i]);
              // This consumes the tag 18 that begins the next record. The count computed above
              // guarantees that the tag is there.
              input.readTag();
            }
            // The last element is read without consuming the following tag.
            newArray[i] = new SearchItem();
            input.readMessage(newArray[i]);
            // The field is assigned only after every record has been read. The previous array
            // object is left unchanged.
            this.item = newArray;
            break;
          }
        }
      }
    }

    public static SearchRealShowLog parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SearchRealShowLog(), data);
    }

    public static SearchRealShowLog parseFrom(
        CodedInputByteBufferNano input)
        throws IOException {
      return new SearchRealShowLog().mergeFrom(input);
    }
  }

  /**
   * A session id (field 1), a fromPage code (field 2) and repeated SearchKeywordItem records
   * (field 3).
   */
  public static final class SearchKeywordRealShowLog extends
      MessageNano {

    private static volatile SearchKeywordRealShowLog[] _emptyArray;
    public static SearchKeywordRealShowLog[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchKeywordRealShowLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public String sessionId;

    /**
     * Holds a SearchFromPage code. Parsing accepts only 0 to 5, but direct assignment is
     * unchecked.
     */
    public int fromPage;

    public SearchKeywordItem[] keywordItem;

    public SearchKeywordRealShowLog() {
      clear();
    }

    public SearchKeywordRealShowLog clear() {
      sessionId = "";
      fromPage = 0;
      keywordItem = SearchKeywordItem.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      // A zero fromPage is not written, so on the wire it cannot be told apart from an unset
      // field.
      if (this.fromPage != 0) {
        output.writeInt32(2, this.fromPage);
      }
      // Null entries in keywordItem are skipped, which matches the sizing loop below.
      if (this.keywordItem != null && this.keywordItem.length > 0) {
        for (int i = 0; i < this.keywordItem.length; i++) {
          SearchKeywordItem element = this.keywordItem[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
      }
      if (this.fromPage != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.fromPage);
      }
      if (this.keywordItem != null && this.keywordItem.length > 0) {
        for (int i = 0; i < this.keywordItem.length; i++) {
          SearchKeywordItem element = this.keywordItem[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      return size;
    }

    @Override
    public SearchKeywordRealShowLog mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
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
            this.sessionId = input.readString();
            break;
          }
          // Tag 16 is field 2 as a varint. A code outside 0 to 5, such as 6, is read and then
          // ignored.
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
                this.fromPage = value;
                break;
              default:
                break;
            }
            break;
          }
          case 26: {
            // This uses the same append scheme as the item field of SearchRealShowLog, keyed on
            // tag 26 (3<<3|2).
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = this.keywordItem == null ? 0 : this.keywordItem.length;
            SearchKeywordItem[] newArray = new SearchKeywordItem[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.keywordItem, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new SearchKeywordItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // The last element is read without consuming the following tag.
            newArray[i] = new SearchKeywordItem();
            input.readMessage(newArray[i]);
            this.keywordItem = newArray;
            break;
          }
        }
      }
    }

    public static SearchKeywordRealShowLog parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SearchKeywordRealShowLog(), data);
    }

    public static SearchKeywordRealShowLog parseFrom(
        CodedInputByteBufferNano input)
        throws IOException {
      return new SearchKeywordRealShowLog().mergeFrom(input);
    }
  }

  /**
   * A session id (field 1), an actionType code (field 2) and one optional SearchItem (field 3).
   */
  public static final class SearchActionLog extends
      MessageNano {

    private static volatile SearchActionLog[] _emptyArray;
    public static SearchActionLog[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchActionLog[0];
          }
        }
      }
      return _emptyArray;
    }

    public String sessionId;

    /**
     * Holds a SearchActionType code. Parsing keeps only 0 to 9.
     */
    public int actionType;

    /**
     * Null means absent. The nested item is not repeated.
     */
    public SearchItem item;

    public SearchActionLog() {
      clear();
    }

    public SearchActionLog clear() {
      sessionId = "";
      actionType = 0;
      // Resetting to null, rather than to an empty SearchItem, keeps field 3 out of the output.
      item = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      if (this.actionType != 0) {
        output.writeInt32(2, this.actionType);
      }
      // A non-null but empty item is still written, as tag 26 followed by length 0, which is two
      // bytes.
      if (this.item != null) {
        output.writeMessage(3, this.item);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
      }
      if (this.actionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.actionType);
      }
      if (this.item != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.item);
      }
      return size;
    }

    @Override
    public SearchActionLog mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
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
            this.sessionId = input.readString();
            break;
          }
          // Tag 16 is field 2 as a varint. A value of 10 or above is dropped, and the earlier
          // actionType is kept.
          case 16: {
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
                this.actionType = value;
                break;
              default:
                break;
            }
            break;
          }
          // If an item already exists, the incoming bytes merge into it instead of replacing it. A
          // later record therefore overwrites only the fields it carries.
          case 26: {
            if (this.item == null) {
              this.item = new SearchItem();
            }
            input.readMessage(this.item);
            break;
          }
        }
      }
    }

    public static SearchActionLog parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SearchActionLog(), data);
    }

    public static SearchActionLog parseFrom(
        CodedInputByteBufferNano input)
        throws IOException {
      return new SearchActionLog().mergeFrom(input);
    }
  }

  /**
   * Holds at most one of three log messages. log_ stores the message and logCase_ records which
   * kind it is, using the same numbers as the field numbers.
   */
  public static final class SearchClientLog extends
      MessageNano {

    private static volatile SearchClientLog[] _emptyArray;
    public static SearchClientLog[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchClientLog[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * The casts in the getters and in writeTo rely on log_ matching logCase_.
     */
    private Object log_;

    /**
     * 0 means no log is set. Values 1, 2 and 3 match the *_FIELD_NUMBER constants below.
     */
    private int logCase_ = 0;

    public static final int REAL_SHOW_LOG_FIELD_NUMBER = 1;

    public static final int ACTION_LOG_FIELD_NUMBER = 2;

    public static final int KEYWORD_REAL_SHOW_LOG_FIELD_NUMBER = 3;

    public int getLogCase() {
      return this.logCase_;
    }

    /**
     * Both fields are reset together, so the case and the stored object cannot diverge.
     */
    public SearchClientLog clearLog() {
      this.logCase_ = 0;
      this.log_ = null;
      return this;
    }

    public SearchClientLog() {
      clear();
    }

    public boolean hasRealShowLog() {
      return logCase_ == 1;
    }

    /**
     * Returns null, not a default instance, when no log or a different kind of log is set.
     */
    public SearchRealShowLog getRealShowLog() {
      if (logCase_ == 1) {
        return (SearchRealShowLog) log_;
      }
      return null;
    }

    /**
     * Rejecting null ensures that log_ is non-null whenever logCase_ is non-zero. Setting one kind
     * replaces any other kind.
     */
    public SearchClientLog setRealShowLog(SearchRealShowLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      logCase_ = 1;
      log_ = value;
      return this;
    }

    public boolean hasActionLog() {
      return logCase_ == 2;
    }

    public SearchActionLog getActionLog() {
      if (logCase_ == 2) {
        return (SearchActionLog) log_;
      }
      return null;
    }

    public SearchClientLog setActionLog(SearchActionLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      logCase_ = 2;
      log_ = value;
      return this;
    }

    public boolean hasKeywordRealShowLog() {
      return logCase_ == 3;
    }

    public SearchKeywordRealShowLog getKeywordRealShowLog() {
      if (logCase_ == 3) {
        return (SearchKeywordRealShowLog) log_;
      }
      return null;
    }

    public SearchClientLog setKeywordRealShowLog(SearchKeywordRealShowLog value) {
      if (value == null) {
        throw new NullPointerException();
      }
      logCase_ = 3;
      log_ = value;
      return this;
    }

    public SearchClientLog clear() {
      // clear() resets only the case fields and the cached size, because the held log is the only
      // state.
      clearLog();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // At most one of these three branches runs, because logCase_ holds a single value.
      if (logCase_ == 1) {
        output.writeMessage(1, (MessageNano) log_);
      }
      if (logCase_ == 2) {
        output.writeMessage(2, (MessageNano) log_);
      }
      if (logCase_ == 3) {
        output.writeMessage(3, (MessageNano) log_);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // The same single-case checks as writeTo keep the computed size equal to the bytes written.
      if (logCase_ == 1) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) log_);
      }
      if (logCase_ == 2) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) log_);
      }
      if (logCase_ == 3) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) log_);
      }
      return size;
    }

    @Override
    public SearchClientLog mergeFrom(
        CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1. If a real-show log is already held, the new bytes merge into it.
          // Otherwise any other log is discarded. For example, input with field 2 followed by
          // field 1 ends with logCase_ 1, and the action log is dropped.
          case 10: {
            if (logCase_ != 1) {
              log_ = new SearchRealShowLog();
            }
            input.readMessage(
                (MessageNano) log_);
            logCase_ = 1;
            break;
          }
          // Tag 18 is field 2. It either merges into an existing action log or replaces a log of
          // another kind.
          case 18: {
            if (logCase_ != 2) {
              log_ = new SearchActionLog();
            }
            input.readMessage(
                (MessageNano) log_);
            logCase_ = 2;
            break;
          }
          // Tag 26 is field 3. It either merges into an existing keyword show log or replaces a
          // log of another kind.
          case 26: {
            if (logCase_ != 3) {
              log_ = new SearchKeywordRealShowLog();
            }
            input.readMessage(
                (MessageNano) log_);
            logCase_ = 3;
            break;
          }
        }
      }
    }

    /**
     * Parses the whole array. When the same log field appears more than once, the occurrences
     * merge into one log. When different log fields appear, the last one wins.
     */
    public static SearchClientLog parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SearchClientLog(), data);
    }

    public static SearchClientLog parseFrom(
        CodedInputByteBufferNano input)
        throws IOException {
      return new SearchClientLog().mergeFrom(input);
    }
  }
}
