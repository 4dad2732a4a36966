/*
 * Holds whether the user accepted a dialog; it is false unless set.
 */
package com.kwai.middleware.azeroth.ui

import kotlin.jvm.JvmField

class KwaiDialogResult @JvmOverloads constructor(@JvmField var accept: Boolean = false)
