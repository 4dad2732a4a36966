/*
 * Retrofit endpoint for the version check. It sends the app version code, device id, channel and
 * app id as query parameters and returns an RxJava Observable.
 */
package com.kwai.sdk.update;

import io.reactivex.Observable;

import com.kwai.sdk.subbus.upgrade.UpgradeResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpgradeApi {
    @GET("/api/v1/force/update/clientVersion")
    Observable<UpgradeResponse> getClientVersion(@Query("vc") long versionCode,
        @Query("deviceId") String deviceId,
        @Query("sc") String channel,
        @Query("appId") String appId);

}
