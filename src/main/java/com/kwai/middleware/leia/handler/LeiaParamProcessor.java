package com.kwai.middleware.leia.handler;

import com.kwai.middleware.leia.util.SignatureUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Builds the common headers, query and post params of each request and its signature.
 */
public abstract class LeiaParamProcessor {
    protected final LeiaParamExtractor extractor;

    public LeiaParamProcessor(LeiaParamExtractor extractor) {
        this.extractor = extractor;
    }

    public abstract Map<String, String> getCommonHeaders();

    public abstract Map<String, String> getCommonCookie();

    public abstract Map<String, String> getCommonQuery();

    public Map<String, String> getCommonPostParam() {
        return new LinkedHashMap<>();
    }

    /**
     * The params to add to the request's query, computed from all its query and form params.
     */
    public abstract Map<String, String> processSignature(Request request, Map<String, String> params);

    /**
     * MD5 hex of the sorted params string followed by the security key; "" without a key.
     */
    public String getSig(Request request, Map<String, String> params, String security) {
        if (security == null || security.isEmpty()) {
            return "";
        }
        return SignatureUtil.md5Hex(SignatureUtil.createStringThatNeedToBeSigned(
                request.method(), request.url().encodedPath(), params, null) + security);
    }
}
