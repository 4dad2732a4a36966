/*
 * Wraps one connected channel together with the bootstrap that made it, exposing liveness, the raw
 * channel and the pipeline's ChannelHandler.
 */
package com.kwai.opensdk.gamelive.live.netty.client;

import io.netty.channel.Channel;

import java.io.Closeable;

public class ConnectionClient implements Closeable {

    private Channel channel;

    private final ConnectionBootstrap bootstrap;

    private ChannelHandler handler;

    ConnectionClient(ConnectionBootstrap bootstrap, Channel channel) {
        this.channel = channel;
        this.bootstrap = bootstrap;
        // Looks the handler up by class in the pipeline; Netty returns null when a custom factory
        // installed a handler of another type.
        this.handler = channel.pipeline().get(com.kwai.opensdk.gamelive.live.netty.client.ChannelHandler.class);
    }

    @Override
    public void close() {
        channel.close();
        // Also shuts down the bootstrap's event loop group, which ends every other connection made
        // from the same bootstrap.
        bootstrap.shutdownGracefully();
    }

    public boolean isAlive() {
        return channel.isActive();
    }

    public ChannelHandler getChannelHandler() {
        return handler;
    }

    public Channel getChannel() {
        return channel;
    }
}
