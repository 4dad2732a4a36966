package com.kwai.common.internal.log;

/**
 * The game's own debug log, handed to KwaiAPIFactory.init (null when the game has none).
 */
public interface IDebugLog {
}
