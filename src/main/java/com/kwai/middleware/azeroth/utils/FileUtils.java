/*
 * File helpers that read and write text files and copy files, mostly by delegating to Kotlin's
 * `FilesKt` extensions. Overloads without a charset use the platform default charset, and write
 * overloads without an `append` flag overwrite. Every overload funnels into one fully
 * parameterized method. `IOException`s from the hand-written readers are rethrown through
 * `sneakyThrow`, so no method here declares a checked exception.
 */
package com.kwai.middleware.azeroth.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import kotlin.io.FilesKt;

@Deprecated
public final class FileUtils {
  public static List<String> readLines(File file) {
    return readLines(file, Charset.defaultCharset());
  }

  public static List<String> readLines(File file, Charset encoding) {
    return FilesKt.readLines(file, encoding);
  }

  public static String readFirstLine(File file) {
    return readFirstLine(file, Charset.defaultCharset());
  }

  /**
   * The three streams are nested wrappers. They are closed outermost first in `finally`, and each
   * close is quiet, so a failing close cannot replace the returned line or the original exception.
   */
  public static String readFirstLine(File file, Charset encoding) {
    FileInputStream in = null;
    InputStreamReader inputStreamReader = null;
    BufferedReader reader = null;
    try {
      in = new FileInputStream(file);
      inputStreamReader = new InputStreamReader(in, encoding);
      reader = new BufferedReader(inputStreamReader);
      // On an empty file `readLine()` returns null, and that null is handed to
      // `TextUtils.emptyIfNull`.
      return TextUtils.emptyIfNull(reader.readLine());
    } catch (IOException e) {
      // `sneakyThrow` never returns normally. The `throw` keyword only satisfies the compiler's
      // flow analysis for the missing return.
      throw sneakyThrow(e);
    } finally {
      CloseableUtils.closeQuietly(reader);
      CloseableUtils.closeQuietly(inputStreamReader);
      CloseableUtils.closeQuietly(in);
    }
  }

  public static List<String> readLines(Reader input) {
    BufferedReader reader = null;
    try {
      // An existing `BufferedReader` is reused rather than double-wrapped. In both cases closing
      // `reader` in `finally` also closes the caller's `input`.
      reader = input instanceof BufferedReader ? (BufferedReader) input : new BufferedReader(input);
      List<String> list = new ArrayList<>();
      String line = reader.readLine();
      while (line != null) {
        list.add(TextUtils.emptyIfNull(line));
        line = reader.readLine();
      }
      return list;
    } catch (IOException e) {
      throw sneakyThrow(e);
    } finally {
      CloseableUtils.closeQuietly(reader);
    }
  }

  public static void write(File file, CharSequence data) {
    write(file, data, Charset.defaultCharset(), false);
  }

  public static void write(File file, CharSequence data, boolean append) {
    write(file, data, Charset.defaultCharset(), append);
  }


  public static void write(File file, CharSequence data, Charset encoding) {
    write(file, data, encoding, false);
  }

  public static void write(File file, CharSequence data, Charset encoding, boolean append) {
    // A null `data` is passed on as a null string to the Kotlin write call.
    String str = data == null ? null : data.toString();
    writeStringToFile(file, str, encoding, append);
  }

  public static void writeStringToFile(File file, String data, Charset encoding, boolean append) {
    // With `append` false the file's previous contents are replaced. With `append` true the text
    // is added after them.
    if (!append) {
      FilesKt.writeText(file, data, encoding);
    } else {
      FilesKt.appendText(file, data, encoding);
    }
  }

  public static void copyFile(File srFile, File dtFile) {
    // `true` lets an existing destination be overwritten, and 8192 is the copy buffer size in
    // bytes.
    FilesKt.copyTo(srFile, dtFile, true, 8192);
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At call sites `T` is inferred as `RuntimeException`, and the erased cast performs no check.
    // The original checked exception therefore propagates unchanged.
    throw (T) thrown;
  }
}
