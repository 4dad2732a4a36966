/*
 * Holds a list of items plus a flag telling whether more follow.
 */
package com.kwai.opensdk.gamelive.data;

import java.util.List;

public interface ListResponse<T> {
  List<T> getItems();

  boolean hasMore();
}
