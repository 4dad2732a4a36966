/*
 * Checks that the barrage's mic button mutes the live's pushing engine, as seen in the QoS slices
 * it reports to the live-log server. On the ScreenLive harness, the test starts a live, shows the
 * barrage and finds the visible mic button among the window manager's views. It clicks the button
 * and waits for a slice with mic_muted true, then for one more slice that is still muted. A second
 * click must bring a slice with mic_muted false. Every check re-reads all events from the server,
 * after the log threads have run.
 */
package com.kwai.opensdk.gamelive.recordscreen;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.WindowManager;

import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.PreferenceUtil;
import com.kwai.opensdk.gamelive.log.LiveLogUploadTest;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The barrage's mic button mutes what the live's pushing engine (LiveStreamService's) sends. */
public class MicMuteLiveTest extends ScreenLive {
    @Test
    public void theBarragesMicButtonMutesThePushingEngineUntilUnmuted() throws Exception {
        liveAccount(false);
        // The QoS interval is set before the live starts, at a short 200, so slices arrive often
        // enough for the polling waits.
        PreferenceUtil.setLiveAuthorRtQosInterval(app, 200);
        startLive();
        runService();
        assertEquals("ok", listener.started.get());
        GameLive.getInstance().showBarrage();
        GameLive.getInstance().showBarrageNormal();
        // The barrage's view appears asynchronously, so the test waits until a shown mic button
        // exists.
        TestBackend.until(() -> mic() != null);

        mic().performClick();
        TestBackend.until(() -> Boolean.TRUE.equals(lastSliceMuted()));
        // Counting the slices seen so far, say 3, and waiting for a 4th shows the mute still holds
        // after the first muted report.
        int sent = slicesMuted().size();
        TestBackend.until(() -> slicesMuted().size() > sent);
        assertEquals(Boolean.TRUE, lastSliceMuted());
        mic().performClick();
        TestBackend.until(() -> Boolean.FALSE.equals(lastSliceMuted()));
    }

    /** Whether the last QoS slice the pushing engine sent to the live-log server reports the microphone muted. */
    private Boolean lastSliceMuted() throws Exception {
        List<Boolean> slices = slicesMuted();
        // Gives null before any slice arrives, so the waits' Boolean.TRUE.equals and
        // Boolean.FALSE.equals checks stay false instead of failing.
        return slices.isEmpty() ? null : slices.get(slices.size() - 1);
    }

    /** Whether each QoS slice the pushing engine sent to the live-log server, in turn, reports the microphone muted. */
    private List<Boolean> slicesMuted() throws Exception {
        // Runs the due work on the log threads, so queued slices reach the server before its
        // events are read.
        LiveLogUploadTest.advance(Duration.ZERO);
        List<Boolean> muted = new ArrayList<>();
        for (ClientLog.ReportEvent event : server.liveLog.events()) {
            // Only QoS slice events count; other events, such as push statistics, are passed over.
            if (event.statPackage != null && event.statPackage.anchorVoipQosSliceStatEvent != null) {
                muted.add(new JSONObject(event.statPackage.anchorVoipQosSliceStatEvent.livePushQosInfo)
                        .getBoolean("mic_muted"));
            }
        }
        return muted;
    }

    private View mic() {
        // Searches every view added through the window manager, not just the game activity's own
        // layout.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            View mic = view.findViewById(R.id.iv_mic);
            // A mic button that is not shown is passed over, so null is returned until a visible
            // one exists.
            if (mic != null && mic.isShown()) {
                return mic;
            }
        }
        return null;
    }
}
