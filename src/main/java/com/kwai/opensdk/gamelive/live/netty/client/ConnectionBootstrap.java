/*
 * Sets up a Netty NIO client and opens connections from it. bootstrap() must run before connect()
 * or shutdownGracefully(), because it creates the event loop group and the Bootstrap that both of
 * them use. Each successful connect returns a ConnectionClient whose close() shuts this
 * bootstrap's whole group down.
 */
package com.kwai.opensdk.gamelive.live.netty.client;

import com.kuaishou.common.netty.function.Supplier;
import com.kuaishou.socket.nano.SocketMessages;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public class ConnectionBootstrap {

    /**
     * Milliseconds, used both as the connect timeout and as SO_TIMEOUT.
     */
    private static final int TIMEOUT = 5000;

    private EventLoopGroup group;

    private Bootstrap bootstrap;

    public void bootstrap() {
        bootstrap(null);
    }

    public void bootstrap(Supplier<SimpleChannelInboundHandler<SocketMessages.SocketMessage>> msgHandlerFactory) {
        group = new NioEventLoopGroup();

        bootstrap = new Bootstrap();
        ChannelInitializer initializer;
        // A null factory falls back to the default initializer, which creates one ChannelHandler
        // per channel.
        if (msgHandlerFactory != null) {
            initializer = new ChannelInitializer(msgHandlerFactory);
        } else {
            initializer = new ChannelInitializer();
        }

        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, TIMEOUT)
                .option(ChannelOption.SO_TIMEOUT, TIMEOUT)
                .group(group)
                .channel(NioSocketChannel.class)
                .handler(initializer);
    }

    public void shutdownGracefully() {
        group.shutdownGracefully();
    }

    public ConnectionClient connect(String host, int port) {
        try {
            // sync() blocks the caller until the connect attempt completes, and a failed attempt
            // surfaces as an exception rather than as a returned channel.
            Channel channel = bootstrap.connect(host, port).sync().channel();

            return new ConnectionClient(this, channel);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping the exception, so code further up can
            // still see that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

}
