/*
 * Checks user info, live token and manifest meta-data lookups against a local JDK HttpServer that
 * computes its answers from the query. Setup sets the app id, reports a connected Wi-Fi network,
 * and points KwaiHttpHost at the server; tearDown undoes the host and stops the server. The server
 * answers /game/user_info for app1 with a user built from game_id and game_token, and
 * /game/live/token for token tok7 with a granted token. Anything else gets result 109 with an
 * error message.
 */
package com.kwai.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.live.LiveTokenManger;
import com.kwai.common.utils.AllInSdkUtil;
import com.sun.net.httpserver.HttpServer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        GlobalData.setContext(RuntimeEnvironment.getApplication());
        CommonConfig.getInstance().setAppId("app1");
        // A connected Wi-Fi with its type name, as a device reports it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the field is set by reflection to report WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The user and the live token are computed from the game id and token sent.
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String path = exchange.getRequestURI().getPath();
            String body;
            // Each route checks one query field, so a request with another app id or token falls
            // through to the 109 answer.
            if (path.equals("/game/user_info") && query.contains("app_id=app1")) {
                body = "{\"game_id\":\"" + param(query, "game_id") + "\",\"uid\":7,\"user_name\":\"player-"
                        + param(query, "game_token") + "\"}";
            } else if (path.equals("/game/live/token") && query.contains("game_token=tok7")) {
                body = "{\"result\":1,\"uid\":\"" + param(query, "game_id")
                        + "\",\"service_token\":\"st-tok7\",\"live_certificate\":true}";
            } else {
                body = "{\"result\":109,\"error_msg\":\"bad token\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        KwaiHttpHost.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        KwaiHttpHost.setServerUrl(null);
        server.stop(0);
    }

    /**
     * Returns the raw value of the first name=value pair, or an empty string; for example
     * game_id=g42&game_token=tok7 with game_token gives tok7.
     */
    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    @Test
    public void queryUserInfoGetsTheSignedInUser() {
        // Game id and user name are echoed from the query; uid 7 comes from the fixed answer.
        User user = UserInfoManager.queryUserInfo("g42", "tok7");
        assertEquals("g42", user.getGame_id());
        assertEquals("player-tok7", user.getUser_name());
        assertEquals(7, user.getUid());
    }

    @Test
    public void liveTokenForTheGameToken() {
        // With app1, g42 and tok7 the server grants the token and sends the game id as uid, so the
        // user id reads g42.
        LiveInfo info = LiveTokenManger.getInstance().getLiveToken(RuntimeEnvironment.getApplication(),
                "app1", "g42", "tok7", true);
        assertEquals(1, info.getResultCode());
        assertEquals("g42", info.getUserId());
        assertEquals("st-tok7", info.getServiceToken());
        assertTrue(info.isLiveCertificate());
    }

    @Test
    public void liveTokenRefusedCarriesTheServersCodeAndMessage() {
        // Token "other" misses the tok7 route, so the server answers 109 and "bad token", which
        // the info is expected to carry.
        LiveInfo info = LiveTokenManger.getInstance().getLiveToken(RuntimeEnvironment.getApplication(),
                "app1", "g42", "other", true);
        assertEquals(109, info.getResultCode());
        assertEquals("bad token", info.getErrorMsg());
    }

    @Test
    public void metaDataLackingTheKeyGivesNull() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("present", "v");
        // Meta-data is written straight into the package info Robolectric keeps for the app, so
        // both lookup helpers read this Bundle.
        org.robolectric.Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("v", GlobalData.getMetaDataByKey("present"));
        // A key absent from the Bundle is expected to give null from both helpers.
        assertNull(GlobalData.getMetaDataByKey("missing"));
        assertNull(AllInSdkUtil.getMetaDataByKey("missing"));
    }
}
