// Stand-in for the closed OAID fusion library's id cache: the ids in memory, which service to
// ask, and persisting an entry to the "cache" preferences (GUID and APID encrypted with an iv).
package com.kwai.sdkfusion.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;

public class IdCache {
    private static final IdCache INSTANCE = new IdCache();
    static final String CACHE_KEY = "U3RkSWRBcHBLZXk=";

    public boolean usePrimary;
    public final HashMap<String, IdEntry> entries = new HashMap<>();

    public static IdCache getInstance() {
        return INSTANCE;
    }

    public synchronized void persist(Context context, String key) {
        IdEntry entry = entries.get(key);
        if (entry == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit();
        editor.putLong(key + "_TIME", entry.expireTime);
        if ("GUID".equals(key) || "APID".equals(key)) {
            try {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                byte[] data = IdUtils.cipher(Cipher.ENCRYPT_MODE, IdUtils.decode(CACHE_KEY), iv)
                        .doFinal(entry.value.getBytes("ISO-8859-1"));
                editor.putString(key, android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP));
                editor.putString(key + "_IV", android.util.Base64.encodeToString(iv, android.util.Base64.NO_WRAP));
            } catch (Exception e) {
                return;
            }
        } else {
            editor.putString(key, entry.value);
        }
        editor.apply();
    }
}
