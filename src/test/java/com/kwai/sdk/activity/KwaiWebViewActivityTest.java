/*
 * Opens KwaiWebViewActivity with a URL and a title as extras, then checks the loaded URL, the
 * title, the cookies set for the page, and the answer to one jsbridge call. The answer comes back
 * as evaluated JavaScript. It also checks that the Activity finishes without a URL. The public
 * static helpers locate the web view, simulate a page navigation, and open the Activity.
 */
package com.kwai.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.backend.StandInServer;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.subbus.account.AccountManager2;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KwaiWebViewActivityTest {

    /**
     * Includes a query string, and the loaded URL must equal it unchanged.
     */
    static final String PAGE = "https://h5.game-sdk.example/help?x=1";

    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** The web view the page shows in, as the Activity lays it out. */
    public static WebView webViewOf(KwaiWebViewActivity activity) {
        // Depends on the layout order: the web view is the third child, index 2, of the title
        // bar's parent. Reordering that layout breaks this lookup.
        return (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.title_bar).getParent()).getChildAt(2);
    }

    /** The page navigates to url, as a link or script of the page would. */
    public static boolean pageNavigates(WebView webView, final String url) {
        // Builds a minimal main-frame GET request with a gesture and returns what the client's
        // shouldOverrideUrlLoading decides. True means the client handled the URL itself.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    public static KwaiWebViewActivity open(String url) {
        Intent intent = new Intent()
                .putExtra("extra_url", url)
                .putExtra("extra_title", "Help");
        return Robolectric.buildActivity(KwaiWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void thePageOpensWithItsCookiesAndABridgeAnswersIt() throws Exception {
        server = TestBackend.startSdk();
        TestBackend.signIn();
        KwaiWebViewActivity activity = open(PAGE);
        WebView webView = webViewOf(activity);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        // app_id comes from the appId "test-app" set in startSdk, and game_id from the signed-in
        // account.
        String cookies = CookieManager.getInstance().getCookie(PAGE);
        assertTrue(cookies, cookies.contains("app_id=test-app"));
        assertTrue(cookies, cookies.contains("game_id=" + AccountManager2.getInstance().getGameId()));

        // The answer may come later, so until waits for it. It is expected as
        // javascript:onUid({"uid":...}), with the account's game uid.
        assertTrue(pageNavigates(webView, "jsbridge://getGameUid?callback=onUid"));
        TestBackend.until(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        JSONObject answer = new JSONObject().put("uid", AccountManager2.getInstance().getGameUid());
        assertEquals("javascript:onUid(" + answer + ")", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void withoutAUrlThePageCloses() {
        // The Intent carries no extra_url, so the Activity finishes during setup.
        KwaiWebViewActivity activity = Robolectric.buildActivity(KwaiWebViewActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
