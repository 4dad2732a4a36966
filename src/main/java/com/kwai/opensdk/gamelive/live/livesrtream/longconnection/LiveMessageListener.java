/*
 * Callbacks with no shown implementation: the connection-state methods take no argument, and the
 * server-push methods mostly receive the decoded nano protobuf message from LiveStreamMessages,
 * though onLiveChatEnded and the two magic-face methods pass nothing. Each push method takes one
 * message type, so the method name and its message type differ where noted, such as
 * onAuthorNetworkBad with SCAuthorPushTrafficZero.
 */
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;

/**
 * Told of the long connection's state and of each message the server pushes.
 */
public interface LiveMessageListener {
    void onConnectionStart();

    void onConnectionEstablished();

    void onEnterRoomAckReceived(LiveStreamMessages.SCEnterRoomAck msg);

    void onFeedReceived(LiveStreamMessages.SCFeedPush msg);

    /** The channel closed without disconnect() or exit() being called. */
    void onConnectionInterrupt();

    void onAuthorPause(LiveStreamMessages.SCAuthorPause msg);

    void onAuthorNetworkBad(LiveStreamMessages.SCAuthorPushTrafficZero msg);

    void onAssistantStatusChange(LiveStreamMessages.SCAssistantStatus msg);

    void onAuthorResume(LiveStreamMessages.SCAuthorResume msg);

    void onLiveChatCall(LiveStreamMessages.SCLiveChatCall msg);

    void onLiveChatCallAccepted(LiveStreamMessages.SCLiveChatCallAccepted msg);

    void onLiveChatCallRejected(LiveStreamMessages.SCLiveChatCallRejected msg);

    void onLiveChatReady(LiveStreamMessages.SCLiveChatReady msg);

    void onLiveChatGuestEndCall(LiveStreamMessages.SCLiveChatGuestEndCall msg);

    void onLiveChatEnded();

    /**
     * The enable and disable callbacks carry no payload, so an implementer that needs the current
     * magic-face rendering state must record it from whichever of the two was called last.
     */
    void onRenderingMagicFaceDisable();

    void onRenderingMagicFaceEnable();

    void onVoipSignal(LiveStreamMessages.SCVoipSignal msg);

    void onRedPackFeedReceived(LiveStreamMessages.SCCurrentRedPackFeed msg);

    void onGuessClosed(LiveStreamMessages.SCGuessClosed msg);
}
