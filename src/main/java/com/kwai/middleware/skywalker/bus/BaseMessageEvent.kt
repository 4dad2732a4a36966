package com.kwai.middleware.skywalker.bus

/**
 * Class for event transform.
 *
 */
open class BaseMessageEvent
