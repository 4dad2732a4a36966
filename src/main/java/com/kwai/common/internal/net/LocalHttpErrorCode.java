/*
 * String constants -101 to -105 name request failures such as no network or timeout, while success
 * is the int 1.
 */
package com.kwai.common.internal.net;

public class LocalHttpErrorCode {
    public static final String CODE_NO_NET_WORK ="-101" ;//没有网络
    public static final String CODE_NOT_INIT_SDK ="-102" ;//初始化sdk未成功
    public static final String CODE_REQUEST_TIME_OUT ="-103" ;//超时 原生错误
    public static final String CODE_SERVER_RESULT_IS_NOT_JSON ="-104" ;//请求结果不是json
    public static final String CODE_PARAM_IS_INVALID ="-105" ;//请求参数非法


    public static final int CODE_SUCCESS = 1;
}
