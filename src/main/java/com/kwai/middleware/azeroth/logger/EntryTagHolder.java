package com.kwai.middleware.azeroth.logger;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry tags waiting for a page. Minimal: the members the Kotlin helpers call.
 */
public final class EntryTagHolder {
    public final PageTag pageTag;
    public final Map<String, JsonElement> tags;

    private EntryTagHolder(PageTag pageTag, Map<String, JsonElement> tags) {
        this.pageTag = pageTag;
        this.tags = tags;
    }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private PageTag pageTag;
        private final Map<String, JsonElement> tags = new LinkedHashMap<>();

        public Builder pageTag(PageTag pageTag) { this.pageTag = pageTag; return this; }

        public Builder addTagMap(Map<String, JsonElement> tagMap) {
            if (tagMap != null) tags.putAll(tagMap);
            return this;
        }

        public EntryTagHolder build() { return new EntryTagHolder(pageTag, tags); }
    }
}
