/*
 * MD5 helpers for strings, whole files and byte ranges of files. They return either the raw
 * 16-byte digest or a 32-character lowercase hex string. Strings are hashed as UTF-8 through
 * getBytes, and toHexString applies the same formatting as getMd5Digest.
 */
package com.kwai.common.utils;

import com.kwai.common.internal.log.Flog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * digest for md5
     *
     * @return Digest byte array
     */
    public static byte[] getMd5ByteDigest(String pInput) {
        // Returns null for null input or when MD5 is unavailable.
        MessageDigest messagedigest;
        if (pInput != null) {
            try {
                messagedigest = MessageDigest.getInstance("MD5");
                messagedigest.update(getBytes(pInput));
                return messagedigest.digest();
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * compute the md5 value for input string.
     *
     * @return the md5 string(lower-case)
     */
    public static String getMd5Digest(String pInput) {
        // If MD5 is unavailable, the input is returned unchanged rather than hashed.
        String result = pInput;
        MessageDigest messagedigest;
        if (pInput != null) {
            try {
                messagedigest = MessageDigest.getInstance("MD5");
                messagedigest.update(getBytes(pInput));
                // BigInteger with signum 1 treats the digest as unsigned, and %032X left-pads with
                // zeros. A digest starting with byte 0x0f therefore keeps its leading 0, and the
                // result is always 32 characters long.
                result = String.format("%1$032X", new BigInteger(1, messagedigest.digest())).toLowerCase();
            } catch (NoSuchAlgorithmException e) {
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 获取文件的md5值
     */
    public static byte[] getFileMD5Digest(File file) throws NoSuchAlgorithmException, IOException {
        // Streams the file in 4 KB chunks. I/O errors propagate to the caller, but the stream is
        // still closed.
        if (file != null) {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            int len = 0;
            byte[] data = new byte[4 * 1024];

            try {
                while ((len = fis.read(data)) != -1) {
                    messagedigest.update(data, 0, len);
                }
            } finally {
                IOUtils.closeQuietly(fis);
            }
            return messagedigest.digest();
        } else {
            return null;
        }
    }

    public static byte[] getFileMD5Digest(String filePath) throws NoSuchAlgorithmException, IOException {
        return getFileMD5Digest(new File(filePath));
    }

    /**
     * Hashes at most readSize bytes starting at skipSize. Returns null for an empty or missing
     * file or on any error.
     */
    public static byte[] getPartOfFileMD5Digest(String filePath, long skipSize, long readSize) {
        File file = new File(filePath);
        if (file.length() > 0) {
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(file, "r");
                // An offset that is negative or past the end falls back to the start of the file
                // instead of failing.
                if (skipSize < 0 || skipSize >= file.length()) {
                    skipSize = 0;
                }

                randomAccessFile.seek(skipSize);
                int readTotalSize = 0;
                int len = 0;
                byte[] data = new byte[4 * 1024];
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                while (readTotalSize < readSize && (len = randomAccessFile.read(data)) != -1) {
                    // The last chunk is cut to the remaining count: with readSize 10000 and 4 KB
                    // reads, 4096 + 4096 + 1808 bytes are hashed.
                    if (len > 0 && readTotalSize + len > readSize) {
                        int reqSize = (int) (readSize - readTotalSize);
                        messagedigest.update(data, 0, reqSize);
                        readTotalSize = readTotalSize + reqSize;
                    } else {
                        messagedigest.update(data, 0, len);
                        readTotalSize = readTotalSize + len;
                    }
                }
                randomAccessFile.close();
                return messagedigest.digest();
            } catch (Exception e) {
                Flog.e("MD5", e.getMessage());
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Falls back to the platform default charset only if UTF-8 is reported as unsupported.
     */
    public static byte[] getBytes(String pInput) {
        byte[] bs = null;
        try {
            bs = pInput.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bs = pInput.getBytes();
        }
        return bs;
    }

    public static String toHexString(byte[] digests) {
        return digests != null ? String.format("%1$032X", new BigInteger(1, digests)).toLowerCase() : null;
    }
}
