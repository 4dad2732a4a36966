package com.kwai.opensdk.gamelive.live.netty.client;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.socket.nano.SocketMessages;
import com.kwai.opensdk.gamelive.live.netty.client.handler.ClientNanoPayloadHandlers;
import com.kwai.opensdk.gamelive.live.netty.handler.NanoPayloadHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * The last handler of a client channel: decodes each SocketMessage's payload into the message
 * class registered for its payload type (gunzipping it first when the frame says so) and hands it
 * to that type's handler; frames of a type with no handler are dropped. Tells its StateListener
 * when the channel closes or fails.
 */
public class ChannelHandler extends SimpleChannelInboundHandler<SocketMessages.SocketMessage> {

    /** Told of the channel's end. */
    public interface StateListener {
        void onChannelInactive();

        void onChannelException(Throwable cause);
    }

    private final ClientNanoPayloadHandlers mHandlers = new ClientNanoPayloadHandlers();
    private final Map<Integer, Class<? extends MessageNano>> mPayloadClasses = new ConcurrentHashMap<>();
    private volatile StateListener mStateListener;

    /**
     * Registers the handler of a payload type; payloadClass is the message its payload holds, or
     * null for a type that carries no payload (the handler then gets null).
     */
    public synchronized <T extends MessageNano> void addHandler(int payloadType, Class<T> payloadClass,
            NanoPayloadHandler<T> handler) {
        if (payloadClass != null) {
            mPayloadClasses.put(payloadType, payloadClass);
        }
        mHandlers.addHandler(payloadType, handler);
    }

    public void setStateListener(StateListener stateListener) {
        mStateListener = stateListener;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, SocketMessages.SocketMessage msg) throws Exception {
        NanoPayloadHandler<MessageNano> handler;
        Class<? extends MessageNano> payloadClass;
        synchronized (this) {
            handler = mHandlers.getHandler(msg.payloadType);
            payloadClass = mPayloadClasses.get(msg.payloadType);
        }
        if (handler == null) {
            return;
        }
        MessageNano payload = null;
        if (payloadClass != null) {
            byte[] bytes = msg.compressionType == SocketMessages.CompressionType.GZIP ? gunzip(msg.payload) : msg.payload;
            payload = MessageNano.mergeFrom(payloadClass.getConstructor().newInstance(), bytes);
        }
        handler.handle(ctx, payload);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        StateListener listener = mStateListener;
        if (listener != null) {
            listener.onChannelInactive();
        }
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        StateListener listener = mStateListener;
        if (listener != null) {
            listener.onChannelException(cause);
        }
        ctx.close();
    }

    static byte[] gunzip(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
