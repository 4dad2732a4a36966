package com.kwai.common.login;

/**
 * @class ILoginHandler 登录返回接口
 */
public interface ILoginHandler {
  /**
   * Check result.isSuccess(), which means error code 1, before using the token.
   */
  void onLoginResponse(GameLoginResponse result);
}
