/*
 * Carries a permission name, whether it was granted and whether a rationale should be shown.
 */
package com.kwai.middleware.azeroth.ui

import kotlin.jvm.JvmField

class KwaiPermission(
    @JvmField var name: String = "",
    @JvmField var granted: Boolean = false
) {

  @JvmField
  var shouldShowRequestPermissionRationale = false
}
