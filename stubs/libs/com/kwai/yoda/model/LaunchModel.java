// Stand-in for the web container library's LaunchModel (com.kwai.yoda, closed, not on any
// registry): what a container page is opened with, handed to the activity as the extra "model".
package com.kwai.yoda.model;

import java.io.Serializable;

public class LaunchModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The intent extra the container activity reads the model from. */
    public static final String KEY = "model";

    private final String mUrl;
    private final boolean mEnableErrorPage;
    private final String mSlideBackBehavior;
    private final int mTitleColor;
    private final int mTopBarBgColor;
    private final int mWebViewBgColor;

    private LaunchModel(Builder builder) {
        mUrl = builder.mUrl;
        mEnableErrorPage = builder.mEnableErrorPage;
        mSlideBackBehavior = builder.mSlideBackBehavior;
        mTitleColor = builder.mTitleColor;
        mTopBarBgColor = builder.mTopBarBgColor;
        mWebViewBgColor = builder.mWebViewBgColor;
    }

    public String getUrl() {
        return mUrl;
    }

    /** 0 when unset: the web view keeps its own background. */
    public int getWebViewBgColor() {
        return mWebViewBgColor;
    }

    public static class Builder {
        private final String mUrl;
        private boolean mEnableErrorPage;
        private String mSlideBackBehavior;
        private int mTitleColor;
        private int mTopBarBgColor;
        private int mWebViewBgColor;

        public Builder(String url) {
            mUrl = url;
        }

        public Builder setEnableErrorPage(boolean enableErrorPage) {
            mEnableErrorPage = enableErrorPage;
            return this;
        }

        public Builder setSlideBackBehavior(String slideBackBehavior) {
            mSlideBackBehavior = slideBackBehavior;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            mTitleColor = titleColor;
            return this;
        }

        public Builder setTopBarBgColor(int topBarBgColor) {
            mTopBarBgColor = topBarBgColor;
            return this;
        }

        public Builder setWebViewBgColor(int webViewBgColor) {
            mWebViewBgColor = webViewBgColor;
            return this;
        }

        public LaunchModel build() {
            return new LaunchModel(this);
        }
    }
}
