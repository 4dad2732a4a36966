/*
 * Supplies, for the IGameLive interface, a mode of 0 and a new KwaiGameLive on every
 * createInstance call.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.gamelive.KwaiGameLive;
import com.kwai.sdk.subbus.gamelive.IGameLive;

public final class GameLiveFactory {
    public static int getMode() {
        return 0;
    }

    public static Class getInterfaceClass() {
        return IGameLive.class;
    }

    public static KwaiGameLive createInstance(){
        return new KwaiGameLive();
    }
}
