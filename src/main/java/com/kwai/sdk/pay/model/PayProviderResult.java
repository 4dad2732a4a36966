/*
 * Wraps the server's channel list. The of method builds a successful result in code, while EMPTY
 * is one shared instance whose code stays 0, so it reads as not successful.
 */
package com.kwai.sdk.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay channels the server offers this user; code 1 is success.
 */
public class PayProviderResult {
    public static final PayProviderResult EMPTY = new PayProviderResult();

    @SerializedName("code")
    private int code;
    @SerializedName("providers")
    private List<PayProvider> providers;

    public static PayProviderResult empty() {
        return EMPTY;
    }

    public static PayProviderResult of(List<PayProvider> providers) {
        PayProviderResult result = new PayProviderResult();
        result.code = 1;
        result.providers = providers;
        return result;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public List<PayProvider> getProviders() {
        // A missing list yields a fresh empty list on each call, so items added to it are not
        // kept.
        return providers == null ? new ArrayList<PayProvider>() : providers;
    }
}
