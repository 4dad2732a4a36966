package com.kwai.sdk.combus.util.image;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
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
 * A size-bounded disk cache: each entry is valueCount files "key.index" in one directory, least
 * recently used entries are deleted once the total passes maxSize. An edit writes "key.index.tmp"
 * files that commit() renames into place, so readers never see a half-written value. The files'
 * modification times carry the use order across restarts. Serves both image loaders.
 */
public final class DiskLruCache2 implements Closeable {

    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private long size;
    /** key -> bytes of its values, eldest first. */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    private final Set<String> editing = new HashSet<>();
    private boolean closed;

    private DiskLruCache2(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it if needed, and takes in the complete entries found
     * there, oldest first; half-written files are deleted.
     */
    public static DiskLruCache2 open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache2 cache = new DiskLruCache2(directory, valueCount, maxSize);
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
            if (name.endsWith(TMP)) {
                file.delete();
                continue;
            }
            if (dot <= 0) {
                continue;
            }
            String key = name.substring(0, dot);
            if (!cache.entries.containsKey(key) && cache.isComplete(key)) {
                long bytes = cache.entryBytes(key);
                cache.entries.put(key, bytes);
                cache.size += bytes;
            }
        }
        cache.trimToSize();
        return cache;
    }

    /**
     * The MD5 of the text in hex: a valid file-name key for any URL.
     */
    public String hashKey(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public String hashKeyForDisk(String text) {
        return hashKey(text);
    }

    /**
     * A snapshot of the entry's values, or null when there is no complete entry for key.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        // get(), not containsKey(): only get() marks the entry as used.
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        try {
            for (int i = 0; i < valueCount; i++) {
                File file = valueFile(key, i, false);
                ins[i] = new FileInputStream(file);
                file.setLastModified(now);
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            remove(key);
            return null;
        }
        return new Snapshot(ins);
    }

    /**
     * An editor for key, or null while another edit of the same key is open.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Long bytes = entries.remove(key);
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i, false).delete();
        }
        if (bytes != null) {
            size -= bytes;
        }
        return bytes != null;
    }

    public synchronized long size() {
        return size;
    }

    /**
     * Values are written straight to their files, so there is nothing to write out here.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
    }

    @Override
    public synchronized void close() throws IOException {
        closed = true;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        String key = editor.key;
        editing.remove(key);
        for (int i = 0; i < valueCount; i++) {
            File tmp = valueFile(key, i, true);
            if (success && tmp.exists()) {
                File dest = valueFile(key, i, false);
                dest.delete();
                if (!tmp.renameTo(dest)) {
                    throw new IOException("cannot rename " + tmp);
                }
            } else {
                tmp.delete();
            }
        }
        if (!success) {
            return;
        }
        Long old = entries.remove(key);
        if (old != null) {
            size -= old;
        }
        if (isComplete(key)) {
            long bytes = entryBytes(key);
            entries.put(key, bytes);
            size += bytes;
            trimToSize();
        } else {
            // An entry is all its values or nothing.
            for (int i = 0; i < valueCount; i++) {
                valueFile(key, i, false).delete();
            }
        }
    }

    private void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        List<String> evict = new ArrayList<>();
        long total = size;
        while (total > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            evict.add(eldest.getKey());
            total -= eldest.getValue();
        }
        for (String key : evict) {
            remove(key);
        }
    }

    private boolean isComplete(String key) {
        for (int i = 0; i < valueCount; i++) {
            if (!valueFile(key, i, false).isFile()) {
                return false;
            }
        }
        return true;
    }

    private long entryBytes(String key) {
        long bytes = 0;
        for (int i = 0; i < valueCount; i++) {
            bytes += valueFile(key, i, false).length();
        }
        return bytes;
    }

    private File valueFile(String key, int index, boolean tmp) {
        return new File(directory, key + "." + index + (tmp ? TMP : ""));
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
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
     * The values of one entry as they were when get() was called.
     */
    public static final class Snapshot implements Closeable {
        private final InputStream[] ins;

        Snapshot(InputStream[] ins) {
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

    /**
     * Writes the values of one entry; commit() publishes them, abort() drops them.
     */
    public final class Editor {
        private final String key;
        private boolean done;

        Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(valueFile(key, index, true));
        }

        public void commit() throws IOException {
            if (!done) {
                done = true;
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            if (!done) {
                done = true;
                completeEdit(this, false);
            }
        }
    }
}
