package com.kwai.kanas.js;

/**
 * What every window.Kanas call carries: the name of the page's function that gets the JsResult.
 */
public class JsParams {
  public String callback;
}
