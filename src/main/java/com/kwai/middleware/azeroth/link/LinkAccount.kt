/*
 * Mutable data class holding a uid, service token and security value; toString prints all three
 * behind a label.
 */
package com.kwai.middleware.azeroth.link

import kotlin.jvm.JvmField

data class LinkAccount(@JvmField var uid: String, @JvmField var serviceToken: String, @JvmField var security: String) {

    override fun toString(): String {
        return "[Pigeon Account] uid:$uid token:$serviceToken security:$security"
    }
}
