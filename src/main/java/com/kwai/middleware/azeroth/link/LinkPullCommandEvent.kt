/*
 * Bus event that wraps a LinkSignal received for a pull command.
 */
package com.kwai.middleware.azeroth.link

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class LinkPullCommandEvent(val data: LinkSignal) : BaseMessageEvent()
