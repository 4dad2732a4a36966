/*
 * Handles the "certification" bridge command by pulling game_id and game_token out of the query
 * string of the URL the page sends, checking each in turn before going any further.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;

import java.net.URLDecoder;

public class CertificationBridge extends BaseJSBridge {

  public static final String COMMAND = "certification";

  @Override
  public String getBridgeCommand() {
    return COMMAND;
  }

  @Override
  public void executeIFrameJS(BaseWebView webView, final String url) {
    final Uri uri = Uri.parse(url);
    final String gameId = uri.getQueryParameter("game_id");
    final String gameToken = uri.getQueryParameter("game_token");
    // An absent or empty game_id logs twice under the command tag and returns, so the token is
    // never checked.
    if (TextUtils.isEmpty(gameId)) {
      Flog.e(COMMAND, "gameId from url is empty");
      if (TextUtils.isEmpty(gameId)) {
        Flog.e(COMMAND, "gameId in userDispatcher is empty");
        return;
      }
    }

    // The token gets the same test; for a URL with game_id=7 but no game_token, the method logs
    // and returns here.
    if (TextUtils.isEmpty(gameToken)) {
      Flog.e(COMMAND, "gameToken from url is empty");
      if (TextUtils.isEmpty(gameToken)) {
        Flog.e(COMMAND, "gameToken in userDispatcher is empty");
        return;
      }
    }
    final String uri_gameId = gameId;
    final String uri_gameToken = gameToken;
    URLDecoder.decode(uri_gameId);
    URLDecoder.decode(uri_gameToken);
  }
}
