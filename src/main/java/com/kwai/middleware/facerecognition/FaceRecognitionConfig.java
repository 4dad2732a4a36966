/*
 * Holds the caller's face recognition settings: the activity to start from, the page URL, three
 * colors and the result callback. A Builder collects the values, and build copies into a fresh
 * config only those that are non-null or non-zero. The launcher later reads them through the
 * getters. The URL setter is private, so the URL can only come from the Builder, while the other
 * fields can still be set after build.
 */
package com.kwai.middleware.facerecognition;

import android.app.Activity;

/**
 * Client 端构造人脸 的 config
 */
public class FaceRecognitionConfig {

    private Activity activity;

    private String url;

    /**
     * Colors are ints and 0 means unset; the launcher does not pass a 0 color on.
     */
    private int topBarBgColor;

    private int titleColor;

    private int webViewBgColor;

    /**
     * Handed on to the activity, which reports the verification result to it.
     */
    private FaceRecognitionCallback callback;

    /**
     * Private so that instances come only from Builder.build.
     */
    private FaceRecognitionConfig() {
    }

    private void setUrl(final String url) {
        this.url = url;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTopBarBgColor() {
        return this.topBarBgColor;
    }

    public void setTopBarBgColor(int topBarBgColor) {
        this.topBarBgColor = topBarBgColor;
    }

    public int getWebViewBgColor() {
        return this.webViewBgColor;
    }

    public void setWebViewBgColor(int webViewBgColor) {
        this.webViewBgColor = webViewBgColor;
    }

    public void setActivity(final Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public String getUrl() {
        return this.url;
    }

    public FaceRecognitionCallback getCallback() {
        return this.callback;
    }

    public void setCallback(FaceRecognitionCallback callback) {
        this.callback = callback;
    }

    public static final class Builder {

        private Activity activity;

        private String url;

        private int topBarBgColor;

        private int webViewBgColor;

        private int titleColor;

        private FaceRecognitionCallback callback;

        /**
         * Skipping nulls and zeros changes nothing, because a new config already holds null and 0.
         * So build with no setters called yields an all-default config whose activity is null, and
         * the launcher then starts nothing.
         */
        public FaceRecognitionConfig build() {
            final FaceRecognitionConfig config = new FaceRecognitionConfig();
            if (this.activity != null) {
                config.setActivity(this.activity);
            }
            if (this.url != null) {
                config.setUrl(this.url);
            }
            if (this.callback != null) {
                config.setCallback(this.callback);
            }
            if (this.titleColor != 0) {
                config.setTitleColor(this.titleColor);
            }
            if (this.topBarBgColor != 0) {
                config.setTopBarBgColor(this.topBarBgColor);
            }
            if (this.webViewBgColor != 0) {
                config.setWebViewBgColor(this.webViewBgColor);
            }
            return config;
        }

        /**
         * Each setter returns this for chaining, and a later call overwrites an earlier value.
         */
        public Builder setActivity(final Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUrl(final String url) {
            this.url = url;
            return this;
        }

        public Builder setTopBarBgColor(int topBarBgColor) {
            this.topBarBgColor = topBarBgColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setWebViewBgColor(int webViewBgColor) {
            this.webViewBgColor = webViewBgColor;
            return this;
        }

        public Builder setCallback(FaceRecognitionCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
