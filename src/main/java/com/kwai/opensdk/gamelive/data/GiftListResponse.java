/*
 * Gson-mapped gift list exposed through ListResponse; hasMore always returns false, so callers see
 * one complete page.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftListResponse implements ListResponse<Gift>, Serializable {
    private static final long serialVersionUID = 6825188038922097659L;

    @SerializedName("gifts")
    public List<Gift> mGifts;

    @Override
    public List<Gift> getItems() {
        // Null when the JSON has no gifts key.
        return mGifts;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

}
