/*
 * Names landing page entry sources; ClientParams.mergeFrom keeps field 10 only when it holds one
 * of these three values.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LandingPageEntrySource {

    /*
    落地页入口来源未知
     */
    int UNKNOWN_LANDING_PAGE_ENTRY_SOURCE = 0;

    /*
    老详情页入口
     */
    int FROM_OLD_DETAIL_PAGE = 1;

    /*
    新详情页入口
     */
    int FROM_NEW_DETAIL_PAGE = 2;
}
