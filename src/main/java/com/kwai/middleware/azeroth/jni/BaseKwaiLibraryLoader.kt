/*
 * Loads native libraries through a subclass hook, then posts a loaded event on the message bus for
 * each one; registerLoadedEvent exposes those events as an observable.
 */
package com.kwai.middleware.azeroth.jni

import android.content.Context

import com.kwai.middleware.skywalker.bus.MessageBus

import io.reactivex.Observable

abstract class BaseKwaiLibraryLoader {
    fun loadLibraries(libraries: List<String>) {
        for (libraryName in libraries) {
            loadLibrary(libraryName)
        }
    }

    fun loadLibrary(library: String) {
        loadLibrary(library, null, null)
    }

    fun loadLibrary(library: String, context: Context?, version: String?) {
        // The event is posted only after the hook returns, so if the hook throws, nothing is
        // posted and any remaining names in loadLibraries are skipped.
        innerLoadLibrary(library, context, version)
        MessageBus.post(KwaiLibraryLoadedEvent(library))
    }

    abstract fun innerLoadLibrary(library: String, context: Context?, version: String?)

    fun registerLoadedEvent(): Observable<KwaiLibraryLoadedEvent> {
        return MessageBus.toObservable(KwaiLibraryLoadedEvent::class.java)
    }
}
