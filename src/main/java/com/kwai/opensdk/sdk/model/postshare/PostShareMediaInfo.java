package com.kwai.opensdk.sdk.model.postshare;

import android.net.Uri;
import android.os.Bundle;

import com.kwai.opensdk.sdk.utils.UriUtil;

import java.util.ArrayList;

/**
 * The media of a post: the files (paths, or content/file Uris the Kwai app may read), the topic,
 * and whether the app may fall back to another page when it cannot open the requested one.
 */
public class PostShareMediaInfo {
    public ArrayList<String> mMultiMediaAssets;
    public String mTag;
    public boolean mDisableFallback;

    /** True when every asset is a content or file Uri rather than a plain path. */
    public boolean isUseMediaUri() {
        if (mMultiMediaAssets == null || mMultiMediaAssets.isEmpty()) {
            return false;
        }
        for (String asset : mMultiMediaAssets) {
            if (!UriUtil.isUriString(Uri.parse(asset))) {
                return false;
            }
        }
        return true;
    }

    public boolean checkArgs() {
        return mMultiMediaAssets != null && !mMultiMediaAssets.isEmpty();
    }

    public static class Builder {
        private static final String KEY_ASSETS = "kwai_media_assets";
        private static final String KEY_TAG = "kwai_media_tag";
        private static final String KEY_DISABLE_FALLBACK = "kwai_media_disable_fallback";

        public static Bundle toBundle(PostShareMediaInfo info) {
            Bundle bundle = new Bundle();
            if (info != null) {
                bundle.putStringArrayList(KEY_ASSETS, info.mMultiMediaAssets);
                bundle.putString(KEY_TAG, info.mTag);
                bundle.putBoolean(KEY_DISABLE_FALLBACK, info.mDisableFallback);
            }
            return bundle;
        }

        public static PostShareMediaInfo fromBundle(Bundle bundle) {
            PostShareMediaInfo info = new PostShareMediaInfo();
            info.mMultiMediaAssets = bundle.getStringArrayList(KEY_ASSETS);
            info.mTag = bundle.getString(KEY_TAG);
            info.mDisableFallback = bundle.getBoolean(KEY_DISABLE_FALLBACK);
            return info;
        }
    }
}
