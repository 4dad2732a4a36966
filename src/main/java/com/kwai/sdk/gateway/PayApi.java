package com.kwai.sdk.gateway;

import com.kwai.sdk.gatewaypay.response.PayConfig;
import com.kwai.sdk.gatewaypay.response.PrepayResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The pay gateway: which channels an app may use (and whether each pays by H5 or in-app), and the
 * prepay of an order on one channel. Each call names its host in the "baseUrl" header.
 */
public interface PayApi {

    @FormUrlEncoded @POST("/pay/gateway/config")
    Observable<PayConfig> fetchPayConfig(@Header("baseUrl") String baseUrl,
            @Field("app_id") String appId,
            @Field("wechatSdk") boolean wechatSdk,
            @Field("alipaySdk") boolean alipaySdk,
            @Field("wechat") boolean wechatInstalled,
            @Field("alipay") boolean alipayInstalled);

    @FormUrlEncoded @POST("/pay/gateway/prepay")
    Observable<PrepayResult> createPrepayOrder(@Header("baseUrl") String baseUrl,
            @Field("provider") String provider,
            @Field("pay_url_type") String payUrlType,
            @Field("app_id") String appId,
            @Field("amount") String amount,
            @Field("notify_url") String notifyUrl,
            @Field("sign") String sign,
            @Field("timestamp") String timestamp,
            @Field("extra_info") String extraInfo);
}
