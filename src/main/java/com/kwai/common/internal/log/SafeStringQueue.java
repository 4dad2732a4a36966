/*
 * Buffers log strings in a lock-free queue with a running character count, and writes them through
 * a caller-supplied char array. Producers call addToBuffer and can act on the returned size. A
 * writer later calls writeAndFlush and then clear, since writing does not empty the queue or reset
 * the count.
 */
package com.kwai.common.internal.log;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class SafeStringQueue implements Iterable<String> {
    private ConcurrentLinkedQueue<String> mBufferQueue = null;
    private AtomicInteger mBufferSize = null;

    public SafeStringQueue() {
        mBufferQueue = new ConcurrentLinkedQueue<String>();
        mBufferSize = new AtomicInteger(0);
    }

    /**
     * Returns the total character count including this string: adding "abc" then "de" returns 3,
     * then 5. A null string throws before anything is queued.
     */
    public int addToBuffer(String str) {
        final int len = str.length();
        mBufferQueue.add(str);
        return mBufferSize.addAndGet(len);
    }

    public void writeAndFlush(Writer writer, char[] buff) throws IOException {
        // A null writer, null buffer or empty buffer writes nothing and does not flush.
        if (null == writer || null == buff || buff.length == 0) {
            return;
        }

        final int buffSize = buff.length;
        int buffIndex = 0;
        int buffLeft = buffSize;

        try {
            Iterator<String> i = iterator();
            // The queue's iterator is weakly consistent, so strings added during the write may or
            // may not be included.
            while (i.hasNext()) {
                int strStart = 0;
                String log = i.next();
                int strLeft = log.length();

                while (strLeft > 0) {
                    // Copies as much as fits; with a 4-char buffer and strings "abc", "de", "abcd"
                    // is written when the buffer fills and the leftover "e" after the loop.
                    int mvnum = buffLeft > strLeft ? strLeft : buffLeft;
                    log.getChars(strStart, strStart + mvnum, buff, buffIndex);

                    buffIndex += mvnum;
                    strStart += mvnum;
                    strLeft -= mvnum;
                    buffLeft -= mvnum;

                    if (0 == buffLeft) {
                        writer.write(buff, 0, buffSize);
                        buffIndex = 0;
                        buffLeft = buffSize;
                    }
                }
            }

            if (buffIndex > 0) {
                writer.write(buff, 0, buffIndex);
            }

            writer.flush();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public int getBufferSize() {
        return mBufferSize.get();
    }

    public void clear() {
        mBufferQueue.clear();
        mBufferSize.set(0);
    }

    @Override
    public Iterator<String> iterator() {
        return mBufferQueue.iterator();
    }
}
