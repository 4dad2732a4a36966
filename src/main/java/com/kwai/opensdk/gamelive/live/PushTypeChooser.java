package com.kwai.opensdk.gamelive.live;

import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.data.PrePushResponse;

/**
 * Asks the server (prePush) how a session pushes: to the CDN url startPush hands out, or to the
 * origin, whose stream id, attach and host the answer carries. Sets them on the session, then
 * tells the listener.
 */
public class PushTypeChooser {

    public interface Listener {
        void onSuccess();

        void onError(String errorCode, String errorMessage);
    }

    private final LivePartnerPushSession mSession;

    public PushTypeChooser(LivePartnerPushSession session) {
        mSession = session;
    }

    public void detect(AryaAdapter aryaAdapter, final Listener listener) {
        LiveApi.prePush(new ApiListener<PrePushResponse>() {
            @Override
            public void onSuccess(PrePushResponse response) {
                if (response.mPushType == PrePushResponse.PUSH_TYPE_ORIGIN) {
                    mSession.setType(LivePartnerPushSession.Type.ORIGIN);
                    mSession.setStreamId(response.mLiveStreamId);
                    mSession.setPrePushAttach(response.mPrePushAttach);
                    mSession.setHostName(response.mHostName);
                } else {
                    mSession.setType(LivePartnerPushSession.Type.CDN);
                }
                listener.onSuccess();
            }

            @Override
            public void onError(String code, String msg) {
                listener.onError(code, msg);
            }
        });
    }
}
