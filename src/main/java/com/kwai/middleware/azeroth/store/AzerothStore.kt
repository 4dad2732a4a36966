/*
 * Gives Azeroth stores a common base type on top of BaseStore.
 */
package com.kwai.middleware.azeroth.store

import com.kwai.middleware.skywalker.store.BaseStore

abstract class AzerothStore : BaseStore()
