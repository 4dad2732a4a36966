/*
 * Abstract Azeroth-named router base that adds nothing to LeiaApiRouter.
 */
package com.kwai.middleware.azeroth.net.router

import com.kwai.middleware.leia.handler.LeiaApiRouter

abstract class AzerothApiRouter : LeiaApiRouter()
