/*
 * Abstract WebView type that web functions receive as their host.
 */
package com.kwai.middleware.azeroth.web

import android.content.Context
import android.webkit.WebView

abstract class KwaiWebView(context: Context) : WebView(context)
