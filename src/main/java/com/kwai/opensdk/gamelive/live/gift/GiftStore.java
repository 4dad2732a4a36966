package com.kwai.opensdk.gamelive.live.gift;

import android.os.Looper;

import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.GiftListResponse;
import com.kwai.opensdk.gamelive.live.ApiListener;
import com.kwai.opensdk.gamelive.live.LiveApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The gifts a live can receive, by id. The list is loaded (gift/all) the first time a gift is
 * asked for; off the main thread the caller waits for that load, on it the caller gets null until
 * the list is in. A failed load is tried again on the next miss.
 */
public class GiftStore {

    static final long LOAD_WAIT_MS = 5000;

    private static final GiftStore sInstance = new GiftStore();

    private final Map<Integer, Gift> mGifts = new ConcurrentHashMap<>();
    private volatile boolean mLoaded;
    private CountDownLatch mLoading;

    public static GiftStore getInstance() {
        return sInstance;
    }

    public Gift getGift(int giftId) {
        Gift gift = mGifts.get(giftId);
        if (gift == null && !mLoaded) {
            CountDownLatch loading = load();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    loading.await(LOAD_WAIT_MS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            gift = mGifts.get(giftId);
        }
        return gift;
    }

    private synchronized CountDownLatch load() {
        if (mLoading != null) {
            return mLoading;
        }
        final CountDownLatch loading = new CountDownLatch(1);
        mLoading = loading;
        LiveApi.getGiftList(null, new ApiListener<GiftListResponse>() {
            @Override
            public void onSuccess(GiftListResponse response) {
                if (response.getItems() != null) {
                    for (Gift gift : response.getItems()) {
                        mGifts.put(gift.mId, gift);
                    }
                }
                mLoaded = true;
                done(loading);
            }

            @Override
            public void onError(String code, String msg) {
                done(loading);
            }
        });
        return loading;
    }

    private synchronized void done(CountDownLatch loading) {
        mLoading = null;
        loading.countDown();
    }
}
