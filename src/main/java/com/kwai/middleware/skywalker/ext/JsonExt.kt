package com.kwai.middleware.skywalker.ext

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * To judge object is exists in json object or not.
 *
 */
fun JsonObject?.hasItem(key: String): Boolean {
  this ?: return false
  // An explicit JSON null counts as absent.
  return this.has(key) && !this.get(key).isJsonNull
}

/**
 * For each in JsonObject.
 *
 */
inline fun JsonObject.forEach(action: (key: String, value: JsonElement) -> Unit) {
  this.keySet().forEach {
    // keySet keys always resolve, so value is non-null; JSON nulls arrive as JsonNull.
    action.invoke(it, this[it])
  }
}

/**
 * Read as string, but support object and array.
 *
 */
fun JsonObject?.readAsString(key: String, defaultValue: String? = ""): String? {
  // The default itself may be null and is returned as is.
  this ?: return defaultValue
  var item: String? = defaultValue
  val element = this[key]
  if (element != null) {
    if (element.isJsonPrimitive) {
      // Numbers and booleans become text, e.g. 12 gives "12" and true gives "true". JsonNull keeps
      // the default.
      item = element.asString
    } else if (element.isJsonObject || element.isJsonArray) {
      item = element.toString()
    }
  }
  return item
}

/**
 * Read json object string item.
 *
 */
fun JsonObject?.readString(key: String, defaultValue: String? = ""): String? {
  this ?: return defaultValue
  var item: String? = defaultValue
  val element = this[key]
  // Only string primitives qualify. A number such as 5 returns the default instead of "5".
  if (element != null && element.isJsonPrimitive && element.asJsonPrimitive.isString) {
    item = element.asString
  }
  return item
}

/**
 * Read json object boolean item.
 *
 */
fun JsonObject?.readBoolean(key: String, defaultValue: Boolean = false): Boolean {
  this ?: return defaultValue
  var item: Boolean = defaultValue
  val element = this[key]
  if (element != null && element.isJsonPrimitive && element.asJsonPrimitive.isBoolean) {
    item = element.asBoolean
  }
  return item
}

/**
 * Read json object long item.
 *
 */
fun JsonObject?.readLong(key: String, defaultValue: Long = 0L): Long {
  this ?: return defaultValue
  var item: Long = defaultValue
  val element = this[key]
  // Numeric strings such as "5" are not numbers here and fall back to the default.
  if (element != null && element.isJsonPrimitive && element.asJsonPrimitive.isNumber) {
    // A fractional value is truncated, e.g. 1.9 gives 1.
    item = element.asLong
  }
  return item
}

/**
 * Read json object int item.
 *
 */
fun JsonObject?.readInt(key: String, defaultValue: Int = 0): Int {
  this ?: return defaultValue
  var item: Int = defaultValue
  val element = this[key]
  if (element != null && element.isJsonPrimitive && element.asJsonPrimitive.isNumber) {
    item = element.asInt
  }
  return item
}

/**
 * Read json object float item.
 *
 */
fun JsonObject?.readFloat(key: String, defaultValue: Float = 0f): Float {
  this ?: return defaultValue
  var item: Float = defaultValue
  val element = this[key]
  if (element != null && element.isJsonPrimitive && element.asJsonPrimitive.isNumber) {
    item = element.asFloat
  }
  return item
}

/**
 * Read json object double item.
 *
 */
fun JsonObject?.readDouble(key: String, defaultValue: Double = 0.0): Double {
  this ?: return defaultValue
  var item: Double = defaultValue
  val element = this[key]
  if (element != null && element.isJsonPrimitive && element.asJsonPrimitive.isNumber) {
    item = element.asDouble
  }
  return item
}

/**
 * Read json object base64 item.
 *
 */
fun JsonObject.readBase64Bytes(key: String): ByteArray =
    Base64.decode(readString(key, "") ?: "", Base64.DEFAULT)

/**
 * Convert a json string to target object.
 *
 */
inline fun <reified T> Gson.fromJson(json: String): T {
  // The anonymous TypeToken subclass, with T reified, keeps the full generic type, so List<Foo>
  // keeps its element type.
  val type = object : TypeToken<T>() {}.type
  return this.fromJson(json, type)
}
