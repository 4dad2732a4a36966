/*
 * Default loader that ignores context and version and loads by name through System.loadLibrary.
 */
package com.kwai.middleware.azeroth.jni

import android.content.Context

class DefaultKwaiLibraryLoader : BaseKwaiLibraryLoader() {
    override fun innerLoadLibrary(library: String, context: Context?, version: String?) {
        System.loadLibrary(library)
    }
}
