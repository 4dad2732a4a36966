package com.kwai.middleware.azeroth.logger;

import android.app.Activity;

/**
 * Names a page: its activity and the page name and identity JS gave. Minimal.
 */
public final class PageTag {
    public final Activity activity;
    public final String pageName;
    public final String pageIdentity;

    public PageTag(Activity activity, String pageName, String pageIdentity) {
        this.activity = activity;
        this.pageName = pageName;
        this.pageIdentity = pageIdentity;
    }
}
