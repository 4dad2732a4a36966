/*
 * Gathers strings as a concurrent queue of chunks with a running character total, then copies them
 * through a char array that the caller supplies into a Writer in full-array batches. add may run
 * on several threads at once. writeTo walks the queue's weakly consistent iterator, so chunks
 * added during the walk may or may not be written.
 */
package com.kwai.sdk.combus.filelog;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

class ChunkedStringBuffer implements Iterable<String> {
    private ConcurrentLinkedQueue<String> chunks = null;
    private AtomicInteger totalLength = null;

    public ChunkedStringBuffer() {
        this.chunks = new ConcurrentLinkedQueue<>();
        this.totalLength = new AtomicInteger(0);
    }

    public int add(String chunk) {
        int length = chunk.length();
        chunks.add(chunk);
        // Returns the total after this chunk is counted: adding chunks of 3 and 5 characters
        // returns 3 and then 8.
        return totalLength.addAndGet(length);
    }

    public void writeTo(Writer writer, char[] buffer) throws IOException {
        // A null writer, a null buffer or an empty array writes nothing, and the flush is skipped
        // too.
        if (writer == null || buffer == null || buffer.length == 0) {
            return;
        }

        final int bufferLen = buffer.length;
        int buffPos = 0;
        int currBuffRemain = bufferLen;
        int currChunkRemain;
        int writeCharCnt;
        try {
            Iterator<String> iterator = iterator();
            while (iterator.hasNext()) {
                String chunk = iterator.next();
                int cursor = 0;
                currChunkRemain = chunk.length();
                while (currChunkRemain > 0) {
                    // Copies as many characters as fit in both the rest of the chunk and the rest
                    // of the array. With a 4-char array and the chunks "abc" and "de", the first
                    // pass copies 3. Then "d" fills the array, so "abcd" is written, and "e" is
                    // left for the final partial write.
                    chunk.getChars(cursor, cursor + (writeCharCnt = Math.min(currBuffRemain, currChunkRemain)), buffer, buffPos);
                    buffPos += writeCharCnt;
                    cursor += writeCharCnt;
                    currChunkRemain -= writeCharCnt;
                    if ((currBuffRemain -= writeCharCnt) == 0) {
                        writer.write(buffer, 0, bufferLen);
                        buffPos = 0;
                        currBuffRemain = bufferLen;
                    }
                }
            }

            // Writes the leftover characters that did not fill a whole array.
            if (buffPos > 0) {
                writer.write(buffer, 0, buffPos);
            }

            writer.flush();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public int getTotalLength() {
        return totalLength.get();
    }

    public void clear() {
        chunks.clear();
        totalLength.set(0);
    }

    @Override
    public Iterator<String> iterator() {
        return chunks.iterator();
    }
}
