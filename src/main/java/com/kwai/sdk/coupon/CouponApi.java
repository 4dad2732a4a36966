/*
 * Retrofit service for the coupon endpoints, each returning an RxJava Observable. touchCoupon
 * sends the app id and trade number as GET query parameters. cancelOrder sends the same two values
 * as form-encoded POST fields.
 */
package com.kwai.sdk.coupon;

import io.reactivex.Observable;

import com.kwai.sdk.coupon.cancel.CancelOrderResponse;
import com.kwai.sdk.coupon.response.CouponTouchResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CouponApi {

    //优惠券查询
    @GET("/pay/api/coupon/touch")
    Observable<CouponTouchResponse> touchCoupon(
            @Query("app_id") String appId,
            @Query("allin_trade_no") String allinTradeNo);

    //优惠券释放
    @FormUrlEncoded
    @POST("/pay/api/order/cancel")
    Observable<CancelOrderResponse> cancelOrder(@Field("app_id") String appId,
                                                @Field("allin_trade_no") String allinTradeNo);
}
