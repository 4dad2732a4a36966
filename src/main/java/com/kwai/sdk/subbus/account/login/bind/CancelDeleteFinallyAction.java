/*
 * Runs once the cancel-delete request ends, whether by success, error or disposal, and removes the
 * game_token and game_id cookies added for that path.
 */
package com.kwai.sdk.subbus.account.login.bind;

import com.kwai.sdk.combus.net.KwaiHttp;

import io.reactivex.functions.Action;

class CancelDeleteFinallyAction implements Action {

    CancelDeleteFinallyAction(CancelDeleteClickListener listener) {
    }

    public void run() throws Exception {
        KwaiHttp.ins().removeCookie("/game/account/cancel-delete", "game_token");
        KwaiHttp.ins().removeCookie("/game/account/cancel-delete", "game_id");
    }
}
