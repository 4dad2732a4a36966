/*
 * Message-bus event naming a native library that BaseKwaiLibraryLoader has just loaded.
 */
package com.kwai.middleware.azeroth.jni

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class KwaiLibraryLoadedEvent(val library: String) : BaseMessageEvent()
