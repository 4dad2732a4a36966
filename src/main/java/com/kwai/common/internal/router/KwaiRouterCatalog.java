package com.kwai.common.internal.router;

/**
 * The older router's destinations: each names whether it opens as a view (a FrameView shown over
 * the current Activity) or as an Activity, and the class that serves it.
 */
public enum KwaiRouterCatalog {
    VIEW_H5_LOGIN(Authority.VIEW, "com.kwai.opensdk.view.KwaiH5LoginView");

    public enum Authority {
        VIEW, ACTIVITY
    }

    private final Authority authority;
    private final String target;

    KwaiRouterCatalog(Authority authority, String target) {
        this.authority = authority;
        this.target = target;
    }

    public Authority authority() {
        return authority;
    }

    public String target() {
        return target;
    }
}
