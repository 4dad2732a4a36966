/*
 * Lists the supported login methods, nested as UserType.Login.
 */
package com.kwai.common.user;

public interface UserType {

    enum Login {
        CHANNEL, QQ, WEIXIN, VISITOR, PHONE, STAND_ALONE, KS, QRCODE
    }

}
