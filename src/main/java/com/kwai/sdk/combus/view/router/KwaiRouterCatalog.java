package com.kwai.sdk.combus.view.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Route table of the string-keyed router: each key names a FrameView ("view") or an Activity
 * ("activity"). Routes are registered by the code that owns the target view.
 */
public class KwaiRouterCatalog {

    public static final String AUTHORITY_VIEW = "view";
    public static final String AUTHORITY_ACTIVITY = "activity";

    private static final Map<String, KwaiRouterObj> sRouters = new ConcurrentHashMap<>();

    /**
     * A later registration of the same key replaces the earlier one.
     */
    public static void registerRouter(String key, KwaiRouterObj routerObj) {
        sRouters.put(key, routerObj);
    }

    public static KwaiRouterObj getRouter(String key) {
        return sRouters.get(key);
    }

    public static class KwaiRouterObj {
        private final String authority;
        private final Class<?> target;

        public KwaiRouterObj(String authority, Class<?> target) {
            this.authority = authority;
            this.target = target;
        }

        public String authority() {
            return authority;
        }

        public Class<?> target() {
            return target;
        }
    }
}
