/*
 * Callback contract for handling one decoded nano protobuf payload together with its channel
 * context.
 */
package com.kwai.opensdk.gamelive.live.netty.handler;

import com.google.protobuf.nano.MessageNano;

import io.netty.channel.ChannelHandlerContext;

public interface NanoPayloadHandler<T extends MessageNano> {
    void handle(ChannelHandlerContext ctx, T payload);
}
