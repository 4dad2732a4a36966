package com.kwai.opensdk;

import com.kwai.common.login.GameToken;

/**
 * 用于监听登陆状态的监听器接口
 */
public interface ILoginListener {
  /**
   * 登陆成功的事件
   */
  void onSuccess(GameToken gameToken);

  /**
   * 登陆失败
   *
   * @param error_code 登陆失败的错误码
   * @param msg        登陆失败的原因
   */
  void onFail(int error_code, String msg);

  /**
   * Receives the game token of the account that is now active after a switch.
   */
  void onSwitchAccount(GameToken gameToken);
}
