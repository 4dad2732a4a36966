/*
 * Declares UI hooks for permissions, toasts and dialogs. Each default body denies, declines or
 * does nothing, so an implementation overrides only what it supports.
 */
package com.kwai.middleware.azeroth.ui

import android.app.Activity
import android.content.Context

import io.reactivex.Observable

interface IKwaiUIManager {

  /**
   * By default this emits a single false, and hasPermission below likewise answers false at once.
   */
  fun checkPermission(context: Context, permission: String): Observable<Boolean> {
    return Observable.just(false)
  }

  fun hasPermission(context: Context, permission: String): Boolean {
    return false
  }

  /**
   * The default emits the permission as not granted, with shouldShowRequestPermissionRationale
   * left false.
   */
  fun showRequestPermissionDialog(
      activity: Activity,
      permission: String
  ): Observable<KwaiPermission> {
    return Observable.just(KwaiPermission(permission, false))
  }

  fun showToast(text: String) {

  }

  fun showDialog(title: String, content: String, isCenter: Boolean): Observable<KwaiDialogResult> {
    return Observable.just(KwaiDialogResult(false))
  }

}
