/*
 * Declares the account endpoints as Retrofit calls; each returns an Observable that sends its
 * request when subscribed. AccountManager2 gets an instance through KwaiHttp for the user-info
 * call. The /game calls send their values as query parameters, JSON bodies or form fields. The
 * three /pass calls also send the gateway host value as the baseUrl header, and all of them carry
 * sid, countryCode and phone.
 */
package com.kwai.sdk.subbus.account;

import com.kwai.sdk.subbus.account.accountbind.bean.BindRequestResult;
import com.kwai.sdk.subbus.account.login.bean.CancelAccountDeleteResponse;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.bean.ResponseUser;
import com.kwai.sdk.subbus.account.login.bean.UserFriendsBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 账号接口。游戏登录相关接口走 SDK 后台；手机验证码相关接口走账号网关，host 由 baseUrl 头指定。
 */
public interface AccountApi {

    /** 游客登录，按设备（device-id 头）和游戏（context-app-id 头）发放游客账号 */
    @POST("/game/anonymous")
    Observable<LoginResponse> touristLogin();

    /** 用授权码登录 */
    @POST("/game/login")
    Observable<LoginResponse> oauthLogin(@Query("platform") String platform,
                                         @Body LoginRequestInfo requestInfo);

    /**
     * The form fields game_token and refresh_token carry the current token pair; the answer is a
     * LoginResponse.
     */
    @FormUrlEncoded
    @POST("/game/refresh_token")
    Observable<LoginResponse> refreshTokenLogin(@Field("game_token") String accessToken,
                                                @Field("refresh_token") String refreshToken);

    /**
     * Sends the game user id and its token as form fields; the answer is a LoginResponse.
     */
    @FormUrlEncoded
    @POST("/game/logout")
    Observable<LoginResponse> logoff(@Field("game_id") String gameUserId,
                                     @Field("game_token") String gameToken);

    /**
     * AccountManager2.refreshUserInfo calls this with the cached game user id, which is empty when
     * no token is cached.
     */
    @GET("/game/user_info")
    Observable<ResponseUser> getUserInfo(@Query("game_id") String gameUserId);

    /** 当前账号在这个游戏里的好友 */
    @GET("/game/relation/friends")
    Observable<UserFriendsBean> getUserFriends(@Query("app_id") String appId);

    /** 当前账号（cookie 中的 game_token/game_id）绑定到授权码对应的账号 */
    @POST("/game/bind")
    Observable<BindRequestResult> bind(@Query("platform") String platform,
                                       @Body LoginRequestInfo requestInfo);

    /**
     * Same endpoint and arguments as bind, with only the parameter name changed.
     */
    @POST("/game/bind")
    Observable<BindRequestResult> bindAccount(@Query("platform") String channel,
                                              @Body LoginRequestInfo requestInfo);

    /** 放弃注销，body 是表单文本，如 "platform=ks" */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/game/account/cancel-delete")
    Observable<CancelAccountDeleteResponse> cancelDelete(@Body String form);

    /**
     * Asks the gateway to send a code to the phone; type is passed through as given.
     */
    @FormUrlEncoded
    @POST("/pass/kuaishou/sms/requestMobileCode")
    Observable<MobileTokenBean> requestMobileCode(@Header("baseUrl") String gatewayUrl,
                                                  @Field("sid") String sid,
                                                  @Field("type") String type,
                                                  @Field("countryCode") String countryCode,
                                                  @Field("phone") String phone);

    /**
     * Sends the code the user received with the same sid, countryCode and phone, plus createId.
     */
    @FormUrlEncoded
    @POST("/pass/kuaishou/login/mobileCode")
    Observable<MobileTokenBean> requestPhoneToken(@Header("baseUrl") String gatewayUrl,
                                                  @Field("sid") String sid,
                                                  @Field("countryCode") String countryCode,
                                                  @Field("phone") String phone,
                                                  @Field("smsCode") String smsCode,
                                                  @Field("createId") String createId);

    /**
     * Sends a multiUserToken and the chosen targetUserId along with sid, countryCode and phone.
     */
    @FormUrlEncoded
    @POST("/pass/kuaishou/login/multiUserToken")
    Observable<MobileTokenBean> selectMultiUser(@Header("baseUrl") String gatewayUrl,
                                                @Field("sid") String sid,
                                                @Field("countryCode") String countryCode,
                                                @Field("phone") String phone,
                                                @Field("multiUserToken") String multiUserToken,
                                                @Field("targetUserId") String targetUserId);
}
