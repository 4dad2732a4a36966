/*
 * Names the int codes of the comment dialog expand type; ClientParams.mergeFrom stores field 6
 * only when it holds one of these three values.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CommentDialogExpandType {

    /*
    Unknown CommentDialogExpandType
     */
    int UNKNOWN_EXPAND_TYPE = 0;

    /*
    评论区底部展开评论
     */
    int BUTTOM_COMMENT_ICON = 1;

    /*
    滚动热门评论展开评论
     */
    int ROLLING_HOT_COMMENT = 2;
}
