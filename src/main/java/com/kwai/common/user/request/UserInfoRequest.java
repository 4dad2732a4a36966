/*
 * Declares the user-info GET for the annotation-driven KwaiHttp client, returning a describer
 * typed to User.
 */
package com.kwai.common.user.request;

import com.kwai.common.internal.net.KwaiHttp;
import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.common.internal.net.annotation.GET;
import com.kwai.common.internal.net.annotation.Param;
import com.kwai.common.user.User;

public interface UserInfoRequest {
    /**
     * Sends app_id, game_id and game_token to /user_info on the USER host, the same three
     * parameters queryUserInfo builds by hand.
     */
    @GET(path = "/user_info", host = KwaiHttpHost.USER)
    KwaiHttp.KwaiHttpDescriber<User> requestUserInfo(@Param("app_id") String appId,
                                                     @Param("game_id") String gameId,
                                                     @Param("game_token") String gameToken);
}
