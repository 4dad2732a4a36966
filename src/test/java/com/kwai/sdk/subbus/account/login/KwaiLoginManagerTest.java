/*
 * Tests KwaiLoginManager's login, silent login, logoff and status listeners against a
 * StandInServer with LoginRoutes, starting the SDK by hand with an app that allows tourists
 * instead of using TestBackend.startSdk. Each test builds a game Activity and works the login
 * views through its decor view; outcomes reach loginListener, which adds accounts or failure codes
 * to the two lists. signInSilently and dismissTouristBindPrompt wrap a silent login and the bind
 * prompt it may show. After each test any login is logged off and waited out before the server
 * stops.
 */
package com.kwai.sdk.subbus.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.backend.LoginRoutes;
import com.example.backend.StandInServer;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.OnLoginResultListener;
import com.kwai.sdk.OnLogoffResultListener;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KwaiLoginManagerTest {
    private final StandInServer server = new StandInServer();
    /**
     * Routes on this server that record accounts, sent codes and logged-out tokens for the checks.
     */
    private final LoginRoutes routes = new LoginRoutes(server);
    private final List<AccountModel> accounts = new ArrayList<>();
    private final List<Integer> failures = new ArrayList<>();
    /**
     * Records each outcome so tests can wait on the list sizes and read the codes.
     */
    private final OnLoginResultListener loginListener = new OnLoginResultListener() {
        @Override
        public void onSuccess(AccountModel accountModel) {
            accounts.add(accountModel);
        }

        @Override
        public void onFail(int errorCode) {
            failures.add(errorCode);
        }
    };
    private Activity game;
    private ViewGroup decor;

    @Before
    public void startSdk() throws Exception {
        server.start();
        KwaiAppInfo appInfo = new KwaiAppInfo();
        appInfo.setAppId("test-app");
        appInfo.setAppName("Test Game");
        appInfo.setAllowTourist(true);
        TestBackend.forgetOldApplication();
        // The SDK is pointed at this test's server URL, so every request the tests check goes
        // there.
        KwaiSdk.init(new KwaiSdkInitConfig(RuntimeEnvironment.getApplication(), appInfo).setServerUrl(server.url()));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (ViewGroup) game.getWindow().getDecorView();
    }

    @After
    public void signOut() throws Exception {
        if (KwaiLoginManager.getInstance().isLoggedIn()) {
            // No listener is passed, so the wait below polls the logged-in flag instead.
            KwaiLoginManager.getInstance().logoff(null);
            until(() -> !KwaiLoginManager.getInstance().isLoggedIn());
        }
        server.stop();
    }

    @Test
    public void touristLoginFromTheLoginViewGetsTheServersToken() throws Exception {
        final List<Integer> statuses = new ArrayList<>();
        // Records every status value the manager reports, in order.
        KwaiLoginManager.getInstance().addLoginStatusListener(statuses::add);

        KwaiLoginManager.getInstance().login(loginListener);
        until(() -> decor.findViewById(R.id.login_type_area) != null);
        ViewGroup quickTypes = decor.findViewById(R.id.login_type_area);
        ((CheckBox) decor.findViewById(R.id.kwai_user_proto_check)).setChecked(true);
        // The first quick login type is the tourist one, which the assertions confirm with login
        // type 2 and an anonymous server account.
        quickTypes.getChildAt(0).performClick();
        dismissTouristBindPrompt();
        until(() -> !accounts.isEmpty());

        String gameId = accounts.get(0).getSdkUserId();
        assertEquals(2, accounts.get(0).getLoginType());
        assertTrue(routes.account(gameId).anonymous);
        assertEquals(routes.account(gameId).token, AccountManager2.getInstance().getGameToken());
        assertTrue(KwaiLoginManager.getInstance().isLoggedIn());
        assertTrue(statuses.contains(1));
        // Status 1 is reported along the way and 2 is the last value heard.
        assertEquals(Integer.valueOf(2), statuses.get(statuses.size() - 1));
        // The login view closes once the login is done.
        assertNull(decor.findViewById(R.id.login_type_area));
        assertTrue(failures.isEmpty());
    }

    @Test
    public void closingTheLoginViewCancelsTheLogin() throws Exception {
        KwaiLoginManager.getInstance().login(loginListener);
        until(() -> decor.findViewById(R.id.login_type_area) != null);

        ((View) decor.findViewById(R.id.login_type_area).getParent()).findViewById(R.id.close_btn).performClick();
        until(() -> !failures.isEmpty());

        // Closing the login view fails the login with -10004 and leaves nothing logged in.
        assertEquals(Integer.valueOf(-10004), failures.get(0));
        assertTrue(!KwaiLoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void aLoginWhileTheGameIsClosingFailsAndTheNextLoginIsTaken() throws Exception {
        // Finishing the Activity first makes the next login fail with -10007.
        game.finish();
        KwaiLoginManager.getInstance().login(loginListener);
        until(() -> !failures.isEmpty());
        assertEquals(Integer.valueOf(-10007), failures.get(0));

        // The field moves to the new Activity's window so the following waits look there.
        decor = (ViewGroup) Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        KwaiLoginManager.getInstance().login(loginListener);
        until(() -> decor.findViewById(R.id.login_type_area) != null);
        ((View) decor.findViewById(R.id.login_type_area).getParent()).findViewById(R.id.close_btn).performClick();
        until(() -> failures.size() == 2);
        assertEquals(Integer.valueOf(-10004), failures.get(1));
    }

    @Test
    public void logoffDropsTheAccountHereAndOnTheServer() throws Exception {
        signInSilently();
        // Kept before logging off so the server's logged-out list can be checked for it.
        String token = AccountManager2.getInstance().getGameToken();
        final List<String> results = new ArrayList<>();

        KwaiLoginManager.getInstance().logoff(new OnLogoffResultListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail(int errorCode) {
                results.add("fail " + errorCode);
            }
        });
        // Both the listener's answer and the server's record of the token are waited for.
        until(() -> !results.isEmpty() && routes.loggedOutTokens().contains(token));

        assertEquals("ok", results.get(0));
        assertTrue(!KwaiLoginManager.getInstance().isLoggedIn());
        // After logoff the stored login token is cleared.
        assertNull(AccountManager2.getInstance().getLoginGameToken());
    }

    @Test
    public void statusListenersHearLoginAndLogoutUntilRemoved() throws Exception {
        final List<String> heard = new ArrayList<>();
        ILoginStatusChangeListener listener = new ILoginStatusChangeListener.LoginStatusChangeListenerImpl() {
            @Override
            public void onLoginSucceed() {
                heard.add("in");
            }

            @Override
            public void onLogout() {
                heard.add("out");
            }
        };
        KwaiLoginManager.getInstance().addLoginStatusListener(listener);

        signInSilently();
        KwaiLoginManager.getInstance().logoff(null);
        // Both callbacks are waited for before removal, so a late "out" cannot fall after it.
        until(() -> heard.size() == 2);
        KwaiLoginManager.getInstance().removeLoginStatusListener(listener);
        // This sign-in happens after removal, so it must add nothing to heard.
        signInSilently();

        assertEquals("[in, out]", heard.toString());
    }

    @Test
    public void aSecondLoginWhileLoggedInIsRefused() throws Exception {
        signInSilently();

        KwaiLoginManager.getInstance().login(loginListener);
        // Running the main looper's queued tasks is enough for the refusal; no server call is
        // waited for.
        shadowOf(Looper.getMainLooper()).idle();

        // The second login fails with -10008 while the first stays logged in.
        assertEquals(Integer.valueOf(-10008), failures.get(failures.size() - 1));
        assertTrue(KwaiLoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void phoneCodeLoginSignsInWithTheSentCodeOnly() throws Exception {
        KwaiLoginManager.getInstance().login(loginListener);
        until(() -> decor.findViewById(R.id.phone_num_input_edt) != null);
        ((EditText) decor.findViewById(R.id.phone_num_input_edt)).setText("13800002222");
        ((CheckBox) decor.findViewById(R.id.kwai_user_proto_check)).setChecked(true);
        decor.findViewById(R.id.phone_num_next_btn).performClick();
        until(() -> decor.findViewById(R.id.number_input_edt) != null);
        EditText code = decor.findViewById(R.id.number_input_edt);
        code.requestFocus();

        String sent = routes.sentCode("13800002222");
        // Types a code that surely differs from the sent one: if the server sent "000000",
        // "111111" is typed.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        // A wrong code is cleared from the field and opens no authorize page.
        until(() -> code.getText().length() == 0);
        assertNull(TestBackend.find(decor, WebView.class));
        // The correct code then leads to the authorize WebView.
        code.setText(sent);
        until(() -> TestBackend.find(decor, WebView.class) != null);
        TestBackend.followAuthorizePage(decor, null);
        until(() -> !accounts.isEmpty());

        // Phone login is type 3, and the user name ends with the phone's last four digits, 2222.
        assertEquals(3, accounts.get(0).getLoginType());
        assertEquals("用户2222", accounts.get(0).getSdkUserName());
        assertTrue(!routes.account(accounts.get(0).getSdkUserId()).anonymous);
        assertTrue(failures.isEmpty());
    }

    @Test
    public void aTouristBindsFromTheBindPromptOnTheH5Page() throws Exception {
        // A silent login with no saved account signs in as a tourist and offers binding;
        // tv_dialog_ok accepts it.
        KwaiLoginManager.getInstance().loginSilently(loginListener);
        until(() -> decor.findViewById(R.id.tv_dialog_ok) != null);
        decor.findViewById(R.id.tv_dialog_ok).performClick();
        until(() -> TestBackend.find(decor, WebView.class) != null);
        // No vendor app: the page signs the player in itself, with a phone and the code sent to it.
        TestBackend.post(server.url() + "/pass/kuaishou/sms/requestMobileCode", "phone=13800003333", null);
        // The form sends the phone with the code recorded for it, so this login binds to a real
        // account.
        TestBackend.followAuthorizePage(decor, "phone=13800003333&smsCode=" + routes.sentCode("13800003333"));
        until(() -> !accounts.isEmpty());

        String gameId = accounts.get(0).getSdkUserId();
        assertTrue(!routes.account(gameId).anonymous);
        assertEquals("用户3333", accounts.get(0).getSdkUserName());
        assertEquals(routes.account(gameId).token, AccountManager2.getInstance().getGameToken());
    }

    @Test
    public void silentLoginAfterTwoRestartsSignsInByRefresh() throws Exception {
        signInSilently();
        // Two restarts, so the first refresh cannot be the only one that works.
        for (int restart = 1; restart <= 2; restart++) {
            // A new process: what is in memory is gone, the preferences stay.
            Field status = KwaiLoginManager.class.getDeclaredField("loginStatus");
            status.setAccessible(true);
            status.setInt(KwaiLoginManager.getInstance(), 0);
            // The in-memory token is cleared as well as the status, so the next silent login has
            // only stored data to use.
            Field token = AccountManager2.class.getDeclaredField("loginGameToken");
            token.setAccessible(true);
            token.set(AccountManager2.getInstance(), null);
            signInSilently();
            // accounts holds the first login at index 0, then the login after each restart at
            // index restart, and each restart's login is a refresh for the same user.
            assertTrue(accounts.get(restart).isRefreshLogin());
            assertEquals(accounts.get(0).getSdkUserId(), accounts.get(restart).getSdkUserId());
        }
        // Exactly one refresh request per restart; the first sign-in made none.
        assertEquals(2, server.received("/game/refresh_token").size());
        assertEquals(routes.account(accounts.get(0).getSdkUserId()).token, AccountManager2.getInstance().getGameToken());
    }

    private void signInSilently() throws Exception {
        // The count before the call lets the wait below see a new account even when earlier logins
        // are in the list.
        int before = accounts.size();
        KwaiLoginManager.getInstance().loginSilently(loginListener);
        dismissTouristBindPrompt();
        until(() -> accounts.size() > before);
        assertNotNull(AccountManager2.getInstance().getLoginGameToken());
    }

    /** A tourist's first sign-in asks to bind an account: close the prompt. */
    private void dismissTouristBindPrompt() throws Exception {
        // Either the prompt appears or a login finishes without one.
        until(() -> decor.findViewById(R.id.tv_dialog_message) != null || !accounts.isEmpty());
        View message = decor.findViewById(R.id.tv_dialog_message);
        if (message == null) {
            return;
        }
        View prompt = message;
        // Climbs to the prompt's topmost view under decor, so the close button clicked is the
        // prompt's own.
        while (prompt.getParent() != decor) {
            prompt = (View) prompt.getParent();
        }
        prompt.findViewById(R.id.close_btn).performClick();
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        TestBackend.until(condition);
    }
}
