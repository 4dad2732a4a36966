/*
 * Holds the SMS-code response: a numeric result, a new-user flag and an error message.
 */
package com.kwai.opensdk.login;

public class BlackTagSMSCodeResult {

    private int result;
    private boolean isNewUser;
    private String error_msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Only a result of exactly 1 counts as success, so the default 0 or any other value is a
     * failure.
     */
    public boolean isSuccess() {
        return result == 1;
    }
}
