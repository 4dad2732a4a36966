// Stand-in for the closed Arya live engine (com.kwai.video.arya): the engine's way out for VOIP
// signalling, which the host relays over its long connection.
package com.kwai.video.arya;

public interface SignalMessageHandler {
    void sendSignalMessage(byte[] message);
}
