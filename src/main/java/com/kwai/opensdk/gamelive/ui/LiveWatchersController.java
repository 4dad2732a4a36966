/*
 * Polls the watcher count for the stream id given by the provider. It makes one request at a time
 * on the IO scheduler and waits on a timer between requests. Each success raises mCount, which is
 * passed to the next request, and forwards the counts to DataManager.sendHeader as API data.
 * Errors retry after five seconds, except code 601, which ends the loop. An empty stream id also
 * ends it.
 */
package com.kwai.opensdk.gamelive.ui;

import android.text.TextUtils;

import com.kwai.opensdk.gamelive.common.RxObservableUtils;
import com.kwai.opensdk.gamelive.data.QLiveWatchingUsersBundle;
import com.kwai.opensdk.gamelive.live.LiveApi;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.live.KwaiLiveException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LiveWatchersController {
    public interface LiveWatchersProvider {
        String getLiveStreamId();
    }
    /**
     * Floor for the delay in ms between polls. For example, a pending duration of 1 s becomes 3000
     * ms, while 10 s stays 10000 ms.
     */
    public static final long MIN_WATCHERS_UPDATE_INTERVAL = 3000;

    private LiveWatchersProvider mLiveWatchersProvider;

    /**
     * Number of successful responses so far; sent as the second argument of each getWatchers call.
     */
    private int mCount;
    private long mNextDuration;

    private Disposable mGetAudienceTimerDisposable;
    private Disposable mGetAudienceDisposable;

    public LiveWatchersController(LiveWatchersProvider watchersProvider) {
        this.mLiveWatchersProvider = watchersProvider;
    }



    /**
     * An empty stream id returns without scheduling anything, which ends the loop.
     */
    private void startLoopGetAudience() {
        String liveStreamId = mLiveWatchersProvider.getLiveStreamId();
        if (TextUtils.isEmpty(liveStreamId)) {
            return;
        }
        mGetAudienceDisposable = LiveApi.getWatchers(liveStreamId,mCount)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QLiveWatchingUsersBundle>() {
                    @Override
                    public void accept(QLiveWatchingUsersBundle bundle) {
                        // The id is re-checked because the stream may have ended while the request
                        // was in flight.
                        if (TextUtils.isEmpty(mLiveWatchersProvider.getLiveStreamId())) {
                            return;
                        }
                        mCount++;
                        // The pending duration is in seconds and is converted to ms here.
                        mNextDuration = Math.max(MIN_WATCHERS_UPDATE_INTERVAL, bundle.getPendingDuration() * 1000L);
                        DataManager.sendHeader(bundle.getDisplayWatchingCount(),-1,bundle.getWatchingCount(),true);
                        nextPeriodAudience();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // With error 601 no timer is scheduled. mGetAudienceTimerDisposable keeps
                        // its last value, so start() returns early until stop() clears it.
                        mNextDuration = 5000L;
                        // error 601 stops polling
                        if (KwaiLiveException.getErrorCode(throwable) == 601) {
                            return;
                        }
                        nextPeriodAudience();
                    }
                });
    }

    /**
     * Disposes any earlier timer so at most one is pending. Observable.timer fires on RxJava's
     * computation scheduler by default.
     */
    private void nextPeriodAudience() {
        if (mGetAudienceTimerDisposable != null) {
            mGetAudienceTimerDisposable.dispose();
            mGetAudienceTimerDisposable = null;
        }
        mGetAudienceTimerDisposable = Observable.timer(mNextDuration, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Skips a tick that races with stop() clearing the field.
                        if (mGetAudienceTimerDisposable == null) {
                            return;
                        }
                        startLoopGetAudience();
                    }
                });
    }

    public void start() {
        // A scheduled timer or an active request means a loop is already running.
        if (mGetAudienceTimerDisposable != null
                || (mGetAudienceDisposable != null && !mGetAudienceDisposable.isDisposed())) {
            return;
        }
        startLoopGetAudience();
    }

    /**
     * Both fields are nulled so that a later start() can begin a new loop.
     */
    public void stop() {
       RxObservableUtils.dispose(mGetAudienceTimerDisposable);
       mGetAudienceTimerDisposable = null;
       RxObservableUtils.dispose(mGetAudienceDisposable);
       mGetAudienceDisposable = null;

    }
}
