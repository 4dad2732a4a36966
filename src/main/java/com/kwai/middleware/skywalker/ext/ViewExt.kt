/*
 * Extension functions that show or hide the soft keyboard for a nullable View. Each does nothing
 * when the view or its context is null, or when the context's isActivityActive() returns false.
 */
package com.kwai.middleware.skywalker.ext

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View?.showKeyboard() {
    this ?: return
    context?.apply {
        if (this.isActivityActive()) {
            // The as? cast yields null instead of throwing if the service is missing or of another
            // type, so the call below is then skipped.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // showSoftInput only shows, so an already visible keyboard stays shown.
            imm?.showSoftInput(this@showKeyboard, InputMethodManager.SHOW_FORCED)
        }
    }
}

fun View?.hideKeyboard() {
    this ?: return
    context?.apply {
        if (this.isActivityActive()) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(windowToken, 0)
        }
    }
}
