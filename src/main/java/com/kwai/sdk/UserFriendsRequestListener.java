package com.kwai.sdk;

import java.util.List;

/**
 * Answers a query of the signed-in user's friends (the list the server returned).
 */
public interface UserFriendsRequestListener {
    void onSuccess(List<?> friends);

    void onFail(int errorCode);
}
