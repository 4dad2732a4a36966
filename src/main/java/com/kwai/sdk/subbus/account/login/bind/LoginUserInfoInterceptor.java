/*
 * Gates login completion for tourist accounts by offering, once per game user id, a prompt to bind
 * a Kwai account. Non-tourists, and tourists already prompted, pass straight through. Otherwise a
 * dialog runs on the main thread; choosing bind gets an oauth result from an installed Kwai app
 * through the router or from an H5 flow, then posts it to the bind API. Each outcome the code
 * handles ends with callback.onSuccess, so login goes on with either the bound user or the tourist
 * account. The oauthCallback and loadingView fields are shared across these steps.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.app.Activity;
import android.view.View;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.accountbind.bean.BindRequestResult;
import com.kwai.sdk.subbus.account.bind.H5OauthRequest;
import com.kwai.sdk.subbus.account.callback.OauthCallback;
import com.kwai.sdk.subbus.account.login.LoginGameToken;
import com.kwai.sdk.subbus.account.login.LoginUtils;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;

import io.reactivex.functions.Consumer;

public class LoginUserInfoInterceptor implements LoginInterceptor {

  @Override
  public void intercept(LoginGameToken gameToken, InterceptorCallback callback) {
    if (!gameToken.isTourist()) {
      callback.onSuccess();
      return;
    }

    Logger.verbose("LoginUserInfoIntercepto", " tourist gameuserId : " + gameToken.getGameUserId());

    // The flag is stored per game user id and set by both dialog buttons, so each tourist sees the
    // prompt at most once.
    if (SpUtils.getBoolean(GlobalData2.getContext(),"ks_user_center",
        "key_tourist_show_bind_",
        gameToken.getGameUserId(),false)) {
      Logger.verbose("LoginUserInfoIntercepto", " is alredy show tip");
      callback.onSuccess();
      return;
    }

    showTouristBindDialog(gameToken, callback);

  }

  private void showTouristBindDialog(LoginGameToken gameToken, InterceptorCallback callback) {
    AppUtils.runOnMainThread(new ShowTouristBindDialogTask(gameToken, callback));
  }

  class ShowTouristBindDialogTask implements Runnable {

    final LoginGameToken gameToken;
    final InterceptorCallback callback;

    ShowTouristBindDialogTask(LoginGameToken gameToken, InterceptorCallback callback) {
      this.gameToken = gameToken;
      this.callback = callback;
    }

    @Override
    public void run() {
      Logger.verbose("LoginUserInfoIntercepto", " begin to show dialog");

      // The first listener starts binding and the second dismisses the prompt and continues as
      // tourist; the show event is reported once the dialog is requested.
      DialogUtil.showDialogTip("您当前是游客登录，为防止游戏数据丢失，请完成账号绑定",
          "去绑定", new TouristBindClickListener(this),
          new TouristBindCloseListener(this));

      EventReporter.reportEvent("allin_sdk_bind_popup_show");
    }

    class TouristBindClickListener implements View.OnClickListener {

      final ShowTouristBindDialogTask task;

      TouristBindClickListener(ShowTouristBindDialogTask task) {
        this.task = task;
      }

      @Override
      public void onClick(View v) {
        EventReporter.reportEvent("allin_sdk_bind_popup_click");
        // Binding starts before the shown flag is saved. Login continues from the bind callbacks,
        // not from here.
        LoginUserInfoInterceptor.this.bindAccount(task.gameToken, task.callback);
        SpUtils.putBoolean(GlobalData2.getContext(),
            "ks_user_center",
            "key_tourist_show_bind_",
            task.gameToken.getGameUserId(), true);
        Logger.verbose("LoginUserInfoIntercepto", "save tourist gameuserId : "
            + task.gameToken.getGameUserId());
      }
    }

    class TouristBindCloseListener implements View.OnClickListener {

      final ShowTouristBindDialogTask task;

      TouristBindCloseListener(ShowTouristBindDialogTask task) {
        this.task = task;
      }

      @Override
      public void onClick(View v) {
        EventReporter.reportEvent("allin_sdk_bind_popup_close");
        // Releases login right away as the tourist, then marks the prompt as shown.
        task.callback.onSuccess();
        SpUtils.putBoolean(GlobalData2.getContext(),
            "ks_user_center",
            "key_tourist_show_bind_",
            task.gameToken.getGameUserId(), true);

        Logger.verbose("LoginUserInfoIntercepto", "save tourist gameuserId : "
            + task.gameToken.getGameUserId());
      }
    }
  }


  final void bindAccount(LoginGameToken gameToken, InterceptorCallback callback) {
    Logger.warn("LoginUserInfoIntercepto", " bindAccount");

    // Replaces any earlier callback; the router response below reads this field rather than a
    // local copy.
    oauthCallback = new BindOauthCallback(gameToken, callback);

    if (LoginUtils.isAnyKwaiAppInstalled(GlobalData2.getContext())) {
      KwaiRouter.getInstance().get("view_bind")
          .with("channel", "ks")
          .with("key_bind_from", "login")
          .request(new KwaiRouter.RouterResponse() {
            @Override
            public void handleResponse(String avatarUrl) {
              Logger.verbose("LoginUserInfoIntercepto", " response received");
              // An empty response maps to -10002 and the text 0 maps to -10004; anything else is
              // treated as the oauth result and passed on for binding.
              if (avatarUrl.isEmpty()) {
                Logger.verbose("LoginUserInfoIntercepto", " reponse is empty");
                oauthCallback.oauthFail(-10002);
              } else if (avatarUrl.equals(String.valueOf(0))) {
                oauthCallback.oauthFail(-10004);
              } else {
                oauthCallback.oauthSuccess(avatarUrl);
              }
            }
          });

    } else {
      // Without a qualifying Kwai app, the H5 oauth request reports to the same callback.
      H5OauthRequest oauthRequest = new H5OauthRequest("", oauthCallback);
      oauthRequest.start();
    }
  }

  /**
   * Shared between the bind request and its consumers, which hide it when a result or an error
   * arrives.
   */
  LoadingView loadingView;

  class BindAccountRunnable implements Runnable {

    final String oauthResult;
    final BindOauthCallback owner;

    BindAccountRunnable(BindOauthCallback owner, String oauthResult) {
      this.owner = owner;
      this.oauthResult = oauthResult;
    }

    @Override
    public void run() {

      Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();

      loadingView = LoadingView.show(activity, false);

      // The game token and id are sent as cookies on the bind path only, and both consumers remove
      // them once the call finishes.
      KwaiHttp.ins().addCookie("/game/bind", "game_token", owner.gameToken.getToken());
      KwaiHttp.ins().addCookie("/game/bind", "game_id", owner.gameToken.getGameUserId());

      // The oauth result is wrapped as the request body, and the two consumers split the success
      // and error outcomes.
      KwaiHttp.ins().getService(AccountApi.class)
          .bind("ks", new LoginRequestInfo(oauthResult))
          .compose(RxSchedulers.<BindRequestResult>applySchedulers())
          .subscribe(new BindSuccessConsumer(this), new BindErrorConsumer(this));

    }

    class BindSuccessConsumer implements Consumer<BindRequestResult> {

      final BindAccountRunnable task;

      BindSuccessConsumer(BindAccountRunnable task) {
        this.task = task;
      }

      @Override
      public void accept(BindRequestResult bindRequestResult) throws Exception {

        KwaiHttp.ins().removeCookie("/game/bind", "game_token");
        KwaiHttp.ins().removeCookie("/game/bind", "game_id");

        if (loadingView != null) {
          loadingView.removeSelf();
        }
        Logger.verbose("LoginUserInfoIntercepto", "bind result :  " + bindRequestResult);

        // On success the token takes the bound user before login continues; a rejected bind still
        // continues, as the tourist.
        if (bindRequestResult.isSuccess()) {
          task.owner.gameToken.setUser(bindRequestResult.getUser());
          task.owner.callback.onSuccess();
          ToastUtils.showLongToast(GlobalData2.getContext(), "绑定成功,使用快手账号登录");

        } else {
          ToastUtils.showLongToast(GlobalData2.getContext(), "绑定失败,使用游客账号登录");
          task.owner.callback.onSuccess();
        }
      }
    }

    class BindErrorConsumer implements Consumer<Throwable> {

      final BindAccountRunnable task;

      BindErrorConsumer(BindAccountRunnable task) {
        this.task = task;
      }

      @Override
      public void accept(Throwable throwable) throws Exception {

        KwaiHttp.ins().removeCookie("/game/bind", "game_token");
        KwaiHttp.ins().removeCookie("/game/bind", "game_id");

        if (loadingView != null) {
          loadingView.removeSelf();
        }
        Logger.error("LoginUserInfoIntercepto", "error ", throwable);
        ToastUtils.showLongToast(GlobalData2.getContext(), "绑定失败,使用游客账号游录");
        // Any error also ends in onSuccess, so login is not left waiting on this call.
        task.owner.callback.onSuccess();
      }
    }

  }

  class BindOauthCallback implements OauthCallback {

    final LoginGameToken gameToken;
    final InterceptorCallback callback;

    BindOauthCallback(LoginGameToken gameToken, InterceptorCallback callback) {
      this.gameToken = gameToken;
      this.callback = callback;
    }

    @Override
    public void oauthSuccess(final String oauthResult) {
      // Waits for an activity because the runnable shows a loading view on the current activity.
      AppUtils.runWhenActivityReady(new BindAccountRunnable(this, oauthResult), true);
    }

    @Override
    public void oauthFail(int resultCode) {
      // Every oauth failure, including the two router codes, shows a toast and continues as
      // tourist.
      ToastUtils.showToast(GlobalData2.getContext(), "绑定失败,使用游客账号继续游戏");
      callback.onSuccess();
    }
  }

  private OauthCallback oauthCallback = null;

}
