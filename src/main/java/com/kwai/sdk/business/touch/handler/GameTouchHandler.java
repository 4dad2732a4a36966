/*
 * Handles links whose host is game by storing the whole link text as pending in TouchEventManager;
 * no page is opened.
 */
package com.kwai.sdk.business.touch.handler;

import com.kwai.sdk.popup.TouchEventManager;

/**
 * ks*://game...：唤起游戏本身的链接。记下这个链接，之后的请求以 act_referrer 头带给服务端。
 */
public final class GameTouchHandler implements TouchHandler {

    @Override
    public String getHost() {
        return "game";
    }

    @Override
    public void handle(SchemaInfo schemaInfo) {
        TouchEventManager.getInstance().setPendingUrl(schemaInfo.getUrl());
    }
}
