package com.kwai.middleware.azeroth.net.handler

import com.kwai.middleware.leia.mocker.LeiaRequestMocker

/**
 * Azeroth-named base for request mockers.
 */
abstract class AzerothRequestMocker : LeiaRequestMocker()
