package com.kwai.kanas.js;

import com.google.gson.JsonElement;

/**
 * window.Kanas.setCurrentPage: the page name, its ClientEvent.ShowEvent.Status, params and content.
 */
public class JsPage extends JsParams {
  public String page;
  public Integer status;
  public JsonElement pageParams;
  public JsonElement content;
}
