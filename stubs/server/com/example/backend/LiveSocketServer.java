// Stand-in for the live long-connection server (not rebuilt): netty on 127.0.0.1 and a free port.
package com.example.backend;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.socket.nano.SocketMessages;
import com.kuaishou.socket.nano.SocketMessages.PayloadType;
import com.kwai.opensdk.gamelive.live.netty.NanoSocketMessageDecoder;
import com.kwai.opensdk.gamelive.live.netty.NanoSocketMessageEncoder;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;

/**
 * The live rooms' long-connection server, speaking the SDK's own framing (NanoSocketMessage
 * codec): a client enters a room with CSEnterRoom (an empty token is refused with SCError 401)
 * and gets SCEnterRoomAck with the heartbeat interval; each CSHeartbeat gets an SCHeartbeatAck;
 * an anchor's CSUserPause and CSAuthorPushTrafficZero go on to the room's other clients;
 * CSUserExit leaves the room and closes. Every frame received is kept for the tests, which push
 * feeds, errors or any message to a room with push(). It starts on first hostPort(), which the
 * live routes hand out as the push config's socketHostPorts.
 */
public class LiveSocketServer {
    /** The interval the SCEnterRoomAck gives; a test may shorten it. */
    public volatile long heartbeatIntervalMs = 10000;
    public volatile long minReconnectMs = 200;
    public volatile long maxReconnectMs = 2000;

    private final Map<String, Set<Channel>> rooms = new ConcurrentHashMap<>();
    private final List<SocketMessages.SocketMessage> received = Collections.synchronizedList(
            new ArrayList<SocketMessages.SocketMessage>());
    private EventLoopGroup group;
    private Channel serverChannel;

    /** "127.0.0.1:PORT", starting the server on first use. */
    public synchronized String hostPort() {
        if (serverChannel == null) {
            group = new NioEventLoopGroup(1, new DefaultThreadFactory("live-socket-server", true));
            serverChannel = new ServerBootstrap()
                    .group(group)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new NanoSocketMessageDecoder(), new NanoSocketMessageEncoder(),
                                    new RoomHandler());
                        }
                    })
                    .bind("127.0.0.1", 0).syncUninterruptibly().channel();
        }
        return "127.0.0.1:" + ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public synchronized void stop() {
        if (serverChannel != null) {
            serverChannel.close();
            group.shutdownGracefully();
            serverChannel = null;
        }
    }

    /** Sends message to every client in the room; returns how many it reached. */
    public int push(String liveStreamId, int payloadType, MessageNano message) {
        int count = 0;
        for (Channel channel : room(liveStreamId)) {
            channel.writeAndFlush(frame(payloadType, message));
            count++;
        }
        return count;
    }

    /** How many clients are in the room now. */
    public int roomSize(String liveStreamId) {
        return room(liveStreamId).size();
    }

    /** Closes every client connection, as a server restart would. */
    public void dropConnections() {
        for (Set<Channel> room : rooms.values()) {
            for (Channel channel : room) {
                channel.close();
            }
        }
    }

    /** The frames received so far of the given payload type, oldest first. */
    public List<SocketMessages.SocketMessage> received(int payloadType) {
        List<SocketMessages.SocketMessage> result = new ArrayList<>();
        synchronized (received) {
            for (SocketMessages.SocketMessage message : received) {
                if (message.payloadType == payloadType) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    private Set<Channel> room(String liveStreamId) {
        Set<Channel> room = rooms.get(liveStreamId);
        if (room == null) {
            rooms.putIfAbsent(liveStreamId, Collections.newSetFromMap(new ConcurrentHashMap<Channel, Boolean>()));
            room = rooms.get(liveStreamId);
        }
        return room;
    }

    private static SocketMessages.SocketMessage frame(int payloadType, MessageNano message) {
        SocketMessages.SocketMessage frame = new SocketMessages.SocketMessage();
        frame.payloadType = payloadType;
        frame.payload = MessageNano.toByteArray(message);
        return frame;
    }

    /** One client: the room it entered, if any. */
    private class RoomHandler extends SimpleChannelInboundHandler<SocketMessages.SocketMessage> {
        private String liveStreamId;

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, SocketMessages.SocketMessage msg)
                throws InvalidProtocolBufferNanoException {
            received.add(msg);
            Channel channel = ctx.channel();
            switch (msg.payloadType) {
                case PayloadType.CS_ENTER_ROOM:
                    LiveStreamMessages.CSEnterRoom enterRoom = LiveStreamMessages.CSEnterRoom.parseFrom(msg.payload);
                    if (enterRoom.token.isEmpty()) {
                        LiveStreamMessages.SCError error = new LiveStreamMessages.SCError();
                        error.code = 401;
                        error.msg = "token invalid";
                        channel.writeAndFlush(frame(PayloadType.SC_ERROR, error));
                        break;
                    }
                    liveStreamId = enterRoom.liveStreamId;
                    room(liveStreamId).add(channel);
                    LiveStreamMessages.SCEnterRoomAck ack = new LiveStreamMessages.SCEnterRoomAck();
                    ack.heartbeatIntervalMs = heartbeatIntervalMs;
                    ack.minReconnectMs = minReconnectMs;
                    ack.maxReconnectMs = maxReconnectMs;
                    channel.writeAndFlush(frame(PayloadType.SC_ENTER_ROOM_ACK, ack));
                    break;
                case PayloadType.CS_HEARTBEAT:
                    LiveStreamMessages.SCHeartbeatAck heartbeatAck = new LiveStreamMessages.SCHeartbeatAck();
                    heartbeatAck.timestamp = System.currentTimeMillis();
                    heartbeatAck.clientTimestamp = LiveStreamMessages.CSHeartbeat.parseFrom(msg.payload).timestamp;
                    channel.writeAndFlush(frame(PayloadType.SC_HEARTBEAT_ACK, heartbeatAck));
                    break;
                case PayloadType.CS_USER_PAUSE:
                    LiveStreamMessages.CSUserPause userPause = LiveStreamMessages.CSUserPause.parseFrom(msg.payload);
                    LiveStreamMessages.SCAuthorPause authorPause = new LiveStreamMessages.SCAuthorPause();
                    authorPause.time = userPause.time;
                    authorPause.pauseType = userPause.pauseType;
                    toOthers(channel, PayloadType.SC_AUTHOR_PAUSE, authorPause);
                    break;
                case PayloadType.CS_AUTHOR_PUSH_TRAFFIC_ZERO:
                    LiveStreamMessages.SCAuthorPushTrafficZero zero = new LiveStreamMessages.SCAuthorPushTrafficZero();
                    zero.time = LiveStreamMessages.CSAuthorPushTrafficZero.parseFrom(msg.payload).time;
                    toOthers(channel, PayloadType.SC_AUTHOR_PUSH_TRAFFIC_ZERO, zero);
                    break;
                case PayloadType.CS_USER_EXIT:
                    leave(channel);
                    channel.close();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            leave(ctx.channel());
            super.channelInactive(ctx);
        }

        private void toOthers(Channel from, int payloadType, MessageNano message) {
            if (liveStreamId == null) {
                return;
            }
            for (Channel channel : room(liveStreamId)) {
                if (channel != from) {
                    channel.writeAndFlush(frame(payloadType, message));
                }
            }
        }

        private void leave(Channel channel) {
            if (liveStreamId != null) {
                room(liveStreamId).remove(channel);
            }
        }
    }
}
