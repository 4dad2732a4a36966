/*
 * Checks routing to a registered page path. A request builds the page from the current activity
 * and the request's params, and puts it over the game's window as the top frame. The caller's
 * response handler gets one result when the path is answered, and none after. Finishing the page
 * removes it, and requesting the path again while its page shows replaces that page.
 */
package com.kwai.sdk.combus.view.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.backend.StandInServer;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KwaiRouterTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** A page as the SDK's screens are: built from the Activity and the caller's params. */
    public static class GreetingPage extends FrameView {
        /**
         * Package-private so the tests can read the text the params produced.
         */
        final TextView view;

        public GreetingPage(Activity activity, Bundle params) {
            super(activity, params);
            view = new TextView(activity);
            // Joins the title and count params with a space, such as "hello 2".
            view.setText(params.getString("title") + " " + params.getInt("count"));
        }

        @Override
        public View getView() {
            return view;
        }
    }

    @Test
    public void routedPageOpensOverTheGameAndAnswersItsCaller() throws Exception {
        server = TestBackend.startSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Maps the path to a view-type entry naming GreetingPage, which the request below opens
        // with the game activity and its params.
        KwaiRouterCatalog.registerRouter("view_greeting",
                new KwaiRouterCatalog.KwaiRouterObj("view", GreetingPage.class));
        final List<KwaiRouterResult> answers = new ArrayList<>();

        KwaiRouter.getInstance().get("view_greeting").with("title", "hello").with("count", 2)
                .request(new KwaiRouter.RouterResponse() {
                    @Override
                    public void handleResponse(String response) {
                        answers.add(KwaiRouterResult.fromGson(response));
                    }
                });

        GreetingPage page = (GreetingPage) FrameViewContainer.getCurrent().getTopFrame();
        assertEquals("hello 2", page.view.getText().toString());
        // The page's view sits in a wrapper added straight to the game's decor view, not in a new
        // activity.
        View wrapper = (View) page.view.getParent();
        assertSame(game.getWindow().getDecorView(), wrapper.getParent());
        assertSame(game, page.getActivity());

        KwaiRouter.getInstance().get("view_greeting")
                .callback(new KwaiRouterResult(KwaiRouterResult.SUCCESS, null).setData("done").toString());
        page.finish();
        // Finishing detaches the wrapper from the decor view and leaves no top frame.
        assertNull(wrapper.getParent());
        assertNull(FrameViewContainer.getCurrent().getTopFrame());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).isSuccess());
        assertEquals("done", answers.get(0).data);

        // The answer unregistered the path: a later callback reaches nobody, and text that is no
        // result reads as a failure.
        KwaiRouter.getInstance().get("view_greeting").callback("late");
        assertEquals(1, answers.size());
        // fromGson does not throw on text that is not a result; the parsed result is neither
        // success nor cancel.
        assertTrue(!KwaiRouterResult.fromGson("closed").isSuccess()
                && !KwaiRouterResult.fromGson("closed").isCancel());
    }

    /** Opening a page that is already shown replaces it: the new one is on top, the old one gone. */
    @Test
    public void openingAShownPageAgainPutsTheNewOneOnTop() throws Exception {
        server = TestBackend.startSdk();
        Robolectric.buildActivity(Activity.class).setup();
        KwaiRouterCatalog.registerRouter("view_greeting_again",
                new KwaiRouterCatalog.KwaiRouterObj("view", GreetingPage.class));

        KwaiRouter.getInstance().get("view_greeting_again").with("title", "hi").with("count", 1).request();
        GreetingPage first = (GreetingPage) FrameViewContainer.getCurrent().getTopFrame();
        View firstWrapper = (View) first.view.getParent();
        // Only count is given here, yet the new page reads "hi 2", so the title from the first
        // request still applies.
        KwaiRouter.getInstance().get("view_greeting_again").with("count", 2).request();

        FrameView top = FrameViewContainer.getCurrent().getTopFrame();
        assertTrue(top instanceof GreetingPage);
        assertEquals("hi 2", ((GreetingPage) top).view.getText().toString());
        // The first page's wrapper has left the window, so only the new page is shown.
        assertNull(firstWrapper.getParent());
        top.finish();
        assertNull(FrameViewContainer.getCurrent().getTopFrame());
    }
}
