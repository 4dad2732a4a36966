/*
 * Collects an optional PageTag and a list of tag maps in Builder, then fixes them in a holder.
 * build() copies the list into a new unmodifiable list, so maps added to the builder afterwards
 * don't appear in a built holder.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Entry tags (where the user came from) set on a page, as the JS bridge hands them over.
 */
public final class EntryTagHolder {
  @Nullable public final PageTag pageTag;
  public final List<Map<String, JsonElement>> tagMaps;

  EntryTagHolder(Builder b) {
    pageTag = b.pageTag;
    // Only the list is copied. Each map is still the caller's object, so changes to a map show
    // through the holder.
    tagMaps = Collections.unmodifiableList(new ArrayList<>(b.tagMaps));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Nullable
  public PageTag pageTag() {
    return pageTag;
  }

  public List<Map<String, JsonElement>> tagMaps() {
    return tagMaps;
  }

  public static final class Builder {
    PageTag pageTag;
    final List<Map<String, JsonElement>> tagMaps = new ArrayList<>();

    public Builder pageTag(@Nullable PageTag pageTag) {
      this.pageTag = pageTag;
      return this;
    }

    public Builder addTagMap(@Nullable Map<String, JsonElement> tagMap) {
      // Null maps are skipped, so tagMaps never holds null; for example, adding m1, null and m2
      // gives [m1, m2].
      if (tagMap != null) {
        tagMaps.add(tagMap);
      }
      return this;
    }

    public EntryTagHolder build() {
      return new EntryTagHolder(this);
    }
  }
}
