/*
 * Gets a device id by first probing which of two installed id services can be used, then reading
 * the "OUID" entry from the shared IdCache and refilling it from preferences or from the matching
 * bound client. The probe writes the static IdUtils.supported and IdUtils.checked flags and
 * IdCache.usePrimary, and the query path reads those same values, so the probe has to run first in
 * each call. Cache reads and writes happen while holding the IdCache instance lock. The caller's
 * callback gets onSuccess with a non-empty id or onError otherwise.
 */
package com.kuaishou.romid.provider.fusion;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kuaishou.romid.inlet.IdCallback;
import com.kuaishou.romid.inlet.IdSupplier;
import com.kwai.sdkfusion.oaid.FallbackIdClient;
import com.kwai.sdkfusion.oaid.FallbackIdClientHolder;
import com.kwai.sdkfusion.oaid.IdCache;
import com.kwai.sdkfusion.oaid.IdEntry;
import com.kwai.sdkfusion.oaid.IdUtils;
import com.kwai.sdkfusion.oaid.PrimaryIdClient;
import com.kwai.sdkfusion.oaid.PrimaryIdClientHolder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class OaidHelper2 implements IdSupplier {

  /**
   * Held as an application context: an Application passed in is kept as it is, and any other
   * context is replaced by its getApplicationContext(), so no shorter-lived context is retained.
   */
  public final Context mContext;

  public String oaid;

  public OaidHelper2(Context context) {
    if (context instanceof Application) {
      mContext = context;
    } else {
      mContext = context.getApplicationContext();
    }
  }

  @Override
  public boolean isSupported() {
    // Reports false in every case; fetchId runs its own support probe and does not consult this
    // method.
    return false;
  }

  @Override
  public void fetchId(IdCallback callback) {
    Context context = mContext;
    // With a null context or callback the method returns without calling back, so the caller gets
    // no result at all.
    if (context == null || callback == null) {
      return;
    }

    // The primary id service must be installed and, below API 30, signed like the system
    Context primaryContext = IdUtils.getAppContext(context);
    // The package name to probe is kept encoded and turned into text by IdUtils.decode.
    String primaryPackage = IdUtils.decode("Y29tLmhleXRhcC5vcGVuaWQ=");
    String primaryMessage = "2008:" + primaryPackage;
    boolean primarySupported = false;
    try {
      PackageInfo info = primaryContext.getPackageManager().getPackageInfo(primaryPackage, 0);
      // Any installed versionCode of at least 1 qualifies; SDK_INT above Q accepts it directly,
      // and otherwise the two signatures are compared.
      if (info != null && info.versionCode >= 1) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
          primarySupported = true;
        } else {
          primarySupported = IdUtils.getSignature(primaryContext, "android")
              .equals(IdUtils.getSignature(primaryContext, primaryPackage));
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      primarySupported = false;
    }
    IdUtils.supported = primarySupported;
    // checked is set to true before either branch runs, so within this call the later checked
    // tests do not fail on their own.
    IdUtils.checked = true;

    if (primarySupported) {
      // The chosen service is recorded on the shared IdCache so the query below picks the matching
      // client.
      IdCache.getInstance().usePrimary = true;
    } else {
      IdCache.getInstance().usePrimary = false;
      // Fall back to the older service, only usable up to API 28
      Context fallbackContext = IdUtils.getAppContext(context);
      String fallbackPackage = IdUtils.decode("Y29tLmNvbG9yb3MubWNz");
      String fallbackMessage = "2008:" + fallbackPackage;
      boolean fallbackSupported = false;
      try {
        PackageInfo info = fallbackContext.getPackageManager().getPackageInfo(fallbackPackage, 0);
        // The fallback is probed only at API 28 (P) or lower; on newer releases it counts as
        // unsupported even when installed.
        if (info != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
          long versionCode;
          // getLongVersionCode is used at exactly P and the int versionCode below it; either way
          // the code must be at least 11200 to qualify.
          if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            versionCode = info.getLongVersionCode();
          } else {
            versionCode = info.versionCode;
          }
          String versionMessage = "2008: " + versionCode;
          fallbackSupported = versionCode >= 11200L;
        }
      } catch (PackageManager.NameNotFoundException e) {
        fallbackSupported = false;
      }
      // Overwrites the supported flag with the fallback result, so supported reflects whichever
      // service was probed last.
      IdUtils.supported = fallbackSupported;
    }

    if (!IdUtils.checked) {
      Log.e("IDHelper", "1001");
    }
    if (!IdUtils.supported) {
      // Unsupported devices end here with onError("not support"), before any thread check or cache
      // access.
      callback.onError("not support");
      return;
    }

    // canQuery gates all cache and service access. For example, a call made on the main thread
    // leaves canQuery false, result stays "", and the callback receives onError("oaid empty!").
    boolean canQuery;
    if (!IdUtils.checked) {
      Log.e("IDHelper", "1001");
      canQuery = false;
    } else if (!IdUtils.supported) {
      Log.e("IDHelper", "1002");
      canQuery = false;
    } else if (Looper.myLooper() == Looper.getMainLooper()) {
      // The id must not be queried on the main thread
      Log.e("IDHelper", "1003");
      canQuery = false;
    } else {
      canQuery = true;
    }

    String result;
    if (!canQuery) {
      result = "";
    } else {
      IdCache cache = IdCache.getInstance();
      Context queryContext = IdUtils.getAppContext(mContext);
      // Only the "OUID" entry is returned; the other keys are loaded and persisted alongside it.
      String key = "OUID";
      synchronized (cache) {
        HashMap<String, IdEntry> entries = cache.entries;
        // Preferences are read only when the map is empty or lacks OUID. Each key is loaded only
        // if the map lacks it, so entries already in memory are never overwritten from disk. The
        // load fills GUID, APID, DUID and AUID but not OUID, so a missing OUID still goes to the
        // service below.
        if (entries.isEmpty() || !entries.containsKey(key)) {
          // Load the cached ids from preferences
          try {
            SharedPreferences prefs = queryContext.getSharedPreferences("cache", Context.MODE_PRIVATE);
            if (!entries.containsKey("GUID")) {
              String value = prefs.getString("GUID", null);
              long time = prefs.getLong("GUID_TIME", 0L);
              String iv = prefs.getString("GUID_IV", null);
              // A stored value needs its ciphertext, a non-zero time and its IV; if any one is
              // missing the key is skipped.
              if (value != null && time != 0L && iv != null) {
                try {
                  byte[] decrypted = IdUtils.decrypt(IdUtils.decode("U3RkSWRBcHBLZXk="), value, iv);
                  if (decrypted != null) {
                    // ISO-8859-1 maps each byte to one char, so every decrypted byte survives the
                    // conversion to a string.
                    entries.put("GUID", new IdEntry(new String(decrypted, "ISO-8859-1"), time));
                  }
                } catch (UnsupportedEncodingException e) {
                  Log.e("IDHelper", e.getMessage() != null ? e.getMessage() : e.getLocalizedMessage());
                }
              }
            }
            if (!entries.containsKey("APID")) {
              String value = prefs.getString("APID", null);
              long time = prefs.getLong("APID_TIME", 0L);
              String iv = prefs.getString("APID_IV", null);
              if (value != null && time != 0L && iv != null) {
                try {
                  byte[] decrypted = IdUtils.decrypt(IdUtils.decode("U3RkSWRBcHBLZXk="), value, iv);
                  if (decrypted != null) {
                    entries.put("APID", new IdEntry(new String(decrypted, "ISO-8859-1"), time));
                  }
                } catch (UnsupportedEncodingException e) {
                  Log.e("IDHelper", e.getMessage() != null ? e.getMessage() : e.getLocalizedMessage());
                }
              }
            }
            // DUID and AUID are stored as plain strings and need only a value and a non-zero time.
            if (!entries.containsKey("DUID")) {
              String value = prefs.getString("DUID", null);
              long time = prefs.getLong("DUID_TIME", 0L);
              if (value != null && time != 0L) {
                entries.put("DUID", new IdEntry(value, time));
              }
            }
            if (!entries.containsKey("AUID")) {
              String value = prefs.getString("AUID", null);
              long time = prefs.getLong("AUID_TIME", 0L);
              if (value != null && time != 0L) {
                entries.put("AUID", new IdEntry(value, time));
              }
            }
          } catch (IllegalStateException e) {
            Log.e("IDHelper",
                "1020:" + (e.getMessage() != null ? e.getMessage() : e.getLocalizedMessage()));
          }
        }

        IdEntry entry;
        // An entry is used only if IdEntry.isValid accepts it for this key; otherwise result is ""
        // and the service is asked.
        if (entries.containsKey(key) && (entry = entries.get(key)).isValid(key)) {
          result = entry.value;
        } else {
          result = "";
        }

        if (result.equals("") || result == "") {
          // No valid cached id: ask the bound service and store the answer
          result = cache.usePrimary
              ? PrimaryIdClientHolder.INSTANCE.getId(queryContext, key)
              : FallbackIdClientHolder.INSTANCE.getId(queryContext, key);
          // The new expiry is the current time plus the key's validity; at 1,000,000 ms with a
          // validity of 60,000 the entry expires at 1,060,000.
          long expireTime = System.currentTimeMillis() + IdUtils.getValidity(key);
          // An empty answer is not cached, so the next call asks the service again; an existing
          // entry is updated in place rather than replaced.
          if (!result.equals("") && result != "") {
            if (cache.entries.containsKey(key)) {
              IdEntry existing = cache.entries.get(key);
              existing.value = result;
              existing.expireTime = expireTime;
            } else {
              cache.entries.put(key, new IdEntry(result, expireTime));
            }
          }
          // These four keys are persisted after every service query, whether or not it returned an
          // id.
          cache.persist(queryContext, "GUID");
          cache.persist(queryContext, "APID");
          cache.persist(queryContext, "OUID_STATUS");
          cache.persist(queryContext, "AUID");
          // After the query, the client for the chosen service is unbound and its service
          // reference cleared under the client's own lock, so a later query starts with no service
          // reference.
          if (cache.usePrimary) {
            PrimaryIdClient client = PrimaryIdClientHolder.INSTANCE;
            synchronized (client) {
              try {
                if (client.service != null) {
                  queryContext.unbindService(client.connection);
                  client.service = null;
                }
              } catch (Exception e) {
                Log.e("IDHelper", "1010");
              }
            }
          } else {
            FallbackIdClient client = FallbackIdClientHolder.INSTANCE;
            synchronized (client) {
              try {
                if (client.service != null) {
                  queryContext.unbindService(client.connection);
                  client.service = null;
                }
              } catch (Exception e) {
                Log.e("IDHelper", "1010");
              }
            }
          }
        }
      }
    }

    // Both null and empty results end in onError("oaid empty!"); only a non-empty id reaches
    // onSuccess.
    if (TextUtils.isEmpty(result)) {
      callback.onError("oaid empty!");
      return;
    }
    callback.onSuccess(result);
  }
}
