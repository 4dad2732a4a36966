/*
 * Holds a game login token with its game id, signature, account-kind flags and anti-addiction
 * data, and converts it to and from a JSON string. The JSON constructor and toJSON are the two
 * halves of that conversion, but they do not match exactly: some fields are written and not read
 * back, and some never reach the JSON at all. Setters and bindSuccess change the flags after
 * construction.
 */
package com.kwai.common.login;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.antiaddict.AddictionInfo;
import com.kwai.common.antiaddict.CertificationInfo;

import org.json.JSONObject;

public class GameToken {
  private static final String TAG = "GameToken";
  private static final String KEY_GAME_ID = "game_id";
  private static final String KEY_GAME_TOKEN = "game_token";
  private static final String KEY_TOKEN_SIGN = "token_sign";
  private static final String KEY_TOURIST = "tourist";
  private static final String KEY_TOURIST_WITH_ACCOUNT = "tourist_with_account";
  private static final String KEY_STANDALONE = "standalone";
  private static final String KEY_LOGIN_TYPE_BY_REFRESH_TOKEN = "loginByRefreshToken";
  private static final String KEY_LOGIN_SCOPE = "loginScope";
  private static final String KEY_ADDICTION_INFO = "addictionInfo";
  private static final String KEY_NEW_USER = "new_user";

  /**
   * Not in the JSON either way. It is set only through setUid and defaults to 0.
   */
  private int uid;
  private String gameId;
  private String gameToken;
  private String tokenSign;
  private boolean isTourist;
  private boolean isStandAlone;
  private boolean loginByRefreshToken;
  private String scope;
  /**
   * Read from and written to new_user, and defaults to false when the key is missing.
   */
  private boolean isNewUser = false;
  private AddictionInfo addictionInfo;
  /**
   * Not part of the JSON. GameLoginResponse parses certification on its own and attaches it after
   * building the token.
   */
  private CertificationInfo certificationInfo;
  /**
   * Held only in memory; neither the parser nor toJSON touches it.
   */
  private KwaiTouristsUserInfo touristsUserInfo;
  private boolean isTouristWithAccount;
  /**
   * Written to JSON under result but never read back by the JSON constructor, so a parsed token
   * has resultCode 0.
   */
  private int resultCode;
  /**
   * openId and errorMsg start as empty strings, not null, and are never serialised.
   */
  private String openId = "";
  private String errorMsg = "";

  /**
   * The shorter constructors delegate to the full one, setting refresh-token login and new-user to
   * false and addiction info to null.
   */
  public GameToken(String gameId, String gameToken, String tokenSign, boolean isTourist, boolean isStandAlone) {
    this(gameId, gameToken, tokenSign, isTourist, isStandAlone, false, false, null);
  }

  public GameToken(String gameId, String gameToken, String tokenSign, boolean isTourist, boolean isStandAlone, boolean loginByRefreshToken) {
    this(gameId, gameToken, tokenSign, isTourist, isStandAlone, loginByRefreshToken, false, null);
  }

  public GameToken(String gameId, String gameToken, String tokenSign, boolean isTourist, boolean isStandAlone, boolean loginByRefreshToken, boolean isNewUser) {
    this(gameId, gameToken, tokenSign, isTourist, isStandAlone, loginByRefreshToken, isNewUser, null);
  }

  /**
   * Scope, certification and tourist user info are not set here, so they start null.
   */
  public GameToken(String gameId, String gameToken, String tokenSign, boolean isTourist, boolean isStandAlone, boolean loginByRefreshToken, boolean isNewUser, AddictionInfo addictionInfo) {
    this.gameId = gameId;
    this.gameToken = gameToken;
    this.tokenSign = tokenSign;
    this.isTourist = isTourist;
    this.isStandAlone = isStandAlone;
    this.loginByRefreshToken = loginByRefreshToken;
    this.addictionInfo = addictionInfo;
    this.isNewUser = isNewUser;
  }

  /**
   * Leaves every flag false and every string null except openId and errorMsg, which start empty.
   */
  public GameToken() {
  }

  /**
   * Parse errors are logged and swallowed, so a null or malformed string gives a partly filled
   * token. Fields read before the failing step keep their values, and the rest stay at their
   * defaults.
   */
  public GameToken(String jsonString) {
    try {
      JSONObject json = new JSONObject(jsonString);
      // The id, token and sign each try the snake_case key first. If that value is empty or
      // absent, they fall back to a camelCase key; optString gives an empty string for an absent
      // key.
      gameId = json.optString(KEY_GAME_ID);
      if (TextUtils.isEmpty(gameId)){
        gameId = json.optString("gameId");
      }
      gameToken = json.optString(KEY_GAME_TOKEN);
      if (TextUtils.isEmpty(gameToken)){
        gameToken = json.optString("gameToken");
      }
      tokenSign = json.optString(KEY_TOKEN_SIGN);
      if (TextUtils.isEmpty(tokenSign)){
        tokenSign = json.optString("tokenSign");
      }
      // Missing boolean keys read as false.
      isTourist = json.optBoolean(KEY_TOURIST);
      isStandAlone = json.optBoolean(KEY_STANDALONE);
      isNewUser = json.optBoolean(KEY_NEW_USER);
      loginByRefreshToken = json.optBoolean(KEY_LOGIN_TYPE_BY_REFRESH_TOKEN);
      scope = json.optString(KEY_LOGIN_SCOPE);
      // getJSONObject throws when the value is not an object. That aborts parsing at this point
      // and also skips the tourist-with-account flag read after it.
      if (json.has(KEY_ADDICTION_INFO)){
        JSONObject addictionJson = json.getJSONObject(KEY_ADDICTION_INFO);
        if (addictionJson != null){
          addictionInfo = AddictionInfo.toAddictionInfo(addictionJson);
        }
      }
      isTouristWithAccount = json.optBoolean(KEY_TOURIST_WITH_ACCOUNT,false);
    } catch (Exception e) {
      Log.e(TAG, "GameToken parse "+ e.getMessage());
    }
  }

