/*
 * Retrofit declarations for the two live-credential endpoints, both returning a LiveAuthResponse
 * as an RxJava Observable. The base URL is sent in a baseUrl header, alongside app ID, game ID and
 * game token query parameters.
 */
package com.kwai.sdk.gamelive.api;

import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveAuthService {
    /**
     * Used by LiveManager.fetchLiveToken; all inputs are query parameters.
     */
    @GET("/game/live/token")
    Observable<LiveAuthResponse> getToken(@Header("baseUrl") String baseUrl,
                                          @Query("app_id") String appId,
                                          @Query("game_id") String gameLiveId,
                                          @Query("game_token") String gameToken);

    /**
     * Used by LiveManager.authorizeLive; it also sends the platform and the authorization code
     * wrapped in a LoginRequestInfo body.
     */
    @POST("/game/live/auth")
    Observable<LiveAuthResponse> postAuth(@Header("baseUrl") String baseUrl,
                                          @Query("app_id") String appId,
                                          @Query("game_id") String gameLiveId,
                                          @Query("game_token") String gameToken,
                                          @Query("platform") String platform,
                                          @Body LoginRequestInfo requestBody);

}
