/*
 * Names ad source position codes 0 through 3 as compile-time int constants, in an annotation with
 * source-only retention.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ItemAdSourceType {

    /*
    unknown itemAdSourceType
     */
    int UNKNOWN_ITEM_SOURCE_TYPE = 0;

    /*
    评论区间内
     */
    int BETWEEN_COMMENTS = 1;

    /*
    评论区上方
     */
    int ABOVE_COMMENTS = 2;

    /*
    播放结束页
     */
    int PLAY_END = 3;
}
