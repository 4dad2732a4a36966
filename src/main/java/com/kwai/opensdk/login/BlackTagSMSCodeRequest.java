/*
 * Declares a POST to the BLACK_TAG host that asks for an SMS code for a phone number. The device
 * id is sent as the "did" cookie, and sid, type, phone and countryCode go as named request
 * parameters. The reply is typed as BlackTagSMSCodeResult.
 */
package com.kwai.opensdk.login;

import com.kwai.common.internal.net.KwaiHttp;
import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.common.internal.net.annotation.Cookie;
import com.kwai.common.internal.net.annotation.POST;
import com.kwai.common.internal.net.annotation.Param;

public interface BlackTagSMSCodeRequest {
    @POST(host = KwaiHttpHost.BLACK_TAG , path = "/pass/gamezt/sms/code")
    KwaiHttp.KwaiHttpDescriber<BlackTagSMSCodeResult> requestSMSCode(@Cookie("did") String did ,
                                                                     @Param("sid") String sid ,
                                                                     @Param("type") String type ,
                                                                     @Param("phone") String phone ,
                                                                     @Param("countryCode") String countryCode);
}
