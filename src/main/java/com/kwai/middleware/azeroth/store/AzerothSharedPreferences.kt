/*
 * Backs an AzerothStore with a private Android SharedPreferences file picked by name. The base
 * store reads it through getStore, and store errors go to Azeroth2.logOrThrow as
 * IllegalArgumentException.
 */
package com.kwai.middleware.azeroth.store

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.kwai.middleware.azeroth.Azeroth2

@SuppressLint("ApplySharedPref")
class AzerothSharedPreferences(context: Context, val name: String) : AzerothStore() {

  private var mSharedPreferences: SharedPreferences =
      context.getSharedPreferences(name, Context.MODE_PRIVATE)

  override fun getStore(): SharedPreferences {
    return mSharedPreferences
  }

  override fun logOrThrow(msg: String) {
    Azeroth2.logOrThrow(IllegalArgumentException(msg))
  }

  /**
   * Reopens the same named file with the given context and replaces the instance that getStore
   * returns.
   */
  override fun reload(context: Context) {
    mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
  }
}
