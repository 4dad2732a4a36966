/*
 * Declares a POST to the BLACK_TAG host that signs in with a phone number, country code and SMS
 * code. The device id is sent as the "did" cookie, and the remaining values go as named request
 * parameters. The reply is typed as BlackTagSMSCodeLogin.
 */
package com.kwai.opensdk.login;

import com.kwai.common.internal.net.KwaiHttp;
import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.common.internal.net.annotation.Cookie;
import com.kwai.common.internal.net.annotation.POST;
import com.kwai.common.internal.net.annotation.Param;

public interface BlackTagSMSCodeLoginRequest {
    @POST(host = KwaiHttpHost.BLACK_TAG , path = "/pass/gamezt/login/mobileCode")
    KwaiHttp.KwaiHttpDescriber<BlackTagSMSCodeLogin> blackTagSMSCodeLogin(@Cookie("did") String did ,
                                                                             @Param("sid") String sid ,
                                                                             @Param("phone") String phone ,
                                                                             @Param("countryCode") String countryCode ,
                                                                             @Param("smsCode") String smsCode);
}
