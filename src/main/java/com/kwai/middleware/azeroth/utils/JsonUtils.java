/*
 * Gson helpers that read optional typed values from a `JsonObject` and deep-merge two objects. The
 * typed `opt*` readers delegate to `JsonExtKt` and return the supplied default. `optElement` reads
 * with its own null handling and can re-parse primitive text as JSON through the shared
 * `JSON_PARSER`. `mergeJsonObject` mutates its first argument in place.
 */
package com.kwai.middleware.azeroth.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.kwai.middleware.skywalker.ext.JsonExtKt;

/**
 * Json helper
 */
@Deprecated
public class JsonUtils {

  /**
   * One parser instance shared by every `optElement` call that re-parses.
   */
  public static final JsonParser JSON_PARSER = new JsonParser();

  public static boolean hasValue(JsonObject jsonObject, String key) {
    return JsonExtKt.hasItem(jsonObject, key);
  }

  /**
   * {@link JsonObject#get(String)}方法增强
   *
   * @param jsonObject JSON Object
   * @param key JSON Key
   * @return JsonElement
   */
  public static JsonElement optElement(JsonObject jsonObject, String key) {
    // Re-parsing of primitive values is on by default.
    return optElement(jsonObject, key, true);
  }

  /**
   * {@link JsonObject#get(String)}方法增强
   *
   * @param jsonObject JSON Object
   * @param key 元素Key
   * @param reparse 是否再处理
   * @return JsonElement
   */
  public static JsonElement optElement(JsonObject jsonObject, String key, boolean reparse) {
    // Both a missing key and an explicit JSON null yield null, so callers cannot tell the two
    // apart.
    if (!jsonObject.has(key)) {
      return null;
    }
    JsonElement element = jsonObject.get(key);
    if (element.isJsonNull()) {
      return null;
    }

    // For example, a string primitive holding `{"a":1}` is returned as a `JsonObject` with key
    // `a`.
    if (reparse && element instanceof JsonPrimitive) {
      // 尝试把 primitive 的文本再解析为 JSON, 失败时保留原值
      try {
        element = JSON_PARSER.parse(element.getAsString());
      } catch (JsonSyntaxException e) {
        // ignored
      }
    }
    return element;
  }

  public static String optString(JsonObject jsonObject, String key, String
      defaultValue) {
    return JsonExtKt.readString(jsonObject, key, defaultValue);
  }

  /**
   * 以字符串形式读取值，即使该值不是 primitive
   */
  public static String optStringEvenIfNotPrimitive(
      JsonObject jsonObject,
      String key,
      String defaultValue) {
    return JsonExtKt.readAsString(jsonObject, key, defaultValue);
  }

  public static int optInt(JsonObject jsonObject, String key, int
      defaultValue) {
    return JsonExtKt.readInt(jsonObject, key, defaultValue);
  }

  public static long optLong(JsonObject jsonObject, String key, long
      defaultValue) {
    return JsonExtKt.readLong(jsonObject, key, defaultValue);
  }

  public static boolean optBoolean(JsonObject jsonObject, String key, boolean
      defaultValue) {
    return JsonExtKt.readBoolean(jsonObject, key, defaultValue);
  }

  public static double optDouble(JsonObject jsonObject, String key, double
      defaultValue) {
    return JsonExtKt.readDouble(jsonObject, key, defaultValue);
  }

  /**
   * Copies every key of `mergeeJo` into `mergerJo`. Only when both sides hold objects under the
   * same key does it recurse. Otherwise the mergee value replaces the merger's. For example,
   * merging `{a:{y:3}, b:[2]}` into `{a:{x:1,y:2}, b:1}` gives `{a:{x:1,y:3}, b:[2]}`.
   */
  public static void mergeJsonObject(JsonObject mergerJo, JsonObject mergeeJo) {
    for (String key : mergeeJo.keySet()) {
      if (mergerJo.has(key) && mergerJo.get(key).isJsonObject()
          && mergeeJo.get(key).isJsonObject()) {
        mergeJsonObject(mergerJo.getAsJsonObject(key), mergeeJo.getAsJsonObject(key));
        continue;
      }
      mergerJo.add(key, mergeeJo.get(key));
    }
  }
}
