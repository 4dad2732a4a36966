/*
 * Consumes one XML element: handlerTag names it, and handler reads it from the parser.
 */
package com.kwai.common.plugins;

import org.xmlpull.v1.XmlPullParser;

public interface IDataHandlerCallBack {

    /**
     * 数据处理
     */
    void handler(XmlPullParser parser);

    /**
     * 当前数据处理的标签
     */
    String handlerTag();
}
