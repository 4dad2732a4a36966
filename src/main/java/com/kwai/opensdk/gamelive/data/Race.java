package com.kwai.opensdk.gamelive.data;

import java.io.Serializable;

/**
 * How the client races the long-connection servers of a push config before it connects; the
 * live server sends none yet, so it carries no settings.
 */
public class Race implements Serializable {
    private static final long serialVersionUID = -4188318406813101245L;
}
