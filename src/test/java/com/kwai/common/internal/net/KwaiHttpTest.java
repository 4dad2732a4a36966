/*
 * Drives the SDK's HTTP layer against a JDK HttpServer on a free loopback port. KwaiHttpHost is
 * pointed at that server before each test and reset after it. The server echoes what it received:
 * /game/user_info builds a user JSON from the game_id and game_token query parameters, and any
 * other path returns its path and raw query. The tests cover an annotated request interface built
 * by KwaiHttp, encoding of reserved characters in a query, the plain KwaiNetwork.get helper, and
 * how host URLs switch between the environment default and the set server.
 */
package com.kwai.common.internal.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwai.common.GlobalData;
import com.kwai.common.user.User;
import com.kwai.common.user.request.UserInfoRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KwaiHttpTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        GlobalData.setContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the query it got, so the test sees what the client sent.
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = exchange.getRequestURI().getPath().equals("/game/user_info")
                    ? "{\"result\":1,\"game_id\":\"" + param(query, "game_id") + "\",\"user_name\":\"player-"
                            + param(query, "game_token") + "\"}"
                    : "{\"path\":\"" + exchange.getRequestURI().getPath() + "\",\"query\":\"" + query + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every host built by KwaiHttpHost resolves under base until tearDown clears it, so each
        // test starts from the same server.
        KwaiHttpHost.setServerUrl(base);
    }

    @After
    public void tearDown() {
        KwaiHttpHost.setServerUrl(null);
        server.stop(0);
    }

    /**
     * Returns the raw, still percent-encoded value of the first name=value pair, or an empty
     * string if none matches; for example "game_id=g42&game_token=tok7" with "game_token" gives
     * "tok7". Splitting on & only yields whole values when they arrive encoded.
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
    public void annotatedInterfaceReachesTheServerAndParsesItsAnswer() {
        User user = KwaiHttp.ins().create(UserInfoRequest.class)
                .requestUserInfo("app1", "g42", "tok7").requestSync();
        assertTrue(user.isSuccess());
        assertEquals("g42", user.getGame_id());
        assertEquals("player-tok7", user.getUser_name());
    }

    @Test
    public void aGetParamWithReservedCharactersReachesTheServerWhole() throws Exception {
        User user = KwaiHttp.ins().create(UserInfoRequest.class)
                .requestUserInfo("app1", "g42", "t+k/=&x").requestSync();
        // The token holds +, /, = and &, and the echo returns it raw; decoding must give back the
        // original, which holds only if the client encoded each reserved character instead of
        // letting & split the query.
        assertEquals("player-t+k/=&x", URLDecoder.decode(user.getUser_name(), "UTF-8"));
    }

    @Test
    public void kwaiNetworkGetSendsParamsAndReturnsTheBody() {
        String body = KwaiNetwork.get(base + "/plain", Collections.singletonMap("k", "a b"), null);
        // The space in "a b" arrives form-encoded as + in the raw query.
        assertEquals("{\"path\":\"/plain\",\"query\":\"k=a+b\"}", body);
    }

    @Test
    public void hostsFollowTheEnvironmentUntilAServerIsSet() {
        KwaiHttpHost.setServerUrl(null);
        // With no server set, the USER host is the environment's base plus /game.
        assertEquals("https://api.example/game", KwaiHttpHost.USER.value());
        KwaiHttpHost.setServerUrl(base);
        assertEquals(base + "/game", KwaiHttpHost.USER.value());
    }
}
