package com.kwai.opensdk.gamelive.recordscreen;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.backend.LoginRoutes;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.live.KwaiOpenLiveSdk;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;

import org.junit.Test;

/** The older live SDK on its own: its live account view signs in by phone code, then the game goes live and stops. */
public class PhoneCodeLiveTest extends ScreenLive {
    @Test
    public void aGameOnTheOlderLiveSdkGoesLiveWithTheAccountItsPhoneCodeChose() throws Exception {
        KwaiOpenLiveSdk sdk = liveView();
        server.login.addPhoneAccount("13911112222", "first");
        LoginRoutes.Account second = server.login.addPhoneAccount("13911112222", "second");
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        EditText code = askCode("13911112222");

        // A wrong code is refused (the input is cleared); the sent one asks which of the phone's two accounts.
        String sent = server.login.sentCode("13911112222");
        code.setText(sent.equals("000000") ? "111111" : "000000");
        TestBackend.until(() -> code.getText().length() == 0);
        code.setText(sent);
        ViewGroup users = accounts();
        assertEquals(2, users.getChildCount());
        users.getChildAt(1).performClick();
        TestBackend.until(() -> TestBackend.find(decor, WebView.class) != null);
        TestBackend.followAuthorizePage(decor, null);

        // The live token names the chosen account, and the setting screen shows it.
        TestBackend.until(() -> LiveUIController.getController().getSettingView() != null && "second".equals(
                ((TextView) LiveUIController.getController().getSettingView().findViewById(R.id.tv_user)).getText().toString()));
        // The game leaves the setting screen (111) and starts its live itself.
        LiveUIController.getController().getSettingView().findViewById(R.id.iv_close).performClick();
        assertEquals("111", listener.started.getAndSet(null));
        startLive();
        runService();
        assertEquals("ok", listener.started.get());
        assertEquals(second.gameId, server.live.streams().values().iterator().next().userId);

        sdk.stopPlay();
        TestBackend.until(() -> listener.ended.get() != null && !server.received("/rest/n/live/game/stopPush").isEmpty());
        sdk.release(game);
    }
}
