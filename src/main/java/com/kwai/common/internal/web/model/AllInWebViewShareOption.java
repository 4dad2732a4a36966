/*
 * Share targets, each holding a distinct power-of-two value with NONE at 0, so several can be
 * combined by bitwise OR without overlap.
 */
package com.kwai.common.internal.web.model;

public enum AllInWebViewShareOption {
    NONE(0),
    KWAI(1),
    WECHAT(2),
    QQ(4),
    WEIBO(8),
    QZONE(16),
    FRIEND(32);
    int value;

    AllInWebViewShareOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
