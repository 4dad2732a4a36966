/*
 * Names detail page tab click codes; ClientParams.mergeFrom keeps field 9 only when it holds 0, 1
 * or 2.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NewDetailPageTabClickType {

    /*
    Unknown NewDetailPageTabClickType
     */
    int UNKNOWN_NEW_DETAIL_PAGE_TAB_CLICK_TYPE = 0;

    /*
    评论Tab点击
     */
    int COMMENT_TAB_CLICK = 1;

    /*
    详情Tab点击
     */
    int DETAIL_TAB_CLICK = 2;
}
