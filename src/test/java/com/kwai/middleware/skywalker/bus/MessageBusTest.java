/*
 * Checks that MessageBus.INSTANCE delivers a posted event only to subscribers of that event's
 * class, and only until the subscription is disposed.
 */
package com.kwai.middleware.skywalker.bus;

import static org.junit.Assert.assertEquals;

import com.kwai.middleware.azeroth.event.AppLifeEvent;
import com.kwai.middleware.azeroth.event.UpdateSDKConfigEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class MessageBusTest {

    @Test
    public void postedEventReachesSubscribersOfItsTypeOnly() {
        List<String> received = new ArrayList<>();
        Disposable d = MessageBus.INSTANCE.toObservable(AppLifeEvent.class)
                .subscribe(event -> received.add(event.getType()));
        // Posted first, this event of another type must be filtered out for received to end with
        // one entry.
        MessageBus.INSTANCE.post(new UpdateSDKConfigEvent());
        MessageBus.INSTANCE.post(new AppLifeEvent(AppLifeEvent.ON_START));
        d.dispose();
        // Posted after dispose, so ON_STOP must not arrive.
        MessageBus.INSTANCE.post(new AppLifeEvent(AppLifeEvent.ON_STOP));
        assertEquals(1, received.size());
        assertEquals(AppLifeEvent.ON_START, received.get(0));
    }
}
