/*
 * Exercises KwaiHttp's shared Retrofit client against the local test server. The first test checks
 * the common headers on a real config request, checks that device-id is sent once, and checks that
 * a cookie added for /game/user-config reaches only that path. The second test shows a per-call
 * baseUrl header sending a request to a different host. The cookie is added on the shared KwaiHttp
 * instance, so tearDown removes it as well as stopping the server.
 */
package com.kwai.sdk.combus.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.example.backend.StandInServer;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.ConfigLoader;
import com.kwai.sdk.combus.util.DeviceUtil;
import com.kwai.sdk.combus.GlobalData2;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.http.GET;
import retrofit2.http.Header;

@RunWith(RobolectricTestRunner.class)
public class KwaiHttpTest {
    private StandInServer server;

    /**
     * A one-method service used only to send a call whose target host comes from its baseUrl
     * header.
     */
    interface Probe {
        @GET("/probe")
        Observable<String> get(@Header("baseUrl") String baseUrl);
    }

    @After
    public void tearDown() {
        server.stop();
        // The cookie is held by the KwaiHttp instance, not by the server, so it has to be removed
        // here along with stopping the server.
        KwaiHttp.ins().removeCookie("/game/user-config", "trace");
    }

    /** Every request carries the common headers once, and the cookies added for its own path only. */
    @Test
    public void requestsCarryCommonHeadersAndTheirPathsCookies() throws Exception {
        // The host game's version name (the SDK's own manifest has none).
        Application app = RuntimeEnvironment.getApplication();
        // Sets the version name on Robolectric's package record for the app; the app-version
        // header is expected to carry it below.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1.0";
        server = TestBackend.startSdk();
        KwaiHttp.ins().addCookie("/game/user-config", "trace", "t1");

        ConfigLoader loader = KwaiHttp.ins().getService(ConfigLoader.class);
        // blockingFirst makes each call finish before the server's records are read.
        loader.getUserConfig().blockingFirst();
        loader.getUserStatus(0).blockingFirst();

        StandInServer.Request config = server.received("/game/user-config").get(0);
        assertEquals(DeviceUtil.getDeviceId(GlobalData2.getContext()), config.header("device-id", null));
        assertEquals("ks", config.header("channel", null));
        assertEquals("test-app", config.header("context-app-id", null));
        assertEquals("3.1.0", config.header("app-version", null));
        assertEquals(DeviceUtil.getAllinSDKVersion(), config.header("sdk-version", null));
        // A header added twice would still pass the value check above, so its count is checked
        // separately.
        assertEquals(1, config.headerCount("device-id"));
        assertEquals("t1", config.cookie("trace"));
        // The user-status request goes to another path, so it must carry no trace cookie.
        assertNull(server.received("/game/user-status").get(0).cookie("trace"));
    }

    /** A "baseUrl" header sends one call to another host, the header itself not sent on. */
    @Test
    public void baseUrlHeaderReHostsOneCall() throws Exception {
        server = TestBackend.startSdk();
        server.route("/probe", (request, response) -> response.text("ok"));
        // Points the default server at port 1 on localhost, where nothing is expected to answer,
        // so the call can only succeed if the header re-hosts it.
        UrlConfig.setServerUrl("http://127.0.0.1:1");

        String answer = KwaiHttp.ins().getService(Probe.class).get(server.url()).blockingFirst();

        assertEquals("ok", answer);
        assertFalse(server.received("/probe").isEmpty());
        // The header only routes the call, so the server must not receive it.
        assertNull(server.received("/probe").get(0).header("baseUrl", null));
    }
}
