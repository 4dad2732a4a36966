package com.kwai.middleware.azeroth.net.handler

import com.kwai.middleware.leia.handler.LeiaAegonProcessor

/**
 * Aegon 处理器的抽象实现类
 */
abstract class AzerothAgeonProcessor : LeiaAegonProcessor() {
}
