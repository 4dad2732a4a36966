/*
 * Callback that receives a switch key with its new value, which may be null.
 */
package com.kwai.middleware.azeroth.kwitch

interface IKwaiSwitchValueChangeListener<T> {
    fun onChanged(key: String, value: T?)
}
