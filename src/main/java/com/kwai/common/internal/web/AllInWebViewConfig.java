/*
 * Holds the layout and chrome options for one web view window as a plain holder with no checks or
 * side effects. The first two options are private and reachable only through their accessors,
 * while the rest are public fields that also have a getter and setter, so callers may use either
 * route.
 */
package com.kwai.common.internal.web;

import com.kwai.common.internal.web.model.AllInWebViewFloatingWindowLocation;
import com.kwai.common.internal.web.model.AllInWebViewFloatingWindowSize;
import com.kwai.common.internal.web.model.AllInWebViewOrientation;
import com.kwai.common.internal.web.model.AllInWebViewWindowStyle;

public class AllInWebViewConfig {

    /**
     * A raw Class with no type bound; it stays null until the setter is called.
     */
    private Class targetActivityClass;
    /**
     * Starts true, and only the setter changes it.
     */
    private boolean clearCache = true;
    /**
     * Location and size stay null until set; nothing here fills in defaults or checks them against
     * each other or against the window style.
     */
    public AllInWebViewFloatingWindowLocation floatWindowTopLeftCornerPoint;
    public AllInWebViewFloatingWindowSize floatingWindowSize;
    /**
     * Window style starts as FullScreen and orientation as AUTO, so both are non-null unless a
     * caller assigns null.
     */
    public AllInWebViewWindowStyle windowStyle = AllInWebViewWindowStyle.FullScreen;
    /**
     * The three hide flags default to false, so every element is shown unless a caller turns it
     * off.
     */
    public boolean hideToolBar;
    /**
     * A plain int with no range check, 0 until set.
     */
    public int shareValue;
    public AllInWebViewOrientation orientation = AllInWebViewOrientation.AUTO;
    public boolean hideProgressBar;
    public boolean hideTitle;

    public Class getTargetActivityClass() {
        return targetActivityClass;
    }

    public void setTargetActivityClass(Class targetActivityClass) {
        this.targetActivityClass = targetActivityClass;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public AllInWebViewFloatingWindowLocation getFloatWindowTopLeftCornerPoint() {
        return floatWindowTopLeftCornerPoint;
    }

    public void setFloatWindowTopLeftCornerPoint(AllInWebViewFloatingWindowLocation floatWindowTopLeftCornerPoint) {
        this.floatWindowTopLeftCornerPoint = floatWindowTopLeftCornerPoint;
    }

    public AllInWebViewFloatingWindowSize getFloatingWindowSize() {
        return floatingWindowSize;
    }

    public void setFloatingWindowSize(AllInWebViewFloatingWindowSize floatingWindowSize) {
        this.floatingWindowSize = floatingWindowSize;
    }

    public AllInWebViewWindowStyle getWindowStyle() {
        return windowStyle;
    }

    public void setWindowStyle(AllInWebViewWindowStyle windowStyle) {
        this.windowStyle = windowStyle;
    }

    public boolean isHideToolBar() {
        return hideToolBar;
    }

    public void setHideToolBar(boolean hideToolBar) {
        this.hideToolBar = hideToolBar;
    }

    public int getShareValue() {
        return shareValue;
    }

    public void setShareValue(int shareValue) {
        this.shareValue = shareValue;
    }

    public AllInWebViewOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(AllInWebViewOrientation orientation) {
        this.orientation = orientation;
    }

    public boolean isHideProgressBar() {
        return hideProgressBar;
    }

    public void setHideProgressBar(boolean hideProgressBar) {
        this.hideProgressBar = hideProgressBar;
    }

    public boolean isHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }
}
