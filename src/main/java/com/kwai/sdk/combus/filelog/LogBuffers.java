/*
 * Gives static access to one shared 8-slot LogBuffer pool and one 8-slot LogEntry pool. A
 * requested buffer's capacity is 30 plus the tag and message lengths, with null counting as 0.
 */
package com.kwai.sdk.combus.filelog;

public class LogBuffers {
  static LogBufferPool bufferPool = new LogBufferPool(8);
  static ObjectPool itemPool = new ObjectPool(8);

  public static LogBuffer obtainBuffer(String tag, String msg) {
    return bufferPool.obtain(30 + (null != tag ? tag.length() : 0) + (msg != null ? msg.length() : 0));
  }

  public static void releaseBuffer(LogBuffer buffer) {
    bufferPool.recycle(buffer);
  }

  public static LogEntry obtainItem() {
      return itemPool.acquire();
  }

  public static void releaseItem(LogEntry item) {
      itemPool.recycle(item);
  }
}
