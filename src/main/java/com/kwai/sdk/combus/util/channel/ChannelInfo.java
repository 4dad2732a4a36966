package com.kwai.sdk.combus.util.channel;

import java.util.Map;

/**
 * A distribution channel and the app facts packed with it ("appid", "appname"). The end-with
 * part, when set, is a suffix that the full channel carries after the channel.
 */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> appInfo;
    private String endWith = "";

    public ChannelInfo(String channel, Map<String, String> appInfo) {
        this.channel = channel;
        this.appInfo = appInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getAppInfo() {
        return appInfo;
    }

    public String getEndWith() {
        return endWith;
    }

    public void putEndWith(String endWith) {
        this.endWith = endWith == null ? "" : endWith;
    }

    public String getFullChannel() {
        if (channel == null || endWith.isEmpty() || channel.endsWith(endWith)) {
            return channel;
        }
        return channel + endWith;
    }

    @Override
    public String toString() {
        return "ChannelInfo{channel=" + channel + ", endWith=" + endWith + ", appInfo=" + appInfo + "}";
    }
}
