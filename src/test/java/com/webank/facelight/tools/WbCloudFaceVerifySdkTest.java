/*
 * Tests the face-verify JavaScript bridge when the SDK refuses the request's key licence. The
 * bridge must answer the page's callback with a failure, still fetch the light-score config, and
 * report an invalid-licence event. It must also never call the login endpoint.
 */
package com.webank.facelight.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.webkit.WebView;

import com.example.backend.FaceRoutes;
import com.example.backend.StandInServer;
import com.kwai.middleware.facerecognition.realname.FaceVerifyJsBridge;
import com.kwai.sdk.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WbCloudFaceVerifySdkTest {

    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aRefusedLicenceFailsTheLoginAndIsReported() throws Exception {
        server = TestBackend.startSdk();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250);
        // The sticky battery broadcast gives init's device checks a voltage and temperature to
        // read.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(page);
        // The bridge reads its fields from the data object of this JSON; keyLicence holds a plain
        // string that the test expects to be refused.
        String params = "{\"data\":{\"userName\":\"Li Lei\",\"idType\":\"01\","
                + "\"identity\":\"11010519491231002X\",\"orderNo\":\"order1\",\"openApiAppId\":\"app1\","
                + "\"openApiAppVersion\":\"1.0.0\",\"openApiNonce\":\"nonce1\",\"openApiUserId\":\"user1\","
                + "\"openApiSign\":\"sign1\",\"keyLicence\":\"licence\"}}";

        bridge().onCloudFaceVerify(page, webView, params, "cb1");
        // Runs the queued main-thread work so the bridge's reply script reaches the WebView.
        shadowOf(Looper.getMainLooper()).idle();

        String reply = shadowOf(webView).getLastEvaluatedJavascript();
        // The reply must name callback id cb1 and carry 412; the reply itself is the assertion
        // message, so a failure prints it.
        assertTrue(reply, reply.contains("'cb1'") && reply.contains("412"));
        // The config fetch and the event report happen off the main thread, so both are polled.
        TestBackend.until(() -> !server.received(FaceRoutes.CONFIG_PATH + "WbLightScore.json").isEmpty());
        TestBackend.until(() -> server.face.events().stream()
                .anyMatch(e -> "invalid_keylicence".equals(e.get("event_id").getAsString())));
        // No login request was received, so the refused licence stops the flow before login.
        assertEquals(0, server.received(FaceRoutes.LOGIN_PATH).size());
    }

    private static FaceVerifyJsBridge bridge() {
        return new FaceVerifyJsBridge() {
            @Override
            public void onValidated(String type, String token) {
            }
        };
    }
}
