package com.kwai.opensdk.gamelive.live.netty;

import com.kuaishou.socket.nano.SocketMessages;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

/**
 * Reads the long connection's frames: a 4-byte big-endian length, then that many bytes of an
 * encoded SocketMessage. Waits for a whole frame before decoding it.
 */
public class NanoSocketMessageDecoder extends ByteToMessageDecoder {
    static final int MAX_FRAME_LENGTH = 4 * 1024 * 1024;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        if (in.readableBytes() < 4) {
            return;
        }
        in.markReaderIndex();
        int length = in.readInt();
        if (length < 0 || length > MAX_FRAME_LENGTH) {
            throw new CorruptedFrameException("bad frame length " + length);
        }
        if (in.readableBytes() < length) {
            in.resetReaderIndex();
            return;
        }
        byte[] frame = new byte[length];
        in.readBytes(frame);
        out.add(SocketMessages.SocketMessage.parseFrom(frame));
    }
}
