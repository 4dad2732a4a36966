// Stand-in for the closed WeBank HTTP library (wehttp2): a request without a body.
package com.webank.mbank.wehttp2;

import okhttp3.RequestBody;

public class SimpleReq extends WeReq {

    SimpleReq(WeConfig config, String method, String url) {
        super(config, method, url);
    }

    @Override
    RequestBody requestBody() {
        return null;
    }
}
