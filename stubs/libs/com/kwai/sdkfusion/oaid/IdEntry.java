// Stand-in for the closed OAID fusion library's cached id: its value and expiry time (ms).
package com.kwai.sdkfusion.oaid;

public class IdEntry {
    public String value;
    public long expireTime;

    public IdEntry(String value, long expireTime) {
        this.value = value;
        this.expireTime = expireTime;
    }

    public boolean isValid(String key) {
        return value != null && !value.isEmpty() && System.currentTimeMillis() < expireTime;
    }
}
