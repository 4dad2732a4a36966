/*
 * Declares the GET /permissions request on the user host, sending the app id as app_id and parsing
 * the reply as a PermissionBean.
 */
package com.kwai.common.permission.request;

import com.kwai.common.internal.net.KwaiHttp;
import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.common.internal.net.annotation.GET;
import com.kwai.common.internal.net.annotation.Param;
import com.kwai.common.permission.bean.PermissionBean;

/**
 * 权限相关请求
 */
public interface PermissionRequest {

    @GET(path = "/permissions", host = KwaiHttpHost.USER)
    KwaiHttp.KwaiHttpDescriber<PermissionBean> requestPermissionInfo(@Param("app_id") String appId);

}
