/*
 * Immutable record of one referrer row: package name, install time, raw referrer string and
 * download start time, all kept as strings. parseReferrerParams turns the raw string into a
 * decoded key-to-value map. toString renders every field for logging.
 */
package com.kwai.sdk.referrer;

import com.kwai.sdk.combus.filelog.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferrerBean {

    private String packageName;

    /**
     * MiReferrerQuery fills this with the row's finish-time string exactly as read.
     */
    private String installTime;

    private String referrerData;

    private String startDownloadTime;


    public ReferrerBean(String packageName, String installTime, String referrerData, String startDownloadTime) {
        this.packageName = packageName;
        this.installTime = installTime;
        this.referrerData = referrerData;
        this.startDownloadTime = startDownloadTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getInstallTime() {
        return installTime;
    }

    public String getReferrerData() {
        return referrerData;
    }

    public String getStartDownloadTime() {
        return startDownloadTime;
    }

    /**
     * Splits on "&" and keeps only pairs whose "=" has text on both sides. For
     * "a=1&b=&=c&d%20e=f%2Bg" the result is {a=1, "d e"="f+g"}: "b=" is skipped because "=" is
     * last, and "=c" is skipped because "=" is first. A later duplicate key overwrites an earlier
     * one. A null referrerData throws NullPointerException from split.
     */
    public Map<String, String> parseReferrerParams() {
        String[] vars = referrerData.split("&");
        Map<String, String> queryParams = new HashMap<>();
        for (String var : vars) {
            int index = var.indexOf("=");
            if (index <= 0 || index >= var.length() - 1) {
                continue;
            }
            try {
                // URLDecoder also turns "+" into a space. A malformed "%" escape throws
                // IllegalArgumentException, which skips only that pair.
                String key = URLDecoder.decode(var.substring(0, index), "UTF-8");
                String value = URLDecoder.decode(var.substring(index + 1), "UTF-8");
                Logger.verbose("MiReferrerQuery", " key : " + key);
                Logger.verbose("MiReferrerQuery", " value : " + value);
                queryParams.put(key, value);
            } catch (UnsupportedEncodingException | IllegalArgumentException unuse) {
                Logger.verbose("MiReferrerQuery", " parseParam error ");
                unuse.printStackTrace();
            }
        }
        return queryParams;
    }

    @Override
    public String toString() {
        return "ReferrerBean{" +
                "packageName='" + packageName + '\'' +
                ", installTime='" + installTime + '\'' +
                ", referrerData='" + referrerData + '\'' +
                ", startDownloadTime='" + startDownloadTime + '\'' +
                '}';
    }
}
