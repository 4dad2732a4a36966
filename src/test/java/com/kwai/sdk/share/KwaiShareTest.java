/*
 * Tests the share and profile requests that the IShare plugin sends to an installed app, with
 * Robolectric's package manager deciding what is installed. A request leaves as an Intent started
 * from the game Activity, read back by sent(); the app's reply is played back by answer(), which
 * creates KwaiOpenCallbackActivity with the request's session id and command plus a code and
 * message. Each reply reaches the listener added in @Before, which appends "success", "published"
 * or the failure message to results, so tests check the whole ordered list. removeListener runs
 * before the listener is added, so only this test's listener records.
 */
package com.kwai.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.example.backend.StandInServer;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenCallbackActivity;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.subbus.share.IShare;
import com.kwai.sdk.subbus.share.IShareCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class KwaiShareTest {
    /**
     * With neither app installed the market link names KWAI, and with only NEBULA installed the
     * profile goes to NEBULA, so KWAI is tried first.
     */
    private static final String KWAI = "com.smile.gifmaker";
    private static final String NEBULA = "com.kuaishou.nebula";

    private StandInServer server;
    private IShare share;
    private Activity game;
    /**
     * Every outcome in arrival order; tests compare the full list, so an extra or missing callback
     * fails them.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        server = TestBackend.startSdk();
        // FileProvider keeps the roots it read in a static cache; each test has new data folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        share = PluginManager.getPlugin(IShare.class);
        share.removeListener();
        share.addShareListener(new IShareCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onPublishSuccess() {
                results.add("published");
            }

            @Override
            public void onFail(String msg) {
                results.add(msg);
            }
        });
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Installs the app packageName; it takes open-SDK requests unless tooOld. */
    private static void install(String packageName, boolean tooOld) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Installing the package alone makes the app present but without a handler for requests,
        // which the last tests use as the too-old case.
        pm.installPackage(info);
        if (!tooOld) {
            // The component name is made up; what the SDK can find is an activity in packageName
            // that answers KwaiOpenAPI.ACTION_REQUEST.
            ComponentName handler = new ComponentName(packageName, packageName + ".OpenSdkActivity");
            pm.addActivityIfNotPresent(handler);
            pm.addIntentFilterForActivity(handler, new IntentFilter(KwaiOpenAPI.ACTION_REQUEST));
        }
    }

    /**
     * Writes three bytes into the game's files folder; the content does not matter, but a real
     * file is needed for FileProvider to make a URI for it.
     */
    private File file(String name) throws Exception {
        File file = new File(game.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /** The main app answers the request with code and msg, as it does through the callback activity. */
    private static void answer(Intent request, int code, String msg) {
        // The session id and command are copied from the request, so the reply pairs with the
        // request that was sent.
        Intent answer = new Intent();
        answer.putExtra("kwai_session_id", request.getStringExtra("kwai_session_id"));
        answer.putExtra("kwai_command", request.getStringExtra("kwai_command"));
        answer.putExtra("kwai_error_code", code);
        answer.putExtra("kwai_error_msg", msg);
        // create() alone is enough: the callback activity handles the reply extras while being
        // created.
        Robolectric.buildActivity(KwaiOpenCallbackActivity.class, answer).create();
    }

    private Intent sent() {
        // Each call takes the next started intent off the shadow's queue and returns null once
        // none is left, which tests use to assert nothing was sent.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void aRecordedVideoGoesToTheKwaiAppAsAReadableUriAndItsPostComesBack() throws Exception {
        install(KWAI, false);
        File video = file("record.mp4");
        // The tag "mygame" comes back in the request as "#mygame", with a hash added.
        KwaiSdk.share(game, video, "level=3", "mygame");

        Intent request = sent();
        assertEquals(KwaiOpenAPI.ACTION_REQUEST, request.getAction());
        assertEquals(KWAI, request.getPackage());
        assertEquals("test-app", request.getStringExtra("kwai_app_id"));
        Bundle req = request.getBundleExtra("kwai_single_video_clip");
        assertEquals("level=3", req.getString("kwai_third_extra_info"));
        assertEquals("#mygame", req.getString("kwai_media_tag"));
        Uri uri = Uri.parse(req.getStringArrayList("kwai_media_assets").get(0));
        assertEquals("content", uri.getScheme());
        // The video goes out as a content URI from the SDK's own provider authority, the app's
        // package name plus ".allin.fileprovider", not as a file path.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".allin.fileprovider", uri.getAuthority());

        // Code 100 is reported through onPublishSuccess, so the list holds "published" rather than
        // "success".
        answer(request, 100, null);
        assertEquals(Arrays.asList("published"), results);
    }

    @Test
    public void anImageShareThatTheAppRefusesFailsWithTheReason() throws Exception {
        install(KWAI, false);
        share.shareImg(game, file("shot.png"), null, null);
        Intent request = sent();
        Bundle req = request.getBundleExtra("kwai_single_picture_edit");
        // Sharing with a null tag leaves the media tag out of the request.
        assertNull(req.getString("kwai_media_tag"));

        // The app's own message first, then the known code's text, then the generic one.
        answer(request, 20092, "not a friend");
        answer(request, 20092, null);
        answer(request, 20093, null);
        answer(request, -1, null);
        assertEquals(Arrays.asList("分享失败：not a friend", "分享失败：targetOpenId不是好友", "分享失败，请重试",
                "分享失败，请重试"), results);
    }

    @Test
    public void aWebPageGoesToAllOrToOneFriendAndNeedsEveryField() throws Exception {
        install(KWAI, false);
        byte[] thumb = {9};
        // An empty target open id sends the page to all as kwai_share_message; the answer with
        // code 1 is what adds "success".
        share.shareMessage(game, "me", "", "https://game.example/event", "Event", "Join us", thumb);
        Intent request = sent();
        Bundle req = request.getBundleExtra("kwai_share_message");
        assertEquals("https://game.example/event", req.getString("kwai_message_webpage_url"));
        answer(request, 1, null);

        // With a friend's id the request becomes kwai_share_message_to_buddy and carries both ids;
        // it is never answered, so nothing is added.
        share.shareMessage(game, "me", "friend", "https://game.example/event", "Event", "Join us", thumb);
        req = sent().getBundleExtra("kwai_share_message_to_buddy");
        assertEquals("friend", req.getString("kwai_target_open_id"));
        assertEquals("me", req.getString("kwai_open_id"));

        // Without a thumbnail nothing is sent and no failure is reported either, so results still
        // holds one entry.
        share.shareMessage(game, "me", "", "https://game.example/event", "Event", "Join us", null);
        assertNull(sent());
        assertEquals(Arrays.asList("success"), results);
    }

    @Test
    public void aProfileOpensInTheFirstInstalledAppThatTakesIt() throws Exception {
        install(NEBULA, false);
        // An empty open id starts nothing.
        share.showProfile(game, "");
        assertNull(sent());

        share.showProfile(game, "player-7");
        Intent request = sent();
        assertEquals(NEBULA, request.getPackage());
        assertEquals("player-7", request.getBundleExtra("kwai_show_profile").getString("kwai_target_open_id"));
        // The profile request is started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((request.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withoutTheAppOrWithOneTooOldTheMarketOpensAndNothingAnswers() throws Exception {
        share.showProfile(game, "player-7");
        // No app is installed, so the market page for KWAI opens.
        assertEquals("market://details?id=" + KWAI, sent().getDataString());

        install(NEBULA, true);
        share.showProfile(game, "player-7");
        // NEBULA is installed but has no request handler, so its own market page opens instead of
        // KWAI's.
        assertEquals("market://details?id=" + NEBULA, sent().getDataString());
        // Each call starts exactly one intent, and no callback fires for the market case.
        assertNull(sent());
        assertTrue(results.isEmpty());
    }

    @Test
    public void anAnswerAfterRemoveListenerReachesNoOne() throws Exception {
        install(KWAI, false);
        share.showProfile(game, "player-7");
        Intent request = sent();
        // The listener is removed after the request left but before its reply comes back.
        share.removeListener();
        answer(request, 1, null);
        assertTrue(results.isEmpty());
    }
}
