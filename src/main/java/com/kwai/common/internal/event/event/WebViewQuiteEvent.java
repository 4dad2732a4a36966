/*
 * Event interface with one annotated method, webViewQuite, that handlers register for.
 */
package com.kwai.common.internal.event.event;

import com.kwai.common.internal.event.KwaiBaseEvent;
import com.kwai.common.internal.event.annotation.KwaiEventMethod;

public interface WebViewQuiteEvent extends KwaiBaseEvent {

    @KwaiEventMethod
    void webViewQuite();
}
