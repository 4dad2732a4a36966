/*
 * The two window display modes, full screen or floating, with no data attached.
 */
package com.kwai.common.internal.web.model;

public enum  AllInWebViewWindowStyle {
    FullScreen,
    Floating
}
