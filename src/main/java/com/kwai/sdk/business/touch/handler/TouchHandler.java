package com.kwai.sdk.business.touch.handler;

/**
 * 处理某个 host 的 ks* 链接
 */
public interface TouchHandler {
    String getHost();

    void handle(SchemaInfo schemaInfo);
}
