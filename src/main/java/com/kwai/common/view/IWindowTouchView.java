/*
 * Marker interface: ViewManager passes touches on such movable views to onTouchEvent instead of
 * dragging the window.
 */
package com.kwai.common.view;

public interface IWindowTouchView {
}
