package com.kwai.middleware.azeroth.logger;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

/**
 * The logger Azeroth hands events to (Kanas sets it). Minimal: only the members the Kotlin
 * helpers call.
 */
public interface IKwaiLogger {
    void addCustomStatEvent(CustomStatEvent event);

    void addExceptionEvent(String sdkName, String subBiz, Throwable throwable);

    List<Map<String, JsonElement>> getEntryTags();

    void setPendingEntryTag(EntryTagHolder entryTag);

    void consumeEntryTag(PageTag pageTag, String recordName);

    void clearEntryTag(PageTag pageTag, String recordName, boolean containSelf);
}
