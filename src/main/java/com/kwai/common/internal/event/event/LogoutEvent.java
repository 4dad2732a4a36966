/*
 * Event interface whose single annotated method is posted when an account logs out.
 */
package com.kwai.common.internal.event.event;

import com.kwai.common.internal.event.KwaiBaseEvent;
import com.kwai.common.internal.event.annotation.KwaiEventMethod;

public interface LogoutEvent extends KwaiBaseEvent {

    /**
     * 登出账号时触发
     */
    @KwaiEventMethod
    void logout();
}
