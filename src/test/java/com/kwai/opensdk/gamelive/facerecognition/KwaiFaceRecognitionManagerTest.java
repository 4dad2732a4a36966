package com.kwai.opensdk.gamelive.facerecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.backend.StandInServer;
import com.kwai.common.live.LiveInfo;
import com.kwai.middleware.facerecognition.FaceRecognitionActivity;
import com.kwai.opensdk.gamelive.MyGameLiveListenerProxy;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.LaunchModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KwaiFaceRecognitionManagerTest {

    private StandInServer server;

    @After
    public void tearDown() {
        // server is only set inside the test, so it is null if the test failed before starting it.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aLiveRefusedForRealNameIsCertifiedThroughTheFacePage() throws Exception {
        server = TestBackend.startSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LiveInfo liveInfo = new LiveInfo();
        String url = server.url() + "/certificate";
        liveInfo.setCertificateUrl(url);
        liveInfo.setCertificateKpn("KUAISHOU");
        liveInfo.setUserId("user1");
        List<String> told = new ArrayList<>();
        KwaiFaceRecognitionManager manager = KwaiFaceRecognitionManager.getInstance();
        manager.setLiveInfo(liveInfo);
        // Both listeners append to told; only "validated" is expected, so the stop listener must
        // stay silent on a successful certification.
        manager.setOnFaceRecognitionListener(() -> told.add("validated"));
        // What GameLive does when the live server refuses the start.
        manager.setProxyLiveStartFailCallback("80002");
        manager.setKwaiLiveStopListener(() -> told.add("stopped"));

        // Uses the code registered above; the message text is not checked.
        new MyGameLiveListenerProxy().onLiveStartFail("80002", "no real name");

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries the LaunchModel as a serializable extra, whose URL must be the
        // LiveInfo's certificate URL.
        assertEquals(url, ((LaunchModel) started.getSerializableExtra(LaunchModel.KEY)).getUrl());
        FaceRecognitionActivity page = Robolectric.buildActivity(FaceRecognitionActivity.class, started)
                .setup().get();
        YodaBaseWebView webView = webView(page);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Callback ids "1" and "2" are arbitrary; the looper is idled once after both commands, so
        // both run before the assertions.
        webView.getJavascriptBridge().invoke("webview", "setPageData",
                "{\"type\":\"resume\",\"data\":{\"result\":1,\"type\":\"face\",\"token\":\"tk\"}}", "1");
        webView.getJavascriptBridge().invoke("webview", "close", null, "2");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertTrue(liveInfo.isLiveCertificate());
        assertEquals("[validated]", told.toString());
    }

    public static YodaBaseWebView webView(Activity page) {
        ViewGroup holder = page.findViewById(R.id.yoda_refresh_layout);
        for (int i = 0; ; i++) {
            if (holder.getChildAt(i) instanceof YodaBaseWebView) {
                return (YodaBaseWebView) holder.getChildAt(i);
            }
        }
    }
}
