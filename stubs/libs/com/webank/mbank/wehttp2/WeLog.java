// Stand-in for the closed WeBank HTTP library (wehttp2): its request log settings.
package com.webank.mbank.wehttp2;

/**
 * How much of each request and answer is logged, and where to.
 */
public class WeLog {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger {
        void log(String message);
    }
}
