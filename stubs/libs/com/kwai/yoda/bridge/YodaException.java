// Stand-in for the web container library's YodaException (com.kwai.yoda, closed, not on any
// registry): a bridge function's failure; the bridge answers the page with its result code.
package com.kwai.yoda.bridge;

public class YodaException extends Exception {

    private final int mResult;

    public YodaException(int result, String message) {
        super(message);
        mResult = result;
    }

    public int getResult() {
        return mResult;
    }
}
