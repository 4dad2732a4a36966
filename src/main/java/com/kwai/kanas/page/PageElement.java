package com.kwai.kanas.page;

/**
 * The element last shown on a page, which a following page refers back to.
 */
public class PageElement {
  public final String action;
  public final String params;

  public PageElement(String action, String params) {
    this.action = action;
    this.params = params;
  }

  @Override
  public String toString() {
    return "PageElement{action='" + action + "', params='" + params + "'}";
  }
}
