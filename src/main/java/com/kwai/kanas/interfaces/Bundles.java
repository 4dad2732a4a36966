package com.kwai.kanas.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the Bundle that the builders' params(Bundle) take into the JSON text events carry.
 */
final class Bundles {
  private Bundles() {}

  @Nullable
  static String toJson(@Nullable Bundle bundle) {
    if (bundle == null) {
      return null;
    }
    JSONObject json = new JSONObject();
    for (String key : bundle.keySet()) {
      try {
        json.put(key, JSONObject.wrap(bundle.get(key)));
      } catch (JSONException e) {
        // A key the JSON cannot hold is left out.
      }
    }
    return json.toString();
  }
}
