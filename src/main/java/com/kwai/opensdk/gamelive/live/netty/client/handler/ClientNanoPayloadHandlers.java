/*
 * Registry that maps integer payload types to payload handlers. Registering a type again replaces
 * its handler, and a lookup for a null or unregistered type returns null.
 */
package com.kwai.opensdk.gamelive.live.netty.client.handler;

import com.google.protobuf.nano.MessageNano;
import com.kwai.opensdk.gamelive.live.netty.handler.NanoPayloadHandler;

import java.util.HashMap;
import java.util.Map;

public class ClientNanoPayloadHandlers {

    private Map<Integer, NanoPayloadHandler<MessageNano>> handlers = new HashMap<>();

    public <T extends MessageNano> void addHandler(int payloadType, NanoPayloadHandler<T> handler) {
        // Unchecked cast: the caller must make sure the handler matches the message class that is
        // actually decoded for this payload type.
        handlers.put(payloadType, (NanoPayloadHandler<MessageNano>) handler);
    }

    public void clearHandlers() {
        this.handlers.clear();
    }

    public NanoPayloadHandler<MessageNano> getHandler(Integer payloadType) {
        if (payloadType == null) {
            return null;
        }
        return handlers.get(payloadType);
    }

}
