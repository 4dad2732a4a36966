/*
 * Adds server selection over a fixed list of host:port strings to a LiveFeedConnection. Hosts are
 * ranked by ConnectionTester probe results. The first connect takes the top-ranked host. Each
 * reconnect moves to the host after the current one in a fresh ranking, wrapping around. The
 * chosen server is written into the params before the room is entered, and the other methods
 * forward to the connection.
 */
package com.kwai.opensdk.gamelive.live;

import com.kuaishou.protobuf.livestream.nano.LiveStreamRace;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LiveFeedConnection;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LiveMessageListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LongConnectionParams;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.OnConnectionExceptionListener;

import java.util.ArrayList;
import java.util.List;

public class DefaultLiveFeedMessageConnectorImpl implements LiveFeedMessageConnector {
    /**
     * The one connection that every method delegates to.
     */
    LiveFeedConnection mConnection = new LiveFeedConnection();
    private final List<String> mHostPorts;
    /**
     * Server in use. It is null until the first connect, kept across later connects, and changed
     * only by reconnect.
     */
    private LongConnectionParams.ServerUriInfo mCurrentServer;

    public DefaultLiveFeedMessageConnectorImpl(List<String> hostPorts) {
        // The list is kept as passed and must hold at least one host, because connect reads entry
        // 0 of its ranking.
        mHostPorts = hostPorts;
    }

    private void connectInternal(LongConnectionParams params) {
        mConnection.open(params);
        mConnection.enterRoom();
    }

    @Override
    public void connect(LongConnectionParams params) {
        List<LongConnectionParams.ServerUriInfo> servers = getOrderedServers(mHostPorts);
        // Only the first connect takes the top-ranked server. Later calls reuse the remembered one
        // even if the ranking has changed.
        if (mCurrentServer == null) {
            mCurrentServer = servers.get(0);
        }
        connectInternal(params.setServerUriInfo(mCurrentServer));
    }

    /**
     * Ranks hosts as fast, then slow, then none, keeping input order within a tier. A host with no
     * probe info or stale info counts as none. Example: inputs [a, b, c] with a SLOW, b FAST and c
     * never probed give [b fast, a slow, c none].
     */
    static List<LongConnectionParams.ServerUriInfo> getOrderedServers(List<String> servers) {
        //顺序应该是 fast slow none
        List<LongConnectionParams.ServerUriInfo> fastServers = new ArrayList<>();
        List<LongConnectionParams.ServerUriInfo> slowServers = new ArrayList<>();
        List<LongConnectionParams.ServerUriInfo> noneServers = new ArrayList<>();
        for (String hostPort : servers) {
            ConnectionTester.ServerInfo serverInfo = ConnectionTester.getInstance().getServerInfo(hostPort);
            if (serverInfo != null && !serverInfo.isOutOfDate()) {
                if (serverInfo.getServerState() == ConnectionTester.ServerState.FAST) {
                    fastServers.add(new LongConnectionParams.ServerUriInfo(hostPort, "fast"));
                } else if (serverInfo.getServerState() == ConnectionTester.ServerState.SLOW) {
                    slowServers.add(new LongConnectionParams.ServerUriInfo(hostPort, "slow"));
                } else {
                    noneServers.add(new LongConnectionParams.ServerUriInfo(hostPort, "none"));
                }
            } else {
                noneServers.add(new LongConnectionParams.ServerUriInfo(hostPort, "none"));
            }
        }
        fastServers.addAll(slowServers);
        fastServers.addAll(noneServers);
        return fastServers;
    }

    @Override
    public void reconnect(LongConnectionParams params) {
        List<LongConnectionParams.ServerUriInfo> servers = getOrderedServers(mHostPorts);
        for (int i = 0; i < servers.size(); i++) {
            // Takes the entry after the current server, wrapping around. With ranking [b, a, c],
            // current a gives c, and current c gives (2 + 1) % 3 = 0, so b. If the current URI is
            // not in the ranking, the server stays the same.
            if (servers.get(i).getServerUri().equals(mCurrentServer.getServerUri())) {
                mCurrentServer = servers.get((i + 1) % servers.size());
                break;
            }
        }
        // Registers the connection's next connect latency as a wait option before reopening.
        mConnection.addWaitOption(mConnection.getNextConnectLatency());
        connectInternal(params.setServerUriInfo(mCurrentServer));
    }

    @Override
    public void disconnect() {
        mConnection.disconnect();
    }

    @Override
    public void exit() {
        mConnection.exit();
    }

    @Override
    public void setMessageListener(LiveMessageListener liveMessageListener) {
        mConnection.setMessageListener(liveMessageListener);
    }

    @Override
    public void setExceptionListener(OnConnectionExceptionListener onConnectionExceptionListener) {
        mConnection.setExceptionListener(onConnectionExceptionListener);
    }

    @Override
    public boolean isConnected() {
        return mConnection.isConnected();
    }

    @Override
    public void audiencePause() {
        // Audience pause reports the leave reason but keeps the link open, unlike the anchor
        // pauses below.
        mConnection.pause(LiveApiParams.AUTHOR_PAUSE_REASON_LEAVE);
    }

    @Override
    public void anchorPause() {
        mConnection.pause(LiveApiParams.AUTHOR_PAUSE_REASON_LEAVE);
        mConnection.disconnect();
    }

    @Override
    public void anchorPauseForPhoneCall() {
        // A phone call is reported with the bad-network pause reason.
        mConnection.pause(LiveApiParams.AUTHOR_PAUSE_REASON_BAD_NETWORK);
        mConnection.disconnect();
    }

    @Override
    public void anchorPauseForShare() {
        mConnection.pause(LiveApiParams.AUTHOR_PAUSE_REASON_SHARE);
        mConnection.disconnect();
    }

    @Override
    public LongConnectionParams.ServerUriInfo getCurrentServerUriInfo() {
        // Reads from the connection, not from mCurrentServer.
        return mConnection.getCurrentServerUriInfo();
    }

    @Override
    public void notifyBadNetworkEvent() {
        mConnection.notifyBadNetworkEvent();
    }

    @Override
    public LiveStreamRace getRaceStatistic() {
        return null;
    }

    @Override
    public void sendVoipSignal(byte[] sdp) {
        mConnection.sendVoipSignal(sdp);
    }
}
