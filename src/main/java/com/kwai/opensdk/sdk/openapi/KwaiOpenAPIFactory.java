/*
 * Builds a KwaiOpenAPI on the application and sets its app id before handing it out.
 */
package com.kwai.opensdk.sdk.openapi;

import android.app.Application;

public class KwaiOpenAPIFactory {
    public static IKwaiOpenAPI createKwaiOpenAPI(Application application, String appId) {
        IKwaiOpenAPI api = new KwaiOpenAPI(application);
        api.updateKwaiAppId(appId);
        return api;
    }
}