  public String getGameId() {
    return gameId;
  }

  public void setGameId(String gameId) {
    this.gameId = gameId;
  }

  public String getGameToken() {
    return gameToken;
  }

  public void setGameToken(String gameToken) {
    this.gameToken = gameToken;
  }

  public int getUid() {
    return uid;
  }

  public void setUid(int uid) {
    this.uid = uid;
  }

  public String getTokenSign() {
    return tokenSign;
  }

  public void setTokenSign(String tokenSign) {
    this.tokenSign = tokenSign;
  }

  public boolean isTourist() {
    return isTourist;
  }

  public void setTourist(boolean tourist) {
    isTourist = tourist;
  }

  public void setStandAlone(boolean standAlone) {
    isStandAlone = standAlone;
  }

  public boolean isStandAlone() {
    return isStandAlone;
  }

  public boolean isLoginByRefreshToken() {
    return loginByRefreshToken;
  }

  public boolean isNewUser(){
    return  isNewUser;
  }

  public void setNewUser(boolean isNewUser){
    this.isNewUser = isNewUser;
  }

  public void setLoginByRefreshToken(boolean loginByRefreshToken) {
    this.loginByRefreshToken = loginByRefreshToken;
  }

  public void setScope(String scope) {
    this.scope = scope;
  }

  public String getScope() {
    return scope;
  }

  public void setAddictionInfo(AddictionInfo addictionInfo) {
    this.addictionInfo = addictionInfo;
  }

  @Deprecated
  public AddictionInfo getAddictionInfo() {
    return addictionInfo;
  }

  public CertificationInfo getCertificationInfo() {
    return certificationInfo;
  }

  public void setCertificationInfo(CertificationInfo certificationInfo) {
    this.certificationInfo = certificationInfo;
  }

  public KwaiTouristsUserInfo getTouristsUserInfo() {
    return touristsUserInfo;
  }

  public void setTouristsUserInfo(KwaiTouristsUserInfo touristsUserInfo) {
    this.touristsUserInfo = touristsUserInfo;
  }

  public boolean isTouristWithAccount() {
    return isTouristWithAccount;
  }

  public void setTouristWithAccount(boolean touristWithAccount) {
    isTouristWithAccount = touristWithAccount;
  }

  /**
   * Binding an account clears both the tourist and the stand-alone flags, but leaves
   * isTouristWithAccount unchanged.
   */
  public void bindSuccess(){
    this.isTourist = false;
    this.isStandAlone = false;
  }

  public int getResultCode() {
    return resultCode;
  }

  public void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public String getOpenId(){
    return openId;
  };

  public void setOpenId(String openId){
    this.openId = openId;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  /**
   * Writes only the snake_case keys, so a token parsed from camelCase keys comes back out in
   * snake_case.
   */
  public String toJSON() {
    try {
      JSONObject json = new JSONObject();
      // put with a null value removes the key. So a null id, token, sign or scope is absent from
      // the output, and the parser later reads it as empty.
      json.put(KEY_GAME_ID, gameId);
      json.put(KEY_GAME_TOKEN, gameToken);
      json.put(KEY_TOKEN_SIGN, tokenSign);
      json.put(KEY_TOURIST, isTourist);
      json.put(KEY_LOGIN_TYPE_BY_REFRESH_TOKEN, loginByRefreshToken);
      json.put(KEY_STANDALONE, isStandAlone);
      json.put(KEY_LOGIN_SCOPE, scope);
      json.put(KEY_NEW_USER,isNewUser);
      // Addiction info is written only when present, which matches the has check in the parser.
      if (addictionInfo != null){
        json.put(KEY_ADDICTION_INFO, addictionInfo.toJSONObject());
      }
      json.put(KEY_TOURIST_WITH_ACCOUNT,isTouristWithAccount);
      json.put("result",getResultCode());
      return json.toString();
    } catch (Exception e) {
      Log.e(TAG, " toJson error "+ e.getMessage());
    }
    // On error, the method returns an empty string. The JSON constructor cannot parse that, so
    // every field of a token built from it stays at its default.
    return "";
  }
}
