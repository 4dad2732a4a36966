/*
 * Exercises the disk LRU cache through edit, commit, abort, get and reopening. put writes
 * zero-filled entries, and sizes are checked against a 100-byte limit.
 */
package com.kwai.sdk.combus.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;

public class DiskLruCache2Test {

    private static void put(DiskLruCache2 cache, String key, int bytes) throws Exception {
        DiskLruCache2.Editor editor = cache.edit(key);
        OutputStream out = editor.newOutputStream(0);
        out.write(new byte[bytes]);
        out.close();
        editor.commit();
    }

    @Test
    public void evictsTheLeastRecentlyUsedAndKeepsEntriesAcrossOpens() throws Exception {
        File dir = Files.createTempDirectory("disklru").toFile();
        // Three 40-byte entries make 120 bytes, more than the 100 given here, so adding c must
        // evict one entry.
        DiskLruCache2 cache = DiskLruCache2.open(dir, 1, 1, 100);
        put(cache, "a", 40);
        put(cache, "b", 40);
        // Reading a makes b the least recently used entry, so b is the one evicted.
        cache.get("a").close();
        put(cache, "c", 40);
        assertNull(cache.get("b"));
        assertNotNull(cache.get("a"));
        assertEquals(80, cache.size());

        // An aborted edit leaves nothing; a second editor of the same key is refused meanwhile.
        DiskLruCache2.Editor editor = cache.edit("d");
        assertNull(cache.edit("d"));
        editor.newOutputStream(0).close();
        editor.abort();
        assertNull(cache.get("d"));
        cache.close();

        // A new instance over the same directory restores both entries and their 80 bytes, without
        // the aborted d.
        DiskLruCache2 reopened = DiskLruCache2.open(dir, 1, 1, 100);
        assertEquals(80, reopened.size());
        assertNotNull(reopened.get("c"));
    }
}
