package com.example.game;

import static org.junit.Assert.assertSame;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.KwaiGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest {

    @Test
    public void gameActivityStartsTheSdk() {
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        assertSame(game, KwaiGameSDK.getMainActivity());
        assertSame(game, ActivityLifeCycleManager.getInstance().getLastActivity());
    }
}
