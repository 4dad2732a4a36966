/*
 * Retrofit declarations for the pay endpoints, each returning an RxJava Observable of its parsed
 * response: purchase-limit check, usable coupons for an order, order creation, order query and the
 * supported-provider lookup. The POST methods are form-encoded, so their @Field values go in the
 * request body, while the coupon GET sends @Query parameters in the URL.
 */
package com.kwai.sdk.pay;

import com.kwai.sdk.pay.model.CheckLimitResult;
import com.kwai.sdk.pay.model.CouponListResult;
import com.kwai.sdk.pay.model.OrderResponse;
import com.kwai.sdk.pay.model.PayProviderResult;
import com.kwai.sdk.pay.model.QueryOrderResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayService {

  /**
   * Sends the amount as a string form field, alongside its currency type.
   */
  @FormUrlEncoded @POST("/pay/api/order/v2/checklimit")
  Observable<CheckLimitResult> checkPayLimit(@Field("money") String money,
      @Field("currency_type") String currencyType);

  /**
   * Here the money goes as an int query parameter, unlike the string amount the other endpoints
   * take.
   */
  @GET("/pay/api/coupon/order/usable")
  Observable<CouponListResult> getOrderCouponList(@Query("product_id") String productId,
      @Query("money") int money);

  /**
   * Posts 18 form fields under snake_case keys. Retrofit leaves out any field whose value is null,
   * so optional fields such as coupon_id can be passed as null.
   */
  @FormUrlEncoded @POST("/pay/api/order") Observable<OrderResponse> requestOrder(@Field("role_id")
      String roleId, @Field("role_name") String roleName, @Field("role_level")
      String roleLevel, @Field("server_id") String serverId, @Field("server_name")
      String serverName, @Field("product_id") String productId, @Field("product_name")
      String productName, @Field("product_num") String productNum, @Field("product_desc")
      String productDesc, @Field("money") String money, @Field("currency_type")
      String currencyType, @Field("notify_url") String notifyUrl, @Field("user_ip")
      String userIp, @Field("extension") String extension, @Field("third_party_trade_no")
      String thirdPartyTradeNo, @Field("sign") String sign, @Field("coupon_id")
      String couponId, @Field("sdk_payload") String sdkPayload);

  /**
   * Looks up one order by its allin_trade_no.
   */
  @FormUrlEncoded @POST("/pay/api/order/query")
  Observable<QueryOrderResponse> requestQueryOrder(@Field("allin_trade_no") String allinTradeNo);

  /**
   * Sends six boolean form fields, each written as "true" or "false".
   */
  @FormUrlEncoded @POST("/pay/api/order/getSupportPayProvider")
  Observable<PayProviderResult> requestPayProvider(
      @Field("wechatSdk") boolean wechatSdk,
      @Field("alipaySdk") boolean alipaySdk,
      @Field("wechat") boolean enableWechat,
      @Field("alipay") boolean enableAlipay,
      @Field("unionPay") boolean enableUnionPay,
      @Field("unionPaySdk") boolean enableUnionPaySdk);
}
