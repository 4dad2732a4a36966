package com.kwai.common.internal.web.model;

/**
 * Width and height in px of a floating web window; the fields are read directly.
 */
public class AllInWebViewFloatingWindowSize {
    public int width;
    public int height;

    public AllInWebViewFloatingWindowSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
