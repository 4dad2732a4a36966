/*
 * Drives FaceRecognitionActivity as a page would: the activity is started through its static start
 * with a callback, created by Robolectric, and sent JavaScript bridge commands on its
 * YodaBaseWebView. The callback writes each call it gets as a string into calls, so each test
 * checks what the host heard and in what order.
 */
package com.kwai.middleware.facerecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kwai.sdk.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.LaunchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionActivityTest {

    /**
     * Port 1 on the loopback address; the tests only check that this URL was loaded.
     */
    private static final String URL = "http://127.0.0.1:1/certificate";

    private final List<String> calls = new ArrayList<>();
    /**
     * The map overload reads the same two fields the string overload receives, so both write the
     * same text for the same result.
     */
    private final FaceRecognitionCallback callback = new FaceRecognitionCallback() {
        @Override
        public void onValidated(String type, String token) {
            calls.add("validated " + type + " " + token);
        }

        @Override
        public void onValidated(HashMap<String, String> data) {
            calls.add("validated " + data.get("ztIdentityVerificationType") + " "
                    + data.get("ztIdentityVerificationCheckToken"));
        }

        @Override
        public void onFailed(int errorCode) {
            calls.add("failed " + errorCode);
        }

        @Override
        public void onCloudFaceVerify(Activity activity, WebView webView, String data, String extra) {
            calls.add("verify " + (webView != null) + " " + data + " " + extra);
        }
    };

    @Test
    public void reportsThePageResultWhenThePageCloses() {
        FaceRecognitionActivity page = open();
        YodaBaseWebView webView = webView(page);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        call(webView, "webview", "setPageData",
                "{\"type\":\"resume\",\"data\":{\"result\":1,\"type\":\"captcha\",\"token\":\"tk\"}}");
        call(webView, "webview", "close", null);

        assertTrue(page.isFinishing());
        // Two identical entries: the callback is told twice, and the page's type "captcha" reaches
        // it as 2.
        assertEquals("[validated 2 tk, validated 2 tk]", calls.toString());
    }

    @Test
    public void aPageClosingWithoutResultFailsOnce() {
        FaceRecognitionActivity page = open();
        YodaBaseWebView webView = webView(page);

        call(webView, "webview", "close", null);
        // The second close must add nothing: a page closing without a result reports failure -1
        // once.
        call(webView, "webview", "close", null);

        assertTrue(page.isFinishing());
        assertEquals("[failed -1]", calls.toString());
    }

    @Test
    public void verifyRealNameInfoReachesTheHost() {
        YodaBaseWebView webView = webView(open());

        call(webView, "component", "verifyRealNameInfo", "{\"data\":{\"orderNo\":\"o1\"}}");

        // The callback id "cb1" that call passes to invoke comes back as the extra argument, and
        // the params string arrives unchanged as data.
        assertEquals("[verify true {\"data\":{\"orderNo\":\"o1\"}} cb1]", calls.toString());
    }

    /** Opens the page as the launcher does and creates the activity it starts. */
    private FaceRecognitionActivity open() {
        FaceRecognitionActivity.start(RuntimeEnvironment.getApplication(),
                new LaunchModel.Builder(URL).build(), callback);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup takes the activity through create, start and resume, so its web view exists when
        // webView searches for it.
        return Robolectric.buildActivity(FaceRecognitionActivity.class, started).setup().get();
    }

    private static YodaBaseWebView webView(Activity page) {
        ViewGroup holder = page.findViewById(R.id.yoda_refresh_layout);
        for (int i = 0; ; i++) {
            if (holder.getChildAt(i) instanceof YodaBaseWebView) {
                return (YodaBaseWebView) holder.getChildAt(i);
            }
        }
    }

    /** What the page does through window.__yodaBridge__.invoke. */
    private static void call(YodaBaseWebView webView, String nameSpace, String command, String params) {
        webView.getJavascriptBridge().invoke(nameSpace, command, params, "cb1");
        // Idling the main looper runs whatever the command posted there before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
