package com.kwai.opensdk.gamelive.recordscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.kwai.middleware.facerecognition.FaceRecognitionActivity;
import com.kwai.opensdk.gamelive.facerecognition.KwaiFaceRecognitionManagerTest;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.LaunchModel;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A live start refused for face verification (80002) opens the face page; once verified, the live starts. */
public class FaceVerifiedLiveTest extends ScreenLive {
    @Test
    public void aLiveRefusedForFaceVerificationStartsOnceTheAnchorIsVerified() throws Exception {
        liveAccount(true);
        startLive();
        Intent face = started(FaceRecognitionActivity.class);
        assertEquals(server.url() + "/live/certificate?uid=" + user,
                ((LaunchModel) face.getSerializableExtra(LaunchModel.KEY)).getUrl());
        assertTrue(server.live.streams().isEmpty());

        // The page verifies the anchor with its server, then hands its result to the SDK and closes.
        server.live.markVerified(user);
        YodaBaseWebView page = KwaiFaceRecognitionManagerTest.webView(
                Robolectric.buildActivity(FaceRecognitionActivity.class, face).setup().get());
        page.getJavascriptBridge().invoke("webview", "setPageData",
                "{\"type\":\"resume\",\"data\":{\"result\":1,\"type\":\"face\",\"token\":\"tk\"}}", "1");
        page.getJavascriptBridge().invoke("webview", "close", null, "2");
        runService();
        assertEquals("ok", listener.started.get());
        assertEquals(user, server.live.streams().values().iterator().next().userId);
    }
}
