/*
 * Reads install-referrer rows from a Xiaomi market content provider. It keeps only rows whose
 * finish time is later than the stored "key_mi_last_finish_time" and caches them in a TreeMap
 * ordered by that time. Once the cache is non-empty, later calls return a copy of it without
 * querying again. Any failure during the query returns null rather than an empty list.
 */
package com.kwai.sdk.referrer.mi;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.referrer.ReferrerBean;
import com.kwai.sdk.referrer.ReferrerQuery;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MiReferrerQuery implements ReferrerQuery {

    /**
     * Keys are compared as longs, so every key must parse as a long. Two rows with the same finish
     * time share a key, and the later row replaces the earlier one.
     */
    private final Map<String, ReferrerBean> entries = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String time1, String time2) {
            return compareTimestamps(time1, time2);
        }

        private int compareTimestamps(String time1, String time2) {
            return Long.compare(Long.parseLong(time1), Long.parseLong(time2));
        }
    });

    @Override
    public List<ReferrerBean> queryReferrers() {

        // The cache only fills, never clears, so the first non-empty result is reused for the life
        // of this object. Each call returns a new list copy.
        if (entries.size() > 0) {
            return new ArrayList<>(entries.values());
        }
        Cursor cursor = null;
        try {
            Uri parse = Uri.parse("content://com.xiaomi.market.provider.DirectMailProvider/referrer");
            ContentResolver contentResolver = GlobalData2.getContext().getContentResolver();
            // If the provider returns a null cursor, getCount throws on the next line, and the
            // catch turns that into a null result.
            cursor = contentResolver.query(parse, null, null, null, null);
            //返回的数据个数
            Logger.verbose("MiReferrerQuery", " count : " + cursor.getCount());

            String finishTime;
            long finishTimeL;
            // -1 when nothing is stored; this class only reads the value and never writes it.
            long lastFinishTimeL = SpUtils.getLong(GlobalData2.getContext(), "ks_open_sdk_store", "key_mi_last_finish_time", -1L);
            Logger.warn("MiReferrerQuery", " lastFinishTimeL : " + lastFinishTimeL);
            while (cursor.moveToNext()) {
                // Columns are read by position: 0 package, 1 finish time, 2 referrer data, 3
                // download start time.
                String packageName = cursor.getString(0);
                finishTime = cursor.getString(1);
                String referrerData = cursor.getString(2);
                String startDownloadTime = cursor.getString(3);

                Logger.verbose("MiReferrerQuery", "packageName :" + packageName);
                Logger.verbose("MiReferrerQuery", "finishTime :" + finishTime);
                Logger.verbose("MiReferrerQuery", "referrer :" + referrerData);
                Logger.verbose("MiReferrerQuery", "downloadTime :" + startDownloadTime);


                // Reset for each row, so an unparseable finish time becomes 0. With the default
                // last time of -1, such a row still passes the filter, stored under key "0".
                finishTimeL = 0L;
                try {
                    finishTimeL = Long.parseLong(finishTime);
                } catch (Exception exc) {
                    Logger.warn("MiReferrerQuery", " parse finishTimeL error");
                }

                // Skips rows not newer than the stored time; for example, with 1000 stored, a row
                // at 1000 is skipped and one at 1001 is kept.
                if (finishTimeL <= lastFinishTimeL) {
                    Logger.warn("MiReferrerQuery", " finishTimeL : " + finishTimeL + " is continue");
                    continue;
                }
                ReferrerBean referrerBean = new ReferrerBean(packageName, finishTime, referrerData, startDownloadTime);
                // Keyed by the parsed finish time, so the comparator can always parse the key.
                entries.put(String.valueOf(finishTimeL), referrerBean);
            }
            // Values come back in ascending finish-time order.
            return new ArrayList<>(entries.values());
        } catch (Exception e) {
            Logger.verbose("MiReferrerQuery", "queryReferrerData :" + e.getMessage());
            // Any exception, including one in the row loop, discards the whole result and returns
            // null. Rows already added stay cached.
            return null;
        } finally {
            // Runs on every exit path, including the early return inside the try.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
