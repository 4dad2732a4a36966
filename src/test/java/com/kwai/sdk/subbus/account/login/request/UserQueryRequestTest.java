/*
 * Tests, under Robolectric and against a local server, three behaviours of the account requests.
 * The user-info request returns the server's account for the signed-in game user id. It reports a
 * failure code for an id the server does not know. The friends request returns only the friends
 * filed under the signed-in user. Each test starts the SDK and signs in first, then signs out and
 * stops the server afterwards. Both listeners write into one shared slot, which each test polls
 * until a callback has set it.
 */
package com.kwai.sdk.subbus.account.login.request;

import static org.junit.Assert.assertEquals;

import com.example.backend.StandInServer;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.UserFriendsRequestListener;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.bean.ResponseUser;
import com.kwai.sdk.subbus.account.login.bean.User;
import com.kwai.sdk.subbus.account.login.listeners.IUserQueryResponseListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserQueryRequestTest {
    private StandInServer server;
    /** The requests hold their listeners weakly: the test keeps them. */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final IUserQueryResponseListener userListener = new IUserQueryResponseListener() {
        @Override
        public void onSuccess(ResponseUser user) {
            answer.set(user);
        }

        @Override
        public void onFail(int errorCode) {
            answer.set(errorCode);
        }
    };
    private final UserFriendsRequestListener friendsListener = new UserFriendsRequestListener() {
        @Override
        public void onSuccess(List<?> friends) {
            answer.set(friends);
        }

        @Override
        public void onFail(int errorCode) {
            answer.set(errorCode);
        }
    };

    @Before
    public void start() throws Exception {
        server = TestBackend.startSdk();
        TestBackend.signIn();
    }

    @After
    public void stop() throws Exception {
        TestBackend.signOut();
        server.stop();
    }

    @Test
    public void theUserInfoComesFromTheServer() throws Exception {
        String gameId = AccountManager2.getInstance().getGameUserId();
        new UserInfoRequest(gameId, null, userListener).requestUserInfo();

        // The request answers off the test thread, so the test polls until one of the listeners
        // has written the slot.
        TestBackend.until(() -> answer.get() != null);
        // The cast throws if onFail stored an Integer instead, so a failed request shows up as a
        // ClassCastException.
        ResponseUser user = (ResponseUser) answer.get();
        assertEquals(gameId, user.gameId);
        assertEquals(server.login.account(gameId).name, user.userName);
    }

    @Test
    public void anUnknownUserIsTheServersFailureCode() throws Exception {
        new UserInfoRequest("no-such-user", null, userListener).requestUserInfo();

        TestBackend.until(() -> answer.get() != null);
        // The expected 0 is boxed to Integer, so this only passes if onFail stored the code; a
        // ResponseUser in the slot fails the equality.
        assertEquals(0, answer.get());
    }

    @Test
    public void theFriendsAreTheSignedInUsers() throws Exception {
        server.users.addFriend(AccountManager2.getInstance().getGameUserId(), "77", "Alice");
        // Bob is filed under another user id, so a count of 1 shows the request returns only the
        // signed-in user's friends.
        server.users.addFriend("someone-else", "78", "Bob");
        new UserFriendsRequest(friendsListener).requestFriends();

        TestBackend.until(() -> answer.get() != null);
        List<?> friends = (List<?>) answer.get();
        assertEquals(1, friends.size());
        assertEquals("Alice", ((User) friends.get(0)).userName);
    }
}
