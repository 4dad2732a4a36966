package com.kwai.opensdk.gamelive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.backend.StandInServer;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.socket.nano.SocketMessages;
import com.kuaishou.socket.nano.SocketMessages.PayloadType;
import com.kuaishou.socket.nano.UserInfos;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.Race;
import com.kwai.sdk.TestBackend;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveInstantViewsControllerTest {
    private static final String ROOM = "room-1";
    private static final String ANCHOR = "4242";

    private StandInServer server;
    private String token;
    private LiveInstantViewsController controller;
    private final AtomicReference<QLiveDataBundle> feed = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startSdk();
        GameLive.getInstance().init(RuntimeEnvironment.getApplication(), 7, "Test Game", "1.0", 1);
        token = server.issueToken(ANCHOR);
        GameLive.getInstance().setAccountInfo(ANCHOR, "secret", token);
        final List<String> hostPorts = Collections.singletonList(server.liveSocket.hostPort());
        controller = new LiveInstantViewsController(new LiveStreamInfoDelegate() {
            @Override
            public String getLiveStreamId() {
                return ROOM;
            }

            @Override
            public List<String> getSocketHostPorts() {
                return hostPorts;
            }

            @Override
            public Race getRace() {
                return null;
            }

            @Override
            public boolean isPusher() {
                // isPusher true is what the enter-room message is expected to carry as isAuthor.
                return true;
            }

            @Override
            public String getLocale() {
                return "zh-CN";
            }

            @Override
            public String getExpTag() {
                return "";
            }

            @Override
            public boolean isFirstEnterRoom() {
                return true;
            }

            @Override
            public String getAttach() {
                return "";
            }

            @Override
            public Gift getGift(int giftId) {
                return null;
            }
        });
        controller.addLongConnectionListener(new LiveInstantViewsController.LongConnectionListener() {
            @Override
            public void onFeedReceived(QLiveDataBundle bundle) {
                feed.set(bundle);
            }
        });
    }

    @After
    public void tearDown() {
        controller.stop();
        server.stop();
    }

    /**
     * The CS_ENTER_ROOM frames the server has received; entry 0 is the first enter, entry 1 the
     * one after a reconnect.
     */
    private List<SocketMessages.SocketMessage> enterRooms() {
        return server.liveSocket.received(PayloadType.CS_ENTER_ROOM);
    }

    private LiveStreamMessages.CSEnterRoom enterRoom(int index) throws Exception {
        // Parses a frame's payload back into the enter-room message.
        return LiveStreamMessages.CSEnterRoom.parseFrom(enterRooms().get(index).payload);
    }

    private static LiveStreamMessages.CommentFeed comment(long userId, String content) {
        LiveStreamMessages.CommentFeed comment = new LiveStreamMessages.CommentFeed();
        comment.user = new UserInfos.UserInfo();
        comment.user.userId = userId;
        comment.content = content;
        return comment;
    }

    /** The anchor enters its room; a pushed feed reaches the listener, the queue without the anchor's own comment. */
    @Test
    public void anchorEntersTheRoomAndGetsItsFeeds() throws Exception {
        controller.resume();
        // Waits for both the server's room membership and the controller's own ack flag, so the
        // push below goes to a connection that has entered.
        TestBackend.until(() -> server.liveSocket.roomSize(ROOM) == 1 && controller.mHasEnterRoomAckReceived);
        LiveStreamMessages.CSEnterRoom enter = enterRoom(0);
        assertEquals(token, enter.token);
        assertEquals(Long.parseLong(ANCHOR), enter.userId);
        assertTrue(enter.isAuthor);

        LiveStreamMessages.SCFeedPush push = new LiveStreamMessages.SCFeedPush();
        push.commentFeeds = new LiveStreamMessages.CommentFeed[]{
                comment(Long.parseLong(ANCHOR), "my own"), comment(7, "hello anchor")};
        // The push is expected to return 1, matching the one connection in the room.
        assertEquals(1, server.liveSocket.push(ROOM, PayloadType.SC_FEED_PUSH, push));
        TestBackend.until(() -> feed.get() != null);
        // The listener's bundle holds both comments, the anchor's own included; only the queue
        // leaves it out, so it has one entry.
        assertEquals(2, feed.get().getLiveStreamFeeds().size());
        List<QLiveMessageWrapper> queued = controller.getLiveMessageQueue().stream()
                .collect(java.util.stream.Collectors.toList());
        assertEquals(1, queued.size());
        assertEquals("hello anchor", queued.get(0).getComment().getContent());
    }

    /** A dropped connection enters again (retry 1, last error 1051); after the live ended (SCError 601) it does not. */
    @Test
    public void reconnectsAfterADropButNotAfterTheLiveEnded() throws Exception {
        controller.resume();
        TestBackend.until(() -> server.liveSocket.roomSize(ROOM) == 1);
        server.liveSocket.dropConnections();
        TestBackend.until(() -> enterRooms().size() == 2 && server.liveSocket.roomSize(ROOM) == 1);
        // The first enter is sent with a reconnect count of 0.
        assertEquals(0, enterRoom(0).reconnectCount);
        assertEquals(1, enterRoom(1).reconnectCount);
        assertEquals(1051, enterRoom(1).lastErrorCode);

        LiveStreamMessages.SCError error = new LiveStreamMessages.SCError();
        error.code = 601;
        server.liveSocket.push(ROOM, PayloadType.SC_ERROR, error);
        // Waiting on 601 makes sure the controller has handled the SCError before the connection
        // is dropped.
        TestBackend.until(() -> controller.getConnectionStatistics().getLastErrorCode() == 601);
        server.liveSocket.dropConnections();
        // The drop still records 1051 as the last error, but no new enter-room may follow.
        TestBackend.until(() -> controller.getConnectionStatistics().getLastErrorCode() == 1051);
        // The stand-in leaves the room once its socket thread sees the connection closed.
        TestBackend.until(() -> server.liveSocket.roomSize(ROOM) == 0);
        // Gives a late reconnect time to appear; two enter-rooms and an empty room show that none
        // did.
        TestBackend.idleFor(300);
        assertEquals(2, enterRooms().size());
        assertEquals(0, server.liveSocket.roomSize(ROOM));
    }
}
