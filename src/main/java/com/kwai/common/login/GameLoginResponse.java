/*
 * Copies a login result into Intent extras and restores it from a Bundle, adding a game token, an
 * account-switch flag and certification data to the base response. The token travels as its JSON
 * string, and certification travels as a separate JSON string. fromBundle parses the certification
 * first and then attaches it to the rebuilt token. Channel, service token, OAuth code and extras
 * live only in memory, because toIntent does not write them.
 */
package com.kwai.common.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.common.antiaddict.CertificationInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameLoginResponse extends Response {

  public static final String GAME_LOGIN_RESPONSE_GAME_TOKEN = "game_token";
  public static final String GAME_IS_SWITCH_ACCOUNT = "switch_account";
  public static final String GAME_CERTIFICATION_INFO = "certification";

  private GameToken gameToken;
  private boolean isSwitchAccount;
  private CertificationInfo certificationInfo;
  //渠道号
  private String mChannel = "";
  //渠道的token
  private String mServiceToken = "";
  //OAuthCode
  private String mOAuthCode = "";
  //额外内容
  private Map mExtras = new HashMap();

  /**
   * Certification starts as an empty object instead of null, so it stays non-null unless a setter
   * or a bundle parse replaces it.
   */
  public GameLoginResponse() {
    certificationInfo = new CertificationInfo();
  }

  /**
   * The certification object is created before fromBundle runs because fromBundle keeps it as is
   * when the bundle has no certification JSON.
   */
  public GameLoginResponse(Bundle b) {
    certificationInfo = new CertificationInfo();
    fromBundle(b);
  }

  @Override
  public void fromBundle(Bundle bundle) {
    // The base class restores its own fields before this class reads its keys.
    super.fromBundle(bundle);
    String gameToken = bundle.getString(GAME_LOGIN_RESPONSE_GAME_TOKEN);
    // A missing switch flag reads as false.
    isSwitchAccount = bundle.getBoolean(GAME_IS_SWITCH_ACCOUNT);
    String jsonString = bundle.getString(GAME_CERTIFICATION_INFO);
    // Certification JSON that fails to parse is dropped without notice, leaving the previous
    // CertificationInfo in place.
    if (!TextUtils.isEmpty(jsonString)){
      try {
        JSONObject jsonObject = new JSONObject(jsonString);
        certificationInfo = CertificationInfo.toCertificationInfo(jsonObject);
      }catch (Exception e){

      }
    }
    // The certification is parsed before this step so it can be attached to the new token. With no
    // token string, the gameToken field keeps whatever it already held.
    if (!TextUtils.isEmpty(gameToken)) {
      this.gameToken = new GameToken(gameToken);
      this.gameToken.setCertificationInfo(certificationInfo);
    }
  }

  public void setGameToken(GameToken gameToken) {  this.gameToken = gameToken; }

  public GameToken getGameToken() {
    return gameToken;
  }

  /**
   * Success means an error code of exactly 1; any other value, including 0, counts as failure.
   */
  public boolean isSuccess() {
    return getErrorCode() == 1;
  }

  public void setSwitchAccount(boolean isSwitchAccount) {
    this.isSwitchAccount = isSwitchAccount;
  }

  public boolean isSwitchAccount() {
    return isSwitchAccount;
  }

  public CertificationInfo getCertificationInfo() {
    return certificationInfo;
  }

  public void setCertificationInfo(CertificationInfo certificationInfo) {
    this.certificationInfo = certificationInfo;
  }

  //渠道号
  public String getChannel() {
    return mChannel;
  }

  //渠道号
  public void setChannel(String channel) {
    this.mChannel = channel;
  }

  //渠道号额外内容
  public Map getExtras() {
    return mExtras;
  }

  //渠道号额外内容
  public void setExtras(Map extras) {
    this.mExtras = extras;
  }

  //渠道的token
  public String getServiceToken() {
    return mServiceToken;
  }

  //设置渠道的token
  public void setServiceToken(String serviceToken) {
    this.mServiceToken = serviceToken;
  }

  //OAuthCode
  public String getOAuthCode() {
    return mOAuthCode;
  }

  //OAuthCode
  public void setOAuthCode(String OAuthCode) {
    this.mOAuthCode = OAuthCode;
  }

  /**
   * Only the command, error code and message, token, switch flag and certification are written.
   * Channel, service token, OAuth code and extras are left out.
   */
  public void toIntent(Intent intent) {
    intent.putExtra("kwai_command", getCommand());
    Bundle bundle = new Bundle();
    bundle.putInt("kwai_response_error_code", getErrorCode());
    bundle.putString("kwai_response_error_msg", getErrorMsg());
    if (gameToken != null) {
      bundle.putString(GAME_LOGIN_RESPONSE_GAME_TOKEN, gameToken.toJSON());
    }
    bundle.putBoolean(GAME_IS_SWITCH_ACCOUNT, isSwitchAccount);
    // The certification written is the token's own, not this object's certificationInfo field. So
    // with no token, nothing is written even when the field is set.
    if (gameToken != null && gameToken.getCertificationInfo() != null){
      String jsonString = CertificationInfo.toJson(gameToken.getCertificationInfo());
      bundle.putString(GAME_CERTIFICATION_INFO, jsonString);
    }
    intent.putExtras(bundle);
  }

  /**
   * Returns an empty string, never null, when there is no certification object or its message is
   * empty.
   */
  public String getCertificationMsg() {
    if (certificationInfo != null && !TextUtils.isEmpty(certificationInfo.getCertificateMessage())){
      return certificationInfo.getCertificateMessage();
    }else {
      return "";
    }
  }

  /**
   * Gives true only when certification asks for a reminder that cannot be closed. A null info, no
   * reminder, or a closable reminder all give false.
   */
  public boolean isForceCertification() {
    if (certificationInfo != null && certificationInfo.isRemind()){
      if (!certificationInfo.isCanClose()){
        return true;
      }else {
        return false;
      }
    }else {
      return false;
    }
  }

}
