package com.kwai.opensdk.gamelive.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.backend.StandInServer;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.sdk.TestBackend;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftStoreTest {
    private StandInServer server;
    /**
     * A single worker thread, so the lookups run one after another and never on the Robolectric
     * main thread.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        background.shutdownNow();
        // The server is null when the test failed before startSdk returned, so stopping it is
        // guarded.
        if (server != null) {
            server.stop();
        }
    }

    private <T> T offMain(Callable<T> call) throws Exception {
        // Waits at most 30 seconds. A timeout throws TimeoutException, and an exception from the
        // call comes back wrapped in an ExecutionException, so either one fails the test.
        return background.submit(call).get(30, TimeUnit.SECONDS);
    }

    /** A live anchor's gift lookup off the main thread waits for the server's gift list. */
    @Test
    public void giftByIdComesFromTheServersGiftList() throws Exception {
        server = TestBackend.startSdk();
        GameLive.getInstance().init(RuntimeEnvironment.getApplication(), 7, "Test Game", "1.0", 1);
        GameLive.getInstance().setAccountInfo("4242", "secret", server.issueToken("4242"));

        Gift gift = offMain(() -> GameLive.getInstance().getGiftByGiftId(2));
        assertEquals("Heart", gift.mName);
        assertEquals(2, gift.mId);
        // An id missing from the server's list gives null, not an exception.
        assertNull(offMain(() -> GameLive.getInstance().getGiftByGiftId(99)));
    }
}
