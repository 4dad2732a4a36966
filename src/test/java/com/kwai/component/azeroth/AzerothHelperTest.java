/*
 * Starts Azeroth through AzerothHelper.init2 with fixed host values, then checks that its common
 * params, base URLs and account can be read back, and that an API built with AzerothNetworkBuilder
 * sends those params to a local HTTP server. setUp runs init2 and clears any account before each
 * test, so every test begins from the host's values. The server records each request's query and
 * Cookie header in requests. It answers according to the code query parameter, which lets one API
 * method drive the success, result-error and HTTP-error paths.
 */
package com.kwai.component.azeroth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.Azeroth2;
import com.kwai.middleware.azeroth.net.AzerothNetworkBuilder;
import com.kwai.middleware.azeroth.net.response.AzerothApiError;
import com.kwai.middleware.azeroth.net.response.AzerothApiObserver;
import com.kwai.middleware.azeroth.net.response.AzerothResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Azeroth as AzerothHelper.init2 starts it, and the network stack built on it.
 */
@RunWith(RobolectricTestRunner.class)
public class AzerothHelperTest {

    /**
     * Retrofit interface for the one endpoint the local server serves; the code argument becomes
     * the code query parameter that the handler reads back.
     */
    interface TestApi {
        @GET("rest/test")
        Observable<AzerothResponse<JsonObject>> call(@Query("code") int code);
    }

    private HttpServer server;
    /**
     * One entry per request, in arrival order, holding the raw query followed by " cookie=" and
     * the first Cookie header, or "null" when none was sent. JUnit makes a new instance per test,
     * so the list starts empty in each test.
     */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before any Azeroth.get() or Azeroth2.INSTANCE read in the tests, since those
        // read what init2 set up from Host.
        AzerothHelper.init2(app, new Host(app));
        // Clears any account a previous test set, so getUserId falls back to the host's
        // "host-user".
        AzerothHelper.setConfig(null);
        // Port 0 lets the system choose a free port; the tests read it back through
        // server.getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single handler on "/" answers every path, including rest/test.
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(query + " cookie=" + exchange.getRequestHeaders().getFirst("Cookie"));
            // code=N answers result N; code 500 answers HTTP 500
            int code = Integer.parseInt(query.replaceAll(".*code=(\\d+).*", "$1"));
            // Only code 1 gets a data object. Any other code gets that number as result, with
            // error_msg "refused".
            String body = code == 1 ? "{\"result\":1,\"data\":{\"echo\":\"ok\"}}"
                    : "{\"result\":" + code + ",\"error_msg\":\"refused\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Code 500 becomes an HTTP 500 status, and every other code is sent as 200. So 109
            // tests a result-level failure and 500 tests a transport-level one.
            exchange.sendResponseHeaders(code == 500 ? 500 : 200, bytes.length);
            // Closing the response body completes the exchange; without it the client would keep
            // waiting.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void initSetsCommonParamsThatCallersReadBack() {
        // These values come straight from Host, because setUp cleared the account.
        assertEquals("device-1", Azeroth.get().getCommonParams().getDeviceId());
        assertEquals("channel-1", Azeroth.get().getCommonParams().getChannel());
        assertEquals("host-user", Azeroth.get().getCommonParams().getUserId());
        // The order of the list matters to the assertion: primary first, then secondary.
        assertEquals(Arrays.asList("https://api.primary.example/", "https://api.secondary.example/"),
                Azeroth2.INSTANCE.getBaseUrlList());
        // an account set later is read at call time
        AzerothConfig config = new AzerothConfig();
        config.userId = "account-user";
        config.passportServiceId = "svc";
        config.passportServiceToken = "token";
        // Once an account is set, its userId replaces the host's, and its service token shows up
        // in Azeroth2's account.
        AzerothHelper.setConfig(config);
        assertEquals("account-user", Azeroth.get().getCommonParams().getUserId());
        assertEquals("token", Azeroth2.INSTANCE.getAccount().getServiceToken());
    }

    @Test
    public void apiCallsCarryCommonParamsAndErrorsReachTheObserver() {
        AzerothConfig config = new AzerothConfig();
        config.userId = "account-user";
        config.passportServiceId = "svc";
        config.passportServiceToken = "token";
        AzerothHelper.setConfig(config);
        // The base URL list replaces the configured hosts with the local server's address, so
        // requests go to the handler above.
        TestApi api = new AzerothNetworkBuilder("test")
                .setBaseUrlList(Collections.singletonList("http://127.0.0.1:" + server.getAddress().getPort() + "/"))
                .build().buildApi(TestApi.class);

        Recorder ok = new Recorder();
        // The assertion right after subscribe relies on the response having reached the observer
        // by the time subscribe returns.
        api.call(1).subscribe(ok);
        assertEquals("ok", ok.result.get("echo").getAsString());
        // The first request is the code=1 call, because requests is empty at the start of each
        // test.
        String sent = requests.get(0);
        // The query should carry the device id and channel from Host, the account's userId, and
        // kpf=android.
        assertTrue(sent, sent.contains("did=device-1") && sent.contains("c=channel-1")
                && sent.contains("userId=account-user") && sent.contains("kpf=android"));
        // The expected cookie holds the host's device id, plus svc_st carrying the token. The name
        // svc_st pairs the passportServiceId "svc" with "_st".
        assertTrue(sent, sent.contains("cookie=did=device-1;svc_st=token"));

        Recorder refused = new Recorder();
        // Code 109 comes back as HTTP 200 with result 109, so the failure is reported through
        // onApiFail with the server's result code and message.
        api.call(109).subscribe(refused);
        assertNotNull(refused.error);
        assertEquals(109, refused.error.getResultCode());
        assertEquals("refused", refused.error.getResultMessage());

        Recorder failed = new Recorder();
        // Code 500 fails at the HTTP level, and the observer sees it as httpCode 500.
        api.call(500).subscribe(failed);
        assertEquals(500, failed.error.getHttpCode());
    }

    /**
     * Keeps whichever callback fired. Both fields stay null until then, so a null error means
     * onApiFail was not called.
     */
    private static class Recorder extends AzerothApiObserver<JsonObject> {
        JsonObject result;
        AzerothApiError error;

        @Override
        public void onApiSuccess(JsonObject result) {
            this.result = result;
        }

        @Override
        public void onApiFail(AzerothApiError e) {
            error = e;
        }
    }

    /** The host values; Kanas tests start Azeroth with them too, as Azeroth starts once a process. */
    public static class Host implements AzerothHostInfo {
        /**
         * Used only to open SharedPreferences for Azeroth. Every other value below is a constant
         * that the tests assert on.
         */
        private final Context context;

        public Host(Context context) {
            this.context = context;
        }

        @Override public String getProductName() { return "product-1"; }
        @Override public String getVersionName() { return "1.0"; }
        @Override public int getVersionCode() { return 1; }
        @Override public String getDeviceId() { return "device-1"; }
        @Override public String getOaid() { return "oaid-1"; }
        @Override public String getGlobalId() { return "gid-1"; }
        @Override public String getChannel() { return "channel-1"; }
        @Override public String getUserId() { return "host-user"; }
        @Override public boolean isLogined() { return true; }
        @Override public boolean isDebugMode() { return false; }
        /**
         * Delegates to the application context, so preferences are real Robolectric-backed storage
         * rather than constants.
         */
        @Override public SharedPreferences getSharedPreferences(String name, int mode) {
            return context.getSharedPreferences(name, mode);
        }
        @Override public boolean isAgreePrivacy() { return true; }
    }
}
