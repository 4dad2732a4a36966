/*
 * Exercises AllInWebViewClient as a game would. Each test opens one fixed page through the client,
 * either full screen or floating. Full screen, the client starts an AllInWebViewActivity that the
 * test builds from the recorded intent; floating, the page's view is added over the game
 * activity's content. The tests then drive the page's parts: the share sheet built from a bit
 * mask, the close bridge, a game-registered proxy that decides on links, the answer to a
 * certificate error, and a bridge call made with an empty URL under a listener that denies
 * requests. A test SDK backend runs for each test and is stopped after it.
 */
package com.kwai.common.internal.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.backend.StandInServer;
import com.kwai.common.internal.web.model.AllInWebViewShareOption;
import com.kwai.common.internal.web.model.AllInWebViewWindowStyle;
import com.kwai.sdk.R;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.activity.KwaiWebViewActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AllInWebViewClientTest {

    /**
     * The page every test opens; loaded URLs are compared against it.
     */
    private static final String PAGE = "https://h5.game-sdk.example/event";

    private StandInServer server;
    private Activity game;
    /**
     * Records each share option the listener reports, in click order.
     */
    private final List<AllInWebViewShareOption> shared = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = TestBackend.startSdk();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The game opens PAGE with config; a full-screen page is its started Activity. */
    private BaseWebView open(AllInWebViewConfig config) {
        // This listener allows every request and records only share clicks; its other callbacks do
        // nothing.
        AllInWebViewClient client = new AllInWebViewClient(game, config, new AllInWebViewClientListener() {
            @Override public void didClickWebViewShareOption(AllInWebViewClient c, AllInWebViewShareOption option) {
                shared.add(option);
            }
            @Override public boolean shouldDenyRequest(AllInWebViewClient c, String url) { return false; }
            @Override public void didStartLoad(AllInWebViewClient c) { }
            @Override public void didFinishLoad(AllInWebViewClient c) { }
            @Override public void initWebSetting(AllInWebViewClient c, WebSettings settings) { }
            @Override public void onDestroy() { }
        });
        client.openUrl(PAGE);
        // A floating page is already live over the game, so its view comes straight from the
        // client.
        if (config.windowStyle == AllInWebViewWindowStyle.Floating) {
            return (BaseWebView) client.getCurrentWebView();
        }
        // Full screen, the client has only asked for the activity and Robolectric does not launch
        // it, so the test takes the started intent from the game's shadow and builds the activity
        // itself.
        return Robolectric.buildActivity(AllInWebViewActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get().getBaseWebView();
    }

    @Test
    public void thePageOpensFullScreenAndFloating() {
        BaseWebView full = open(new AllInWebViewConfig());
        assertTrue(full instanceof GameStyleWebView);
        assertEquals(PAGE, shadowOf(full.getWebView()).getLastLoadedUrl());
        // a permission answer (the file picker's camera) reaches the page's bridges
        ((AllInWebViewActivity) full.getContext()).onRequestPermissionsResult(1, new String[0], new int[0]);

        AllInWebViewConfig floating = new AllInWebViewConfig();
        floating.windowStyle = AllInWebViewWindowStyle.Floating;
        BaseWebView overlay = open(floating);
        // The floating view is expected to be added directly to the game's content frame.
        assertSame(game.findViewById(android.R.id.content), overlay.getParent());
        assertEquals(PAGE, shadowOf(overlay.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void theShareSheetShowsTheOptionsOfItsMask() {
        AllInWebViewConfig config = new AllInWebViewConfig();
        // shareValue is a bit mask; OR-ing three options' values asks for those three, and the
        // sheet is expected to list them in this order.
        config.shareValue = AllInWebViewShareOption.KWAI.getValue() | AllInWebViewShareOption.WECHAT.getValue()
                | AllInWebViewShareOption.WEIBO.getValue();
        open(config).findViewById(R.id.share_title_bar_iv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup options = sheet.findViewById(R.id.share_content);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            // Each row wraps an item whose second child is the option's label.
            ViewGroup item = (ViewGroup) ((ViewGroup) options.getChildAt(i)).getChildAt(0);
            labels.add(((TextView) item.getChildAt(1)).getText().toString());
        }
        assertEquals("[Video app, WeChat, Weibo]", labels.toString());

        ((ViewGroup) options.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("[WECHAT]", shared.toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void thePagesCloseBridgeClosesIt() {
        BaseWebView full = open(new AllInWebViewConfig());
        WebView web = full.getWebView();
        ((JavaScriptDefaultInterface) shadowOf(web).getJavascriptInterface("KwaiGameCloseWebView")).exec("{}");
        // The close is posted to the main looper, so it takes effect only once the looper is
        // idled.
        ShadowLooper.idleMainLooper();
        assertTrue(((Activity) full.getContext()).isFinishing());

        AllInWebViewConfig floating = new AllInWebViewConfig();
        floating.windowStyle = AllInWebViewWindowStyle.Floating;
        BaseWebView overlay = open(floating);
        ((JavaScriptDefaultInterface) shadowOf(overlay.getWebView()).getJavascriptInterface("KwaiGameCloseWebView")).exec("{}");
        ShadowLooper.idleMainLooper();
        // For a floating page, closing removes its view from the game's content, so it has no
        // parent.
        assertNull(overlay.getParent());
    }

    @Test
    public void aProxyTheGameRegisteredDecidesWhichLinksThePageLoads() {
        final List<String> asked = new ArrayList<>();
        // The proxy records each URL it is asked about; asked.add returns true for a list, so its
        // answer rests on the suffix alone, and it is true only for links ending in /own.
        KwaiAPIFactory.registerWebViewClientProxy((view, url) -> asked.add(url) && url.endsWith("/own"));
        try {
            WebView web = open(new AllInWebViewConfig()).getWebView();
            assertTrue(KwaiWebViewActivityTest.pageNavigates(web, "https://h5.game-sdk.example/own"));
            assertFalse(KwaiWebViewActivityTest.pageNavigates(web, "https://h5.game-sdk.example/next"));
            assertEquals("[https://h5.game-sdk.example/own, https://h5.game-sdk.example/next]", asked.toString());
        } finally {
            // The proxy is registered globally, so it is cleared in finally to keep it out of
            // other tests.
            KwaiAPIFactory.registerWebViewClientProxy(null);
        }
    }

    @Test
    public void aPageWithABadCertificateIsNotLoaded() {
        assertEquals("[cancel]", sslErrorAnswer(open(new AllInWebViewConfig()).getWebView()));
    }

    /** What the page's client does with a certificate error, "Continue" tapped if it asks. */
    public static String sslErrorAnswer(WebView web) {
        final List<String> calls = new ArrayList<>();
        // A null SslError is passed; the handler records whether the client calls proceed or
        // cancel.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override public void proceed() { calls.add("proceed"); }
            @Override public void cancel() { calls.add("cancel"); }
        }, null);
        // If the client asked with a dialog, its positive button is tapped and the looper run so
        // the answer is recorded before the list is read.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        if (asked != null) {
            asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        return calls.toString();
    }

    @Test
    public void aDeniedPageWithoutUrlReachesNoBridge() {
        // The client gets a null config and a listener that denies every request.
        WebViewToGameManager manager = new WebViewToGameManager(new AllInWebViewClient(game, null, new AllInWebViewClientListener() {
            @Override public void didClickWebViewShareOption(AllInWebViewClient c, AllInWebViewShareOption option) { }
            @Override public boolean shouldDenyRequest(AllInWebViewClient c, String url) { return true; }
            @Override public void didStartLoad(AllInWebViewClient c) { }
            @Override public void didFinishLoad(AllInWebViewClient c) { }
            @Override public void initWebSetting(AllInWebViewClient c, WebSettings settings) { }
            @Override public void onDestroy() { }
        }));
        final List<String> got = new ArrayList<>();
        // The bridge is built with an empty page URL; the callback list is expected to stay empty
        // after the looper runs.
        new JavaScriptDefaultInterface("", manager.getGameClientId(), "Pay", got::add).exec("{}");
        ShadowLooper.idleMainLooper();
        assertEquals("[]", got.toString());
    }
}
