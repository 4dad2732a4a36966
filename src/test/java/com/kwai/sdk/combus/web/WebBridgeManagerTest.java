/*
 * Checks the web screen's JavaScript bridges, link handling and cookies. Each test starts the SDK
 * against the test backend, opens the web screen through the KwaiWebViewActivityTest helpers, and
 * feeds it navigations with pageNavigates. Bridge answers come back as javascript: calls on the
 * WebView, read from its shadow after idling the main looper. Pages on the other host get no
 * bridge answers, link handling or cookies. Pages on the allowed host answer only known bridge
 * names. Results that need the network or another activity arrive in a second call.
 */
package com.kwai.sdk.combus.web;

import static com.kwai.sdk.activity.KwaiWebViewActivityTest.open;
import static com.kwai.sdk.activity.KwaiWebViewActivityTest.pageNavigates;
import static com.kwai.sdk.activity.KwaiWebViewActivityTest.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.backend.StandInServer;
import com.kwai.common.internal.web.AllInWebViewClientTest;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeManagerTest {

    private StandInServer server;

    /**
     * A fresh server for each test means the uploads one test sees come only from its own actions.
     */
    @Before
    public void start() throws Exception {
        server = TestBackend.startSdk();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bridgesAnswerOnlyTheAllowedHostsAndKnownNames() {
        WebView outside = webViewOf(open("https://elsewhere.example/page"));
        // On a host that is not allowed, even a known bridge name is not taken over, and neither
        // is an ordinary link.
        assertFalse(pageNavigates(outside, "jsbridge://ISAPPINSTALL?packageName=x&callback=cb"));
        assertFalse(pageNavigates(outside, "https://elsewhere.example/next"));

        WebView page = webViewOf(open("https://h5.game-sdk.example/page"));
        assertFalse(pageNavigates(page, "jsbridge://noSuchBridge?callback=cb"));
        // Runs anything posted first, so the null checks below mean no answer was sent, not that
        // one was still pending.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(outside).getLastEvaluatedJavascript());
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void aPageWithABadCertificateIsNotLoaded() {
        // A certificate error on an allowed page is answered with a cancel, so the page does not
        // load.
        assertEquals("[cancel]", AllInWebViewClientTest.sslErrorAnswer(webViewOf(open("https://h5.game-sdk.example/page"))));
    }

    @Test
    public void isAppInstallTellsInstalledPackagesApart() {
        WebView page = webViewOf(open("https://h5.game-sdk.example/page"));
        String own = page.getContext().getPackageName();
        // The app's own package is surely installed, which gives the true case without registering
        // anything.
        assertTrue(pageNavigates(page, "jsbridge://ISAPPINSTALL?packageName=" + own + "&callback=cb"));
        ShadowLooper.idleMainLooper();
        // The callback parameter names the JavaScript function that is called, with the answer as
        // its JSON argument. The call happens only after the main looper idles.
        assertEquals("javascript:cb({\"isInstall\":\"true\"})", shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(pageNavigates(page, "jsbridge://ISAPPINSTALL?packageName=no.such.app&callback=cb"));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:cb({\"isInstall\":\"false\"})", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void openNativeWebviewOpensAnotherPageOnlyWithAUrl() {
        KwaiWebViewActivity activity = open("https://h5.game-sdk.example/page");
        WebView page = webViewOf(activity);
        // The bridge is taken over even without url, but nothing is started.
        assertTrue(pageNavigates(page, "jsbridge://openNativeWebview?hasTitle=1"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The url parameter arrives percent-encoded and is passed on decoded as extra_url, and
        // hasTitle=1 becomes extra_need_show_title true.
        assertTrue(pageNavigates(page, "jsbridge://openNativeWebview?hasTitle=1&url=https%3A%2F%2Fh5.game-sdk.example%2Fnext"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KwaiWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.game-sdk.example/next", next.getStringExtra("extra_url"));
        assertTrue(next.getBooleanExtra("extra_need_show_title", false));
    }

    @Test
    public void thePageSetsTheRightButtonAndItsClickCallsThePage() {
        KwaiWebViewActivity activity = open("https://h5.game-sdk.example/page");
        WebView page = webViewOf(activity);
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://h5.game-sdk.example/page");
        // When the page finishes loading, the screen asks it for setTopRightBtn() and waits for
        // the returned value.
        assertEquals("javascript:setTopRightBtn()", shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(page).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("\"{\\\"text\\\":\\\"Rules\\\",\\\"clickName\\\":\\\"showRules\\\"}\"");
        TextView right = activity.findViewById(R.id.right_tv);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("Rules", right.getText().toString());
        right.performClick();
        ShadowLooper.idleMainLooper();
        // The click calls the named page function with an empty object.
        assertEquals("javascript:showRules({})", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void backAsksThePageAndClosesWithoutHistory() {
        KwaiWebViewActivity activity = open("https://h5.game-sdk.example/page");
        WebView page = webViewOf(activity);
        activity.onBackPressed();
        // Back does not close the screen at once; the page is asked through goBackFlag() first.
        assertEquals("javascript:goBackFlag()", shadowOf(page).getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
        // A null answer on a page with no history lets the screen finish.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackLogTellsThePageItIsUploadingThenTheFileId() throws Exception {
        // A log file must exist in the SDK's log directory for feedbackLog to have something to
        // upload.
        try (FileWriter log = new FileWriter(new File(AppUtils.getLogDir(GlobalData2.getContext()), "sdk.log"))) {
            log.write("a log line\n");
        }
        WebView page = webViewOf(open("https://h5.game-sdk.example/feedback"));
        assertTrue(pageNavigates(page, "jsbridge://feedbackLog?callback=cb"));
        ShadowLooper.idleMainLooper();
        // The first answer, result 2, comes before the upload ends. The wait then runs until the
        // server holds an upload and the page has a second answer carrying fileUrl.
        assertEquals("javascript:cb({\"result\":2})", shadowOf(page).getLastEvaluatedJavascript());
        TestBackend.until(() -> !server.core.uploads().isEmpty()
                && shadowOf(page).getLastEvaluatedJavascript().contains("fileUrl"));
        // The fileUrl sent to the page is the key under which the server stored the upload.
        String sfid = server.core.uploads().keySet().iterator().next();
        assertEquals("javascript:cb({\"result\":1,\"fileUrl\":\"" + sfid + "\"})",
                shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void cookiesGoOnlyToAllowedHostsAndThePagesGameIdWins() {
        // Opening a page on the other host sets no cookie for it.
        open("https://elsewhere.example/page");
        assertNull(CookieManager.getInstance().getCookie("https://elsewhere.example/page"));
        String pay = "https://h5.game-sdk.example/pay?game_id=g42";
        open(pay);
        // The game_id from the page's own query is the one written into the cookie for that URL.
        assertTrue(CookieManager.getInstance().getCookie(pay).contains("game_id=g42"));
    }

    @Test
    public void showConfirmDialogNeedsContentAndButtonIdAndAnswersTheChoice() {
        KwaiWebViewActivity activity = open("https://h5.game-sdk.example/page");
        WebView page = webViewOf(activity);
        View decor = activity.getWindow().getDecorView();
        assertTrue(pageNavigates(page, "jsbridge://showConfirmDialog?content=Leave&callback=cb"));
        // Without btnID no dialog appears, so the cancel button cannot be found.
        assertNull(decor.findViewById(R.id.tv_dialog_cancel));

        assertTrue(pageNavigates(page, "jsbridge://showConfirmDialog?content=Leave&btnID=b1&cancelBtnText=Stay&callback=cb"));
        TextView cancel = decor.findViewById(R.id.tv_dialog_cancel);
        assertEquals("Stay", cancel.getText().toString());
        cancel.performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling answers status cancel together with the page's btnID, so the page can tell
        // its dialogs apart.
        assertEquals("javascript:cb({\"status\":\"cancel\",\"btnID\":\"b1\"})", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void uploadPicksAPictureAndAnswersItsFileId() throws Exception {
        // The storage permission is granted up front; with it, the bridge goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        KwaiWebViewActivity activity = open("https://h5.game-sdk.example/page");
        WebView page = webViewOf(activity);
        assertTrue(pageNavigates(page, "jsbridge://upload?scale=0.5&callback=up"));
        // The picker is started for a result, which receiveResult below answers.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(activity.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {1, 2, 3});
        }
        // Returning the file's URI as the pick result starts the upload. It is answered first with
        // result 2, then with the server's id as fileUrl.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:up({\"result\":2})", shadowOf(page).getLastEvaluatedJavascript());
        TestBackend.until(() -> shadowOf(page).getLastEvaluatedJavascript().contains("fileUrl"));
        String sfid = server.core.uploads().keySet().iterator().next();
        assertEquals("javascript:up({\"result\":1,\"fileUrl\":\"" + sfid + "\"})", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void payLinksOfThePageStartTheirApps() {
        installApp("com.tencent.mm", "weixin");
        installApp("com.eg.android.AlipayGphone", "alipays");
        KwaiWebViewActivity activity = open("https://h5.game-sdk.example/pay");
        WebView page = webViewOf(activity);
        assertTrue(pageNavigates(page, "weixin://wap/pay?prepayid=p1"));
        // The first pay link is launched for a result and the second with a plain start, so each
        // is read from its own list.
        Intent wechat = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm", appOf(activity, wechat));
        assertTrue(pageNavigates(page, "alipays://platformapi/startapp?trade_no=o1"));
        assertEquals("com.eg.android.AlipayGphone", appOf(activity, shadowOf(activity).getNextStartedActivity()));
    }

    private static void installApp(String packageName, String scheme) {
        // Adds an activity with a VIEW filter for the scheme, so links of that scheme resolve to
        // the given package.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName handler = new ComponentName(packageName, packageName + ".PayActivity");
        pm.addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(handler, filter);
    }

    private static String appOf(Activity activity, Intent intent) {
        // Resolves the started intent back to the package whose activity would handle it.
        return activity.getPackageManager().resolveActivity(intent, 0).activityInfo.packageName;
    }
}
