package com.kwai.sdk.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.backend.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.combus.view.floatview.FloatLayout;
import com.kwai.sdk.combus.view.floatview.FloatView;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.coupon.view.CouponTipListView;
import com.kwai.sdk.touch.view.TouchPopupView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchEventManagerTest {
    private StandInServer server;

    @After
    public void stop() throws Exception {
        // Only some tests sign in; the deep-link test never does, so signing out is conditional.
        if (AccountManager2.getInstance().isLoggedIn()) {
            TestBackend.signOut();
        }
        server.stop();
    }

    /**
     * Gson's JsonParser reads leniently, which is why the pop-up payloads below can use unquoted
     * keys and single-quoted strings.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Waits for the pop-up of type, checks its text, and taps the view of id on it. */
    private static void shownThenTap(Class<?> type, String text, int id) throws Exception {
        // The frame must be of the expected type before its title is read; the tap on the previous
        // pop-up has to have closed it first.
        TestBackend.until(() -> type.isInstance(FrameViewContainer.getCurrent().getTopFrame()));
        View view = FrameViewContainer.getCurrent().getTopFrame().getView();
        assertEquals(text, ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        view.findViewById(id).performClick();
    }

    @Test
    public void afterSignInEachPopupTheServerHasIsShownInTurn() throws Exception {
        // No pop-ups are queued yet, so the first query made on sign-in gets an empty answer.
        server = TestBackend.startSdk();
        TestBackend.signIn();
        // Waiting for that first query means the pop-ups added below can only be fetched by the
        // later sign-out and sign-in.
        TestBackend.until(() -> server.received("/game-sdk/notify/popup").size() == 1);
        String user = AccountManager2.getInstance().getUserId();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x3 transparent PNG built in memory gives the image pop-ups a real image to fetch from
        // the server.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
        String image = server.notices.addImage("banner.png", png.toByteArray());
        // Four pop-ups are queued for this user, each with content of a different shape; the
        // checks below expect them in the same order.
        server.notices.addPopup(user, 1, json("{title:'券到账',description:'满10减1'}"), 2, server.url() + "/h5", "看看");
        server.notices.addPopup(user, 2, json("{title:'你有券',coupons:[{id:'c1',title:'满10减1',value:1}]}"), 1, "", "");
        server.notices.addPopup(user, 3, json("{id:7,title:'新活动',imageUrl:'" + image + "'}"), 1, "", "参加");
        server.notices.addPopup(user, 4, json("{id:8,verticalImageUrl:'" + image + "',horizontalImageUrl:'" + image + "'}"), 1, "", "");
        TestBackend.signOut();
        TestBackend.signIn();

        shownThenTap(TouchPopupView.CouponTip.class, "券到账", R.id.tv_confirm);
        shownThenTap(CouponTipListView.class, "你有券", R.id.tv_confirm);
        TestBackend.until(() -> FrameViewContainer.getCurrent().getTopFrame() instanceof TouchPopupView.ImageMessage);
        View imageMessage = FrameViewContainer.getCurrent().getTopFrame().getView();
        // The image of the pop-up with id 7 has to be visible before its "no more" box is ticked.
        assertEquals(View.VISIBLE, imageMessage.findViewById(R.id.iv_image).getVisibility());
        // Ticking cb_no_more here is what makes isTodayNoMoreTouch(7) true at the end; the pop-up
        // with id 8 is closed without it, so 8 stays false.
        imageMessage.findViewById(R.id.cb_no_more).performClick();
        shownThenTap(TouchPopupView.ImageMessage.class, "新活动", R.id.close_btn);
        TestBackend.until(() -> FrameViewContainer.getCurrent().getTopFrame() instanceof TouchPopupView.Image);
        FrameViewContainer.getCurrent().getTopFrame().getView().findViewById(R.id.close_btn).performClick();
        // An empty top frame means the whole queue has been shown and closed.
        TestBackend.until(() -> FrameViewContainer.getCurrent().getTopFrame() == null);
        assertTrue(TouchEventManager.getInstance().isTodayNoMoreTouch(7));
        assertFalse(TouchEventManager.getInstance().isTodayNoMoreTouch(8));
    }

    @Test
    public void theFloatBallsRedDotFollowsTheServer() throws Exception {
        server = TestBackend.startSdk();
        TestBackend.signIn();
        // Sign-in triggers the first red-dot query; the ball is waited for only after it.
        TestBackend.until(() -> server.received("/game-sdk/notify/floating-red-dot").size() == 1);
        TestBackend.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof FloatView);
        PopupWindow ball = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ball instanceof FloatView);
        FloatLayout layout = (FloatLayout) ball.getContentView();
        // The server has no red dot set at first, so the ball starts without one.
        assertFalse(layout.getFloatImageView().isRedIconShown());

        // Only the server's answer changes here; the ball cannot show the dot until the SDK
        // queries again.
        server.notices.setRedDot(AccountManager2.getInstance().getUserId(), true);
        // The next query is due two minutes after the SDK took the first answer.
        TestBackend.until(() -> {
            // Each pass moves the main looper's clock forward by the whole interval, so the
            // scheduled query runs even if an earlier pass came too soon.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
            return server.received("/game-sdk/notify/floating-red-dot").size() >= 2;
        });
        // The red icon shows once the second answer has been handled.
        TestBackend.until(() -> layout.getFloatImageView().isRedIconShown());
    }

    @Test
    public void aDeepLinkInTheFirstActivitysIntentOpensItsPage() throws Exception {
        server = TestBackend.startSdk();
        // A cold start: no Activity of an earlier test is in front.
        Activity earlier = AppLifecycleManager.getInstance().getCurrentActivity();
        // Stopping the earlier Activity leaves AppLifecycleManager with none in front, so the new
        // Activity counts as the first.
        if (earlier != null) {
            AppLifecycleManager.getInstance().onActivityStopped(earlier);
        }
        String page = server.url() + "/h5/event";
        // The page URL is encoded so its own ':' and '/' characters survive inside the query of
        // the ksgame link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ksgame://webview?title=Event&url=" + Uri.encode(page)));

        // setup() runs the Activity through create, start and resume, during which the link in its
        // intent is handled.
        Activity game = Robolectric.buildActivity(Activity.class, link).setup().get();

        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(KwaiWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The extra holds the page URL decoded back to its original form.
        assertEquals(page, opened.getStringExtra("extra_url"));
    }
}
