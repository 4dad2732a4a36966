/*
 * Holds one web page card and writes it as four flat keys into the bundle of the request that
 * carries it. sendReq calls checkArgs before toBundle. The card shares that one bundle with the
 * request's own keys, so its key names must not clash with theirs.
 */
package com.kwai.opensdk.sdk.model.socialshare;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A message card: a web page with its title, description and thumbnail.
 */
public class KwaiMediaMessage {
    private static final String KEY_URL = "kwai_message_webpage_url";
    private static final String KEY_TITLE = "kwai_message_title";
    private static final String KEY_DESCRIPTION = "kwai_message_description";
    private static final String KEY_THUMB = "kwai_message_thumb_data";

    public KwaiWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public boolean checkArgs() {
        // Needs a page with a non-empty URL, a non-empty title and thumbnail bytes (even an empty
        // array passes). The description may be null or empty.
        return mediaObject != null && !TextUtils.isEmpty(mediaObject.webpageUrl)
                && !TextUtils.isEmpty(title) && thumbData != null;
    }

    void toBundle(Bundle bundle) {
        // The null page is guarded, so toBundle does not fail on it; the URL key then holds null.
        bundle.putString(KEY_URL, mediaObject == null ? null : mediaObject.webpageUrl);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DESCRIPTION, description);
        bundle.putByteArray(KEY_THUMB, thumbData);
    }
}
