/*
 * Message-bus event with no payload; receivers react to its class alone.
 */
package com.kwai.middleware.azeroth.event

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class UpdateSDKConfigEvent : BaseMessageEvent()
