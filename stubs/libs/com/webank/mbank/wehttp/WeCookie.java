// Stand-in for the closed WeBank HTTP library (wehttp, the first one): a cookie store a client can use.
package com.webank.mbank.wehttp;

import okhttp3.CookieJar;

public interface WeCookie extends CookieJar {
    void clearCookie();
}
