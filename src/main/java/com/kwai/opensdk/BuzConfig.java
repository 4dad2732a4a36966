/*
 * Builds comma-separated authorization scope strings from user_info plus any scopes configured in
 * CommonConfig, keeping insertion order and dropping duplicates through a LinkedHashSet.
 */
package com.kwai.opensdk;

import android.text.TextUtils;

import com.kwai.common.internal.config.CommonConfig;

import java.util.Collection;
import java.util.LinkedHashSet;

public class BuzConfig {
    private static String SCOPE_USER_INFO = "user_info";

    public static String STATE = "1234";
    public static String TYPE = "code";

    public static String getLoginScope() {
        return SCOPE_USER_INFO + getTempScope(SCOPE_USER_INFO);
    }

    public static String getTempScope() {
        return getTempScope(null);
    }

    /**
     * zeroScope is removed from the set, and when the rest is non-empty a leading comma is added
     * so callers can put zeroScope in front. With configured scopes [live], getLoginScope gives
     * user_info,live and getLiveScope gives live,user_info.
     */
    public static String getTempScope(String zeroScope) {
        String tempScope = "";
        LinkedHashSet<String> scopeSet = new LinkedHashSet<>();
        scopeSet.add(SCOPE_USER_INFO);
        Collection<String> scope = CommonConfig.getInstance().getScope();
        if (scope != null && scope.size() > 0) {
            scopeSet.addAll(scope);
        }
        if (!TextUtils.isEmpty(zeroScope)) {
            scopeSet.remove(zeroScope);
        }
        tempScope = TextUtils.join(",", scopeSet);
        if (!TextUtils.isEmpty(tempScope)) {
            if (!TextUtils.isEmpty(zeroScope)) {
                tempScope = "," + tempScope;
            }
        } else {
            tempScope = "";
        }
        return tempScope;
    }

    public static String getLiveScope() {
        return "live" + (BuzConfig.getTempScope("live"));
    }

    public static String getWatchScope() {
        return "watch_live" + (BuzConfig.getTempScope("watch_live"));
    }
}
