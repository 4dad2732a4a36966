package com.kwai.sdk.combus.util.channel;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the channel from the app's APK Signing Block (the block before the zip central directory
 * that v2 signing adds; signing ignores its id-value pairs other than the signatures). The pair
 * with id CHANNEL_BLOCK_ID holds UTF-8 lines "key=value": "channel" is the channel, the other
 * pairs (e.g. "appid", "appname") are the app facts. Null when the APK has no such pair.
 */
public class ChannelReader {
    public static final int CHANNEL_BLOCK_ID = 0x6b776169;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    public static ChannelInfo getChannelInfo(Context context) {
        try {
            String value = readBlockValue(new File(context.getApplicationContext().getPackageResourcePath()), CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            String channel = null;
            Map<String, String> appInfo = new HashMap<>();
            for (String line : value.split("\n")) {
                int eq = line.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String val = line.substring(eq + 1).trim();
                if ("channel".equals(key)) {
                    channel = val;
                } else {
                    appInfo.put(key, val);
                }
            }
            return channel == null || channel.isEmpty() ? null : new ChannelInfo(channel, appInfo);
        } catch (Exception e) {
            return null;
        }
    }

    static String readBlockValue(File apk, int id) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            long centralDirOffset = findCentralDirOffset(file);
            if (centralDirOffset < 32) {
                return null;
            }
            // Block layout: size (8), pairs, size (8), magic (16), then the central directory.
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI
                    || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return null;
            }
            ByteBuffer pairs = read(file, centralDirOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairSize = pairs.getLong();
                if (pairSize < 4 || pairSize > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                int length = (int) pairSize - 4;
                if (pairId == id) {
                    byte[] bytes = new byte[length];
                    pairs.get(bytes);
                    return new String(bytes, Charset.forName("UTF-8"));
                }
                pairs.position(pairs.position() + length);
            }
            return null;
        } finally {
            file.close();
        }
    }

    /**
     * Finds the End of Central Directory record (it may be followed by a comment of up to 64 KiB)
     * and returns the central directory's offset from it, or -1.
     */
    private static long findCentralDirOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < 22) {
            return -1;
        }
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer buffer = read(file, length - tail, tail);
        for (int i = tail - 22; i >= 0; i--) {
            if (buffer.getInt(i) == 0x06054b50 && (buffer.getShort(i + 20) & 0xffff) == tail - 22 - i) {
                return buffer.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
