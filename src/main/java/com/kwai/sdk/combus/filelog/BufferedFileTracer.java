/*
 * Buffers formatted log lines in memory and writes them to a date-named file on a HandlerThread.
 * Callers append to the active one of two ChunkedStringBuffers under the object lock. A flush runs
 * only on the handler's thread: it swaps the two buffers, so appends keep filling one while the
 * other is written under a FileChannel lock and cleared. A flush is triggered by a delayed
 * MSG_FLUSH after the configured interval, or at once when the active buffer reaches the
 * configured max size. The writer is reopened whenever the config names a different current file,
 * or the old file is gone or unwritable.
 */
package com.kwai.sdk.combus.filelog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class BufferedFileTracer extends AbstractTracer implements Handler.Callback {
  private static final int MSG_FLUSH = 100;
  private static final int MSG_SET_MAX_BUFFER_SIZE = 101;
  private static final int MSG_SET_FLUSH_INTERVAL = 102;

  private File logFile;
  private OutputStreamWriter writer;
  private FileChannel channel;

  private HandlerThread thread;
  private Handler handler;

  /**
   * Char array of 8 KiB passed to writeTo on every flush; it needs no locking because flushBuffer
   * returns early on any thread but the log thread.
   */
  private char[] buffer;

  private volatile ChunkedStringBuffer bufferA;
  private volatile ChunkedStringBuffer bufferB;

  private volatile ChunkedStringBuffer activeBuffer;
  private volatile ChunkedStringBuffer flushingBuffer;

  private volatile boolean flushing = false;

  private LogFileConfig config;

  public BufferedFileTracer(int level, boolean enabled, LogFileConfig config, HandlerThread thread) {
    super(level, enabled);
    setConfig(config);
    bufferA = new ChunkedStringBuffer();
    bufferB = new ChunkedStringBuffer();
    activeBuffer = bufferA;
    flushingBuffer = bufferB;
    buffer = new char[8 * 1024];
    // Opens today's file on the constructing thread, before the handler exists.
    openWriter();
    this.thread = thread;
    handler = new Handler(thread.getLooper(), this);
    // Expired date folders are cleaned once, 15 seconds after construction, on the log thread.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        getConfig().cleanExpired();
      }
    }, 15 * 1000L);
  }

  /**
   * Queues a flush only when there is pending text; with an empty buffer nothing is queued, and
   * the next append starts the timer again.
   */
  private void scheduleFlush() {
    if (activeBuffer.getTotalLength() > 0) {
      handler.sendEmptyMessageDelayed(MSG_FLUSH, getConfig().getFlushInterval());
    }
  }

  private void flushBuffer() {
    // Returns without writing off the log thread, so the writer, channel and char array are only
    // touched by that thread.
    if (Thread.currentThread() != thread) {
      return;
    }
    if (flushing) {
      return;
    }
    flushing = true;
    // Swapping first lets appenders continue into the other buffer while this one is written.
    swapBuffers();
    FileLock lock = null;
    try {
      Writer writer = openWriter();
      if (writer != null) {
        FileChannel fileChannel = channel;
        if (fileChannel != null) {
          // lock() blocks until an exclusive lock on the file is held, so writes from another lock
          // holder cannot interleave with this batch.
          lock = fileChannel.lock();
        }
        flushingBuffer.writeTo(writer, buffer);
      }
    } catch (Exception e) {
      Log.e("FileTracer", "flushBuffer", e);
    } finally {
      if (lock != null) {
        try {
          lock.release();
        } catch (Exception e) {
          Log.e("FileTracer", "flushBuffer", e);
        }
      }
      // Cleared even when writing failed, so a failed flush drops that batch rather than retrying
      // it.
      flushingBuffer.clear();
    }
    flushing = false;
  }

  private Writer openWriter() {
    final File newFile = getConfig().currentLogFile();
    // True when a file was opened before but has since been deleted or lost write permission.
    boolean closed = (logFile != null && (!logFile.exists() || !logFile.canWrite()));
    // Example: after midnight currentLogFile returns the new day's file, equals fails and a new
    // appending writer is opened; on the same day with the file present, the existing writer is
    // returned unchanged.
    if (closed || (newFile != null && !newFile.equals(logFile))) {
      logFile = newFile;
      // close previous writer
      closeWriter();
      try {
        final FileOutputStream fileOutputStream = new FileOutputStream(logFile, true);
        channel = fileOutputStream.getChannel();
        writer = new OutputStreamWriter(fileOutputStream);
      } catch (IOException ignore) {
        // Returning null makes flushBuffer skip writing for this flush.
        return null;
      }
    }
    return writer;
  }

  private void closeWriter() {
    try {
      OutputStreamWriter outputStreamWriter = writer;
      if (outputStreamWriter != null) {
        // The channel is cleared before the close, so flushBuffer never locks the channel of a
        // closed stream.
        channel = null;
        outputStreamWriter.flush();
        writer.close();
      }
    } catch (Exception e) {
      Log.e("FileTracer", "closeFileWriter", e);
    }
  }

  private void swapBuffers() {
    // Shares the object lock with append, so each add lands wholly in one buffer, either before or
    // after the swap.
    synchronized (this) {
      if (activeBuffer == bufferA) {
        activeBuffer = bufferB;
        flushingBuffer = bufferA;
      } else {
        activeBuffer = bufferA;
        flushingBuffer = bufferB;
      }
    }
  }

  public void flushNow() {
    // Drops any delayed flush and queues an immediate one, so only one flush message is waiting.
    if (handler.hasMessages(MSG_FLUSH)) {
      handler.removeMessages(MSG_FLUSH);
    }
    handler.sendEmptyMessage(MSG_FLUSH);
  }

  @Override
  protected void writeLog(int level, String threadName, int threadId, long timestamp, String tag,
                          String msg,
                          Throwable throwable) {
    append(getFormatter().format(level, threadName, threadId, timestamp, tag, msg, throwable));
  }

  /**
   * The length check runs outside the lock on whichever buffer is active then. Example: with
   * LogFileConfig's default max of 8*1024, a buffer holding 8192 or more chars triggers flushNow;
   * otherwise a delayed flush is queued if none is waiting.
   */
  protected void append(String one) {
    synchronized (this) {
      activeBuffer.add(one);
    }
    // check if flush to file now
    if (activeBuffer.getTotalLength() >= getConfig().getMaxBufferSize()) {
      flushNow();
    } else if (!handler.hasMessages(MSG_FLUSH)) {
      scheduleFlush();
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_FLUSH:
        try {
          flushBuffer();
        } catch (Throwable e) {
          Log.e("FileTracer", "MSG_FLUSH", e);
        }
        // Rescheduling makes text appended during the flush get written after another interval.
        scheduleFlush();
        break;
      case MSG_SET_MAX_BUFFER_SIZE:
        try {
          // Buffered text is written before the setting changes, so it goes out under the old
          // limit.
          flushBuffer();
          config.setMaxBufferSize(msg.arg1);
        } catch (Throwable e) {
          Log.e("FileTracer", "MSG_SET_MAX_BUFFER_SIZE", e);
        }
        break;
      case MSG_SET_FLUSH_INTERVAL:
        try {
          flushBuffer();
          config.setFlushInterval(msg.arg1);
        } catch (Throwable e) {
          Log.e("FileTracer", "MSG_SET_FLUSH_INTERVAL", e);
        }
        scheduleFlush();
        break;
    }
    // Returns true for every message, so Handler does not fall back to its own handleMessage.
    return true;
  }

  public LogFileConfig getConfig() {
    return config;
  }

  public void setConfig(LogFileConfig config) {
    this.config = config;
  }

}
