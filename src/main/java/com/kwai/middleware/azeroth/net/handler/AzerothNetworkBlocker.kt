package com.kwai.middleware.azeroth.net.handler

import com.kwai.middleware.leia.blocker.LeiaNetworkBlocker

/**
 * 网络环境屏蔽器
 */
open class AzerothNetworkBlocker : LeiaNetworkBlocker() {
}
