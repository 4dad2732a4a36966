package com.kwai.kanas.js;

import com.google.gson.JsonElement;

/**
 * window.Kanas.addTask: the task's action and its ClientEvent.TaskEvent type, status and
 * operation type, with its session, params and content.
 */
public class JsTask extends JsParams {
  public String action;
  public int taskType;
  public int status;
  public int operationType;
  public String sessionId;
  public JsonElement elementParams;
  public JsonElement content;
}
