package com.kwai.opensdk.gamelive.live;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Remembers how fast each long-connection server ("host:port") answered a TCP connect, so the
 * connector tries fast servers first. A server asked about with no fresh result is tested in the
 * background; until then it has none. A network change drops all results.
 */
public class ConnectionTester {

    public enum ServerState {
        FAST, SLOW, NONE
    }

    /** A connect that took at most this long counts as fast. */
    static final long FAST_CONNECT_MS = 300;
    static final int CONNECT_TIMEOUT_MS = 3000;
    /** A result older than this is out of date. */
    static final long VALID_MS = 5 * 60 * 1000;

    public static class ServerInfo {
        private final ServerState mServerState;
        private final long mTestTime;

        ServerInfo(ServerState serverState, long testTime) {
            mServerState = serverState;
            mTestTime = testTime;
        }

        public ServerState getServerState() {
            return mServerState;
        }

        public boolean isOutOfDate() {
            return System.currentTimeMillis() - mTestTime > VALID_MS;
        }
    }

    private static final ConnectionTester sInstance = new ConnectionTester();

    private final Map<String, ServerInfo> mServerInfos = new ConcurrentHashMap<>();
    private final Map<String, Boolean> mTesting = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ConnectionTester");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ConnectionTester getInstance() {
        return sInstance;
    }

    public void onNetworkTypeChange() {
        mServerInfos.clear();
    }

    public ServerInfo getServerInfo(String hostPort) {
        ServerInfo info = mServerInfos.get(hostPort);
        if ((info == null || info.isOutOfDate()) && mTesting.put(hostPort, Boolean.TRUE) == null) {
            test(hostPort);
        }
        return info;
    }

    private void test(final String hostPort) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ServerState state = ServerState.NONE;
                long start = System.currentTimeMillis();
                int colon = hostPort.lastIndexOf(':');
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(hostPort.substring(0, colon),
                            Integer.parseInt(hostPort.substring(colon + 1))), CONNECT_TIMEOUT_MS);
                    state = System.currentTimeMillis() - start <= FAST_CONNECT_MS ? ServerState.FAST : ServerState.SLOW;
                } catch (Exception e) {
                    // unreachable or malformed: NONE
                }
                mServerInfos.put(hostPort, new ServerInfo(state, System.currentTimeMillis()));
                mTesting.remove(hostPort);
            }
        });
    }
}
