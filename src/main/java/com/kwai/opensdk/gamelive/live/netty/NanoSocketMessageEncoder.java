package com.kwai.opensdk.gamelive.live.netty;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.socket.nano.SocketMessages;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes a SocketMessage as one frame: a 4-byte big-endian length, then the encoded message. It
 * keeps no state, so one instance serves every channel.
 */
@ChannelHandler.Sharable
public class NanoSocketMessageEncoder extends MessageToByteEncoder<SocketMessages.SocketMessage> {

    @Override
    protected void encode(ChannelHandlerContext ctx, SocketMessages.SocketMessage msg, ByteBuf out) {
        byte[] bytes = MessageNano.toByteArray(msg);
        out.writeInt(bytes.length);
        out.writeBytes(bytes);
    }
}
