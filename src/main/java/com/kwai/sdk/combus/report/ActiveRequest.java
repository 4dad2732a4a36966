package com.kwai.sdk.combus.report;

/**
 * android激活上传的请求体
 */
public class ActiveRequest {

  // 参数目前未使用
  public ActiveRequest(String imeiOrAndroidId, String oaidMd5) {
  }

}
