/*
 * Persists the device id as two plain-text files of the same name, one in the app's files
 * directory and one at the root of shared storage. saveDid writes both in the same three-line
 * format. read takes the first two lines back as an (id, tag) pair, and clear deletes both files.
 * It is a process-wide singleton bound to the application context.
 */
package com.kuaishou.dfp.collect;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.kuaishou.dfp.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

/**
 * The device id as files: one in the app's private files, one on shared storage (kept across
 * reinstalls). Each holds the id, its tag and an extra line.
 */
public class DidStorage {
    public static final String FILE_NAME = ".kdfp_did";
    private static volatile DidStorage instance;
    private final Context context;

    private DidStorage(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DidStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (DidStorage.class) {
                if (instance == null) {
                    instance = new DidStorage(context);
                }
            }
        }
        return instance;
    }

    File privateFile() {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    File sdcardFile(Context context) {
        return new File(Environment.getExternalStorageDirectory(), FILE_NAME);
    }

    public Pair<String, String> readPrivateDid() {
        return read(privateFile());
    }

    public Pair<String, String> readSdcardDid(Context context) {
        return read(sdcardFile(context));
    }

    /** True when both copies were written. */
    public boolean saveDid(String did, String tag, String extra) {
        if (TextUtils.isEmpty(did)) {
            return false;
        }
        // For example, did "abc", tag "1" and extra "x" give "abc\n1\nx\n".
        String content = did + "\n" + tag + "\n" + extra + "\n";
        boolean saved = write(privateFile(), content);
        // The shared-storage write is attempted even when the private one failed. Because the call
        // comes before "&& saved", it is never skipped by short-circuit evaluation.
        return write(sdcardFile(context), content) && saved;
    }

    public void clear() {
        privateFile().delete();
        sdcardFile(context).delete();
    }

    private static Pair<String, String> read(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String did = reader.readLine();
            String tag = reader.readLine();
            // A missing or empty first line means no id, so null. A missing second line gives tag
            // "".
            return TextUtils.isEmpty(did) ? null : Pair.create(did, tag == null ? "" : tag);
        } catch (Exception e) {
            Logger.printException(e);
            return null;
        }
    }

    private static boolean write(File file, String content) {
        // FileOutputStream truncates any existing file, so a shorter id leaves no trailing old
        // lines.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            Logger.printException(e);
            return false;
        }
    }
}
