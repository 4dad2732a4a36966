// Stand-in for the web container library's PageActionManager (com.kwai.yoda, closed, not on any
// registry): what the container does when its page asks to go back or to close.
package com.kwai.yoda.interfaces;

public interface PageActionManager {

    String CLOSE = "close";
    String BACK_OR_CLOSE = "backOrClose";

    /** Runs one of the page actions CLOSE or BACK_OR_CLOSE, on the main thread. */
    void perform(String action);
}
