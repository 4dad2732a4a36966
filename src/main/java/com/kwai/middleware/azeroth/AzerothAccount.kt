package com.kwai.middleware.azeroth

/**
 * The signed-in user as the host app reports it.
 */
data class AzerothAccount(
    val userId: String,
    val serviceToken: String,
    val security: String,
    val userPassToken: String
)
