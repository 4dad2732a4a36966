/*
 * Login-chain step for real-name certification. intercept checks the token's certification flags
 * in a fixed order and picks one path: the certification screen, a confirm dialog, a one-tap
 * authorize dialog, or straight success. A successful certification screen and an authorized
 * result both end in checkUserStatus. That call refreshes the token's addiction info and marks it
 * certified before continuing. Each server call carries game_token and game_id as cookies scoped
 * to its path, added before the request and removed afterwards.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.kwai.sdk.combus.ActiveReportApi;
import com.kwai.sdk.combus.bean.UserStatusBean;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.subbus.account.login.LoginGameToken;
import com.kwai.sdk.subbus.antiaddiction.AddictionInfo;
import com.kwai.sdk.subbus.certification.CertificationManager;
import com.kwai.sdk.subbus.certification.api.CertificationApi;
import com.kwai.sdk.subbus.certification.bean.CertificationResult;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class CertificationInterceptor implements LoginInterceptor {

    @Override
    public void intercept(@NonNull final LoginGameToken loginGameToken,
                          @NonNull final InterceptorCallback callback) {
        Logger.verbose(TAG, "loginGameToken.getCertificationInfo() : " + loginGameToken.getCertificationInfo());

        // Missing info fails at once with -100300101. Every other path waits on a screen, a dialog
        // or a request.
        if (loginGameToken.getCertificationInfo() == null) {
            callback.onFail(-100300101, "未获取到实名信息");
            return;
        }

        // If several flags are set, need-certification wins over confirm, and confirm wins over
        // authorize.
        if (loginGameToken.getCertificationInfo().isNeedCertification()) {
            showCertificationView(loginGameToken, callback, loginGameToken.getCertificationInfo().getShowType());
        } else if (loginGameToken.getCertificationInfo().isNeedConfirm()) {
            showConfirmDialog(loginGameToken, callback);
        } else if (loginGameToken.getCertificationInfo().isNeedAuthorize()) {
            showAuthorizeDialog(loginGameToken, callback);
            //一键实名授权
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Dialog work is posted to the main thread, and the callback is resolved later by the dialog's
     * listener.
     */
    private void showConfirmDialog(@NonNull final LoginGameToken loginGameToken,
                                   @NonNull final InterceptorCallback callback) {
        AppUtils.runOnMainThread(new CertificationConfirmTask(this, loginGameToken, callback));
    }

    /**
     * Package-visible because the manual-authorize listeners reopen it with type 7. The
     * verify-path cookies added here are removed in CertificationRouterCallback once the screen
     * responds.
     */
    final void showCertificationView(@NonNull final LoginGameToken loginGameToken,
                                     @NonNull final InterceptorCallback callback,
                                     final int type) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", loginGameToken.getCertificationInfo().getTitle());
        bundle.putInt("extra_show_type", type);

        // Type 7, used by the manual-authorize buttons, leaves the message out, so the bundle
        // carries only title and type.
        if (type != 7) {
            bundle.putString("extra_message", loginGameToken.getCertificationInfo().getMessage());
        }

        Logger.verbose(TAG, " begin to showCertificationView ");
        // Set before the screen opens and kept until CertificationRouterCallback removes them,
        // whatever the result.
        KwaiHttp.ins().addCookie("/game/certificate/verify", "game_token", loginGameToken.getGameToken());
        KwaiHttp.ins().addCookie("/game/certificate/verify", "game_id", loginGameToken.getGameId());
        CertificationManager.getInstance()
                .showCertification(bundle, new CertificationRouterCallback(this, loginGameToken, callback));
    }

    private void showAuthorizeDialog(@NonNull final LoginGameToken loginGameToken,
                                     @NonNull final InterceptorCallback callback) {
        AppUtils.runOnMainThread(new CertificationAuthorizeTask(this, loginGameToken, callback));
    }

    /**
     * Sends the async authorize request stamped with the current time in milliseconds. Only an
     * authorized result goes on to checkUserStatus. A not-authorized result or any error still
     * calls onSuccess, so login proceeds without the token being marked certified.
     */
    final void verifyCertification(@NonNull final LoginGameToken loginGameToken,
                                   @NonNull final InterceptorCallback callback) {
        KwaiHttp.ins().getService(CertificationApi.class)
                .asyncAuthorize(System.currentTimeMillis())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        KwaiHttp.ins().addCookie("/game/certificate/asyncAuthorize", "game_token", loginGameToken.getGameToken());
                        KwaiHttp.ins().addCookie("/game/certificate/asyncAuthorize", "game_id", loginGameToken.getGameId());
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                KwaiHttp.ins().removeCookie("/game/certificate/asyncAuthorize", "game_token");
                KwaiHttp.ins().removeCookie("/game/certificate/asyncAuthorize", "game_id");
            }
        })
                .compose(RxSchedulers.<CertificationResult>applySchedulers())
                .subscribe(new Consumer<CertificationResult>() {
                               @Override
                               public void accept(CertificationResult result) throws Exception {
                                   Logger.verbose(TAG, " result : " + result.getResult());
                                   // isAuthorized decides the branch; the raw result value is only
                                   // logged.
                                   if (result.isAuthorized()) {
                                       checkUserStatus(loginGameToken, callback);
                                   } else {
                                       callback.onSuccess();
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.verbose(TAG, " result : " + throwable.getMessage());
                                callback.onSuccess();
                            }
                        });
    }

    /**
     * Unlike verifyCertification, this adds its cookies as soon as it is called rather than on
     * subscribe. It clears them in doFinally.
     */
    final void checkUserStatus(final LoginGameToken loginGameToken, final InterceptorCallback callback) {
        KwaiHttp.ins().addCookie("/game/user-status", "game_token", loginGameToken.getGameToken());
        KwaiHttp.ins().addCookie("/game/user-status", "game_id", loginGameToken.getGameId());
        KwaiHttp.ins().getService(ActiveReportApi.class)
                .getUserStatus(0)
                .compose(RxSchedulers.<UserStatusBean>applySchedulers())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        KwaiHttp.ins().removeCookie("/game/user-status", "game_token");
                        KwaiHttp.ins().removeCookie("/game/user-status", "game_id");
                    }
                })
                .subscribe(new Consumer<UserStatusBean>() {
                               @Override
                               public void accept(UserStatusBean userStatusBean) throws Exception {
                                   Logger.verbose(TAG, " UserStatusBean :  " + userStatusBean);
                                   // Only a successful reply that carries addiction info changes
                                   // the token. It replaces the addiction info, which later steps
                                   // reading the same token object see, and marks certification
                                   // done.
                                   if (userStatusBean.isSuccess() && userStatusBean.getAddiction() != null) {
                                       AddictionInfo addictionInfo = userStatusBean.getAddiction();
                                       loginGameToken.setAddictionInfo(addictionInfo);
                                       loginGameToken.getCertificationInfo().markCertified();
                                   }
                                   // The callback succeeds whether or not the token changed.
                                   callback.onSuccess();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.warn(TAG, Log.getStackTraceString(throwable));
                                // 如果 user-status 请求失败，仍继续登录
                                callback.onSuccess();
                            }
                        });
    }

    private static final String TAG = "LoginCertificationInter";
}
