package com.kwai.kanas.js;

/**
 * The answer handed to the page's callback: result 1 on success, else an error code and message.
 */
public class JsResult {
  public int result;
  public String error_msg;
}
