package com.kwai.common.internal.cache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A size-bounded file cache: each entry is {@code valueCount} files named {@code key.index} in one
 * directory. Edits write to {@code .tmp} files that commit renames into place; when the total size
 * passes maxSize the least recently used entries are deleted. Entries left from an earlier run are
 * found again on open, oldest first by file time.
 */
public final class DiskLruCache implements Closeable {

    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    private final Set<String> editing = new HashSet<>();
    private long size;
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens (creating if needed) the cache in {@code directory}; appVersion is kept for the callers'
     * sake.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File[] files = directory.listFiles();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (name.endsWith(TMP) || dot <= 0) {
                file.delete();
            } else if (name.substring(dot + 1).equals("0")) {
                String key = name.substring(0, dot);
                long entrySize = cache.entrySize(key);
                if (entrySize >= 0) {
                    cache.entries.put(key, entrySize);
                    cache.size += entrySize;
                }
            }
        }
        cache.trimToSize();
        return cache;
    }

    /**
     * The entry's current values, or null when there is none.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        if (entries.get(key) == null) { // get, not containsKey: it marks the entry used
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(cleanFile(key, i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            remove(key);
            return null;
        }
        cleanFile(key, 0).setLastModified(System.currentTimeMillis());
        return new Snapshot(ins);
    }

    /**
     * An editor for the entry, or null while another edit of it is open.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    /**
     * The MD5 of {@code key} in hex: a file-name-safe cache key for a URL.
     */
    public String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(key.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(key.hashCode());
        }
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private synchronized void complete(String key, boolean success) throws IOException {
        editing.remove(key);
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                tmpFile(key, i).delete();
            }
            return;
        }
        for (int i = 0; i < valueCount; i++) {
            File tmp = tmpFile(key, i);
            File clean = cleanFile(key, i);
            if (!tmp.exists() && !clean.exists()) {
                throw new IOException("entry " + key + " has no value " + i);
            }
            if (tmp.exists()) {
                clean.delete();
                if (!tmp.renameTo(clean)) {
                    throw new IOException("cannot commit " + clean);
                }
            }
        }
        Long old = entries.remove(key);
        size -= old == null ? 0 : old;
        long entrySize = entrySize(key);
        entries.put(key, entrySize);
        size += entrySize;
        trimToSize();
    }

    private void remove(String key) {
        Long old = entries.remove(key);
        size -= old == null ? 0 : old;
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).delete();
        }
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        List<String> evicted = new ArrayList<>();
        long left = size;
        while (left > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            if (!editing.contains(eldest.getKey())) {
                evicted.add(eldest.getKey());
                left -= eldest.getValue();
            }
        }
        for (String key : evicted) {
            remove(key);
        }
    }

    private long entrySize(String key) {
        long total = 0;
        for (int i = 0; i < valueCount; i++) {
            File file = cleanFile(key, i);
            if (!file.exists()) {
                return -1;
            }
            total += file.length();
        }
        return total;
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File tmpFile(String key, int index) {
        return new File(directory, key + "." + index + TMP);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes an entry's values; commit makes them the entry, abort drops them.
     */
    public final class Editor {
        private final String key;
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(tmpFile(key, index));
        }

        public void commit() throws IOException {
            if (!done) {
                done = true;
                complete(key, true);
            }
        }

        public void abort() throws IOException {
            if (!done) {
                done = true;
                complete(key, false);
            }
        }
    }

    /**
     * The values of an entry as it stood when read.
     */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }
}
