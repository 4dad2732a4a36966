/*
 * Runs when the cancel-delete request is subscribed, before it is sent. It attaches the token's
 * game_token and game_id as cookies scoped to the cancel-delete path, and
 * CancelDeleteFinallyAction removes them afterwards.
 */
package com.kwai.sdk.subbus.account.login.bind;

import com.kwai.sdk.combus.net.KwaiHttp;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class CancelDeleteSubscribeConsumer implements Consumer<Disposable> {
    final CancelDeleteClickListener listener;

    CancelDeleteSubscribeConsumer(CancelDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        KwaiHttp.ins().addCookie("/game/account/cancel-delete", "game_token", listener.task.loginGameToken.getGameToken());
        KwaiHttp.ins().addCookie("/game/account/cancel-delete", "game_id", listener.task.loginGameToken.getGameId());
    }
}
