/*
 * Parses the result of a web login delivered in an Intent: the URI string under the "result" extra
 * supplies the code, STATE and error_msg query parameters. The error message goes to the inherited
 * setter. Fields stay null when the intent, extra or parameter is absent, and the setters let
 * callers overwrite them later.
 */
package com.kwai.common.login.h5;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.common.login.Response;

public class H5LoginResponse extends Response {

    private static final String LOGIN_RESPONSE_PROP_CODE = "code";
    private static final String LOGIN_RESPONSE_PROP_STATE = "STATE";
    private String code;
    private String state;

    public H5LoginResponse(Intent data) {
        if (data != null) {
            String uri = data.getStringExtra("result");
            if (!TextUtils.isEmpty(uri)){
                Uri loginResultUri = Uri.parse(uri);
                code = loginResultUri.getQueryParameter(LOGIN_RESPONSE_PROP_CODE);
                state = loginResultUri.getQueryParameter(LOGIN_RESPONSE_PROP_STATE);
                setErrorMsg(loginResultUri.getQueryParameter("error_msg"));
            }
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
