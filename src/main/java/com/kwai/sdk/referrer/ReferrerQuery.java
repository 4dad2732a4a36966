/*
 * Source of install-referrer records. The nested factory hands out a single cached MiReferrerQuery
 * when AppUtils.isAllowedChannel() is true and returns null otherwise, so callers must null-check.
 */
package com.kwai.sdk.referrer;

import android.util.SparseArray;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.referrer.mi.MiReferrerQuery;

import java.util.List;

public interface ReferrerQuery {

    List<ReferrerBean> queryReferrers();


    class ReferrerQueryFactory {

        /**
         * Uses only key 0, which holds the one MiReferrerQuery instance.
         */
        private static final SparseArray<ReferrerQuery> cache = new SparseArray<>();

        /**
         * Synchronized so that concurrent first calls create only one instance.
         */
        public synchronized static ReferrerQuery getInstance() {
            if (AppUtils.isAllowedChannel()) {
                Logger.verbose("MiReferrerQuery", "is mi referrerQuery");
                if (cache.get(0) == null) {
                    cache.put(0, new MiReferrerQuery());
                }
                return cache.get(0);
            }
            Logger.verbose("MiReferrerQuery", " is not mi referrer");
            return null;
        }

    }
}
