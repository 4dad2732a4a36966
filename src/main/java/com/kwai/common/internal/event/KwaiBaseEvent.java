/*
 * Marker type that every event interface extends.
 */
package com.kwai.common.internal.event;

public interface KwaiBaseEvent {
}
