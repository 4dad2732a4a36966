package com.kwai.kanas.js;

import com.google.gson.JsonElement;

/**
 * window.Kanas.showElement: the element's action, params and content.
 */
public class JsElement extends JsParams {
  public String action;
  public JsonElement elementParams;
  public JsonElement content;
}
