package com.kwai.sdk.combus.view.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * String-keyed router of the newer stack: opens the FrameView or Activity registered for a key in
 * KwaiRouterCatalog on the Activity in front, and carries the page's answer back to the caller.
 */
public class KwaiRouter {

    private static final String TAG = "KwaiRouter";
    private final Map<String, RouterOperator> mRouterOperatorMap = new ConcurrentHashMap<>();

    private KwaiRouter() {
    }

    public static KwaiRouter getInstance() {
        return KwaiRouterHolder.INSTANCE;
    }

    /**
     * Returns the registered operator, or creates and registers one. Params added with with()
     * build up across requests until the path is removed.
     */
    public RouterOperator get(String path) {
        RouterOperator routerOperator = mRouterOperatorMap.get(path);
        if (routerOperator == null) {
            routerOperator = new RouterOperator(path);
            mRouterOperatorMap.put(path, routerOperator);
        }
        return routerOperator;
    }

    public interface RouterResponse {
        void handleResponse(String response);
    }

    public class RouterOperator {
        final String mPath;
        RouterResponse mCallback;
        final Bundle mParams = new Bundle();

        RouterOperator(String path) {
            mPath = path;
        }

        /**
         * Works on the Activity in front; with none, or with no route for the key, nothing opens.
         */
        private void navigate() {
            Activity currentActivity = AppLifecycleManager.getInstance().getCurrentActivity();
            KwaiRouterCatalog.KwaiRouterObj routerObj = KwaiRouterCatalog.getRouter(mPath);
            if (currentActivity == null || routerObj == null) {
                Logger.warn(TAG, "no activity or no route for " + mPath);
                return;
            }
            if (KwaiRouterCatalog.AUTHORITY_ACTIVITY.equals(routerObj.authority())) {
                Intent intent = new Intent(currentActivity, routerObj.target());
                intent.putExtras(mParams);
                currentActivity.startActivity(intent);
                return;
            }
            try {
                FrameView frameView = (FrameView) routerObj.target()
                        .getConstructor(Activity.class, Bundle.class)
                        .newInstance(currentActivity, mParams);
                FrameViewContainer.getCurrent().addFrame(currentActivity, frameView);
            } catch (Exception e) {
                Logger.error(TAG, "cannot open " + mPath, e);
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

        public RouterOperator with(String key, Parcelable value) {
            mParams.putParcelable(key, value);
            return this;
        }

        public RouterOperator with(Bundle bundle) {
            mParams.putAll(bundle);
            return this;
        }

        /**
         * Delivers the response and unregisters the path. Without a callback nothing is delivered
         * and the path stays registered.
         */
        public void callback(String message) {
            if (mCallback != null) {
                mRouterOperatorMap.remove(mPath);
                mCallback.handleResponse(message);
            }
        }

        /**
         * Leaves the operator registered, so later responses reach the same callback.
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

        public void request(RouterResponse callback) {
            this.mCallback = callback;
            navigate();
        }
    }

    private static class KwaiRouterHolder {
        private static final KwaiRouter INSTANCE = new KwaiRouter();
    }
}
