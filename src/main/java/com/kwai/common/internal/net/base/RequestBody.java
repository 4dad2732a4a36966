package com.kwai.common.internal.net.base;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Params base
 */

public abstract class RequestBody {

  public abstract String contentType();

  /**
   * Returns -1 unless overridden. Bodies built by create report their byteCount instead.
   */
  public long contentLength() throws IOException {
    return -1;
  }

  public abstract void writeTo(OutputStream sink) throws IOException;

  /**
   * Returns a new form-encoded request body that transmits {@code content}.
   *
   * @param content     from
   * @return body
   */
  public static RequestBody createForm(String content) {
    // Encodes as UTF-8 to match the charset named in the content type. A null content throws on
    // getBytes.
    return create("application/x-www-form-urlencoded; charset=utf-8",
        content.getBytes(Charset.forName("UTF-8")));
  }

  /**
   * Returns a new JSON request body that transmits {@code content}.
   *
   * @param content     json
   * @return body
   */
  public static RequestBody createJson(String content) {
    return create("application/json; charset=utf-8",
        content.getBytes(Charset.forName("UTF-8")));
  }

  /**
   * Returns a new request body that transmits {@code content}.
   *
   * @param contentType headers
   * @param content     from
   * @return body
   */
  public static RequestBody create(String contentType, String content) {
    return create(contentType, content.getBytes(Charset.forName("UTF-8")));
  }

  /**
   * Returns a new request body that transmits {@code content}.
   *
   * @param contentType headers
   * @param content     from
   * @return body
   */
  public static RequestBody create(String contentType, byte[] content) {
    // Sends the whole array. A null content throws here on content.length, before the explicit
    // check in the overload below.
    return create(contentType, content, 0, content.length);
  }

  /**
   * Returns a new request body that transmits {@code content}.
   *
   * @param contentType headers
   * @param content     from
   * @param offset      of content
   * @param byteCount   len
   * @return body
   */
  public static RequestBody create(final String contentType, final byte[] content, final int offset, final int byteCount) {
    // Must come before checkOffsetAndCount, which reads content.length.
    if (content == null) {
      throw new NullPointerException("content == null");
    }
    checkOffsetAndCount(content.length, offset, byteCount);

    // Keeps the caller's array without copying it, so later changes to the array are what gets
    // sent.
    return new RequestBody() {
      @Override
      public String contentType() {
        // A null or empty type is reported as "-", never as null.
        if (TextUtils.isEmpty(contentType)) {
          return "-";
        }
        return contentType;
      }

      @Override
      public byte[] content() {
        // Returns the whole array and ignores offset and byteCount.
        return content;
      }

      @Override
      public long contentLength() {
        return byteCount;
      }

      @Override
      public void writeTo(OutputStream sink) throws IOException {
        // Writes only the checked range, so the length matches contentLength.
        sink.write(content, offset, byteCount);
      }
    };
  }

  /**
   * Ensures that the range given by offset and count lies within an array of the given length.
   *
   * @param arrayLength the array length
   * @param offset      the offset
   * @param count       the count
   * @throws ArrayIndexOutOfBoundsException if the range is invalid
   */
  public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
    // (offset | count) < 0 catches either value being negative in one test. Subtracting avoids
    // overflow from offset + count. For example, length 10, offset 8, count 3 fails because 10 - 8
    // = 2 < 3.
    if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
      throw new ArrayIndexOutOfBoundsException();
    }
  }

  public abstract byte[] content();
}
