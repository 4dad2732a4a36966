package com.kwai.opensdk.gamelive.data;

import java.io.Serializable;

/**
 * Answer of stopPush; the session only needs to know it succeeded, so it reads no fields.
 */
public class QLivePushEndInfo implements Serializable {
    private static final long serialVersionUID = 7318203361845233960L;
}
