/*
 * Holds the game id, app name and foreground-notification settings for live streaming. The
 * constructor is private, so instances come only from LiveConfigBuilder.build. build copies the
 * builder values, fills an empty title, empty text or zero icon with defaults, and throws unless a
 * notification channel id was set. Enabling the popup writes a global property as a side effect of
 * build.
 */
package com.kwai.opensdk;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.kwai.common.GlobalData;
import com.kwai.sdk.R;

public class LiveConfig {
    private String mAppName;
    private int mGameId;

    public int getGameId() {
        return mGameId;
    }

    public String getAppName() {
        return mAppName;
    }

    @DrawableRes
    private int mNotificationSmallIcon;

    public int getNotificationSmallIcon() {
        return mNotificationSmallIcon;
    }

    public String getNotificationChannelId() {
        return mNotificationChannelId;
    }

    public String getNotificationContentText() {
        return mNotificationContentText;
    }

    public String getNotificationContentTitle() {
        return mNotificationContentTitle;
    }

    private String mNotificationChannelId;
    private String mNotificationContentText;
    private String mNotificationContentTitle;

    private LiveConfig() {
    }

    /**
     * A mutable builder whose setters return itself for chaining. Each build call creates a fresh
     * LiveConfig from its current values.
     */
    public static class LiveConfigBuilder {

        public int mGameId;

        public String mAppName;

        private @DrawableRes
        int mNotificationSmallIcon;

        private String mNotificationChannelId;

        private String mNotificationContentText;

        private String mNotificationContentTitle;

        /**
         * This flag is not copied into LiveConfig; it only affects GlobalData properties during
         * build.
         */
        public boolean mEnablePopup;

        private LiveConfigBuilder() {
        }

        public static LiveConfigBuilder createBuilder() {
            return new LiveConfigBuilder();
        }

        public LiveConfigBuilder setGameId(int gameId) {
            this.mGameId = gameId;
            return this;
        }

        public LiveConfigBuilder setAppName(String appName) {
            this.mAppName = appName;
            return this;
        }

        public LiveConfigBuilder setNotificationChannelId(String channelId) {
            this.mNotificationChannelId = channelId;
            return this;
        }

        public LiveConfigBuilder setNotificationContentTitle(String contentTitle) {
            this.mNotificationContentTitle = contentTitle;
            return this;
        }

        public LiveConfigBuilder setNotificationContentText(String contentText) {
            this.mNotificationContentText = contentText;
            return this;
        }

        public LiveConfigBuilder setNotificationSmallIcon(@DrawableRes int smallIconResId) {
            this.mNotificationSmallIcon = smallIconResId;
            return this;
        }

        public LiveConfigBuilder enablePopupWindow(boolean enablePopup) {
            mEnablePopup = enablePopup;
            return this;
        }

        /**
         * Example: channel id "live", title empty, app name "Game" and icon 0 give title "Game",
         * the capture-running string as text and R.drawable.kwai_icon.
         */
        public LiveConfig build() {
            LiveConfig config = new LiveConfig();
            config.mAppName = mAppName;
            config.mGameId = mGameId;
            // The property is written before the channel-id check, so it stays set even when build
            // then throws. It is only ever set to "true", never cleared.
            if (mEnablePopup) {
                GlobalData.getProperties().put("allin_user_popup", "true");
            }
            config.mNotificationChannelId = mNotificationChannelId;
            // Without a channel id no notification can be shown, so build fails fast with a
            // RuntimeException instead of returning a config.
            if (this.mNotificationChannelId != null) {
                config.mNotificationContentTitle = (TextUtils.isEmpty(mNotificationContentTitle))
                        ? this.mAppName
                        : mNotificationContentTitle;
                config.mNotificationContentText = (TextUtils.isEmpty(mNotificationContentText))
                        ? GlobalData.getContext().getString(R.string.kwai_livesdk_capture_is_running)
                        : mNotificationContentText;
                config.mNotificationSmallIcon = (mNotificationSmallIcon == 0)
                        ? R.drawable.kwai_icon
                        : mNotificationSmallIcon;
            } else {
                throw new RuntimeException("NotificationChannelId is null, please call " +
                        "com.kwai.opensdk.LiveConfig.setNotificationChannelId");
            }
            return config;
        }

    }
}
