/*
 * Holds the file tracer's buffer size, flush interval, base folder, file suffix and age limit, and
 * maps a time onto a file. Each day gets a yyyy-MM-dd folder under the base folder, holding one
 * file named "1" plus the suffix. currentLogFile creates today's folder if it is missing, and
 * cleanExpired deletes day folders whose parsed date is older than maxAge.
 */
package com.kwai.sdk.combus.filelog;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileConfig {
  private int maxBufferSize;
  // the interval to flush buffer to file, in millisecond
  private long flushInterval;

  // base dir
  private File logDir;
  // log file suffix
  private String suffix;
  // the max expire, in millisecond
  private long maxAge;

  private static final FileFilter DIR_FILTER = new FileFilter() {
    @Override
    public boolean accept(File pathname) {
      // Only folders whose names parse to a time after the epoch count as day folders.
      if (!pathname.isDirectory()) {
        return false;
      }
      long time = parseDirDate(pathname);
      return time > 0;
    }
  };

  public LogFileConfig(File logDir) {
    // Defaults are an 8 KiB buffer, a 10-second flush interval, a ".log" suffix and a seven-day
    // age; 7*24*3600*1000 is 604800000, which fits in int before widening to long.
    this(logDir, 8 * 1024, 10 * 1000L, ".log", 7 * 24 * 3600 * 1000);
  }

  public LogFileConfig(File logDir, int maxBufferSize, long flushInterval, String suffix, long maxAge) {
    setLogDir(logDir);
    setMaxBufferSize(maxBufferSize);
    setFlushInterval(flushInterval);
    setSuffix(suffix);
    setMaxAge(maxAge);
  }

  private File dateDir(long time) {
    // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; it
    // formats in the default time zone.
    return new File(getLogDir(), new SimpleDateFormat("yyyy-MM-dd").format(time));
  }

  private File logFileAt(long time) {
    File dir = ensureDateDir(time);
    return newLogFile(dir);
  }

  private File newLogFile(File dir) {
    // The name never varies, so all of a day's lines go into one file.
    return new File(dir, "1" + getSuffix());
  }

  public File currentLogFile() {
    return logFileAt(System.currentTimeMillis());
  }

  public File ensureDateDir(long time) {
    File dateDir = dateDir(time);
    if (!dateDir.exists()) {
      // mkdirs also creates the base folder if it is missing.
      dateDir.mkdirs();
    }
    return dateDir;
  }

  public void cleanExpired() {
    if (getLogDir() == null) {
      return;
    }
    final File[] dirs = getLogDir().listFiles(DIR_FILTER);
    if (dirs == null) {
      return;
    }
    for (File dir : dirs) {
      final long time = parseDirDate(dir);
      final long now = System.currentTimeMillis();
      // Example: with the seven-day default, a folder dated eight days ago gives now - time above
      // 604800000 and is deleted; today's folder is kept.
      if (now - time > getMaxAge()) {
        deleteRecursively(dir);
      }
    }
  }

  // format: yyyy-MM-dd
  public static long parseDirDate(File dir) {
    try {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      Date date = format.parse(dir.getName());
      return date.getTime();
    } catch (Exception e) {
    }
    // Any name that fails to parse yields -1, which DIR_FILTER rejects.
    return -1;
  }

  public static boolean deleteRecursively(File fileOrDirectory) {
    if (fileOrDirectory == null) {
      return false;
    }
    if (fileOrDirectory.isFile()) {
      // A file that can't be deleted now is scheduled for deletion at JVM exit and reported as
      // false.
      if (!fileOrDirectory.delete()) {
        fileOrDirectory.deleteOnExit();
        return false;
      }
      return true;
    } else if (fileOrDirectory.isDirectory()) {
      final File[] files = fileOrDirectory.listFiles();
      if (files != null) {
        for (File child : files) {
          deleteRecursively(child);
        }
      }
      // Children's results are ignored; the folder delete succeeds only if all of them were
      // removed.
      return fileOrDirectory.delete();
    }
    return false;
  }

  public int getMaxBufferSize() {
    return maxBufferSize;
  }

  public void setMaxBufferSize(int maxBufferSize) {
    this.maxBufferSize = maxBufferSize;
  }

  public long getFlushInterval() {
    return flushInterval;
  }

  public void setFlushInterval(long flushInterval) {
    this.flushInterval = flushInterval;
  }

  public File getLogDir() {
    return logDir;
  }

  public void setLogDir(File logDir) {
    this.logDir = logDir;
  }

  public String getSuffix() {
    return suffix;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public long getMaxAge() {
    return maxAge;
  }

  public void setMaxAge(long maxAge) {
    this.maxAge = maxAge;
  }
}
