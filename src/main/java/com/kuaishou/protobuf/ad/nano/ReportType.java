/*
 * Names ad report reasons 0 through 5; ClientParams.mergeFrom keeps field 5 only when it holds one
 * of these values.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportType {

    /*
    Unknown ReportType
     */
    int UNKNOWN_REPORT_TYPE = 0;

    /*
    信息虚假
     */
    int FALSE = 1;

    /*
    内容雷同
     */
    int SIMILAR = 2;

    /*
    标题夸张
     */
    int CLICKBAIT = 3;

    /*
    内容无聊
     */
    int BORING = 4;

    /*
    令人反感
     */
    int UNPLEASANT = 5;
}
