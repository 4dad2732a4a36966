/*
 * Declares the logging surface the rest of the code calls. It has adders for custom stat,
 * exception, element-show, task, custom and custom-proto events, a setter for the current page,
 * and builders that turn a PageTag into URL and element packages. It also keeps entry-tag
 * bookkeeping keyed by an optional PageTag plus a record name. Some adders take either a built
 * event or its loose parts, and others take an event with an optional PageTag.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.EventListener;

/**
 * The event log the Azeroth middleware and its SDKs write to; KanasKwaiLogger sends it to Kanas.
 */
public interface IKwaiLogger {

  /**
   * Nullable, so callers must handle getting no listener factory.
   */
  @Nullable
  EventListener.Factory getNetworkEventListenerFactory();

  void addCustomStatEvent(String sdkName, String subBiz, String key, JsonObject jsonObject);

  void addCustomStatEvent(String sdkName, String subBiz, String key, Map<String, String> valueMap);

  void addCustomStatEvent(String sdkName, String key, String value);

  void addCustomStatEvent(String sdkName, String subBiz, String key, String value);

  void addCustomStatEvent(CustomStatEvent event);

  /**
   * type takes an ExceptionType code, 0, 1 or 2 as declared there.
   */
  void addExceptionEvent(String sdkName, String subBiz, String message, @ExceptionType int type);

  void addExceptionEvent(String sdkName, String subBiz, Throwable throwable);

  void addExceptionEvent(String sdkName, Throwable throwable);

  void addExceptionEvent(ExceptionEvent event);

  void setCurrentPage(Page page);

  void addElementShowEvent(ElementShowEvent event);

  void addElementShowEvent(ElementShowEvent event, @Nullable PageTag pageTag);

  void addTaskEvent(TaskEvent event);

  void addTaskEvent(TaskEvent event, @Nullable PageTag pageTag);

  void addCustomEvent(CustomEvent event);

  void addCustomProtoEvent(CustomProtoEvent event);

  /**
   * Both the argument and the result are nullable: a null PageTag is accepted, and callers must
   * handle a null package.
   */
  @Nullable
  UrlPackage buildUrlPackage(@Nullable PageTag pageTag);

  ElementPackage buildElementPackage(String action, @Nullable String params);

  @Nullable
  UrlPackage buildReferUrlPackage(@Nullable PageTag pageTag);

  @Nullable
  ElementPackage buildReferElementPackage(@Nullable PageTag pageTag);

  void setEntryTag(EntryTagHolder entryTag);

  List<Map<String, JsonElement>> getEntryTags();

  List<Map<String, JsonElement>> getEntryTags(@Nullable PageTag pageTag, String recordName);

  void setPendingEntryTag(EntryTagHolder entryTag);

  void consumeEntryTag(@Nullable PageTag pageTag, String recordName);

  void clearEntryTag(@Nullable PageTag pageTag, String recordName, boolean containSelf);

  boolean isRecordInStack(@Nullable PageTag pageTag, String recordName);
}
