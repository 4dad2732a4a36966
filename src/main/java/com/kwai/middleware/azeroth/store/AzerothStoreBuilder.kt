/*
 * Gives Azeroth store builders a common base type over BaseStoreBuilder.
 */
package com.kwai.middleware.azeroth.store

import com.kwai.middleware.skywalker.store.BaseStoreBuilder

abstract class AzerothStoreBuilder : BaseStoreBuilder()
