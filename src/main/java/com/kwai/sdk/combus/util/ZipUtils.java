/*
 * Writes one zip archive from a set of files and directories: zipFiles opens the stream and hands
 * each existing top-level item to addEntry, which recurses through directories and builds each
 * entry name from the path below that item.
 */
package com.kwai.sdk.combus.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips the given files and directories (with their contents, under their own names) into
     * target. Returns false when writing fails.
     */
    public static boolean zipFiles(File[] files, File target) {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(target));
            for (File file : files) {
                if (file != null && file.exists()) {
                    addEntry(out, file, file.getName());
                }
            }
            // finish() writes the archive's central directory, which readers need in order to list
            // the entries.
            out.finish();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
        // Directories get no entry of their own, so an empty directory leaves nothing in the
        // archive.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // A directory "logs" holding "a.txt" yields the entry "logs/a.txt".
                    addEntry(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            IOUtils.closeQuietly(in);
        }
        out.closeEntry();
    }
}
