/*
 * Robolectric tests of KwaiShare against a faked Kwai app. Before each test, initShare builds a
 * game Activity and initialises the shared KwaiShare instance with a listener. That listener
 * supplies the cover path from the cover field and records every result as one string. installKwai
 * registers the app and its request handler, and file writes small files under the game's files
 * directory. The tests check the intent a share sends, that an answer through
 * KwaiOpenCallbackActivity reaches the listener, the refusals, and postVideo's link.
 */
package com.kwai.opensdk.kwaishare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenCallbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KwaiShareTest {
    /**
     * Serves both as the package installed by installKwai and as the package the share intent must
     * target.
     */
    private static final String KWAI = "com.smile.gifmaker";

    private Activity game;
    private String cover;
    /**
     * Each entry is sessionId, errorCode and errorMsg joined by spaces. A null message prints as
     * "null", as in "abc 100 null".
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void initShare() {
        Application app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener reads cover when it is called, not at init, so a test can set cover after
        // this setup has run.
        KwaiShare.getInstance().init(app, "test-app", new ShareListener() {
            @Override
            public String getLastFrameVideo() {
                return cover;
            }

            @Override
            public void onResult(String sessionId, int errorCode, String errorMsg) {
                results.add(sessionId + " " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * Installs the package and adds an activity with an intent filter for
     * KwaiOpenAPI.ACTION_REQUEST, so a lookup for that action resolves to the app.
     */
    private static void installKwai() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = KWAI;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = KWAI;
        pm.installPackage(info);
        ComponentName handler = new ComponentName(KWAI, KWAI + ".OpenSdkActivity");
        pm.addActivityIfNotPresent(handler);
        pm.addIntentFilterForActivity(handler, new IntentFilter(KwaiOpenAPI.ACTION_REQUEST));
    }

    /**
     * Every file gets the same three bytes, so files differ only in name and extension.
     */
    private String file(String name) throws Exception {
        File file = new File(game.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aClipAndItsCoverGoToTheKwaiEditorAndTheAnswerReachesTheListener() throws Exception {
        installKwai();
        String video = file("clip.mp4");
        cover = file("cover.jpg");
        assertTrue(KwaiShare.share(game, video, "#mygame", new ShareAction()));

        // getNextStartedActivity takes the intent off the shadow's queue, so a later call sees
        // only newer starts.
        Intent request = shadowOf(game).getNextStartedActivity();
        assertEquals(KWAI, request.getPackage());
        Bundle req = request.getBundleExtra("kwai_multi_media_clip");
        // The clip comes first and the cover, which comes from the listener's getLastFrameVideo,
        // second.
        assertEquals(Arrays.asList(video, cover), req.getStringArrayList("kwai_media_assets"));
        assertEquals("#mygame", req.getString("kwai_media_tag"));
        assertEquals(1, req.getInt("targetPage"));

        // The answer copies every extra of the request, its session id included, and adds error
        // code 100. Creating the callback activity with it delivers "<session> 100 null" to the
        // listener.
        Intent answer = new Intent();
        answer.putExtras(request);
        answer.putExtra("kwai_error_code", 100);
        Robolectric.buildActivity(KwaiOpenCallbackActivity.class, answer).create();
        assertEquals(Arrays.asList(request.getStringExtra("kwai_session_id") + " 100 null"), results);
    }

    @Test
    public void aClipThatIsNoVideoOrNoAppSendsNothing() throws Exception {
        installKwai();
        // With the app installed, a .txt file is still refused, and nothing is started.
        assertFalse(KwaiShare.share(game, file("notes.txt"), "", new ShareAction()));
        assertNull(shadowOf(game).getNextStartedActivity());

        // Once the package is removed, even an .mp4 is refused, and a toast says so.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(KWAI);
        assertFalse(KwaiShare.share(game, file("clip.mp4"), "", new ShareAction()));
        assertEquals("The Kwai app is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void postOpensTheKwaiPostPageWithTheTag() {
        List<Boolean> opened = new ArrayList<>();
        // opened::add records each boolean the callback receives, so exactly one true is expected.
        KwaiShare.postVideo(game, "mygame", opened::add);
        assertEquals("kwai://post?tag=mygame", shadowOf(game).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList(true), opened);
    }
}
