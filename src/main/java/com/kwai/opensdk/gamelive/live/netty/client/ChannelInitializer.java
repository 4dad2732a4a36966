/*
 * Builds the pipeline for each new client socket channel. Inbound bytes are decoded into
 * SocketMessage objects and outbound messages pass through the encoder. A message handler taken
 * from a supplier receives the decoded messages, and the no-argument constructor supplies a new
 * ChannelHandler for every channel.
 */
package com.kwai.opensdk.gamelive.live.netty.client;

import com.kuaishou.common.netty.function.Supplier;
import com.kuaishou.socket.nano.SocketMessages;
import com.kwai.opensdk.gamelive.live.netty.NanoSocketMessageDecoder;
import com.kwai.opensdk.gamelive.live.netty.NanoSocketMessageEncoder;

import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;

public class ChannelInitializer extends io.netty.channel.ChannelInitializer<SocketChannel> {

    /**
     * A single encoder instance is created here and added to the pipeline of every channel this
     * initializer sets up.
     */
    private NanoSocketMessageEncoder encoder = new NanoSocketMessageEncoder();

    private Supplier<SimpleChannelInboundHandler<SocketMessages.SocketMessage>> msgHandlerFactory;

    public ChannelInitializer(Supplier<SimpleChannelInboundHandler<SocketMessages.SocketMessage>> msgHandlerFactory) {
        this.msgHandlerFactory = msgHandlerFactory;
    }

    /**
     * Default wiring: the anonymous supplier creates a new ChannelHandler on each call, so
     * channels never share a handler.
     */
    public ChannelInitializer() {
        this(new Supplier<SimpleChannelInboundHandler<SocketMessages.SocketMessage>>() {
            @Override
            public SimpleChannelInboundHandler<SocketMessages.SocketMessage> get() {
                return new ChannelHandler();
            }
        });
    }

    @Override
    public void initChannel(SocketChannel ch) {
        final ChannelPipeline pipeline = ch.pipeline();

        pipeline.addLast(new NanoSocketMessageDecoder());

        pipeline.addLast(encoder);

        // The supplier is called once per channel, after the decoder and encoder are added, so the
        // handler sits last and receives the decoded messages.
        pipeline.addLast(msgHandlerFactory.get());
    }
}
