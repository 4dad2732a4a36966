/*
 * Reports a bind outcome: success with no data, or failure with a code and text.
 */
package com.kwai.opensdk;

public interface IBindListener {

    void onSuccess();

    void onFail(int errorCode, String result);

}
