/*
 * Keeps one RouterOperator per catalog path in a concurrent map and opens each path's target on
 * the activity currently shown. get returns the stored operator or creates and stores a new one;
 * callers chain with(...) to fill its Bundle, then call request() to navigate. A VIEW path builds
 * a FrameView through KwaiRouterLibrarian and adds it to the current FrameViewContainer, while an
 * ACTIVITY path starts an Intent. Operators stay in the map until callback, removeCallBack or
 * release drops them, so later get calls for the same path reuse the same parameters and callback.
 */
package com.kwai.common.internal.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.internal.log.Flog;
import com.kwai.opensdk.view.FrameView;
import com.kwai.opensdk.view.FrameViewContainer;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * KwaiRouter 的工作语境为当前正在前台显示的Activity
 */
public class KwaiRouter {

    public static final String SCHEME = "All_";
    private static final String TAG = "KwaiRouter";
    /**
     * Keyed by catalog path and shared by get, isContainsPath, release and each operator's
     * callback and removal methods.
     */
    private Map<KwaiRouterCatalog, RouterOperator> mRouterOperatorMap = new ConcurrentHashMap<>();

    private KwaiRouter() {

    }

    public static KwaiRouter getInstance() {
        return KwaiRouterHolder.INSTANCE;
    }

    /**
     * An existing operator is returned as is, so values put by earlier with(...) calls on the same
     * path are still in its Bundle.
     */
    public RouterOperator get(KwaiRouterCatalog path) {
        RouterOperator routerOperator = mRouterOperatorMap.get(path);
        if (routerOperator == null) {
            routerOperator = new RouterOperator(path);
            mRouterOperatorMap.put(path, routerOperator);
        }

        return routerOperator;
    }

    public boolean isContainsPath(KwaiRouterCatalog path) {
        return mRouterOperatorMap.containsKey(path);
    }

    /**
     * Meant for a destroyed activity. Every operator whose FrameView was shown on that activity
     * has the view finished and detached, and is dropped from the map. ConcurrentHashMap allows
     * removing entries while its entry iterator runs. ACTIVITY-path operators never get a
     * FrameView, so they are not touched here.
     */
    public void release(Activity destroyActivity) {
        if (destroyActivity == null) {
            return;
        }
        Flog.d(TAG, destroyActivity.getComponentName().getClassName() + " destroyed");
        Iterator<Map.Entry<KwaiRouterCatalog, RouterOperator>> iterator = mRouterOperatorMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<KwaiRouterCatalog, RouterOperator> routerOperatorEntry = iterator.next();
            RouterOperator routerOperator = routerOperatorEntry.getValue();
            if (routerOperator != null && routerOperator.mFrameView != null) {
                FrameView frameView = routerOperator.mFrameView;

                Activity activity = frameView.getActivity();
                if (activity != null && activity == destroyActivity) {
                    frameView.finish();
                    frameView.detachedActivity();
                    mRouterOperatorMap.remove(routerOperatorEntry.getKey());
                    Flog.d(TAG, "remove " + routerOperatorEntry.getKey() + " in KwaiRouter, show on " + destroyActivity.getComponentName().getClassName());
                }
            }
        }
    }

    public interface RouterResponse {
        void handleResponse(String response);
    }

    public class RouterOperator {
        KwaiRouterCatalog mPath;
        /**
         * Set by navigate only for VIEW paths when a view was built; release uses it to find the
         * activity the view is shown on.
         */
        FrameView mFrameView;
        RouterResponse mCallback;
        /**
         * Collects the with(...) values; navigate passes this same Bundle to the librarian.
         */
        Bundle mParams = new Bundle();

        public RouterOperator(KwaiRouterCatalog path) {
            mPath = path;
        }

        private void navigate() {
            // The foreground activity is read at call time; if there is none, neither branch does
            // anything and mFrameView stays unset.
            Activity currentActivity = ActivityLifeCycleManager.getInstance().getCurrentShowActivity();
            switch (mPath.authority()) {
                case VIEW:
                    if (currentActivity != null) {
                        FrameView frameView = KwaiRouterLibrarian.getInstance().getView(mPath, currentActivity, mParams);
                        if (frameView != null) {
                            FrameViewContainer container = FrameViewContainer.getCurrent();
                            // With no current container, one is created for the activity before
                            // the frame is added.
                            if (container == null) {
                                container = FrameViewContainer.newInstance(currentActivity);
                            }
                            container.addFrame(currentActivity, frameView);
                            mFrameView = frameView;
                        }
                    }
                    break;
                case ACTIVITY:
                    if (currentActivity != null) {
                        Intent data = KwaiRouterLibrarian.getInstance().getIntent(mPath, currentActivity, mParams);
                        if (data != null) {
                            currentActivity.startActivity(data);
                        }
                    }
                    break;
            }
        }

        public RouterOperator with(String key, String value) {
            mParams.putString(key, value);
            return this;
        }

        public RouterOperator with(String key, int value) {
            mParams.putInt(key, value);
            return this;
        }

        public RouterOperator with(String key, boolean value) {
            mParams.putBoolean(key, value);
            return this;
        }

        public RouterOperator with(Bundle bundle) {
            mParams.putAll(bundle);
            return this;
        }


        /**
         * Delivers a result to the callback given to request, then forgets the operator, so the
         * next get for this path starts with a fresh Bundle. Without a callback nothing happens
         * and the operator stays in the map.
         */
        public void callback(String message) {
            if (mCallback != null) {
                mCallback.handleResponse(message);
                mRouterOperatorMap.remove(mPath);
            }
        }

        /**
         * Delivers without removing, so the operator and its callback stay registered for later
         * results.
         */
        public void callbackUnRemove(String message) {
            if (mCallback != null) {
                mCallback.handleResponse(message);
            }
        }

        public void removeCallBack() {
            mRouterOperatorMap.remove(mPath);
        }


        public void request() {
            navigate();
        }

        /**
         * Stores the callback, replacing any earlier one, and then navigates.
         */
        public void request(RouterResponse callback) {
            this.mCallback = callback;
            navigate();
        }
    }

    private static class KwaiRouterHolder {
        private static KwaiRouter INSTANCE = new KwaiRouter();
    }
}
