package com.kuaishou.dfp.util;

/** The other name of the device-fingerprint logger, com.kuaishou.dfp.utils.Logger. */
public class Logger extends com.kuaishou.dfp.utils.Logger {
}
