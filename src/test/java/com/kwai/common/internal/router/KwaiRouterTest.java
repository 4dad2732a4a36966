/*
 * Checks the router's round trip for the H5 login view. A request carrying a URL extra opens the
 * view over the game activity, and its WebView loads that URL. A callback on the same path then
 * hands the result to the requester and drops the path from the router. The lifecycle manager is
 * registered before the activity is built, so it sees that activity being created.
 */
package com.kwai.common.internal.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.GlobalData;
import com.kwai.opensdk.view.KwaiH5LoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KwaiRouterTest {

    @Test
    public void requestOpensTheRegisteredViewAndReturnsItsResult() {
        GlobalData.setContext(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();

        KwaiRouter.getInstance().get(KwaiRouterCatalog.VIEW_H5_LOGIN)
                .with(KwaiH5LoginView.EXTRA_URL, "https://login.example/h5")
                .request(results::add);
        // The view is shown through the main looper, so queued work must run before the view tree
        // is searched.
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = find(game.getWindow().getDecorView(), WebView.class);
        assertEquals("https://login.example/h5", shadowOf(page).getLastLoadedUrl());

        // The page signs in: the view answers through the router with the page's result.
        KwaiRouter.getInstance().get(KwaiRouterCatalog.VIEW_H5_LOGIN).callback("code=abc");
        assertEquals("[code=abc]", results.toString());
        // Once the path has answered, the router no longer holds it.
        assertTrue(!KwaiRouter.getInstance().isContainsPath(KwaiRouterCatalog.VIEW_H5_LOGIN));
    }

    /**
     * Depth-first search for the first view of the given type: it checks the view itself, then
     * each child in index order, and returns null when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
