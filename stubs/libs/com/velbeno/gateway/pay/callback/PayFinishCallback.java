// Stand-in for the closed pay library's PayFinishCallback (com.velbeno.gateway.pay.callback): a channel's
// pay step hands its end code to the screen that started it.
package com.velbeno.gateway.pay.callback;

public interface PayFinishCallback {
    void onPayFinish(int code);
}
