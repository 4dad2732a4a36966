/*
 * Rotates through a fixed list of base URLs. Every request gets the current URL until nextBaseUrl
 * advances the index, which wraps back to the first entry.
 */
package com.kwai.middleware.azeroth.net.router

import okhttp3.Request
import okhttp3.Response

class DefaultAzerothApiRouter(private val baseUrlList: List<String>) : AzerothApiRouter() {
    private var mCurrentIndex = 0

    override fun getCurrentBaseUrl(request: Request): String {
        return if (baseUrlList.isEmpty()) "" else baseUrlList[mCurrentIndex]
    }

    override fun nextBaseUrl(response: Response) {
        // nothing to rotate through without base urls
        if (baseUrlList.isEmpty()) return
        // With three URLs the index goes 0, 1, 2, 0.
        mCurrentIndex = (mCurrentIndex + 1) % baseUrlList.size
    }
}
