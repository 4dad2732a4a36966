/*
 * Builds a feed push with one feed of each kind, gzips it into a socket frame, encodes it with
 * NanoSocketMessageEncoder and decodes it again through NanoSocketMessageDecoder and
 * ChannelHandler. The SCFeedPush the handler receives is turned into a QLiveDataBundle, whose
 * counts and merged feed list are checked. Two EmbeddedChannels stand in for the server and the
 * client, so no network is used.
 */
package com.kwai.opensdk.gamelive.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.socket.nano.SocketMessages;
import com.kuaishou.socket.nano.UserInfos;
import com.kwai.opensdk.gamelive.live.netty.NanoSocketMessageDecoder;
import com.kwai.opensdk.gamelive.live.netty.NanoSocketMessageEncoder;
import com.kwai.opensdk.gamelive.live.netty.client.ChannelHandler;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QLiveDataBundleTest {

    /**
     * Builds a user with a numeric id; the bundle is expected to expose that id as a string, so 7
     * becomes "7".
     */
    private static UserInfos.UserInfo user(long id, String name) {
        UserInfos.UserInfo user = new UserInfos.UserInfo();
        user.userId = id;
        user.userName = name;
        return user;
    }

    /**
     * A feed push sent gzip-compressed in the long connection's framing is decoded by the client's
     * pipeline into an SCFeedPush, whose bundle holds the counts and every feed in sortRank order.
     */
    @Test
    public void feedPushFromTheWireBecomesABundleInSortRankOrder() throws Exception {
        LiveStreamMessages.SCFeedPush push = new LiveStreamMessages.SCFeedPush();
        push.displayWatchingCount = "1.2w";
        push.watchingCount = 12000;
        push.likeCount = 345;
        LiveStreamMessages.CommentFeed comment = new LiveStreamMessages.CommentFeed();
        comment.user = user(7, "Ann");
        comment.content = "nice play";
        // The sortRank values run against field order (enter 5, like 10, notice 20, comment 30,
        // gift 40), and the bundle list must follow them.
        comment.sortRank = 30;
        push.commentFeeds = new LiveStreamMessages.CommentFeed[]{comment};
        LiveStreamMessages.LikeFeed like = new LiveStreamMessages.LikeFeed();
        like.user = user(8, "Bob");
        like.sortRank = 10;
        push.likeFeeds = new LiveStreamMessages.LikeFeed[]{like};
        LiveStreamMessages.GiftFeed gift = new LiveStreamMessages.GiftFeed();
        gift.user = user(9, "Cy");
        gift.giftId = 2;
        gift.batchSize = 5;
        gift.sortRank = 40;
        // Setting drawingGift is what the bundle is expected to report as mIsDrawingGift true.
        gift.drawingGift = new LiveStreamMessages.DrawingGift();
        LiveStreamMessages.DrawingGiftPoint point = new LiveStreamMessages.DrawingGiftPoint();
        point.giftId = 2;
        point.left = 1;
        point.top = 2;
        point.right = 3;
        point.bottom = 4;
        gift.drawingGift.points = new LiveStreamMessages.DrawingGiftPoint[]{point};
        push.giftFeeds = new LiveStreamMessages.GiftFeed[]{gift};
        LiveStreamMessages.SystemNoticeFeed notice = new LiveStreamMessages.SystemNoticeFeed();
        notice.content = "welcome to the room";
        notice.sortRank = 20;
        push.systemNoticeFeeds = new LiveStreamMessages.SystemNoticeFeed[]{notice};
        LiveStreamMessages.EnterRoomFeed enter = new LiveStreamMessages.EnterRoomFeed();
        enter.user = user(10, "Dee");
        enter.sortRank = 5;
        push.enterRoomFeeds = new LiveStreamMessages.EnterRoomFeed[]{enter};

        SocketMessages.SocketMessage frame = new SocketMessages.SocketMessage();
        frame.payloadType = SocketMessages.PayloadType.SC_FEED_PUSH;
        // With GZIP the payload is really compressed, so the decoder must inflate it before the
        // handler can parse an SCFeedPush.
        frame.compressionType = SocketMessages.CompressionType.GZIP;
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            // try-with-resources closes the GZIP stream, which writes its trailer; reading zipped
            // before that would give an incomplete stream.
            out.write(MessageNano.toByteArray(push));
        }
        frame.payload = zipped.toByteArray();
        EmbeddedChannel server = new EmbeddedChannel(new NanoSocketMessageEncoder());
        server.writeOutbound(frame);
        ByteBuf bytes = server.readOutbound();

        ChannelHandler handler = new ChannelHandler();
        final AtomicReference<LiveStreamMessages.SCFeedPush> received = new AtomicReference<>();
        // The handler gets both the payload type and the class to parse it as; the lambda keeps
        // what it is given.
        handler.addHandler(SocketMessages.PayloadType.SC_FEED_PUSH, LiveStreamMessages.SCFeedPush.class,
                (ctx, payload) -> received.set(payload));
        EmbeddedChannel client = new EmbeddedChannel(new NanoSocketMessageDecoder(), handler);
        // The frame arrives in two pieces: the decoder waits for the whole of it.
        client.writeInbound(bytes.readRetainedSlice(3));
        assertNull(received.get());
        client.writeInbound(bytes);
        assertNotNull(received.get());

        QLiveDataBundle bundle = QLiveDataBundle.fromProtoMessage(received.get());
        assertEquals("1.2w", bundle.getDisplayWatchingCount());
        assertEquals(12000, bundle.getWatchingCount());
        assertEquals(345, bundle.getLikeCount());
        List<QLiveMessageWrapper> feeds = bundle.getLiveStreamFeeds();
        // Five feeds, one per kind, the enter feed first since its sortRank 5 is the smallest.
        assertEquals(5, feeds.size());
        assertEquals("10", feeds.get(0).getEnter().mUser.mId);
        assertEquals("8", feeds.get(1).getLike().getUser().mId);
        assertEquals("welcome to the room", feeds.get(2).getNotice().mContent);
        assertEquals("7", feeds.get(3).getComment().getUser().mId);
        assertEquals("nice play", feeds.get(3).getComment().getContent());
        GiftMessage giftMessage = feeds.get(4).getGift();
        assertEquals("9", giftMessage.mUser.mId);
        assertEquals(2, giftMessage.mGiftId);
        // mCount comes from batchSize 5.
        assertEquals(5, giftMessage.mCount);
        assertTrue(giftMessage.mIsDrawingGift);
        // The expected point carries the five numbers set above: gift id 2 and the box 1, 2, 3, 4.
        assertEquals(new DrawingGift.Point(2, 1, 2, 3, 4), giftMessage.mDrawingGift.mPoints.get(0));
    }
}
