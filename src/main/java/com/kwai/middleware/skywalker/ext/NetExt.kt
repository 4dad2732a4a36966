/*
 * Reports the kind of the active network and whether it can reach the internet, as extensions on a
 * nullable Context. On API 23 and later it reads NetworkCapabilities of the active network; below
 * that it falls back to the older NetworkInfo API. A null Context, missing service or no active
 * network gives UNKNOWN or false. The file also holds shared string constants for network types,
 * HTTP headers, methods, protocols, content encodings and MIME types.
 */
package com.kwai.middleware.skywalker.ext

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

const val NETWORK_TYPE_UNKNOWN = "UNKNOWN"

const val NETWORK_TYPE_WIFI: String = "WIFI"

const val NETWORK_TYPE_MOBILE: String = "MOBILE"

const val NETWORK_TYPE_OTHER: String = "OTHER"

const val HEADER_CONTENT_TYPE: String = "Content-Type"

const val HEADER_CONTENT_LENGTH: String = "Content-Length"

const val HEADER_CONTENT_ENCODING: String = "Content-Encoding"

const val HEADER_ACCEPT_ENCODING: String = "Accept-Encoding"

const val HEADER_GZIP: String = "Gzip"

const val CONTENT_TYPE_JSON: String = "application/json"

const val CONTENT_TYPE_FORM: String = "application/x-www-form-urlencoded"

const val REQUEST_METHOD_POST: String = "post"

const val REQUEST_METHOD_GET: String = "get"

const val PROTOCOL_HTTP: String = "http"

const val PROTOCOL_HTTPS: String = "https"

const val CONTENT_ENCODING_GZIP: String = "gzip"

const val CONTENT_ENCODING_COMPRESS: String = "compress"

const val CONTENT_ENCODING_DEFLATE: String = "deflate"

const val CONTENT_ENCODING_IDENTITY: String = "identity"

const val CONTENT_ENCODING_BR: String = "br"

const val MIME_TEXT_PLAIN: String = "text/plain"

const val MIME_TEXT_HTML: String = "text/html"

const val MIME_IMAGE_ALL: String = "image/*"

const val MIME_JPEG: String = "image/jpeg"

const val MIME_PNG: String = "image/png"

const val MIME_VIDEO_ALL: String = "video/*"

const val MIME_MP4: String = "video/mp4"

@SuppressLint("MissingPermission")
fun Context?.getNetworkType(): String {
  val connectivityManager =
      this?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    // A null capabilities result, such as when there is no active network, returns UNKNOWN rather
    // than OTHER.
    val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        ?: return NETWORK_TYPE_UNKNOWN
    // Wi-Fi is tested before cellular, so a network carrying both transports is reported as WIFI.
    return when {
      capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NETWORK_TYPE_WIFI
      capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NETWORK_TYPE_MOBILE
      else -> NETWORK_TYPE_OTHER
    }
  } else {
    val networkInfo = connectivityManager?.activeNetworkInfo ?: return NETWORK_TYPE_UNKNOWN
    // Legacy types other than mobile and Wi-Fi, such as ethernet, fall through to OTHER.
    return when (networkInfo.type) {
      ConnectivityManager.TYPE_MOBILE -> NETWORK_TYPE_MOBILE
      ConnectivityManager.TYPE_WIFI -> NETWORK_TYPE_WIFI
      else -> NETWORK_TYPE_OTHER
    }
  }
}

fun Context?.isNetworkConnected(): Boolean {
  val connectivityManager =
      this?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    val network = connectivityManager?.activeNetwork
    val capabilities = connectivityManager?.getNetworkCapabilities(network)
    // NET_CAPABILITY_INTERNET means the network is set up to reach the internet, not that access
    // has been verified; a null manager or network yields false.
    return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
  } else {
    // Any null along the chain (context, manager, no active network) yields false.
    return connectivityManager?.activeNetworkInfo?.isConnected ?: false
  }
}
