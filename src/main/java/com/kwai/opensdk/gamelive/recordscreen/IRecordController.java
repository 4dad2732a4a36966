/*
 * Contract for a screen-recording controller: start it from an AryaAdapter source with a push
 * session type and output URL, stop, pause or resume it, and read the collected feed and gift
 * messages.
 */
package com.kwai.opensdk.gamelive.recordscreen;

import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.live.LivePartnerPushSession;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public interface IRecordController {

    void start(AryaAdapter source, LivePartnerPushSession.Type type, String outputUrl);

    void stop();

    void pause();

    void resume();

    LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages();
    List<GiftMessage> getAllGiftMessages();

}
