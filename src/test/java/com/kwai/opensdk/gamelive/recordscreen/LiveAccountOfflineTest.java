package com.kwai.opensdk.gamelive.recordscreen;

import android.view.ViewGroup;

import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The older live SDK's account view when the server can't be reached as the player picks an account. */
public class LiveAccountOfflineTest extends ScreenLive {
    @Test
    public void pickingAnAccountWithTheServerGoneShowsATip() throws Exception {
        liveView();
        server.login.addPhoneAccount("13911113333", "first");
        server.login.addPhoneAccount("13911113333", "second");
        askCode("13911113333").setText(server.login.sentCode("13911113333"));
        ViewGroup users = accounts();
        server.stop();
        users.getChildAt(1).performClick();
        TestBackend.until(() -> app.getString(R.string.kwai_livesdk_http_timeout).equals(ShadowToast.getTextOfLatestToast()));
    }
}
