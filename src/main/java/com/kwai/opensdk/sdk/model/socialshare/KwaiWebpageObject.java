package com.kwai.opensdk.sdk.model.socialshare;

/**
 * A web page shared as a message.
 */
public class KwaiWebpageObject {
    public String webpageUrl;
}
