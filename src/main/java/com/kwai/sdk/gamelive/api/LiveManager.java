/*
 * Singleton that fetches and caches live credentials for the current account and reports them to
 * one listener. fetchLiveToken asks for a token. A successful reply is cached and passed on, while
 * a failed one starts the host's live authorization instead of calling the listener. authorizeLive
 * posts the resulting auth code and passes any reply to the listener, successful or not. The cache
 * is cleared on login, logout and each new fetch.
 */
package com.kwai.sdk.gamelive.api;

import android.app.Activity;

import com.kwai.common.live.LiveInfo;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;

import io.reactivex.functions.Consumer;

public class LiveManager {

    /**
     * Volatile with the double-checked lock, so a thread never sees a half-built instance.
     */
    private static volatile LiveManager instance;

    public static LiveManager getInstance() {
        if (instance == null) {
            synchronized (LiveManager.class) {
                if (instance == null) {
                    instance = new LiveManager();
                }
            }
        }
        return instance;
    }


    /**
     * Holds a single listener; setListener replaces any earlier one.
     */
    private LiveInfoCallback listener;
    private LoadingView loadingView;
    /**
     * Holds the last successful token reply. Only fetchLiveToken stores it, so authorizeLive
     * replies are passed on but not cached.
     */
    private LiveAuthResponse response;

    private LiveManager() {
        // Dropping the cache on every login change keeps one account's credentials from being
        // reused by another.
        KwaiSdk.addLoginStatusListener(new ILoginStatusChangeListener.LoginStatusChangeListenerImpl() {
            @Override
            public void onLoginSucceed() {
                response = null;
            }

            @Override
            public void onLogout() {
                response = null;
            }
        });
    }

    public void setListener(LiveInfoCallback listener) {
        this.listener = listener;
    }

    public LiveInfo getLiveInfo() {
        return response != null ? response.toLiveInfo() : null;
    }

    public void fetchLiveToken(Activity activity) {
        // 每次请求前将缓存的信息置空
        response = null;
        // Both result handlers remove it first, so it goes away whatever the outcome.
        loadingView = LoadingView.show(activity, false);
        KwaiHttp.ins()
                .getService(LiveAuthService.class)
                .getToken(UrlConfig.getLiveAuthUrl()
                        , KwaiSdk.getAppId()
                        , KwaiSdk.getGameId()
                        , AccountManager2.getInstance().getToken())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<LiveAuthResponse>() {
                    @Override
                    public void accept(LiveAuthResponse liveToken) throws Exception {
                        loadingView.removeSelf();
                        // Only a reply with result 1 is cached.
                        if (liveToken != null && liveToken.isSuccess()) {
                            response = liveToken;
                        }
                        // A null or failed reply goes to KwaiSdk.liveAuth, not the listener, so a
                        // waiting caller hears nothing until authorization answers.
                        if (liveToken == null || !liveToken.isSuccess()) {
                            KwaiSdk.liveAuth();
                        } else if (null != listener) {
                            listener.onLiveInfo(liveToken.toLiveInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingView.removeSelf();
                        if (null != listener) {
                            // Network or parsing errors reach the listener as a message, which
                            // KwaiGameLive reports to the waiting caller.
                            listener.onLiveInfoFail(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Leaves the cache untouched, so credentials already fetched survive a re-authorization.
     */
    public void authorizeLive(Activity activity, String authCode) {
        // 用户再次授权不需要将缓存的信息置空

        loadingView = LoadingView.show(activity, false);
        KwaiHttp.ins().getService(LiveAuthService.class)
                .postAuth(UrlConfig.getLiveAuthUrl()
                        , KwaiSdk.getAppId()
                        , KwaiSdk.getGameId()
                        , AccountManager2.getInstance().getToken()
                        , KwaiSdk.getChannel()
                        , new LoginRequestInfo(authCode))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<LiveAuthResponse>() {
                    @Override
                    public void accept(LiveAuthResponse liveToken) throws Exception {
                        loadingView.removeSelf();
                        if (null != listener) {
                            // The reply is passed on even when its result is not 1; the listener
                            // then reports its code and message.
                            listener.onLiveInfo(liveToken.toLiveInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingView.removeSelf();
                        if (null != listener) {
                            listener.onLiveInfoFail(throwable.getMessage());
                        }
                    }
                });
    }
}
