/*
 * Retrofit API for the one-click certification authorization: a POST whose only query parameter is
 * ts, returning a CertificationResult observable.
 */
package com.kwai.sdk.subbus.certification.api;

import com.kwai.sdk.subbus.certification.bean.CertificationResult;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CertificationApi {

    /** 一键实名授权，game_token/game_id 由调用方以 cookie 带上 */
    @POST("/game/certificate/asyncAuthorize")
    Observable<CertificationResult> asyncAuthorize(@Query("ts") long timestamp);
}
