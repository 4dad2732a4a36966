package com.kwai.sdk.combus.event;

/**
 * Posted on RxBus when a fetch of the per-user config has ended.
 */
public class UserConfigLoadedEvent {
}
