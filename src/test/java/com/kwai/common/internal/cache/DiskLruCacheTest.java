package com.kwai.common.internal.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskLruCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void put(DiskLruCache cache, String key, int bytes) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(new byte[bytes]);
        }
        editor.commit();
    }

    @Test
    public void leastRecentlyUsedEntryGoesWhenTheCacheIsFullAndEntriesSurviveReopening() throws Exception {
        File dir = tmp.newFolder("image");
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 100);
        put(cache, "a", 40);
        put(cache, "b", 40);
        cache.get("a").close();
        put(cache, "c", 40);

        assertNull(cache.get("b"));
        try (InputStream in = cache.get("a").getInputStream(0)) {
            assertEquals(40, in.available());
        }
        cache.close();
        assertNotNull(DiskLruCache.open(dir, 1, 1, 100).get("c"));
    }

    @Test
    public void abortedEditLeavesNoEntry() throws Exception {
        DiskLruCache cache = DiskLruCache.open(tmp.newFolder("image"), 1, 1, 100);
        String key = cache.hashKeyForDisk("https://cdn.example/a.png");
        DiskLruCache.Editor editor = cache.edit(key);
        editor.newOutputStream(0).close();
        editor.abort();
        assertNull(cache.get(key));
    }
}
