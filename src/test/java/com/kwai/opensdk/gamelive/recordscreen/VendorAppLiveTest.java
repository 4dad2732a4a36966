package com.kwai.opensdk.gamelive.recordscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.backend.LoginRoutes;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older live SDK on its own: with the vendor's app installed, its live account view signs in through the app. */
public class VendorAppLiveTest extends ScreenLive {
    @Test
    public void theLiveAccountViewSignsInThroughTheVendorsApp() throws Exception {
        TestBackend.installVendorApp();
        liveView();
        LoginRoutes.Account vendor = server.login.addPhoneAccount("13922223333", "vendor user");
        // A device has been up longer than the view's two-second click filter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.findViewById(R.id.kwai_login_btn).performClick();

        // The app, started with the request, has its user agree and answers the game's handler with a code.
        TestBackend.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent request = shadowOf(game).getNextStartedActivity();
        assertEquals("kwai://authorization", request.getDataString());
        String gamePackage = request.getStringExtra("kwai_request_calling_package");
        Intent answer = new Intent().setClassName(gamePackage, gamePackage + ".kwai.KwaiHandlerActivity")
                .putExtra("kwai_command", request.getStringExtra("kwai_command"))
                .putExtra("kwai_response_error_code", 1)
                .putExtra("kwai_response_code", server.login.authCode(vendor))
                .putExtra("kwai_response_state", request.getStringExtra("kwai_request_state"));
        Activity handler = Robolectric.buildActivity(Activity.class, answer).get();
        shadowOf(handler).setCallingPackage("com.smile.gifmaker");
        assertTrue(KwaiAPIFactory.createKwaiAPI().handleResponse(answer, handler));

        TestBackend.until(() -> LiveUIController.getController().getSettingView() != null && "vendor user".equals(
                ((TextView) LiveUIController.getController().getSettingView().findViewById(R.id.tv_user)).getText().toString()));
    }
}
