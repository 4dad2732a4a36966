package com.kwai.sdk.paygateway;

import com.kwai.sdk.gatewaypay.response.PrepayResult;
import com.kwai.sdk.gatewaypay.response.ProviderConfigResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The cashier's pay gateway: the channels of the user's pay config (each "H5" or in-app), and the
 * prepay of a server order on the channel and pay method picked at the cashier desk.
 */
public interface PayApi {

    @FormUrlEncoded @POST("/pay/gateway/v2/config")
    Observable<ProviderConfigResponse> requestProviderConfig(@Field("app_id") String appId,
            @Field("pay_config") String payConfig,
            @Field("wechatSdk") boolean wechatSdk,
            @Field("alipaySdk") boolean alipaySdk,
            @Field("wechat") boolean wechatInstalled,
            @Field("alipay") boolean alipayInstalled);

    @FormUrlEncoded @POST("/pay/gateway/v2/prepay")
    Observable<PrepayResult> requestPrepay(@Field("app_id") String appId,
            @Field("provider") String provider,
            @Field("pay_method") String payMethod,
            @Field("order_id") String orderId,
            @Field("money") String money,
            @Field("currency_type") String currencyType,
            @Field("server_id") String serverId,
            @Field("role_id") String roleId,
            @Field("extension") String extension);
}
