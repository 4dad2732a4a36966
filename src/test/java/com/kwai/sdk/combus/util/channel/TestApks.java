/*
 * Builds package bytes for the channel tests. zip writes a one-entry archive. withSigningBlock
 * inserts an APK Signing Block just before the central directory and rewrites the end record's
 * directory offset, so a reader finds both.
 */
package com.kwai.sdk.combus.util.channel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Small APK files for the channel tests: a zip, optionally with an APK Signing Block. */
public final class TestApks {
    private TestApks() {
    }

    public static byte[] zip(String entry, String content, String comment) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.setComment(comment);
        out.putNextEntry(new ZipEntry(entry));
        out.write(content.getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        return bytes.toByteArray();
    }

    /** Puts a signing block with the pairs (ids[i], values[i]) before the central directory. */
    public static byte[] withSigningBlock(byte[] zip, int[] ids, String[] values) throws Exception {
        // The end-of-central-directory record is 22 bytes plus any comment, so the scan starts at
        // its latest possible place and walks back to its signature.
        int eocd = zip.length - 22;
        while (ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd) != 0x06054b50) {
            eocd--;
        }
        // Offset 16 of the end record holds where the central directory starts; the block is
        // inserted there.
        int cdOffset = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd + 16);
        ByteArrayOutputStream pairs = new ByteArrayOutputStream();
        for (int i = 0; i < ids.length; i++) {
            byte[] v = values[i].getBytes("UTF-8");
            // Each pair is an 8-byte length covering ID plus value, then a 4-byte ID, then the
            // value. For example, "signature bytes" has 15 bytes, giving length 19 and a 27-byte
            // pair.
            pairs.write(le(12 + v.length).putLong(4 + v.length).putInt(ids[i]).put(v).array());
        }
        // The size counts the pairs, the trailing 8-byte size copy and the 16-byte magic, but not
        // the leading size field, hence the extra 8 bytes in the buffer.
        long blockSize = pairs.size() + 24;
        ByteBuffer block = le((int) blockSize + 8).putLong(blockSize).put(pairs.toByteArray())
                .putLong(blockSize).put("APK Sig Block 42".getBytes("US-ASCII"));
        ByteBuffer out = le(zip.length + block.capacity());
        out.put(zip, 0, cdOffset).put(block.array()).put(zip, cdOffset, zip.length - cdOffset);
        // The end record sits after the insertion point, so it shifts by the block's length, and
        // its directory offset is rewritten to the directory's new place.
        out.putInt(eocd + block.capacity() + 16, cdOffset + block.capacity());
        return out.array();
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
