package com.kwai.sdk.combus;

import com.kwai.sdk.combus.bean.UserConfigResponse;
import com.kwai.sdk.combus.bean.UserStatusBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit API of the heartbeat and the per-user config; the user is the one of the request's
 * game_token cookie.
 */
public interface ConfigLoader {

    /**
     * @param type 0 periodic, 1 foreground, 2 background, 3 after login
     */
    @GET("/game/user-status")
    Observable<UserStatusBean> getUserStatus(@Query("type") int type);

    @GET("/game/user-config")
    Observable<UserConfigResponse> getUserConfig();
}
