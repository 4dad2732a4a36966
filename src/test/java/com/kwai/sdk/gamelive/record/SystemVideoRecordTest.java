/*
 * Drives the screen-recording plugin with Robolectric, from start, through its consent host
 * activity, to stop and save, against the StandInServer backend. Two shadows replace framework
 * classes: the projection manager hands out a projection only for RESULT_OK, and that projection
 * builds no virtual display, so no frames arrive. Each test starts the SDK and takes the
 * ISysRecord plugin and a set-up game activity. startRecording registers a listener that appends
 * to the shared events list, and consentTo answers the host's request. Teardown stops a recording
 * left running, waits for the module to release its activity, then stops the server.
 */
package com.kwai.sdk.gamelive.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Handler;
import android.view.Surface;

import com.example.backend.StandInServer;
import com.kwai.opensdk.kwaishare.record.StartRecordListener;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.subbus.gamelive.IStopRecordListener;
import com.kwai.sdk.subbus.gamelive.ISysRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SystemVideoRecordTest.ConsentingProjectionManager.class, SystemVideoRecordTest.HeadlessProjection.class})
public class SystemVideoRecordTest {
    private StandInServer server;
    // Every listener callback appends one word here, and tests compare events.toString() whole,
    // such as "[start, saved]", so both the count and the order of callbacks are checked.
    private final List<String> events = new ArrayList<>();
    private ISysRecord record;
    private Activity game;

    /** The device hands out a projection for a consent given. */
    @Implements(MediaProjectionManager.class)
    public static class ConsentingProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            // Any result code other than RESULT_OK gets null rather than a projection.
            return resultCode == Activity.RESULT_OK ? Shadow.newInstanceOf(MediaProjection.class) : null;
        }
    }

    /** A projection with no screen behind it: it mirrors nothing, so no frames come. */
    @Implements(MediaProjection.class)
    public static class HeadlessProjection {
        /**
         * Registration, unregistration and stop are no-ops, so the recorder's calls on the shadow
         * projection succeed and change nothing.
         */
        @Implementation
        protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
        }

        @Implementation
        protected void unregisterCallback(MediaProjection.Callback callback) {
        }

        @Implementation
        protected void stop() {
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // Returning null means no display is mirrored, yet the tests expect recording to start
            // and the video file to exist.
            return null;
        }
    }

    @Before
    public void startSdk() throws Exception {
        server = TestBackend.startSdk();
        record = PluginManager.getPlugin(ISysRecord.class);
        // setup() takes the activity through create, start and resume, so the SDK can launch the
        // consent host and the record service from it and the shadow records both.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopRecordingAndServer() throws Exception {
        // The module outlives the test: it is left idle for the next one.
        if (KwaiSdk.isRecording()) {
            record.stopRecordAndSave(null);
            // Stopping finishes asynchronously, so this polls until mActivity is null; the next
            // test then cannot start while the module still holds this test's activity.
            TestBackend.until(() -> ((SystemVideoRecord) record).mActivity == null);
        }
        server.stop();
    }

    @Test
    public void recordingStartsOnceTheUserConsents() throws Exception {
        assertTrue(record instanceof SystemVideoRecord);
        consentTo(startRecording(), Activity.RESULT_OK);

        // Consent alone gives exactly one callback; an error or cancel here would add to the
        // string.
        assertEquals("[start]", events.toString());
        assertTrue(KwaiSdk.isRecording());
        // The engine runs as ScreenRecordService, started from the game activity.
        assertEquals(ScreenRecordService.class.getName(),
                shadowOf(game).getNextStartedService().getComponent().getClassName());
        // The output file exists even though the headless projection delivers no frames.
        assertTrue(((SystemVideoRecord) record).mVideoFile.exists());
    }

    @Test
    public void stoppingSavesTheRecordingToTheAlbum() throws Exception {
        // Granting storage write here is what separates this successful save from the failing one
        // in the refusal test, where it is never granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        consentTo(startRecording(), Activity.RESULT_OK);
        String name = ((SystemVideoRecord) record).mVideoFile.getName();

        record.stopRecordAndSave(stopListener());
        // The save reports later, so this waits for its callback as the second event.
        TestBackend.until(() -> events.size() == 2);

        assertEquals("[start, saved]", events.toString());
        assertFalse(KwaiSdk.isRecording());
        File[] album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // Exactly one file must land in DCIM/Camera, and its name must end with the recorded
        // file's name.
        assertEquals(1, album.length);
        assertTrue(album[0].getName().endsWith(name));
    }

    @Test
    public void aRefusedConsentOrStorageEndsWithoutAVideo() throws Exception {
        consentTo(startRecording(), Activity.RESULT_CANCELED);
        assertEquals("[cancel]", events.toString());
        assertFalse(KwaiSdk.isRecording());

        // Storage may not be written: the stop succeeds but the save fails (105).
        consentTo(startRecording(), Activity.RESULT_OK);
        record.stopRecordAndSave(stopListener());
        // Three events by now: the earlier cancel, the new start, and the save error.
        TestBackend.until(() -> events.size() == 3);
        assertEquals("[cancel, start, error 105]", events.toString());
        // A failed save does not even leave the DCIM/Camera directory behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").exists());
    }

    /** Starts a recording: the SDK opens its consent host, which starts the engine. */
    private PermissionRequestActivity startRecording() {
        record.startRecord(game, null, new StartRecordListener() {
            @Override
            public void onRecordStart() {
                events.add("start");
            }

            @Override
            public void onRecordError(int errorCode, String errorMsg) {
                events.add("error " + errorCode);
            }

            @Override
            public void onRecordCancel() {
                events.add("cancel");
            }
        });
        // The game's first started activity must be the consent host.
        Intent host = shadowOf(game).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), host.getComponent().getClassName());
        // Also clears the game's pending for-result start, so later checks on the game see only
        // newer launches.
        shadowOf(game).getNextStartedActivityForResult();
        // Only create() runs, and consentTo then polls for the request the host issues.
        return Robolectric.buildActivity(PermissionRequestActivity.class, host).create().get();
    }

    /** Waits for the consent request and answers it. */
    private void consentTo(PermissionRequestActivity host, int resultCode) throws Exception {
        ShadowActivity shadow = shadowOf(host);
        // The request may come after onCreate returns, so this polls rather than reading it at
        // once.
        TestBackend.until(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The host must ask with request code 1002; any other code fails here.
        assertEquals(1002, request.requestCode);
        shadow.receiveResult(request.intent, resultCode, new Intent());
        // Whatever the answer, the host finishes itself once it has handled the result.
        assertTrue(host.isFinishing());
    }

    private IStopRecordListener stopListener() {
        return new IStopRecordListener() {
            @Override
            public void onVideSave() {
                events.add("saved");
            }

            @Override
            public void onRecordEndError(int errCode, String msg) {
                events.add("error " + errCode);
            }
        };
    }
}
