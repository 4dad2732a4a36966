package com.kwai.middleware.azeroth.network;

/**
 * Extra API params of the host app; the base class adds none.
 */
public class BaseApiParams {
}
